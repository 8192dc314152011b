package mapview;

import android.content.Context;

import java.util.ArrayList;

/**
 * The countries of one map and the transform from map units to the screen. Loaded points are in
 * degrees (x 0..360, y 0..180); setZoom fits that world to the screen width, and the result is
 * what toMapCoordinate and toScreenCoordinate call map coordinates. A frame runs beginTransform,
 * applyScale, applyTranslation (any number) and updateBounds on one detail level (1 full, 2 low).
 */
public class MapModel {
	private static final float WORLD_WIDTH = 360.0f;
	public ArrayList entries = new ArrayList();
	// 0-based entry indices of the countries marked A and B
	public ArrayList leftSelection = new ArrayList();
	public ArrayList rightSelection = new ArrayList();
	private String mapName;
	private int screenWidth;
	private float fit = 1.0f;
	private int level = 1;
	private float minX, minY, maxX, maxY;

	public MapModel(Context context, int screenWidth, int screenHeight) {
		this.screenWidth = screenWidth;
	}

	public void setRegions(ArrayList regions) {
		entries = regions;
	}

	public void setMapName(String mapName) {
		this.mapName = mapName;
	}

	/** Fits the world to the screen width and puts the points of detail level i there. */
	public void setZoom(int i) {
		fit = screenWidth / WORLD_WIDTH;
		beginTransform(i, 0, 0);
		updateBounds();
	}

	/** Index of the entry with this country code, or -1. */
	public int indexOf(String code) {
		for (int i = 0; i < entries.size(); i++) {
			MapEntry entry = (MapEntry) entries.get(i);
			if (entry != null && entry.code.equals(code)) {
				return i;
			}
		}
		return -1;
	}

	/** Stores both lists and sets each country's mark from them (A before B, else none). */
	public void setSelections(ArrayList left, ArrayList right) {
		leftSelection = left;
		rightSelection = right;
		for (int i = 0; i < entries.size(); i++) {
			MapEntry entry = (MapEntry) entries.get(i);
			if (entry != null) {
				Integer index = Integer.valueOf(i);
				int mark = left.contains(index) ? MapConstants.MODE_SELECT_A
						: right.contains(index) ? MapConstants.MODE_SELECT_B : 0;
				entry.selection = entry.state = entry.status = entry.type = mark;
			}
		}
	}

	public float getMinX() {
		return minX;
	}

	public float getMaxX() {
		return maxX;
	}

	public float getMinY() {
		return minY;
	}

	public float getMaxY() {
		return maxY;
	}

	private static ArrayList shapesOf(MapEntry entry, int detailMode) {
		return detailMode == 2 ? entry.shapesLowDetail : entry.shapes;
	}

	/** Starts a frame: every point of the level (and each center) at its fitted map point moved by (dx, dy). */
	public void beginTransform(int detailMode, float dx, float dy) {
		level = detailMode;
		transform(detailMode, true, fit, dx, dy);
	}

	public void applyScale(int detailMode, float scale) {
		transform(detailMode, false, scale, 0, 0);
	}

	public void applyTranslation(int detailMode, float dx, float dy) {
		transform(detailMode, false, 1, dx, dy);
	}

	/** Each point of the level and each center becomes point * scale + (dx, dy), from its map point when fromMap. */
	private void transform(int detailMode, boolean fromMap, float scale, float dx, float dy) {
		for (int i = 0; i < entries.size(); i++) {
			MapEntry entry = (MapEntry) entries.get(i);
			if (entry == null) continue;
			ArrayList shapes = shapesOf(entry, detailMode);
			for (int s = 0; s < shapes.size(); s++) {
				ArrayList points = ((RegionShape) shapes.get(s)).points;
				for (int p = 0; p < points.size(); p++) {
					move((PathPoint) points.get(p), fromMap, scale, dx, dy);
				}
			}
			move(entry.center, fromMap, scale, dx, dy);
		}
	}

	private static void move(PathPoint pt, boolean fromMap, float scale, float dx, float dy) {
		pt.x = (fromMap ? pt.mapX : pt.x) * scale + dx;
		pt.y = (fromMap ? pt.mapY : pt.y) * scale + dy;
	}

	/** Sets each shape's label point, each entry's extent and the whole map's extent from the last transformed level. */
	public void updateBounds() {
		minX = minY = Float.MAX_VALUE;
		maxX = maxY = -Float.MAX_VALUE;
		for (int i = 0; i < entries.size(); i++) {
			MapEntry entry = (MapEntry) entries.get(i);
			if (entry == null) continue;
			ArrayList shapes = shapesOf(entry, level);
			ArrayList bounds = level == 2 ? entry.shapeBoundsLowDetail : entry.shapeBounds;
			entry.minX = entry.minY = Float.MAX_VALUE;
			entry.maxX = entry.maxY = -Float.MAX_VALUE;
			for (int s = 0; s < shapes.size(); s++) {
				ArrayList points = ((RegionShape) shapes.get(s)).points;
				PathIndex index = (PathIndex) bounds.get(s);
				float left = ((PathPoint) points.get(index.minXIndex)).x;
				float right = ((PathPoint) points.get(index.maxXIndex)).x;
				float top = ((PathPoint) points.get(index.minYIndex)).y;
				float bottom = ((PathPoint) points.get(index.maxYIndex)).y;
				index.labelX = (left + right) / 2;
				index.labelY = (top + bottom) / 2;
				entry.minX = Math.min(entry.minX, left);
				entry.maxX = Math.max(entry.maxX, right);
				entry.minY = Math.min(entry.minY, top);
				entry.maxY = Math.max(entry.maxY, bottom);
			}
			minX = Math.min(minX, entry.minX);
			maxX = Math.max(maxX, entry.maxX);
			minY = Math.min(minY, entry.minY);
			maxY = Math.max(maxY, entry.maxY);
		}
	}

	/** The map coordinate shown at screen coordinate v under the given offset, scale and pivot. */
	public float toMapCoordinate(float v, float offset, float scale, float translate) {
		return (v - offset - translate) / scale + translate;
	}

	/** The screen coordinate of map coordinate v: (v - pivot) * scale + pivot + offset, as applyTransform builds it. */
	public float toScreenCoordinate(float v, float offset, float scale, float translate) {
		return (v - translate) * scale + translate + offset;
	}
}
