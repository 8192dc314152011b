/*
 * Opens the about, image grid and settings screens from MainActivity's drawer, and checks what
 * they show and which intents they start. setUp registers an activity that answers https view
 * intents, so the screens' link intents resolve and start. Started intents come one at a time from
 * the application's shadow, and open drains any that are waiting, so each later check sees only
 * what the action under test started. Taps are raw motion events sent through the activity, so the
 * grid's own timing and distance rules decide them.
 */
package eu.valriza.education.worldmilitarymap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import prefs.PreferenceStore;

/** About, image grid and settings screens (jobs 9, 10, 11), reached from the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestTMApplication.class)
public class InfoScreensTest {
	/**
	 * The about text breaks its lines with the platform separator, so the expected strings use it
	 * too.
	 */
	private static final String NL = System.getProperty("line.separator");
	private Application app;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// A browser, so that the app's https view intents resolve and start.
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.View");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("https");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private Fragment open(int navItem) {
		NavigationView nav = activity.findViewById(ViewIds.nav_view);
		activity.onNavigationItemSelected(nav.getMenu().findItem(navItem));
		idle();
		// Drains the intents already queued, so started() afterwards returns only those that later
		// actions start.
		while (started() != null) { }
		return activity.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void aboutShowsFilledTextAndButtonsStartTheirIntents() throws Exception {
		View root = open(ViewIds.nav_about).getView();
		PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
		// The two notes end the about text, and each is followed by a line break.
		String[] notes = app.getResources().getStringArray(ArrayIds.aboutNotes);
		// Each '#' is a line break; the last one, before the empty sixth argument, adds none.
		assertEquals(app.getString(StringIds.appName) + NL + "Package: " + app.getPackageName() + NL
				+ "Version: " + info.versionName + " (" + info.versionCode + ")" + NL + "Date: 2025-09-16" + NL
				+ "Android: " + Build.VERSION.RELEASE + " (" + Build.VERSION.SDK_INT + ")" + NL + NL
				+ notes[0] + NL + notes[1] + NL,
				((TextView) root.findViewById(ViewIds.aboutText)).getText().toString());

		root.findViewById(ViewIds.privacyButton).performClick();
		// The privacy button starts a view intent whose data is the privacy policy string.
		assertEquals(app.getString(StringIds.privacyPolicyUrl), started().getDataString());
	}

	private ImageView firstCellImage() throws Exception {
		GridView grid = open(ViewIds.nav_image_grid).getView().findViewById(ViewIds.imageGrid);
		// The grid holds four cells; getChildAt(0) relies on the grid having laid out its first
		// child.
		assertEquals(4, grid.getAdapter().getCount());
		return grid.getChildAt(0).findViewById(ViewIds.grid_image);
	}

	/** A finger on the screen: the event goes through the activity's window at the view's place. */
	private void touch(View view, int action, float x) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// y is fixed 5 px below the view's top, while x counts from its left, so two calls with
		// different x move the finger by their difference.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, at[0] + x, at[1] + 5f, 0));
	}

	@Test
	public void gridShowsDecodedCellsAndTapOpensTitleLinkAndStoresTime() throws Exception {
		ImageView image = firstCellImage();
		// The adapter's worker decodes the image and posts it back to the main thread.
		for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
			Thread.sleep(20);
			idle();
		}
		assertNotNull(image.getDrawable());
		String title = ((TextView) ((View) image.getParent()).findViewById(ViewIds.grid_title)).getText().toString();

		touch(image, MotionEvent.ACTION_DOWN, 5f);
		touch(image, MotionEvent.ACTION_UP, 5f);
		idle();
		// A tap starts a link made of the link prefix and the cell's title, and stores a
		// last-shown time above 0.
		assertEquals(app.getString(StringIds.linkPrefix) + title, started().getDataString());
		assertTrue(new PreferenceStore(app).getLong(PreferenceStore.LAST_SHOWN_KEY) > 0);
	}

	@Test
	public void tapCountsOnlyWithin400MsAndUnder10Px() throws Exception {
		ImageView image = firstCellImage();
		touch(image, MotionEvent.ACTION_DOWN, 5f);
		// Moving from x 5 to 15 is 10 px, which is not a tap, because the move must stay under 10
		// px.
		touch(image, MotionEvent.ACTION_UP, 15f);
		touch(image, MotionEvent.ACTION_DOWN, 5f);
		// 450 ms between down and up is over the 400 ms limit.
		Thread.sleep(450);
		touch(image, MotionEvent.ACTION_UP, 5f);
		idle();
		assertNull(started());
		// Neither touch counted, so nothing started and the last-shown time still reads as the
		// missing value 0.
		assertEquals(0L, new PreferenceStore(app).getLong(PreferenceStore.LAST_SHOWN_KEY));

		touch(image, MotionEvent.ACTION_DOWN, 5f);
		// A move of 9 px within the time limit counts as a tap.
		touch(image, MotionEvent.ACTION_UP, 14f);
		idle();
		assertNotNull(started());
	}

	@Test
	public void loadCellArrayGivesNullForMissingIds() {
		// Both ids must give null instead of an array or an exception.
		assertNull(new ImageGridFragment().loadCellArray(app, 0));
		assertNull(new ImageGridFragment().loadCellArray(app, 0x7f0effff));
	}

	@Test
	public void settingsSummariesFollowChangesAndDescriptionOpensAbout() {
		PreferenceFragmentCompat settings = (PreferenceFragmentCompat) open(ViewIds.nav_settings);
		// Each of the two categories is listed once.
		assertEquals(2, settings.getPreferenceScreen().getPreferenceCount());
		ListPreference list = settings.findPreference(PreferenceStore.listPreferenceKey);
		// On a fresh start, the list shows its first entry as the summary.
		assertEquals(list.getEntries()[0], list.getSummary());
		EditTextPreference name = settings.findPreference("pref_o_ps_name");
		name.setText("Ann");
		assertEquals("Ann", name.getSummary());
		assertEquals(app.getString(StringIds.websiteUrl),
				settings.findPreference("pref_o_ps_www").getIntent().getDataString());

		// Clicking the description preference puts AboutFragment into the main container.
		settings.findPreference("pref_o_ps_description").performClick();
		idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container)
				instanceof AboutFragment);
	}

	@Test
	public void onlyTheFirstListChangeAsksForARestart() {
		ListPreference list = ((PreferenceFragmentCompat) open(ViewIds.nav_settings))
				.findPreference(PreferenceStore.listPreferenceKey);
		// The first language change starts SplashActivity; a second change on the same screen
		// starts nothing, but the summary still follows the new value.
		list.setValue("de");
		idle();
		assertEquals(SplashActivity.class.getName(), started().getComponent().getClassName());
		list.setValue("fr");
		idle();
		assertNull(started());
		assertEquals("Français", list.getSummary());
	}
}
