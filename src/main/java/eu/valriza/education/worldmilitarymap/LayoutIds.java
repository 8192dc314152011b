package eu.valriza.education.worldmilitarymap;

/**
 * countryList is 0x7f030000; the other names carry their hex.
 */
public abstract class LayoutIds
{
	public static int countryList = 2130903040;
	public static int layout_7f03000a = 2130903050;
	public static int layout_7f03000b = 2130903051;
	public static int layout_7f03000d = 2130903053;
}
