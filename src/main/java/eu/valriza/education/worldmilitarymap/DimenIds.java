/*
 * Collects dimension ids as static int fields. The first block holds fixed literals; the second
 * copies each value from R.dimen when the class is initialized. The fields are non-final, so they
 * are not compile-time constants and any code can reassign them.
 */
package eu.valriza.education.worldmilitarymap;

public abstract class DimenIds
{
	/**
	 * Literal values, independent of R.dimen.
	 */
	public static int dimen_7f070059 = 2131165273;
	public static int dimen_7f07005a = 2131165274;
	public static int dimen_7f07005c = 2131165276;
	public static int dimen_7f07005d = 2131165277;
	public static int dimen_7f07005f = 2131165279;
	public static int dimen_7f070060 = 2131165280;
	public static int dimen_7f070061 = 2131165281;
	public static int dimen_7f070065 = 2131165285;
	public static int dimen_7f07041d = 2131166237;
	public static int dimen_7f07041e = 2131166238;
	/**
	 * Each read from R.dimen once, at class initialization; reassigning a field here leaves
	 * R.dimen unchanged.
	 */
	public static int CN09_MAP_ITEM_HEIGHT = R.dimen.CN09_MAP_ITEM_HEIGHT;
	public static int CN09_MAP_ITEM_WIDTH = R.dimen.CN09_MAP_ITEM_WIDTH;
	public static int CN09_MAP_SMALL_ITEM_HEIGHT = R.dimen.CN09_MAP_SMALL_ITEM_HEIGHT;
	public static int CN09_MAP_SMALL_ITEM_WIDTH = R.dimen.CN09_MAP_SMALL_ITEM_WIDTH;
	public static int defaultMargin = R.dimen.defaultMargin;
	public static int lineHeight = R.dimen.lineHeight;
	public static int lineSize = R.dimen.lineSize;
	public static int minMargin = R.dimen.minMargin;
	public static int panelHeight = R.dimen.panelHeight;
	public static int panelSize = R.dimen.panelSize;
	public static int statsHeight = R.dimen.statsHeight;
	public static int topHeight = R.dimen.topHeight;
}
