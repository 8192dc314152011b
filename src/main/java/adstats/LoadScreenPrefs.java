package adstats;

import android.content.Context;

import app.util.DateUtils;
import prefs.PreferenceStore;

/**
 * Stored ad settings: the banner size of this start and the time the last screen ad was shown,
 * which spaces the screen ad loads.
 */
public abstract class LoadScreenPrefs {
	private static final String SCREEN_SHOWN_TIME = "screenShownTime";

	/**
	 * Stored under PreferenceStore.BANNER_SIZE, where AdController.init reads it on the next start.
	 */
	public static void saveBannerSize(Context context, int size) {
		new PreferenceStore(context).putInt(PreferenceStore.BANNER_SIZE, size);
	}

	public static void recordScreenShown(Context context) {
		new PreferenceStore(context).putLong(SCREEN_SHOWN_TIME, DateUtils.nowMillis());
	}

	/**
	 * A screen ad may be loaded when more than intervalMs have passed since the last one was shown
	 * (always before the first), or when ignoreInterval is set.
	 */
	public static boolean isLoadAllowed(Context context, boolean ignoreInterval, long intervalMs) {
		long shownTime = new PreferenceStore(context).getLong(SCREEN_SHOWN_TIME);
		return ignoreInterval || (DateUtils.nowMillis() - shownTime > intervalMs);
	}

	/**
	 * The status message to show for the ad state: empty while ads are enabled.
	 */
	public static String statusMessage(boolean adsEnabled) {
		return adsEnabled ? "" : "Ads are disabled";
	}
}
