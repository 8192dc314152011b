package mapview;

import java.util.ArrayList;

/** One closed polygon of a country: a list of PathPoint. */
public class RegionShape {
	public ArrayList points = new ArrayList();
}
