/*
 * Drives the app's start and main screen under Robolectric. Each test builds SplashActivity or
 * MainActivity, runs queued main-looper work with idle(), then checks which fragment is in the
 * container, which activity was started, and which toasts and dialogs appeared. setUp registers an
 * activity that answers ACTION_VIEW for market and https data, so store links resolve and are
 * recorded as started intents. Preferences written through PreferenceStore before startMain decide
 * what MainActivity restores, so each test writes first and starts second. Some tests also read
 * back values the app writes itself, such as the banner size and the rate prompt times.
 */
package eu.valriza.education.worldmilitarymap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import adstats.AdEvent;
import adstats.LoadScreenPrefs;
import app.util.ActivityUtils;
import app.util.DateUtils;
import prefs.PreferenceStore;

/** Start, main screen and navigation, prompts and ads on the stand-ins (jobs 1, 2, 12, 13). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestTMApplication.class)
public class StartAndMainTest {
	/**
	 * Milliseconds in 24 hours (24 × 60 × 60 × 1000), used to move the rate prompt times back by
	 * whole days.
	 */
	private static final long DAY = 86400000L;
	/**
	 * Both fields are replaced in setUp before every test; prefs wraps the same application, so
	 * values it writes are the ones the activities read.
	 */
	private TMApplication app;
	private PreferenceStore prefs;

	@Before
	public void setUp() {
		// The cast holds because @Config names TestTMApplication, a TMApplication subclass.
		app = (TMApplication) RuntimeEnvironment.getApplication();
		prefs = new PreferenceStore(app);
		// A store app, so that the market and https view intents resolve and start.
		ComponentName store = new ComponentName("org.example.store", "org.example.store.View");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
		// The filter carries CATEGORY_DEFAULT because startActivity resolves implicit intents as
		// if they had that category.
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("market");
		filter.addDataScheme("https");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
	}

	/**
	 * Runs the messages and runnables already queued on the main looper; callers use it after each
	 * action so handler messages and fragment transactions have taken effect before they assert.
	 */
	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * setup() takes the activity through create, start, resume and visible, and idling afterwards
	 * finishes work posted during those callbacks; each call builds a new MainActivity, which the
	 * banner test counts as a start.
	 */
	private MainActivity startMain() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	/**
	 * The fragment now in the container view, or null if there is none.
	 */
	private Fragment screen(MainActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(ViewIds.fragment_container);
	}

	/**
	 * Pops the oldest recorded started intent, so each call consumes one, and a call with nothing
	 * left returns null.
	 */
	private Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void startLoadsDataWithPercentThenOpensMainOnceAndSecondStartGoesStraightOn() throws Exception {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		View button = splash.findViewById(ViewIds.continue_button);
		// The continue button stays hidden until loading has finished.
		assertEquals(View.GONE, button.getVisibility());
		// consent (stand-in) -> LoadTask on a worker -> onPostExecute on the main thread
		for (int i = 0; i < 600 && button.getVisibility() != View.VISIBLE; i++) {
			// Polls for up to 600 × 50 ms, 30 seconds, because the load runs on a worker and only
			// its result is posted to the main looper.
			Thread.sleep(50);
			idle();
		}
		assertEquals(View.VISIBLE, button.getVisibility());
		assertEquals("100.0%", ((TextView) splash.findViewById(ViewIds.percent_text)).getText().toString());
		assertFalse(app.getMapData().getItems().isEmpty());
		// The app open ad has no fill, so its callback opens MainActivity; the button adds nothing.
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
		// The click comes after MainActivity was already started, so the null below shows it
		// starts nothing more.
		button.performClick();
		assertNull(started());
		// The splash finishes itself once it has handed off.
		assertTrue(splash.isFinishing());

		// With the data already held by the application, a second splash goes on to MainActivity
		// without any click.
		Robolectric.buildActivity(SplashActivity.class).setup();
		idle();
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());

		// With the data loaded but consent not yet known, the consent answer after resume goes on.
		Field consent = UserMessagingPlatform.class.getDeclaredField("consentObtained");
		// consentObtained is static, so setBoolean takes null as its target.
		consent.setAccessible(true);
		consent.setBoolean(null, false);
		Robolectric.buildActivity(SplashActivity.class).setup();
		idle();
		assertEquals(MainActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void drawerAndOptionsMenuOpenTheirScreensAndBackReturns() {
		MainActivity activity = startMain();
		NavigationView nav = activity.findViewById(ViewIds.nav_view);
		// The rate item starts hidden in the drawer.
		assertFalse(nav.getMenu().findItem(ViewIds.nav_rate).isVisible());
		int[] items = { ViewIds.nav_military_list, ViewIds.nav_entry_list, ViewIds.nav_image_grid,
				ViewIds.nav_settings, ViewIds.nav_about };
		Class<?>[] screens = { MilitaryListFragment.class, EntryListFragment.class, ImageGridFragment.class,
				SettingsFragment.class, AboutFragment.class };
		// The two arrays pair each drawer item with its expected screen by index.
		for (int i = 0; i < items.length; i++) {
			activity.onNavigationItemSelected(nav.getMenu().findItem(items[i]));
			idle();
			assertEquals(screens[i], screen(activity).getClass());
		}
		// The consent item shows the privacy options form, which closes with no error.
		activity.onNavigationItemSelected(nav.getMenu().findItem(ViewIds.nav_consent));
		idle();
		assertEquals(AboutFragment.class, screen(activity).getClass());
		assertNull(ShadowToast.getLatestToast());

		// Back from AboutFragment returns to SettingsFragment, the screen opened just before it in
		// the loop.
		activity.onBackPressed();
		idle();
		assertEquals(SettingsFragment.class, screen(activity).getClass());

		// RoboMenuItem supplies a menu item with only this id, so the options path runs without
		// inflating a menu.
		activity.onOptionsItemSelected(new RoboMenuItem(ViewIds.action_image_grid));
		idle();
		assertEquals(ImageGridFragment.class, screen(activity).getClass());
		// A configuration change the activity handles builds the screen again in the new views.
		activity.onConfigurationChanged(activity.getResources().getConfiguration());
		idle();
		assertTrue(((ViewGroup) activity.findViewById(ViewIds.fragment_container)).getChildCount() > 0);
		activity.onOptionsItemSelected(new RoboMenuItem(ViewIds.action_store));
		// The store action opens a view intent whose data ends with the app's own package name.
		assertTrue(started().getDataString().endsWith(app.getPackageName()));
	}

	@Test
	public void messagesReachTheirScreensAndDialogs() {
		MainActivity activity = startMain();
		// The message is handled only when the looper is idled; the screen each code leads to is
		// the one asserted after it.
		activity.callbackHandler.sendEmptyMessage(13);
		idle();
		assertEquals(EntryEditFragment.class, screen(activity).getClass());
		activity.callbackHandler.sendEmptyMessage(14);
		idle();
		assertEquals(EntryListFragment.class, screen(activity).getClass());
		activity.callbackHandler.sendEmptyMessage(101);
		idle();
		assertEquals(AboutFragment.class, screen(activity).getClass());

		// 15: the rate confirm dialog (DialogFactory); OK opens the store page of the "pro" package.
		activity.callbackHandler.sendEmptyMessage(15);
		idle();
		// The dialog is a framework DialogFragment, so it is looked up in getFragmentManager(),
		// not the support manager, under the tag "dialog".
		DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("dialog");
		((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(started().getDataString().endsWith(app.getPackageName() + "pro"));

		// The test expects message 600 to finish the activity.
		activity.callbackHandler.sendEmptyMessage(600);
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void navigateBackGoesToTheTargetOfEachCase() {
		// settings opened from the image grid -> image grid; the grid's back target is itself ->
		// entry list; entry list -> military list
		prefs.putInt(PreferenceStore.KEY_CURRENT_SCREEN, 22);
		prefs.putInt(PreferenceStore.KEY_PREVIOUS_SCREEN, 21);
		MainActivity activity = startMain();
		assertEquals(SettingsFragment.class, screen(activity).getClass());
		Class<?>[] targets = { ImageGridFragment.class, EntryListFragment.class, MilitaryListFragment.class };
		// Each back press moves one step along targets.
		for (Class<?> target : targets) {
			activity.onBackPressed();
			idle();
			assertEquals(target, screen(activity).getClass());
		}
		// None of these presses showed a toast, unlike the root-screen press in the next test.
		assertNull(ShadowToast.getLatestToast());

		// the world map goes back to the screen it was opened from
		prefs.putInt(PreferenceStore.KEY_CURRENT_SCREEN, 30);
		prefs.putInt(PreferenceStore.KEY_PREVIOUS_SCREEN, 1);
		activity = startMain();
		assertEquals(WorldMapFragment.class, screen(activity).getClass());
		activity.onBackPressed();
		idle();
		assertEquals(MilitaryListFragment.class, screen(activity).getClass());

		// the entry form goes back to the entry list, and the press is consumed
		activity.callbackHandler.sendEmptyMessage(13);
		idle();
		activity.onBackPressed();
		idle();
		assertEquals(EntryListFragment.class, screen(activity).getClass());
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void backOnTheRootScreenLeavesOnlyOnASecondPressWithinOneSecond() throws Exception {
		prefs.putInt(PreferenceStore.KEY_CURRENT_SCREEN, 1);
		MainActivity activity = startMain();
		// The first press only shows the exit toast.
		activity.onBackPressed();
		assertEquals(app.getString(StringIds.press_back_to_exit), ShadowToast.getTextOfLatestToast());
		// Waiting 1.1 s lets the one-second window run out, so the next press counts as a first
		// press again and shows a second toast.
		Thread.sleep(1100);
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		assertEquals(2, ShadowToast.shownToastCount());
		// This press comes within a second of the last one, so the activity finishes.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void ratePromptShowsOnceADayUntilOkOrNever() {
		// A rate start time two days back makes the prompt due at the first start.
		prefs.putLong(PreferenceStore.rateStartTime, DateUtils.nowMillis() - 2 * DAY);
		MainActivity activity = startMain();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(StringIds.rateTitle), shadowOf(rate).getTitle().toString());
		rate.getButton(DialogInterface.BUTTON_NEUTRAL).performClick(); // Later
		idle();
		// shown less than a day ago: not again
		assertFalse(ActivityUtils.showRateDialogIfDue(activity));
		// Last shown a day and a minute ago, the prompt passes the once-a-day check.
		prefs.putLong(PreferenceStore.rateLastShownTime, DateUtils.nowMillis() - DAY - 60000);
		assertTrue(ActivityUtils.showRateDialogIfDue(activity));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // OK
		idle();
		assertTrue(started().getDataString().endsWith(app.getPackageName()));
		// After OK the prompt stays off even with a last show two days old.
		prefs.putLong(PreferenceStore.rateLastShownTime, DateUtils.nowMillis() - 2 * DAY);
		assertFalse(ActivityUtils.showRateDialogIfDue(activity));

		// Never stops it as well.
		prefs.putLong(PreferenceStore.rateDoneTime, 0L);
		// With the done time reset to 0 the prompt is due again.
		assertTrue(ActivityUtils.showRateDialogIfDue(activity));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		prefs.putLong(PreferenceStore.rateLastShownTime, DateUtils.nowMillis() - 2 * DAY);
		assertFalse(ActivityUtils.showRateDialogIfDue(activity));
	}

	@Test
	public void termsDialogAcceptStoresTheTimeAndDeclineCloses() {
		MainActivity activity = startMain();
		// The test expects dialog id 50 to open the terms dialog, as the title check confirms.
		activity.onDialogButtonClick(50, 0, 0, 0);
		AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(StringIds.termsTitle), shadowOf(terms).getTitle().toString());
		terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// Accepting writes the time under dtAcceptance in the localPreferences file, read here
		// directly with mode 0 (MODE_PRIVATE).
		assertTrue(app.getSharedPreferences("localPreferences", 0).getLong("dtAcceptance", 0L) > 0);

		// dialog 50 resets the acceptance first, so it asks again
		activity.onDialogButtonClick(50, 0, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// Declining the terms finishes the activity.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void adsHaveNoFillTheBannerHidesAndItsSizeCyclesPerStart() {
		MainActivity activity = startMain();
		// The banner container holds the AdView as its first child.
		ViewGroup banner = activity.findViewById(ViewIds.main_layout);
		assertTrue(banner.getChildAt(0) instanceof AdView);
		// With no fill the banner container is gone, yet a screen fragment is still shown.
		assertEquals(View.GONE, banner.getVisibility());
		assertNotNull(screen(activity));
		// phone sizes: 1, 2, 1, ...
		assertEquals(1, prefs.getInt(PreferenceStore.BANNER_SIZE));
		// Each startMain counts as one start and advances the stored size.
		startMain();
		assertEquals(2, prefs.getInt(PreferenceStore.BANNER_SIZE));
		startMain();
		assertEquals(1, prefs.getInt(PreferenceStore.BANNER_SIZE));
	}

	@Test
	public void screenAdLoadsOnlyAfterTheIntervalSinceTheLastShowAndNotWithin15s() {
		MainActivity activity = startMain();
		final List<AdEvent> events = new ArrayList<AdEvent>();
		// A separate controller on the same layout, with a log listener that collects its ad
		// events.
		AdController controller = new AdController();
		controller.init(activity, null, activity.findViewById(ViewIds.main_layout), false, 1);
		controller.setLogListener((place, event) -> events.add(event));

		// A show recorded now puts the next request inside the interval, so nothing loads.
		LoadScreenPrefs.recordScreenShown(activity);
		controller.showScreenAd();
		assertFalse(events.contains(AdEvent.D_LOAD));
		// Moving the stored show time back 31 minutes passes the interval, so the request loads.
		prefs.putLong("screenShownTime", DateUtils.nowMillis() - 31 * 60000L);
		controller.showScreenAd();
		assertTrue(events.contains(AdEvent.D_LOAD));
		idle();
		// The load finishes on the looper as not filled.
		assertTrue(events.contains(AdEvent.B_NOT_FILLED));

		events.clear();
		// Asked again at once, inside 15 s of the last load, the controller loads nothing.
		controller.showScreenAd();
		assertFalse(events.contains(AdEvent.D_LOAD));
	}
}
