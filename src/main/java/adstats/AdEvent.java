package adstats;

/**
 * Ad events reported by AdController, in the order they are logged.
 */
public enum AdEvent {
	A_LOADED, B_NOT_FILLED, C_SHOW_SCREEN, D_LOAD
}
