/*
 * Checks the world map screen and the geometry under it. setUp loads the full country data through
 * SplashActivity's LoadTask progress reporter and stores one entry linked to every country. open()
 * sends that entry to the activity, which shows WorldMapFragment, and draws one frame so the
 * on-screen buttons get bounds. Tests tap the MapView with touch events, call the fragment's
 * button handler directly, or start the render thread briefly through the fake surface holder's
 * callbacks, sleeping because zoom and centring are applied on that thread. Marks are read back
 * through DatabaseQueries and from the MapEntry fields that open() fills again.
 */
package eu.valriza.education.worldmilitarymap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

import app.data.BitmapHolder;
import app.draranix.MaEntity;
import app.util.ActivityUtils;
import app.util.DatabaseQueries;
import mapview.MapConstants;
import mapview.MapEntry;
import mapview.MapModel;
import mapview.MapView;
import mapview.RegionShape;

/** World map (job 7) and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestTMApplication.class)
public class WorldMapTest {
	/**
	 * Rebuilt for every test; map is the stored entry that open() shows.
	 */
	private MainActivity activity;
	private TMApplication app;
	private MaEntity map;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		app = (TMApplication) activity.getApplication();
		// LoadTask is an inner class of SplashActivity and ProgressReporter of LoadTask, hence the
		// qualified new; the activity is built but not created, so only the data load runs.
		SplashActivity.LoadTask task = Robolectric.buildActivity(SplashActivity.class).get().new LoadTask(app);
		app.getMapData().loadItems(task.new ProgressReporter(task));
		long id = app.getDatabase().insert(new MaEntity(0, "mine", 1, 1000L, 5, 0));
		DatabaseQueries.addLinksForItem(app, id); // a type-1 entry gets a link to every country
		map = app.getDatabase().findItem(id);
	}

	private WorldMapFragment open() {
		// Message 10 with the entry opens the map for that entry.
		activity.callbackHandler.obtainMessage(10, map).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		WorldMapFragment f = (WorldMapFragment) activity.getSupportFragmentManager().findFragmentByTag(activity.fragmentTag);
		// one frame lays out the on-screen buttons
		f.mapView.draw(new Canvas(Bitmap.createBitmap(f.mapView.getWidth(), f.mapView.getHeight(), Bitmap.Config.ARGB_8888)));
		return f;
	}

	private static void tap(MapView view, float x, float y) {
		// DOWN, then UP 50 ms later at the same point with no move between, so the view receives a
		// tap.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Searches the loaded items in order by code; a missing code fails the test with the code as
	 * its message.
	 */
	private MapEntry country(String code) {
		ArrayList items = app.getMapData().getItems();
		for (int i = 0; i < items.size(); i++) {
			if (((MapEntry) items.get(i)).code.equals(code)) return (MapEntry) items.get(i);
		}
		throw new AssertionError(code);
	}

	@Test
	public void tapInModeAMarksCountryAndTheMarkIsStoredAndShownAgain() {
		MapView view = open().mapView;
		// The first button is mode A's; a tap at its centre selects MODE_SELECT_A.
		MapConstants buttonA = (MapConstants) view.buttons.get(0);
		tap(view, (buttonA.left + buttonA.right) / 2, (buttonA.top + buttonA.bottom) / 2);
		assertEquals(MapConstants.MODE_SELECT_A, view.getModeSelected());
		MapEntry poland = country("PL");
		tap(view, poland.center.x, poland.center.y);
		// A tap on the country's centre stores mode 1 on its link.
		assertEquals(1, DatabaseQueries.findLink(app, map.getId(), app.getDatabase().findDetail("PL").getId()).getMode());
		assertEquals(MapConstants.MODE_SELECT_A, poland.selection);

		// Clearing the fields in memory and opening again shows the mark returns from the
		// database; FR stays unmarked.
		poland.selection = poland.status = poland.type = poland.state = 0;
		open();
		assertEquals(MapConstants.MODE_SELECT_A, poland.selection);
		assertEquals(1, poland.type);
		assertEquals(0, country("FR").selection);
	}

	@Test
	public void coordinatesRoundTripAndHitTestFindsTheCountry() {
		MapModel model = new MapModel(app, 720, 1280);
		// toMapCoordinate and toScreenCoordinate invert each other for the same three arguments,
		// so 37.5 comes back as 37.5.
		assertEquals(37.5f, model.toScreenCoordinate(model.toMapCoordinate(37.5f, 12f, 2.5f, 300f), 12f, 2.5f, 300f), 0.001f);
		assertEquals(110f, model.toScreenCoordinate(50f, 10f, 2f, 0f), 0.001f);
		model.setRegions(app.getMapData().getItems());
		model.setZoom(1);
		MapEntry poland = country("PL");
		// hitTest gives the country's model index plus one for a point inside, and -1 just past
		// its right edge.
		assertEquals(model.indexOf("PL") + 1, poland.hitTest(1, poland.center.x, poland.center.y));
		assertEquals(-1, poland.hitTest(1, poland.maxX + 1, poland.center.y));
		assertTrue(poland.boundsContain(poland.center.x, poland.center.y));
		// An unknown code gives -1.
		assertEquals(-1, model.indexOf("XX"));
		// the low-detail outline is the country's own, read from its second file
		assertTrue(((RegionShape) poland.shapesLowDetail.get(0)).points.size() < ((RegionShape) poland.shapes.get(0)).points.size());
	}

	/** Sets the scale, asks for one zoom step and gives the render thread time to apply it. */
	private static float zoomed(MapView view, float from, boolean in, boolean limit) throws InterruptedException {
		// The scale is set directly and only the step itself goes through zoomBy.
		view.scale = from;
		view.zoomBy(in, limit);
		// 300 ms for the render thread to apply the queued step.
		Thread.sleep(300);
		return view.getScale();
	}

	@Test
	public void zoomByStepsAndLimits() throws InterruptedException {
		MapView view = open().mapView;
		render(view); // the surface is created again below, as on a return from the background
		SurfaceHolder holder = view.getHolder();
		SurfaceHolder.Callback callback = shadowOf(view).getFakeSurfaceHolder().getCallbacks().iterator().next();
		callback.surfaceCreated(holder); // starts the render thread, which applies the queued zoom
		try {
			// Observed steps: 0.5 → 0.6 (+0.1), 1.2 → 1.1 (−0.1), 2 → 2.5 (+0.5), 12 → 13 (+1);
			// near the ends the result is clamped to the max and min scale.
			assertEquals(0.6f, zoomed(view, 0.5f, true, false), 0.001f);
			assertEquals(1.1f, zoomed(view, 1.2f, false, false), 0.001f);
			assertEquals(2.5f, zoomed(view, 2f, true, false), 0.001f);
			assertEquals(13f, zoomed(view, 12f, true, false), 0.001f);
			assertEquals(view.getMaxScale(), zoomed(view, 49.5f, true, false), 0.001f);
			assertEquals(view.getMinScale(), zoomed(view, 0.15f, false, false), 0.001f);
			// a limited (pinch) step more than 200 ms after the last one only starts the window
			assertEquals(3f, zoomed(view, 3f, true, true), 0.001f);
		} finally {
			// Stops the render thread even if an assertion fails.
			callback.surfaceDestroyed(holder);
		}
	}

	/** Starts the render thread for a moment, as the surface's creation does. */
	private static void render(MapView view) throws InterruptedException {
		// The first callback registered on the fake holder drives the view's render thread.
		SurfaceHolder.Callback callback = shadowOf(view).getFakeSurfaceHolder().getCallbacks().iterator().next();
		callback.surfaceCreated(view.getHolder());
		Thread.sleep(300);
		callback.surfaceDestroyed(view.getHolder());
	}

	@Test
	public void aNewMapIsCentredOnItsCountriesAndAPannedOneKeepsItsPan() throws InterruptedException {
		MapView view = open().mapView;
		float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		// The expected centre is the middle of the bounding box of all country centres.
		for (Object item : app.getMapData().getItems()) {
			MapEntry entry = (MapEntry) item;
			minX = Math.min(minX, entry.center.x);
			maxX = Math.max(maxX, entry.center.x);
			minY = Math.min(minY, entry.center.y);
			maxY = Math.max(maxY, entry.center.y);
		}
		render(view);
		// Each offset is the distance from the box centre to the screen centre times the scale,
		// which places a new map in the middle.
		assertEquals((view.getWidth() / 2 - (minX + maxX) / 2) * view.getScale(), view.offsetX, 0.01f);
		assertEquals((view.getHeight() / 2 - (minY + maxY) / 2) * view.getScale(), view.offsetY, 0.01f);

		// After the pan is set, opening and rendering again leaves 40 and 30 as they were.
		view.offsetX = 40f;
		view.offsetY = 30f;
		view = open().mapView;
		render(view);
		assertEquals(40f, view.offsetX, 0.01f);
		assertEquals(30f, view.offsetY, 0.01f);
	}

	@Test
	public void aFlagThatCannotBeScaledEndsTheDecodeWithNoBitmap() throws InterruptedException {
		final MapEntry poland = country("PL");
		final BitmapHolder[] result = new BitmapHolder[1];
		// Runs on a daemon thread so a hang cannot keep the JVM alive; join waits at most 5 s.
		Thread decode = new Thread(() -> result[0] = ActivityUtils.loadScaledBitmap(app, app.getResources(), poland.iconRes, 1, 0, 0, "", true));
		decode.setDaemon(true);
		decode.start();
		decode.join(5000);
		// A holder comes back even though no bitmap could be made.
		assertNotNull(result[0]);
		assertNull(result[0].bitmap);
	}

	@Test
	public void levelButtonCyclesTheFiveStyles() {
		WorldMapFragment f = open();
		// Styles go 1 → 2 → … → 5 and wrap to 1.
		int[] expected = { 2, 3, 4, 5, 1 };
		for (int style : expected) {
			f.onItemClick(null, MapConstants.BUTTON_STYLE, 0);
			assertEquals(style, f.mapView.getModeButton());
		}
		// An out-of-range style 9 goes to STYLE_DEFAULT on the next press.
		f.mapView.setModeButton(9);
		f.onItemClick(null, MapConstants.BUTTON_STYLE, 0);
		assertEquals(MapConstants.STYLE_DEFAULT, f.mapView.getModeButton());
	}

	@Test
	public void sortDialogMapsRowsToValueCodes() {
		WorldMapFragment f = open();
		f.onItemClick(null, MapConstants.BUTTON_SORT, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The sort dialog lists 20 rows.
		assertEquals(20, dialog.getListView().getCount());
		assertEquals(17, dialog.getListView().getCheckedItemPosition()); // the default sort 18
		// Row 18 maps to 102 and row 4 to 5, so the row-to-code mapping is not simply the row
		// number plus one.
		shadowOf(dialog).clickOnItem(18);
		assertEquals(102, f.mapView.getModeSort());
		f.onItemClick(null, MapConstants.BUTTON_SORT, 0);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// With sort 102 chosen, no row is checked when the dialog opens again.
		assertEquals(-1, dialog.getListView().getCheckedItemPosition());
		shadowOf(dialog).clickOnItem(4);
		assertEquals(5, f.mapView.getModeSort());
	}
}
