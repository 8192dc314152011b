/*
 * Collects view ids as static int fields so other code can read them through one class. The first
 * block holds fixed literals; the second copies each value from R.id when the class is
 * initialized. None of the fields are final, so they are not compile-time constants: a switch case
 * cannot name them, and code matching against them has to compare with if. An assignment anywhere
 * changes what every later reader sees.
 */
package eu.valriza.education.worldmilitarymap;

/**
 * Declared abstract, so it cannot be instantiated directly; all members are static and read
 * through the class name.
 */
public abstract class ViewIds
{
	/**
	 * Literal values in ascending order. They do not follow R.id, and editing one here changes
	 * nothing in R.id.
	 */
	public static int id_7f090045 = 2131296325;
	public static int id_7f090046 = 2131296326;
	public static int id_7f090047 = 2131296327;
	public static int id_7f090054 = 2131296340;
	public static int id_7f090055 = 2131296341;
	public static int id_7f090056 = 2131296342;
	public static int id_7f090058 = 2131296344;
	public static int id_7f09005d = 2131296349;
	public static int id_7f09005e = 2131296350;
	public static int id_7f09005f = 2131296351;
	public static int id_7f090060 = 2131296352;
	public static int id_7f090061 = 2131296353;
	public static int id_7f09006d = 2131296365;
	public static int id_7f090072 = 2131296370;
	public static int id_7f090074 = 2131296372;
	public static int id_7f090076 = 2131296374;
	public static int id_7f090077 = 2131296375;
	public static int id_7f09007c = 2131296380;
	public static int id_7f09007f = 2131296383;
	public static int id_7f090080 = 2131296384;
	public static int id_7f090081 = 2131296385;
	public static int id_7f090083 = 2131296387;
	public static int id_7f090085 = 2131296389;
	public static int id_7f09008a = 2131296394;
	public static int id_7f0900b2 = 2131296434;
	public static int id_7f090119 = 2131296537;
	public static int id_7f09011a = 2131296538;
	public static int id_7f090122 = 2131296546;
	public static int id_7f090124 = 2131296548;
	public static int id_7f090125 = 2131296549;
	public static int id_7f090128 = 2131296552;
	public static int id_7f09013c = 2131296572;
	public static int id_7f09013e = 2131296574;
	public static int id_7f090143 = 2131296579;
	public static int id_7f090144 = 2131296580;
	public static int id_7f090145 = 2131296581;
	public static int id_7f090146 = 2131296582;
	public static int id_7f09014b = 2131296587;
	public static int id_7f09014c = 2131296588;
	public static int id_7f09014d = 2131296589;
	public static int id_7f09014e = 2131296590;
	public static int id_7f090150 = 2131296592;
	public static int id_7f090151 = 2131296593;
	public static int id_7f090152 = 2131296594;
	public static int id_7f09015f = 2131296607;
	public static int id_7f090161 = 2131296609;
	public static int id_7f09017e = 2131296638;
	public static int id_7f09017f = 2131296639;
	public static int id_7f090180 = 2131296640;
	public static int id_7f090181 = 2131296641;
	public static int id_7f090182 = 2131296642;
	public static int id_7f0901cb = 2131296715;
	public static int id_7f0901cc = 2131296716;
	public static int id_7f0901cd = 2131296717;
	public static int id_7f0901ce = 2131296718;
	public static int id_7f0901cf = 2131296719;
	public static int id_7f0901d0 = 2131296720;
	public static int id_7f0901d1 = 2131296721;
	public static int id_7f090288 = 2131296904;
	public static int id_7f09028d = 2131296909;
	public static int id_7f09029d = 2131296925;

	/**
	 * Each value is read from R.id once, when ViewIds is initialized. The names are in ASCII
	 * order, uppercase before lowercase, so a new field belongs at its sorted place.
	 */
	public static int CLEAR_BUTTON = R.id.CLEAR_BUTTON;
	public static int COUNT_LABEL = R.id.COUNT_LABEL;
	public static int COUNT_SORT_BUTTON = R.id.COUNT_SORT_BUTTON;
	/**
	 * LIST and list are two fields reading two different R.id entries. Java names are
	 * case-sensitive, so both exist side by side, and code must use the one it means.
	 */
	public static int LIST = R.id.LIST;
	public static int NAME_INPUT = R.id.NAME_INPUT;
	public static int NAME_SORT_BUTTON = R.id.NAME_SORT_BUTTON;
	public static int RESET_BUTTON = R.id.RESET_BUTTON;
	public static int SAVE_BUTTON = R.id.SAVE_BUTTON;
	public static int SCROLL_FAB = R.id.SCROLL_FAB;
	public static int SEARCH_INPUT = R.id.SEARCH_INPUT;
	public static int TITLE = R.id.TITLE;
	public static int TYPE_LABEL = R.id.TYPE_LABEL;
	public static int TYPE_SPINNER = R.id.TYPE_SPINNER;
	public static int aboutText = R.id.aboutText;
	public static int action_image_grid = R.id.action_image_grid;
	public static int action_settings = R.id.action_settings;
	public static int action_store = R.id.action_store;
	/**
	 * Separate from CLEAR_BUTTON above; each reads its own R.id field. A comparison against one
	 * matches the other only if R.id gives both the same value.
	 */
	public static int clearButton = R.id.clearButton;
	public static int continue_button = R.id.continue_button;
	public static int countText = R.id.countText;
	public static int dateSortButton = R.id.dateSortButton;
	public static int distanceSortButton = R.id.distanceSortButton;
	public static int drawer_layout = R.id.drawer_layout;
	public static int fragment_container = R.id.fragment_container;
	public static int grid_image = R.id.grid_image;
	public static int grid_title = R.id.grid_title;
	public static int imageGrid = R.id.imageGrid;
	public static int itemList = R.id.itemList;
	public static int item_details = R.id.item_details;
	public static int item_mark = R.id.item_mark;
	public static int item_name = R.id.item_name;
	public static int list = R.id.list;
	public static int main_layout = R.id.main_layout;
	public static int mitem_details = R.id.mitem_details;
	public static int mitem_extra = R.id.mitem_extra;
	public static int mitem_name = R.id.mitem_name;
	public static int mitem_population = R.id.mitem_population;
	public static int mitem_thumb = R.id.mitem_thumb;
	/**
	 * Likewise separate from NAME_SORT_BUTTON. Each of the lowercase sort button fields in this
	 * block reads its own R.id entry.
	 */
	public static int nameSortButton = R.id.nameSortButton;
	/**
	 * The nav_ fields sit together only because of the name order; each is an independent value
	 * read from R.id.
	 */
	public static int nav_about = R.id.nav_about;
	public static int nav_consent = R.id.nav_consent;
	public static int nav_entry_list = R.id.nav_entry_list;
	public static int nav_image_grid = R.id.nav_image_grid;
	public static int nav_military_list = R.id.nav_military_list;
	public static int nav_rate = R.id.nav_rate;
	public static int nav_settings = R.id.nav_settings;
	public static int nav_view = R.id.nav_view;
	public static int noSortButton = R.id.noSortButton;
	public static int percent_text = R.id.percent_text;
	public static int privacyButton = R.id.privacyButton;
	public static int progress_text = R.id.progress_text;
	public static int rec_header = R.id.rec_header;
	public static int rec_left = R.id.rec_left;
	public static int rec_right = R.id.rec_right;
	public static int searchBar = R.id.searchBar;
	public static int searchEdit = R.id.searchEdit;
	public static int searchField = R.id.searchField;
	public static int sizeSortButton = R.id.sizeSortButton;
	public static int storeButton = R.id.storeButton;
	public static int supportButton = R.id.supportButton;
	public static int supportEmailButton = R.id.supportEmailButton;
	public static int toolbar = R.id.toolbar;
	public static int webButton = R.id.webButton;
}
