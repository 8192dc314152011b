package prefs;

import android.content.Context;
import android.content.res.Configuration;

import androidx.preference.PreferenceManager;

import java.util.Locale;

/**
 * Applies the language chosen in the settings list (PreferenceStore.listPreferenceKey) to a
 * context; an empty or "default" choice keeps the system language.
 */
public abstract class LocaleContextHelper {
	public static Context wrap(Context base) {
		String language = PreferenceManager.getDefaultSharedPreferences(base).getString(PreferenceStore.listPreferenceKey, "");
		if (language.equals("") || language.equals("default")) {
			return base;
		}
		Locale locale = new Locale(language);
		Locale.setDefault(locale);
		Configuration configuration = new Configuration(base.getResources().getConfiguration());
		configuration.setLocale(locale);
		return base.createConfigurationContext(configuration);
	}
}
