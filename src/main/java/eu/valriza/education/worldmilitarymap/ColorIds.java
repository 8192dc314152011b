/*
 * Gathers color ids as static int fields that other code reads in place of R.color. The first
 * block holds fixed literals; the second copies each value from R.color when the class is
 * initialized. The fields are not final, so they are not compile-time constants: a switch case
 * cannot name them, and an assignment anywhere changes what every later reader sees.
 */
package eu.valriza.education.worldmilitarymap;

public abstract class ColorIds
{
	/**
	 * Literal values, independent of R.color; editing one here changes nothing in R.color.
	 */
	public static int color_7f060034 = 2131099700;
	public static int color_7f060035 = 2131099701;
	public static int color_7f060036 = 2131099702;
	public static int color_7f060037 = 2131099703;
	public static int color_7f060038 = 2131099704;
	public static int color_7f06003d = 2131099709;
	public static int color_7f06003e = 2131099710;
	public static int color_7f060042 = 2131099714;
	public static int color_7f060043 = 2131099715;
	public static int color_7f060049 = 2131099721;
	public static int color_7f06004b = 2131099723;
	public static int color_7f06004d = 2131099725;
	public static int color_7f060057 = 2131099735;
	public static int color_7f060058 = 2131099736;
	public static int color_7f060060 = 2131099744;
	/**
	 * Each read from R.color once, at class initialization; reassigning a field here leaves
	 * R.color unchanged.
	 */
	public static int LIGHT_GREEN = R.color.LIGHT_GREEN;
	public static int LIGHT_RED = R.color.LIGHT_RED;
	public static int buttonBorder = R.color.buttonBorder;
	public static int buttonPressed = R.color.buttonPressed;
	public static int gradientFill = R.color.gradientFill;
	public static int labelText = R.color.labelText;
	public static int listBackground = R.color.listBackground;
	public static int panelBackground = R.color.panelBackground;
	public static int panelLine = R.color.panelLine;
	public static int regionBorder = R.color.regionBorder;
	public static int regionFill = R.color.regionFill;
	public static int regionOutlineLight = R.color.regionOutlineLight;
	public static int regionTouched = R.color.regionTouched;
	public static int selectionA = R.color.selectionA;
	public static int selectionB = R.color.selectionB;
}
