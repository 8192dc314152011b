package mapview;

/**
 * A point of an outline: mapX/mapY in map units as loaded, x/y where the current transform puts it.
 */
public class PathPoint {
	public float mapX;
	public float mapY;
	public float x;
	public float y;

	public PathPoint(float mapX, float mapY) {
		this.mapX = this.x = mapX;
		this.mapY = this.y = mapY;
	}
}
