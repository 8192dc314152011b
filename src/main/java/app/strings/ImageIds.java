/*
 * Holds a single mutable static int identifier for an image.
 */
package app.strings;

public abstract class ImageIds {
    public static int splashImageId = 2131230868;
}
