package prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.preference.PreferenceManager;

/**
 * Typed access to the app's default shared preferences under fixed keys. Missing numbers read as 0.
 */
public class PreferenceStore {
	// Prompts (ActivityUtils)
	public static final String rateStartTime = "rateStartTime";
	public static final String rateLastShownTime = "rateLastShownTime";
	public static final String rateDoneTime = "rateDoneTime";
	public static final String reminderStartTime = "reminderStartTime";
	public static final String reminderLastShownTime = "reminderLastShownTime";
	public static final String reminderDoneTime = "reminderDoneTime";
	// Ads: written by LoadScreenPrefs.saveBannerSize, read by AdController.init
	public static final String BANNER_SIZE = "bannerSize";
	// Main screen state
	public static final String KEY_CURRENT_SCREEN = "currentScreen";
	public static final String KEY_PREVIOUS_SCREEN = "previousScreen";
	public static final String KEY_ITEM_ID = "itemId";
	// Settings: the list preference of res/xml/preferences
	public static final String listPreferenceKey = "pref_o_ps_language";
	// Lists
	public static final String KEY_SEARCH_TEXT = "searchText";
	public static final String KEY_SCROLL_POSITION = "scrollPosition";
	public static final String KEY_SELECTION = "selection";
	public static final String KEY_OFFSET = "offset";
	public static final String KEY_SORT_MODE = "sortMode";
	public static final String KEY_DEFAULT_SORT = "defaultSort";
	public static final String KEY_SELECTED_INDEX = "selectedIndex";
	// Entry list: its own search and position, apart from the country list's and the world map's
	public static final String KEY_ENTRY_SEARCH_TEXT = "entrySearchText";
	public static final String KEY_ENTRY_SELECTED_INDEX = "entrySelectedIndex";
	// World map
	public static final String KEY_PAN_X = "panX";
	public static final String KEY_PAN_Y = "panY";
	public static final String KEY_ZOOM = "zoom";
	public static final String KEY_OFFSET_X = "offsetX";
	public static final String KEY_OFFSET_Y = "offsetY";
	public static final String KEY_MODE_SELECTED = "modeSelected";
	public static final String KEY_MODE_BUTTON = "modeButton";
	// The country list also shows the value the world map sorts by (MilitaryListFragment reads it here)
	public static final String KEY_MODE_SORT = "modeSort";
	// Image grid
	public static final String LAST_SHOWN_KEY = "lastShown";
	// Entry form
	public static final String KEY_ENTRY_ID = "entryId";
	public static final String KEY_PENDING_NAME = "pendingName";
	public static final String KEY_PENDING_TYPE = "pendingType";

	private final SharedPreferences preferences;
	private boolean loggingEnabled = false;

	public PreferenceStore(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}

	public void setLoggingEnabled(boolean enabled) { loggingEnabled = enabled; }

	public int getInt(String key) { return preferences.getInt(key, 0); }

	public long getLong(String key) { return preferences.getLong(key, 0L); }

	public float getFloat(String key) { return preferences.getFloat(key, 0f); }

	public String getString(String key, String defaultValue) { return preferences.getString(key, defaultValue); }

	public void putInt(String key, int value) { log(key); preferences.edit().putInt(key, value).apply(); }

	public void putLong(String key, long value) { log(key); preferences.edit().putLong(key, value).apply(); }

	public void putFloat(String key, float value) { log(key); preferences.edit().putFloat(key, value).apply(); }

	public void putString(String key, String value) { log(key); preferences.edit().putString(key, value).apply(); }

	private void log(String key) {
		if (loggingEnabled) { Log.d("PreferenceStore", "put " + key); }
	}
}
