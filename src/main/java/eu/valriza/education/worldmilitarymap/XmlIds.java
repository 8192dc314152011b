package eu.valriza.education.worldmilitarymap;

/**
 * Xml resource ids, read from aapt's R.
 */
public abstract class XmlIds
{
	public static int preferences = R.xml.preferences;
}
