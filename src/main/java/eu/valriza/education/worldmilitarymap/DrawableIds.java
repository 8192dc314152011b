/*
 * Holds two mutable drawable ids: one literal and one copied from R.drawable.
 */
package eu.valriza.education.worldmilitarymap;

public abstract class DrawableIds
{
	public static int drawable_7f080200 = 2131231232;
	public static int appVersion = R.drawable.appVersion;
}
