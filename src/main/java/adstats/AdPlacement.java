package adstats;

/**
 * Where an ad event came from: the banner or the fullscreen (screen) ad.
 */
public enum AdPlacement {
	B_BANER, C_SCREEN
}
