package mapview;

/**
 * For one RegionShape: the indices of its extreme points (they stay the same under scaling and
 * moving) and the label point, the middle of its current extent.
 */
public class PathIndex {
	public int minXIndex;
	public int maxXIndex;
	public int minYIndex;
	public int maxYIndex;
	public float labelX;
	public float labelY;
}
