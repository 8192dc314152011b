package mapview;

/**
 * The map's constants and one on-screen button of MapView. MapView sends the ID_* of the touched
 * button, WorldMapFragment tests the same values as BUTTON_*. MODE_SELECT_* and MODE_MARK_* are
 * the marking modes (and a country's mark); LEVEL_* and STYLE_* the display levels: a part shows
 * while the level (modeButton) is below its LEVEL_*, so style 1 shows everything and each next
 * style hides one more part.
 */
public class MapConstants {
	public static final int TYPE_BUTTON = 1;

	public static final int MODE_DEFAULT = 0;
	public static final int MODE_MARK_NONE = 0;
	public static final int MODE_SELECT_A = 1;
	public static final int MODE_MARK_FIRST = 1;
	public static final int MODE_SELECT_B = 2;
	public static final int MODE_MARK_SECOND = 2;

	public static final int LEVEL_ALWAYS = 0;
	public static final int LEVEL_MIN = 1;
	public static final int STYLE_DEFAULT = 1;
	public static final int LEVEL_LISTS = 2;
	public static final int STYLE_SECOND = 2;
	public static final int LEVEL_TOTALS = 3;
	public static final int STYLE_THIRD = 3;
	public static final int LEVEL_HEADER = 4;
	public static final int STYLE_FOURTH = 4;
	public static final int LEVEL_BUTTONS = 5;
	public static final int LEVEL_ICONS = 5;
	public static final int STYLE_FIFTH = 5;

	public static final int ID_SELECT_A = 1;
	public static final int BUTTON_MARK_FIRST = 1;
	public static final int ID_SELECT_B = 2;
	public static final int BUTTON_MARK_SECOND = 2;
	public static final int ID_TOP_INNER_RIGHT = 3;
	public static final int BUTTON_ZOOM_IN = 3;
	public static final int ID_TOP_OUTER_RIGHT = 4;
	public static final int BUTTON_ZOOM_OUT = 4;
	public static final int ID_LEVEL = 5;
	public static final int BUTTON_STYLE = 5;
	public static final int ID_BOTTOM_LEFT = 6;
	public static final int BUTTON_SELECT = 6;
	public static final int ID_SORT = 7;
	public static final int BUTTON_SORT = 7;
	public static final int ID_BOTTOM_INNER_RIGHT = 8;
	public static final int BUTTON_SETTINGS = 8;
	// pinch steps, sent often, so zoomBy takes them with its time limit
	public static final int ID_ZOOM_IN = 9;
	public static final int BUTTON_ZOOM_IN_LARGE = 9;
	public static final int ID_ZOOM_OUT = 10;
	public static final int BUTTON_ZOOM_OUT_LARGE = 10;

	public int id;
	public int type;
	public int level;
	public String text;
	public float left;
	public float top;
	public float right;
	public float bottom;
	public Object icon;
	public Object iconPressed;
	public Object tag;

	public MapConstants(int id, int type, int level, String text, float left, float top, float right, float bottom,
			Object icon, Object iconPressed, Object tag) {
		this.id = id;
		this.type = type;
		this.level = level;
		this.text = text;
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.icon = icon;
		this.iconPressed = iconPressed;
		this.tag = tag;
	}
}
