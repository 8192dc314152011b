/*
 * Holds two mutable int ids: one fixed literal and one copied from R.anim.
 */
package eu.valriza.education.worldmilitarymap;

public abstract class AttrIds
{
	public static int attr_7f01000c = 2130771980;
	public static int navi_touch = R.anim.navi_touch;
}
