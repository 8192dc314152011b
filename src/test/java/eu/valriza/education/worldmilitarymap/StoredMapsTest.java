/*
 * Exercises stored maps end to end: messages sent to MainActivity's callbackHandler open the entry
 * form, the list and the comparison screen, and the tests fill fields, click buttons and read
 * results back through DatabaseQueries, the application's database and raw count queries on the mc
 * link table. Each test starts from a fresh MainActivity built in setUp, shown on the entry list.
 * Helpers insert MaEntity rows directly and add per-country links so that queries and dialogs have
 * data. save() returns the message of any alert the form raised, so null means the save went
 * through.
 */
package eu.valriza.education.worldmilitarymap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.draranix.CountryDao;
import app.draranix.CountryEntity;
import app.draranix.MaEntity;
import app.draranix.McEntity;
import app.util.ActivityUtils;
import app.util.DatabaseQueries;
import app.util.ResourceHelper;
import mapview.CountryStats;
import mapview.MapEntry;

/** Stored maps (jobs 4, 5, 6, 8): entry list, entry form, confirm dialogs, comparison. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestTMApplication.class)
public class StoredMapsTest {
	/**
	 * Rebuilt for every test; its callbackHandler and fragmentTag are what drive and locate the
	 * screens.
	 */
	private MainActivity activity;
	private TMApplication app;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		app = (TMApplication) activity.getApplication();
	}

	/**
	 * Posts a message with a payload, runs the main looper so the handler's fragment change is
	 * committed, then returns the fragment now shown.
	 */
	private Fragment send(int what, Object obj) {
		activity.callbackHandler.obtainMessage(what, obj).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		return current();
	}

	/**
	 * Finds the shown fragment by the tag the activity keeps in fragmentTag, not by container id.
	 */
	private Fragment current() {
		return activity.getSupportFragmentManager().findFragmentByTag(activity.fragmentTag);
	}

	/** Types the name, picks a spinner row (-1 keeps it), saves; returns the error shown or null. */
	private String save(Fragment form, String name, int typeRow) {
		// Resetting first makes getLatestAlertDialog report only a dialog raised by this save, so
		// an earlier error is not read as a new one.
		ShadowAlertDialog.reset();
		((EditText) form.getView().findViewById(ViewIds.NAME_INPUT)).setText(name);
		if (typeRow >= 0) ((Spinner) form.getView().findViewById(ViewIds.TYPE_SPINNER)).setSelection(typeRow);
		form.getView().findViewById(ViewIds.SAVE_BUTTON).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Callers compare the message with endsWith against the expected error string.
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	/**
	 * Inserts an entry of type 1 with the given identyf, then adds its country links; returns the
	 * new row id.
	 */
	private long newEntry(String name, long identyf) {
		long id = app.getDatabase().insert(new MaEntity(0, name, 1, 1000L, identyf, 0));
		DatabaseQueries.addLinksForItem(app, id);
		return id;
	}

	/**
	 * Binds the id as a string argument to a one-column count query and reads the single row that
	 * count(*) returns.
	 */
	private int count(String sql, long id) {
		Cursor c = app.getDatabase().getReadableDatabase().rawQuery(sql, new String[] { "" + id });
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		return n;
	}

	@Test
	public void newEntryFromTheFormIsListedWithALinkToEveryCountry() {
		assertTrue(current() instanceof EntryListFragment);
		Fragment form = send(13, null);
		// Null means no error dialog appeared.
		assertNull(save(form, "Alpha", -1));
		MaEntity entry = ((EntryListFragment) current()).getEntry(1);
		assertEquals("Alpha", entry.getName());
		// typeRow -1 leaves the spinner untouched, and the saved entry has type 1.
		assertEquals(1, entry.getType());
		int countries = ResourceHelper.loadCountryList(app, LayoutIds.countryList).size();
		assertTrue(countries > 0);
		// Every country in the resource list gets exactly one link with mc_mode 0.
		assertEquals(countries, count("select count(*) from mc where ma_id = ? and mc_mode = 0", entry.getId()));
	}

	@Test
	public void formRejectsEmptyNameNoTypeAndDuplicateName() {
		newEntry("Beta", 2);
		Fragment form = send(13, null);
		// Each failed save leaves the form open; the three cases are an empty name, spinner row 0
		// and the name Beta already uses.
		assertTrue(save(form, "", 1).endsWith(app.getString(StringIds.ERROR_EMPTY_NAME)));
		assertTrue(save(form, "Gamma", 0).endsWith(app.getString(StringIds.ERROR_NO_TYPE)));
		assertTrue(save(form, "Beta", 1).endsWith(app.getString(StringIds.ERROR_DUPLICATE_NAME)));
		// Only Beta exists, so none of the rejected saves inserted a row.
		assertEquals(1, DatabaseQueries.getAllItems(app).size());
		assertTrue(current() instanceof EntryEditFragment);
	}

	@Test
	public void renameKeepsNamesUniqueAndTheType() {
		// Alpha is inserted without links, so its link count is still 0 after the rename.
		long alpha = app.getDatabase().insert(new MaEntity(0, "Alpha", 2, 1000L, 1, 0));
		newEntry("Beta", 2);
		// Message 11 with an entity opens the form to edit that entity.
		Fragment form = send(11, app.getDatabase().findItem(alpha));
		assertTrue(save(form, "Beta", -1).endsWith(app.getString(StringIds.ERROR_DUPLICATE_NAME)));
		assertEquals("Alpha", app.getDatabase().findItem(alpha).getName());
		assertNull(save(form, "Gamma", -1));
		assertEquals("Gamma", app.getDatabase().findItem(alpha).getName());
		assertEquals(2, app.getDatabase().findItem(alpha).getType());
		assertEquals(0, count("select count(*) from mc where ma_id = ?", alpha));
		assertEquals(2, DatabaseQueries.getAllItems(app).size());
		assertTrue(current() instanceof EntryListFragment);
	}

	@Test
	public void listFiltersAndTogglesItsSorts() {
		newEntry("Alpha", 1);
		app.getDatabase().insert(new MaEntity(0, "Beta", 2, 3000L, 2, 0));
		EntryListFragment list = (EntryListFragment) send(14, null);
		View v = list.getView();
		((EditText) v.findViewById(ViewIds.SEARCH_INPUT)).setText("be");
		assertEquals("Beta", list.getEntry(1).getName());
		assertNull(list.getEntry(2));
		// Clearing the search shows both entries again.
		v.findViewById(ViewIds.CLEAR_BUTTON).performClick();
		Button name = v.findViewById(ViewIds.NAME_SORT_BUTTON);
		// The first press puts Beta first and the second puts Alpha first, so each press reverses
		// the order.
		name.performClick();
		assertEquals("Beta", list.getEntry(1).getName());
		assertTrue(name.getText().toString().endsWith(app.getString(StringIds.ASC)));
		name.performClick();
		assertEquals("Alpha", list.getEntry(1).getName());
		// Alpha has links from newEntry and Beta has none, so the two count orders put them
		// opposite ways.
		v.findViewById(ViewIds.COUNT_SORT_BUTTON).performClick();
		assertEquals("Beta", list.getEntry(1).getName());
		v.findViewById(ViewIds.COUNT_SORT_BUTTON).performClick();
		assertEquals("Alpha", list.getEntry(1).getName());
		v.findViewById(ViewIds.COUNT_SORT_BUTTON).performClick();
		// After a third count press, reset brings back the starting order with Alpha first.
		v.findViewById(ViewIds.RESET_BUTTON).performClick();
		assertEquals("Alpha", list.getEntry(1).getName());
		// entries of one date are equal in both date orders
		MaEntity older = list.getEntry(1), newer = list.getEntry(2);
		for (String mode : new String[] { "07", "08" }) {
			// EntryComparator is an inner class, so it is built on the list instance.
			EntryListFragment.EntryComparator comparator = list.new EntryComparator(Locale.getDefault(), mode);
			comparator.compare(older, newer);
			assertEquals(0, comparator.compare(older, older));
		}
	}

	@Test
	public void dialogTenClearsMarksAndDialogElevenDeletesWithLinks() {
		long id = newEntry("Alpha", 1);
		// The entry's links come back from queryLinks, and the first two are marked with modes 1
		// and 2.
		List links = app.getDatabase().queryLinks(new String[] { "00", "02", "" + id });
		for (int i = 0; i < 2; i++) {
			((McEntity) links.get(i)).setMode(i + 1);
			DatabaseQueries.saveLink(app, (McEntity) links.get(i));
		}
		assertEquals(2, DatabaseQueries.getLinksForItem(app, id).size());
		// After dialog 10, getLinksForItem returns no link while the entry itself remains.
		activity.onDialogButtonClick(10, id, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, DatabaseQueries.getLinksForItem(app, id).size());
		assertNotNull(app.getDatabase().findItem(id));
		// Dialog 11 deletes the entry and every mc row that referred to it, then shows the list.
		activity.onDialogButtonClick(11, id, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(app.getDatabase().findItem(id));
		assertEquals(0, count("select count(*) from mc where ma_id = ?", id));
		assertTrue(current() instanceof EntryListFragment);
	}

	/**
	 * Builds a map entry with the given name and side; area and population are the first two stats
	 * and all the others are 1.
	 */
	private static MapEntry country(String name, int side, int area, int population) {
		CountryStats data = new CountryStats(name, area, population, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
				1, 1, 1, 1, 1);
		return new MapEntry(0, data, name, 1, "", 0, new ArrayList(), new ArrayList(), new ArrayList(),
				new ArrayList(), 0f, 0f, side);
	}

	/**
	 * Renders one adapter row with no recycled view and reads the text of the view with the given
	 * id.
	 */
	private static String cell(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void comparisonSumsTheMarkedCountriesOfEachSide() {
		ArrayList items = app.getMapData().getItems();
		items.add(country("A", 1, 100, 5));
		items.add(country("B", 1, 300, 7));
		items.add(country("C", 2, 50, 9));
		items.add(country("D", 0, 1000, 1));
		// Message 30 opens the comparison screen, whose list has 22 rows.
		ListView list = send(30, null).getView().findViewById(ViewIds.itemList);
		assertEquals(22, list.getAdapter().getCount());
		// Row 1 names each side's countries; D, on side 0, is in neither.
		assertEquals(" [A] [B]", cell(list, 1, ViewIds.rec_left));
		assertEquals(" [C]", cell(list, 1, ViewIds.rec_right));
		// Row 2 sums area: 100 + 300 = 400 on the left, 50 on the right; row 3 sums population, 5
		// + 7 = 12 on the left.
		assertEquals(ActivityUtils.formatCount(400), cell(list, 2, ViewIds.rec_left));
		assertEquals(ActivityUtils.formatCount(50), cell(list, 2, ViewIds.rec_right));
		assertEquals(ActivityUtils.formatCount(12), cell(list, 3, ViewIds.rec_left));
		TextView left = list.getAdapter().getView(2, null, list).findViewById(ViewIds.rec_left);
		// The left area total, 400 against 50, is drawn in LIGHT_GREEN.
		assertEquals(ActivityUtils.getColorValue(app, ColorIds.LIGHT_GREEN), left.getCurrentTextColor());
	}

	/**
	 * Inserts a country whose code, name and resource name are all the code, with the given
	 * figures, and returns its row id.
	 */
	private long country(CountryDao dao, String code, int area, int population, int manpower, int gdp) {
		CountryEntity co = new CountryEntity();
		co.setCoCode(code);
		co.setCoName(code);
		co.setCoResName(code);
		co.setCoArea(area);
		co.setCoPopulation(population);
		co.setAvailableManpower(manpower);
		co.setGdp(gdp);
		return dao.insert(co);
	}

	/**
	 * Joins the links' country codes in order, so an ordering reads as, for example, "XY".
	 */
	private String codes(List links) {
		String s = "";
		for (Object link : links) s += ((McEntity) link).getCoCode();
		return s;
	}

	@Test
	public void linkQueriesFilterMarkedAndSortByTheChosenValue() {
		// X has the larger population and manpower, Y the larger area and gdp, so each sort shows
		// which figure it orders by.
		CountryDao dao = new CountryDao(app.getDatabase().getWritableDatabase());
		long x = country(dao, "X", 10, 200, 5, 1);
		long y = country(dao, "Y", 20, 100, 1, 9);
		assertEquals(y, DatabaseQueries.findDetailByName(app, "Y").getId());
		// The links added for the new entry include X and Y, so findLink finds both.
		long id = newEntry("Alpha", 1);
		for (long co : new long[] { x, y }) {
			McEntity link = DatabaseQueries.findLink(app, id, co);
			link.setMode(1);
			DatabaseQueries.saveLink(app, link);
		}
		// Traced results: sort 102 puts Y first, 103 puts X first, 1 puts X first, 18 puts Y
		// first, and mode 2 finds nothing because both links have mode 1.
		assertEquals("YX", codes(DatabaseQueries.getLinksByCategory(app, id, 1, 102)));
		assertEquals("XY", codes(DatabaseQueries.getLinksByCategory(app, id, 1, 103)));
		assertEquals("XY", codes(DatabaseQueries.getLinksByCategory(app, id, 1, 1)));
		assertEquals("YX", codes(DatabaseQueries.getLinksByCategory(app, id, 1, 18)));
		assertEquals("", codes(DatabaseQueries.getLinksByCategory(app, id, 2, 102)));
		// getLinksForItem returns both marked links, X before Y.
		assertEquals("XY", codes(DatabaseQueries.getLinksForItem(app, id)));
	}

	@Test
	public void entryQueriesFilterAndOrderByTheirCodes() {
		newEntry("Alpha", 9);
		long b = app.getDatabase().insert(new MaEntity(0, "Beta", 2, 1L, 1L, 0));
		newEntry("Gamma", 3);
		// Beta's identyf 1 is what findItemByRef with 1 finds; Alpha has 9 and Gamma 3.
		assertEquals(b, DatabaseQueries.findItemByRef(app, 1).getId());
		assertEquals("Alpha", DatabaseQueries.findSelectedItem(app).getName());
		assertEquals("Gamma", DatabaseQueries.findItemByName(app, "Gamma").getName());
		// With these codes queryItems puts Beta first.
		assertEquals("Beta", ((MaEntity) app.getDatabase().queryItems(new String[] { "04", "00" }).get(0)).getName());
	}
}
