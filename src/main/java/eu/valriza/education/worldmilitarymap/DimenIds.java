package eu.valriza.education.worldmilitarymap;

/**
 * Value equals the hex suffix in decimal, e.g. 0x7f070059 = 2131165273; all ids share third byte
 * 0x07.
 */
public abstract class DimenIds
{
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
}
