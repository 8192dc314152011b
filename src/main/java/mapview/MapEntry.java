package mapview;

import java.util.ArrayList;

/**
 * One country on the map. data, details and record are the same record. selection, state, status
 * and type are the same mark (0 none, MODE_SELECT_A or MODE_SELECT_B); MapModel.setSelections sets
 * them together from the two selection lists. id is the 1-based position in the list, code the
 * country code (table co's co_code), iconRes the flag drawable, group the continent's name, kind
 * the region kind (3 a country: filled, tappable, with its flag; 0 a background shape). Points are kept in map units; MapModel turns them into screen
 * points and sets minX..maxY to this entry's screen extent.
 */
public class MapEntry {
	public int iconRes;
	public CountryStats data;
	public CountryStats details;
	public CountryStats record;
	public String code;
	public int id;
	public String group;
	public int kind;
	public ArrayList shapes;
	public ArrayList shapeBounds;
	public ArrayList shapesLowDetail;
	public ArrayList shapeBoundsLowDetail;
	public PathPoint center;
	public int selection;
	public int state;
	public int status;
	public int type;
	public int count;
	public float minX, minY, maxX, maxY;

	public MapEntry(int iconRes, CountryStats data, String code, int id, String group, int kind,
			ArrayList shapes, ArrayList shapeBounds, ArrayList shapesLowDetail, ArrayList shapeBoundsLowDetail,
			float centerX, float centerY, int selection) {
		this.iconRes = iconRes;
		this.data = this.details = this.record = data;
		this.count = data.count;
		this.code = code;
		this.id = id;
		this.group = group;
		this.kind = kind;
		this.shapes = shapes;
		this.shapeBounds = shapeBounds;
		this.shapesLowDetail = shapesLowDetail;
		this.shapeBoundsLowDetail = shapeBoundsLowDetail;
		this.center = new PathPoint(centerX, centerY);
		this.selection = this.state = this.status = this.type = selection;
	}

	public boolean boundsContain(float x, float y) {
		return x >= minX && x <= maxX && y >= minY && y <= maxY;
	}

	/**
	 * Returns id when (x, y) lies inside one of the shapes of the detail level (1 full, 2 low), else
	 * -1. Even-odd ray casting on the screen points.
	 */
	public int hitTest(int detailMode, float x, float y) {
		ArrayList list = detailMode == 2 ? shapesLowDetail : shapes;
		for (int s = 0; s < list.size(); s++) {
			ArrayList points = ((RegionShape) list.get(s)).points;
			boolean inside = false;
			for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
				PathPoint a = (PathPoint) points.get(i);
				PathPoint b = (PathPoint) points.get(j);
				if ((a.y > y) != (b.y > y) && x < (b.x - a.x) * (y - a.y) / (b.y - a.y) + a.x) {
					inside = !inside;
				}
			}
			if (inside) {
				return id;
			}
		}
		return -1;
	}
}
