package eu.valriza.education.worldmilitarymap;

import android.provider.Settings;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.robolectric.Robolectric;

/**
 * Robolectric's test application: Robolectric creates no content providers, so the one that
 * starts ProcessLifecycleOwner is set up here before TMApplication observes it. A device has an
 * Android ID, which the consent request hashes; Robolectric leaves it unset.
 */
public class TestTMApplication extends TMApplication {
	@Override
	public void onCreate() {
		Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
				"eu.valriza.education.worldmilitarymap.lifecycle-process");
		Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		super.onCreate();
	}
}
