/*
 * Collects layout ids as mutable static int fields, partly fixed literals and partly copied from
 * R.layout at class initialization.
 */
package eu.valriza.education.worldmilitarymap;

public abstract class LayoutIds
{
	/**
	 * A literal, not read from R.layout. MapListLoader passes it to ResourceHelper.loadCountryList
	 * as the source of its country list.
	 */
	public static int countryList = 2130903040;
	public static int layout_7f03000a = 2130903050;
	public static int layout_7f03000b = 2130903051;
	public static int layout_7f03000d = 2130903053;
	/**
	 * Each read from R.layout once, when LayoutIds is initialized; later assignments here do not
	 * touch R.layout.
	 */
	public static int ENTRY_EDIT = R.layout.ENTRY_EDIT;
	public static int ENTRY_ITEM = R.layout.ENTRY_ITEM;
	public static int ENTRY_LIST = R.layout.ENTRY_LIST;
	public static int LIST_HEADER = R.layout.LIST_HEADER;
	public static int aboutFragment = R.layout.aboutFragment;
	public static int activity_main = R.layout.activity_main;
	public static int activity_splash = R.layout.activity_splash;
	public static int imageGridFragment = R.layout.imageGridFragment;
	public static int imageGridItem = R.layout.imageGridItem;
	public static int itemListFragment = R.layout.itemListFragment;
	public static int itemListHeader = R.layout.itemListHeader;
	public static int itemListRow = R.layout.itemListRow;
	public static int listFragment = R.layout.listFragment;
	public static int listItem = R.layout.listItem;
}
