/*
 * Checks the country list screen against a fixed set of countries. setUp loads the map data
 * through the splash screen's load task, sets each country's mark and value count, and opens the
 * list from the drawer, which leaves France, Japan and Poland. The tests drive the search, the
 * clear button, four sort buttons, a row tap and the item comparator, and read the visible order
 * back through getItem.
 */
package eu.valriza.education.worldmilitarymap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.data.MapItem;
import app.util.ResourceHelper;
import mapview.MapEntry;
import prefs.PreferenceStore;

/** Country list (job 3) and the sort and filter rules it rests on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestTMApplication.class)
public class CountryListTest {
	private MainActivity activity;
	private MilitaryListFragment list;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TMApplication app = (TMApplication) activity.getApplication();
		// The task is only built so that its ProgressReporter can be handed to loadItems; the
		// items are read right after loadItems returns.
		SplashActivity.LoadTask task = Robolectric.buildActivity(SplashActivity.class).get().new LoadTask(app);
		app.getMapData().loadItems(task.new ProgressReporter(task));
		// marked countries are listed; India and Brazil are not marked, Egypt has no values
		ArrayList items = app.getMapData().getItems();
		for (int i = 0; i < items.size(); i++) {
			MapEntry e = (MapEntry) items.get(i);
			// status holds the country's mark: 0 is none, and 1 equals MODE_SELECT_A.
			e.status = (e.code.equals("IN") || e.code.equals("BR")) ? 0 : 1;
			if (e.code.equals("EG")) e.count = 0;
		}
		// the region value column shows the world map's sort value, here 3 (active reserve)
		new PreferenceStore(app).putInt(PreferenceStore.KEY_MODE_SORT, 3);
		NavigationView nav = activity.findViewById(ViewIds.nav_view);
		activity.onNavigationItemSelected(nav.getMenu().findItem(ViewIds.nav_military_list));
		shadowOf(Looper.getMainLooper()).idle();
		// The list is found by the tag MainActivity keeps for its current screen.
		list = (MilitaryListFragment) activity.getSupportFragmentManager().findFragmentByTag(activity.fragmentTag);
	}

	private List<String> names() {
		List<String> names = new ArrayList<String>();
		// Asks for index 0, 1, 2 and so on until getItem gives null, so the result is the list in
		// its current filter and order.
		for (MapItem item; (item = list.getItem(names.size())) != null; ) names.add(item.getName());
		return names;
	}

	private Button button(int id) {
		return (Button) list.getView().findViewById(id);
	}

	/**
	 * A sort button's text is its name followed by a direction mark, e.g. sortByName plus
	 * descendingMark after the first click.
	 */
	private String label(int name, int mark) {
		return activity.getString(name) + activity.getString(mark);
	}

	@Test
	public void listShowsMarkedCountriesFiltersSortsAndTapOpensTheMap() throws InterruptedException {
		ListView listView = list.getView().findViewById(ViewIds.list);
		TextView count = list.getView().findViewById(ViewIds.countText);
		assertEquals(3, listView.getAdapter().getCount());
		assertEquals("3", count.getText().toString());

		EditText search = list.getView().findViewById(ViewIds.searchEdit);
		// The search ignores case: "jAP" leaves only Japan, and the count shows 1.
		search.setText("jAP");
		assertEquals(Arrays.asList("Japan"), names());
		assertEquals("1", count.getText().toString());
		list.getView().findViewById(ViewIds.clearButton).performClick();
		assertEquals("", search.getText().toString());
		assertEquals(3, names().size());

		// The first click on a sort button sorts descending, and the second click sorts ascending.
		button(ViewIds.nameSortButton).performClick();
		assertEquals(Arrays.asList("Poland", "Japan", "France"), names());
		assertEquals(label(StringIds.sortByName, StringIds.descendingMark), button(ViewIds.nameSortButton).getText().toString());
		button(ViewIds.nameSortButton).performClick();
		assertEquals(Arrays.asList("France", "Japan", "Poland"), names());
		assertEquals(label(StringIds.sortByName, StringIds.ascendingMark), button(ViewIds.nameSortButton).getText().toString());

		// a row shows area, population, the region value and, once decoded, the flag
		listView = list.getView().findViewById(ViewIds.list);
		// After the ascending name sort, row 0 is France, and its details show the short form of
		// area 643801.
		TextView area = listView.getAdapter().getView(0, null, listView).findViewById(ViewIds.mitem_details);
		assertEquals(ResourceHelper.formatAreaKmShort(643801), area.getText().toString());
		// The wait and the idle give the flag decoding time to finish and hand its result back
		// before getThumbnail is checked.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(list.getItem(0).getThumbnail());

		// Position 1 is Japan in the current order; tapping it replaces the list with the world
		// map.
		listView.performItemClick(null, 1, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.getSupportFragmentManager().findFragmentByTag(activity.fragmentTag) instanceof WorldMapFragment);
	}

	@Test
	public void theSearchIsTheCountryListsOwn() {
		((EditText) list.getView().findViewById(ViewIds.searchEdit)).setText("zzq");
		NavigationView nav = activity.findViewById(ViewIds.nav_view);
		activity.onNavigationItemSelected(nav.getMenu().findItem(ViewIds.nav_entry_list));
		shadowOf(Looper.getMainLooper()).idle();
		View entries = activity.getSupportFragmentManager().findFragmentByTag(activity.fragmentTag).getView();
		assertEquals("", ((EditText) entries.findViewById(ViewIds.SEARCH_INPUT)).getText().toString());
	}

	@Test
	public void sortButtonsToggleTheirOrderAndStartDescending() {
		// The distance sort also starts descending (Japan, France, Poland), and the second click
		// reverses it.
		button(ViewIds.distanceSortButton).performClick();
		assertEquals(Arrays.asList("Japan", "France", "Poland"), names());
		button(ViewIds.distanceSortButton).performClick();
		assertEquals(Arrays.asList("Poland", "France", "Japan"), names());
		assertEquals(label(StringIds.sortByDistance, StringIds.ascendingMark), button(ViewIds.distanceSortButton).getText().toString());

		button(ViewIds.sizeSortButton).performClick();
		assertEquals(Arrays.asList("France", "Japan", "Poland"), names());
		// Choosing another sort takes the mark off the previous button and leaves only its name.
		assertEquals(activity.getString(StringIds.sortByDistance), button(ViewIds.distanceSortButton).getText().toString());

		button(ViewIds.dateSortButton).performClick();
		assertEquals(Arrays.asList("Poland", "France", "Japan"), names());
		assertEquals(label(StringIds.sortName3, StringIds.descendingMark), button(ViewIds.dateSortButton).getText().toString());
		button(ViewIds.dateSortButton).performClick();
		assertEquals(Arrays.asList("Japan", "France", "Poland"), names());
		// typing in the search keeps the sort and its direction
		((EditText) list.getView().findViewById(ViewIds.searchEdit)).setText("a");
		assertEquals(Arrays.asList("Japan", "France", "Poland"), names());
	}

	@Test
	public void everyValueSortFindsEqualItemsEqual() {
		MapItem a = list.getItem(0), b = list.getItem(1);
		// Modes 5 to 10 with sort value 3: compare(a, b) only has to return without throwing,
		// while comparing an item with itself must give 0.
		for (int mode = 5; mode <= 10; mode++) {
			MilitaryListFragment.ItemComparator comparator = list.new ItemComparator(Locale.getDefault(), mode, 3);
			comparator.compare(a, b);
			assertEquals(0, comparator.compare(a, a));
		}
	}
}
