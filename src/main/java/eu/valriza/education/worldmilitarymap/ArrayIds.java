package eu.valriza.education.worldmilitarymap;

/**
 * Array resource ids, read from aapt's R.
 */
public abstract class ArrayIds
{
	public static int TYPES = R.array.TYPES;
	public static int aboutNotes = R.array.aboutNotes;
	public static int gridCells = R.array.gridCells;
}
