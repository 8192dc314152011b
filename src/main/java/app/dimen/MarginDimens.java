/*
 * Holds three mutable static int identifiers, one per margin size.
 */
package app.dimen;

public abstract class MarginDimens {
    public static int largeMarginId = 2131165351;
    public static int mediumMarginId = 2131165352;
    public static int smallMarginId = 2131165353;
}
