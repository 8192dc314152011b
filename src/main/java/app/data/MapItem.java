package app.data;

import android.graphics.drawable.Drawable;

/**
 * One row of the country list: the country's code (its id, and the label the world map selects it
 * by), name, description, its 21 values (population and area first, then values 3 to 21 as in
 * table co), the flag resource and the decoded thumbnails.
 */
public class MapItem {
	private String code;
	private String name;
	private String description;
	private long[] values;
	private int imageResId;
	private Drawable thumbnail;
	private Drawable smallThumbnail;

	public MapItem(String code, String name, String description, long population, long area, long v3, long v4,
			long v5, long v6, long v7, long v8, long v9, long v10, long v11, long v12, long v13, long v14,
			long v15, long v16, long v17, long v18, long v19, long v20, long v21, int imageResId,
			Drawable thumbnail, Drawable smallThumbnail) {
		this.code = code;
		this.name = name;
		this.description = description;
		this.values = new long[] { 0, area, population, v3, v4, v5, v6, v7, v8, v9, v10, v11, v12, v13, v14,
				v15, v16, v17, v18, v19, v20, v21 };
		this.imageResId = imageResId;
		this.thumbnail = thumbnail;
		this.smallThumbnail = smallThumbnail;
	}

	public String getId() { return code; }

	public String getName() { return name; }

	public String getLabel() { return code; }

	/** Value n (1 to 21) in the order of table co's value columns: 1 is the area, 2 the population; 0 gives 0. */
	public long getValue(int n) { return values[n]; }

	public long getArea() { return values[1]; }

	public long getPopulation() { return values[2]; }

	public int getImageResId() { return imageResId; }

	public Drawable getThumbnail() { return thumbnail; }

	public void setThumbnail(Drawable d) { thumbnail = d; }

	public Drawable getSmallThumbnail() { return smallThumbnail; }

	public void setSmallThumbnail(Drawable d) { smallThumbnail = d; }
}
