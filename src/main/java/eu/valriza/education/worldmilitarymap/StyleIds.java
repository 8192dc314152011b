/*
 * Holds one mutable style id, given as a fixed literal.
 */
package eu.valriza.education.worldmilitarymap;

public abstract class StyleIds
{
	public static int style_7f0e0001 = 2131623937;
}
