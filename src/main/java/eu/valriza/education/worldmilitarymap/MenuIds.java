/*
 * Collects menu ids as mutable static int fields. Fixed literals come first, then main, which is
 * copied from R.menu at class initialization.
 */
package eu.valriza.education.worldmilitarymap;

public abstract class MenuIds
{
	/**
	 * Literal values in ascending order, not tied to R.menu and not usable as switch case labels,
	 * since they are not final.
	 */
	public static int menu_7f0c001c = 2131492892;
	public static int menu_7f0c001d = 2131492893;
	public static int menu_7f0c001e = 2131492894;
	public static int menu_7f0c0034 = 2131492916;
	public static int menu_7f0c0035 = 2131492917;
	public static int menu_7f0c0036 = 2131492918;
	public static int menu_7f0c0037 = 2131492919;
	public static int menu_7f0c003b = 2131492923;
	public static int menu_7f0c003c = 2131492924;
	public static int menu_7f0c003d = 2131492925;
	public static int menu_7f0c003e = 2131492926;
	public static int menu_7f0c003f = 2131492927;
	public static int menu_7f0c0040 = 2131492928;
	public static int menu_7f0c0041 = 2131492929;
	public static int main = R.menu.main;
}
