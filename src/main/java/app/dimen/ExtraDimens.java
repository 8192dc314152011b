/*
 * Holds one mutable static int identifier that other code reads.
 */
package app.dimen;

public abstract class ExtraDimens {
    public static int extraDimenId = 2130969648;
}
