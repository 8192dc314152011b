package app.data;

import android.graphics.drawable.Drawable;

/**
 * One image grid cell: the cell array's number and its image, title and text resources, plus the
 * drawable once the adapter's worker has decoded it.
 */
public class GridItem {
	public int number;
	public int imageRes;
	public int titleRes;
	public int textRes;
	public Drawable drawable;

	public GridItem(int number, int imageRes, int titleRes, int textRes, Drawable drawable) {
		this.number = number;
		this.imageRes = imageRes;
		this.titleRes = titleRes;
		this.textRes = textRes;
		this.drawable = drawable;
	}
}
