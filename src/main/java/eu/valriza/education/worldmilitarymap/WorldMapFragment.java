/*
 * Shows one stored map as an interactive MapView and keeps its region colours in step with the
 * database links for mapId. onCreateView first restores pan, zoom and mode values from
 * preferences, then builds the view from the application's shared list of MapEntry items;
 * applyMarkerStates and refreshMarkers write each entry's state field in that shared list. Region
 * taps toggle a link's mode in the database and rebuild the markers. Button taps zoom, cycle the
 * style, switch the marking mode, open the sort or select dialogs, or post a message to the host's
 * handler. saveState writes the view position and modes back to preferences on pause, for the next
 * loadState.
 */
package eu.valriza.education.worldmilitarymap;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.draranix.BaseEntity;
import app.draranix.DmEntity;
import app.draranix.MaEntity;
import app.draranix.McEntity;

import mapview.ItemClickListener;
import mapview.MapConstants;
import mapview.MapEntry;
import mapview.MapView;

import app.util.ActivityUtils;
import app.util.DatabaseQueries;

import prefs.PreferenceStore;

import app.data.DataHelper;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Registered on the MapView as its click listener, so both region taps and on-map button presses
 * arrive in onItemClick.
 */
public class WorldMapFragment extends Fragment implements ItemClickListener {

	/**
	 * Stays null unless onCreateView runs with a positive mapId and createMapView succeeds, so
	 * every later use must check it or sit inside a catch.
	 */
	public MapView mapView = null;
	
	/**
	 * Set in onCreateView before anything else runs; its map data item list is the same list
	 * handed to the MapView, and its entries' state fields are written here.
	 */
	public TMApplication app;

	/**
	 * Null when the no-argument constructor is used; postMessage then fails inside its try block
	 * and nothing is posted.
	 */
	private Handler handler;

	/**
	 * Working view state: loadState fills these from preferences and createMapView passes them to
	 * the MapView constructor; selectedIndex is then replaced by the region found for selectedKey.
	 */
	private int selectedIndex = -1;
	private float panx = 0f;
	private float pany = 0f;
	private float zoom = 1f;
	private float offsetx = 0f;
	private float offsety = 0f;
	private int selectedMode = 0;
	private int buttonMode = MapConstants.STYLE_DEFAULT;
	/**
	 * 18 is also the value loadState falls back to when the stored sort mode is 0, and it is one
	 * of the values offered in showSortDialog.
	 */
	private int sortMode = 18;

	ArrayList resultList = new ArrayList();
	
	/**
	 * The database id of the map whose links are shown; with the no-argument constructor it stays
	 * 0 and onCreateView builds no view.
	 */
	private long mapId;
	/**
	 * Region code to select on start; an empty string means no selection.
	 */
	private String selectedKey;

	public WorldMapFragment() {
	}

	public WorldMapFragment(long mapId, Handler handler, String selectedKey) {
		this.mapId = mapId;
		this.handler = handler;
		this.selectedKey = selectedKey;
	}

	/**
	 * Fills a message with what = id, both int arguments 0 and the given payload; any exception is
	 * swallowed, so a failed post has no visible effect.
	 */
	private void postMessage(int id, Object obj) {
		try {
			Message msg = handler.obtainMessage();
			msg.what = id;
			msg.arg1 = 0;
			msg.arg2 = 0;
			msg.obj = obj;
			handler.sendMessage(msg);
		} catch (Exception ex) {
		}
	}

	/**
	 * If the MapView constructor throws, null is returned; an exception after that returns the
	 * view in whatever state it reached. The context and bundle arguments are not read.
	 */
	private MapView createMapView(Context context, Bundle bundle,
			boolean islist, int mode) {
		MapView customMap = null;
		try {
			customMap = new MapView(requireActivity(), app.getMapData().getItems(), "s", zoom, panx, pany, -1, 
					islist, mode, 0f, 0f, 50, 
					selectedMode, buttonMode, sortMode);
			
			customMap.setOnItemClickListener(this);
			
			customMap.setMapZoom(1);
			customMap.setMapZoom(2);

			// uzupelnij statusy na podstawie bazy
			applyMarkerStates(customMap);
			// refresh is false because applyMarkerStates has just written every state from the
			// links; this call only builds the two selection lists.
			refreshMarkers(customMap, false);

			if (!selectedKey.equals("")) {
				selectedIndex = customMap.getRegionId(selectedKey);
			} else {
				selectedIndex = -1;
			}

			// Moves to the restored pan, zoom and offset and highlights the region resolved from
			// selectedKey, or none when it is -1.
			customMap.animateTo(panx, pany, zoom, offsetx, offsety,
					selectedIndex);

		} catch (Exception ex) {
		}
		return customMap;
	}

	/**
	 * Each option row pairs a label with its numeric value as a string: values 1 to 18, then 102
	 * and 103, 20 rows in all.
	 */
	private void showSortDialog(int mode) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				requireActivity());
		builder.setTitle(getResources().getString(StringIds.m_press) + " " + getResources().getString(StringIds.m_sorting));
		DataHelper dh = new DataHelper(requireActivity());
		final String[][] options = {

				{ dh.getLabel(1), ActivityUtils.longToString(1) },
				{ dh.getLabel(2), ActivityUtils.longToString(2) },
				
				{ dh.getLabel(3), ActivityUtils.longToString(3) },
				{ dh.getLabel(4), ActivityUtils.longToString(4) },
				{ dh.getLabel(5), ActivityUtils.longToString(5) },
				{ dh.getLabel(6), ActivityUtils.longToString(6) },
				{ dh.getLabel(7), ActivityUtils.longToString(7) },
				{ dh.getLabel(8), ActivityUtils.longToString(8) },
				{ dh.getLabel(9), ActivityUtils.longToString(9) },
				{ dh.getLabel(10), ActivityUtils.longToString(10) },
				{ dh.getLabel(11), ActivityUtils.longToString(11) },
				{ dh.getLabel(12), ActivityUtils.longToString(12) },
				{ dh.getLabel(13), ActivityUtils.longToString(13) },
				{ dh.getLabel(14), ActivityUtils.longToString(14) },
				{ dh.getLabel(15), ActivityUtils.longToString(15) },
				{ dh.getLabel(16), ActivityUtils.longToString(16) },
				{ dh.getLabel(17), ActivityUtils.longToString(17) },
				{ dh.getLabel(18), ActivityUtils.longToString(18) },
				
				{ dh.getLabel(102), ActivityUtils.longToString(102) },
				{ dh.getLabel(103), ActivityUtils.longToString(103) }
				
		};

		CharSequence[] cs = new CharSequence[options.length];
		for (int i = 0; i < options.length; i++)
			cs[i] = options[i][0];

		// The current mode picks the checked row by position, for example mode 5 gives preset 4,
		// the fifth row; mode 0 or less gives -1, so no row is checked.
		int preset;
		if (mode <= 0 || mode - 1 > options.length) {
			preset = -1;
		} else {
			preset = mode - 1;
		}

		builder.setSingleChoiceItems(cs, preset,
				new DialogInterface.OnClickListener() {
					// Stores the chosen row's index under KEY_MODE_SORT but applies the row's
					// value as the sort mode. The markers are rebuilt with refresh because the
					// link queries take the sort mode, then the map is recentred and its buttons
					// cleared.
					public void onClick(DialogInterface dialog, int item) {
						// save mode
						PreferenceStore prefs = new PreferenceStore(requireActivity().getApplicationContext());
						prefs.putInt(PreferenceStore.KEY_MODE_SORT, item);

						// update global map
						sortMode = ActivityUtils.parseIntValue(options[item][1]);
						mapView.setModeSort(sortMode);
						refreshMarkers(mapView, true);
						mapView.requestCenter();
						mapView.clearButtons();

						dialog.cancel();
					}
				});

		builder.setNegativeButton(getResources().getString(StringIds.i_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Orders DmEntity items by name, compared in lower case for the given locale: order 1 gives
	 * descending, order 2 ascending. For any other order, compareNames returns whatever an earlier
	 * call left in result, initially 0. Objects that are not DmEntity throw ClassCastException in
	 * compare.
	 */
	public class NameComparator implements Comparator {
		int order = 0;
		Locale loc = null;
		int result = 0;

		public NameComparator(Locale loc, int order) {
			this.loc = loc;
			this.order = order;
		}

		public int compareNames(DmEntity a, DmEntity b) {
			if (order == 1) {
				result = -a.getName().toLowerCase(loc)
						.compareTo(b.getName().toLowerCase(loc));
			}

			if (order == 2) {
				result = a.getName().toLowerCase(loc)
						.compareTo(b.getName().toLowerCase(loc));
			}
			return result;
		}

		@Override
		public int compare(Object first, Object second) {
			return compareNames((DmEntity) first, (DmEntity) second);
		}
	}

	/**
	 * Lists every record sorted ascending by name under the pl-PL locale. Picking one clears this
	 * map's item marks, marks that group on the map and rebuilds the markers; the dialog closes
	 * whether or not the lookups succeed.
	 */
	private void showSelectDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				requireActivity());
		builder.setTitle(getResources().getString(StringIds.m_press) + " " + getResources().getString(StringIds.m_select));

		List items = DatabaseQueries.getAllRecords(app);
		Locale loc = new Locale("pl", "PL");
		Collections.sort(items, new NameComparator(loc, 2));

		if (items.size() >= 0) {
			// The counting loop leaves n equal to items.size(), so options gets one row per
			// record, in sorted order.
			int n = 0;
			for (int i = 0; i < items.size(); i++) {
				n++;
			}

			final String[][] options = new String[n][2];
			n = 0;
			for (int i = 0; i < items.size(); i++) {
				DmEntity o = (DmEntity) items.get(i);
				// Column 0 keeps the record id as a string for the click handler, and column 1 the
				// name shown in the list; row positions match the list positions.
				options[n][0] = ActivityUtils.longToString(o.getIdentyf());
				options[n][1] = o.getName();
				n++;
			}

			CharSequence[] cs = new CharSequence[options.length];
			for (int i = 0; i < options.length; i++)
				cs[i] = options[i][1];

			builder.setItems(cs, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int item) {
					String key = options[item][0];
					BaseEntity group = DatabaseQueries.findRecordById(app, ActivityUtils.parseLongValue(key));
					MaEntity map = DatabaseQueries.findItemById(app, mapId); 
					
					if (group != null) {
						if (map != null) {
							
							DatabaseQueries.clearItemMarks(app, map);
							
							// The selection is cleared before the group is marked. The markers are
							// then rebuilt with refresh so states follow the database.
							mapView.resetSelection(false);
							DatabaseQueries.markGroup(app, map.getId(), group.getId());
							refreshMarkers(mapView, true);
							mapView.clearButtons();
						}

					}
					dialog.cancel();
				}
			});

		}

		builder.setNegativeButton(getResources().getString(StringIds.i_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();

	}

	/**
	 * Queries the links of category 1 and then category 2 for mapId in the map's current sort mode
	 * and turns each country code into a region index. Codes with no region (-1) and null result
	 * lists are skipped. The indexes go to setSelections in query order, category 1 first. With
	 * refresh set, each matched entry's state is also set to its category; entries not returned
	 * are left as they are.
	 */
	private void refreshMarkers(MapView customMap, boolean refresh) {
		if (customMap == null)
			return;

		int sort = customMap.getModeSort();

		ArrayList coords = new ArrayList();
		ArrayList coordsB = new ArrayList();

		{
			int category = 1;
			List resultsYellow = DatabaseQueries.getLinksByCategory(app, mapId, category, sort);
			if (resultsYellow != null) {
				for (int r = 0; r < resultsYellow.size(); r++) {
					String code = ((McEntity) resultsYellow.get(r))
							.getCoCode();
					int coord = customMap.findRegionIndex(code);

					if (coord != -1) {
						if (refresh) {
							MapEntry entry = (MapEntry) app
									.getMapData().getItems().get(coord);
							if (entry.state != category) {
								entry.state = category;
							}
						}

						coords.add(coord);
					}
				}
			}

		}

		{
			int category = 2;
			List resultsBlue = DatabaseQueries.getLinksByCategory(app, mapId, category, sort);
			if (resultsBlue != null) {
				for (int r = 0; r < resultsBlue.size(); r++) {
					String code = ((McEntity) resultsBlue.get(r))
							.getCoCode();
					int coord = customMap.findRegionIndex(code);

					if (coord != -1) {
						if (refresh) {
							MapEntry entry = (MapEntry) app
									.getMapData().getItems().get(coord);
							if (entry.state != category) {
								entry.state = category;
							}
						}

						coordsB.add(coord);
					}
				}
			}
		}

		customMap.setSelections(coords, coordsB);

	}

	/**
	 * Runs only while a view exists. The pan is read from offsetX/offsetY, the zoom from getScale
	 * and the offset from translateX/translateY, matching the keys that loadState reads back.
	 */
	private void saveState() {
		PreferenceStore prefs = new PreferenceStore(requireActivity().getApplicationContext());
		if (mapView != null) {
			prefs.putInt(PreferenceStore.KEY_SELECTED_INDEX, selectedIndex);
			prefs.putFloat(PreferenceStore.KEY_PAN_X, mapView.offsetX);
			prefs.putFloat(PreferenceStore.KEY_PAN_Y, mapView.offsetY);
			prefs.putFloat(PreferenceStore.KEY_ZOOM, mapView.getScale());
			prefs.putFloat(PreferenceStore.KEY_OFFSET_X, mapView.translateX); 
			prefs.putFloat(PreferenceStore.KEY_OFFSET_Y, mapView.translateY);

			int mode = 0, modeButton = 0, modeSort = 0;
			if (mapView != null) {
				mode = mapView.getModeSelected();
				modeButton = mapView.getModeButton();
				modeSort = mapView.getModeSort();
			}

			prefs.putInt(PreferenceStore.KEY_MODE_SELECTED, mode);
			prefs.putInt(PreferenceStore.KEY_MODE_BUTTON, modeButton);
			prefs.putInt(PreferenceStore.KEY_MODE_SORT, modeSort);
		}

	}

	/**
	 * Every entry's state is first reset to 0, so regions without a link end uncoloured. Each link
	 * for mapId then sets its region's state to the link's mode; links whose code has no region,
	 * or an index past the list end, are ignored.
	 */
	private void applyMarkerStates(MapView customMap) {
		for (int i = 0; i < app.getMapData().getItems().size(); i++) {
			((MapEntry) app.getMapData().getItems().get(i)).state = 0;
		}

		List links = DatabaseQueries.getLinksForItem(app, mapId);
		if (links != null) {
			for (int i = 0; i < links.size(); i++) {
				McEntity link = (McEntity) links.get(i);
				if (link != null) {
					int index = customMap.findRegionIndex(link.getCoCode());
					if (index != -1
							&& index <= app.getMapData().getItems().size() - 1) {
						MapEntry entry = (MapEntry) app.getMapData().getItems().get(index);
						if (entry != null) {
							entry.state = link.getMode();
						}
					}
				}
			}
		}
	}

	/**
	 * Exceptions from saving are dropped, so a failed save only loses the stored view position.
	 */
	@Override
	public void onPause() {
		super.onPause();
		try {
			saveState();
		} catch (Exception ex) {
		}

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		if (resultList != null)
			savedInstanceState.putParcelableArrayList("al_result_array",
					resultList);
		super.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * A stored button mode of 0 falls back to STYLE_DEFAULT and a stored sort mode of 0 falls back
	 * to 18.
	 */
	protected void loadState() {
		// load map state from preferences

		PreferenceStore prefs = new PreferenceStore(requireActivity().getApplicationContext());

		selectedIndex = prefs.getInt(PreferenceStore.KEY_SELECTED_INDEX);
		panx = prefs.getFloat(PreferenceStore.KEY_PAN_X);
		pany = prefs.getFloat(PreferenceStore.KEY_PAN_Y);
		zoom = prefs.getFloat(PreferenceStore.KEY_ZOOM);
		// A stored 0 counts as unset and falls back to scale 1, which fits the world to the width.
		if (zoom == 0) {
			zoom = 1f;
		}
		offsetx = prefs.getFloat(PreferenceStore.KEY_OFFSET_X);
		offsety = prefs.getFloat(PreferenceStore.KEY_OFFSET_Y);
		selectedMode = prefs.getInt(PreferenceStore.KEY_MODE_SELECTED);
		buttonMode = prefs.getInt(PreferenceStore.KEY_MODE_BUTTON);
		
		if (buttonMode == 0) {
			buttonMode = MapConstants.STYLE_DEFAULT;
		}

		sortMode = prefs.getInt(PreferenceStore.KEY_MODE_SORT);

		if (sortMode == 0) {
			sortMode = 18;
		}
	}

	/**
	 * Handles two independent cases, each in its own try: a region tap while a marking mode is
	 * active, and a button press (buttonId above 0). An exception in the first case does not stop
	 * the second.
	 */
	@Override
	public void onItemClick(MapEntry item, int buttonId, int mode) {
		
		try {
			if (item != null && mapView.getModeSelected() > 0) {
				BaseEntity map = DatabaseQueries.findItemById(app, mapId);
				if (map != null) {
					BaseEntity country = DatabaseQueries.findDetailByName(app, item.code);
					if (country != null) {
						McEntity link = DatabaseQueries.findLink(app, map.getId(), country.getId());
						if (link != null) {
							// A tap toggles the link mode. If the link already holds mode, it is
							// cleared to 0; otherwise it is set to mode. Nothing changes unless
							// a marking mode is active and the map, region and link all exist.
							int newState = mode;
							if (link.getMode() == mode)
								newState = 0;
							link.setMode(newState);
							DatabaseQueries.saveLink(app, link);

							// refreshMarkers only writes the states of links returned for
							// categories 1 and 2; it never resets an entry to 0.
							refreshMarkers(mapView, true);
						}
					}
				}
			}
		} catch (Exception ex) {
		}

		try {

			if (buttonId <= 0)
				return; // jesi to nie przycisk

			if (mapView == null) {
				return;
			}
			if (buttonId == MapConstants.BUTTON_ZOOM_IN) {
				mapView.zoomBy(true, false);
			}
			if (buttonId == MapConstants.BUTTON_ZOOM_OUT) {
				mapView.zoomBy(false, false);
			}
			if (buttonId == MapConstants.BUTTON_ZOOM_IN_LARGE) {
				mapView.zoomBy(true, true);
			}
			if (buttonId == MapConstants.BUTTON_ZOOM_OUT_LARGE) {
				mapView.zoomBy(false, true);
			}

			// Cycles the style DEFAULT, SECOND, THIRD, FOURTH, FIFTH and back to DEFAULT; an
			// unknown value restarts at DEFAULT.
			if (buttonId == MapConstants.BUTTON_STYLE) {
				int button = mapView.getModeButton();

				int newMode = MapConstants.STYLE_DEFAULT;

				if (button == MapConstants.STYLE_DEFAULT)
					newMode = MapConstants.STYLE_SECOND;
				else if (button == MapConstants.STYLE_SECOND)
					newMode = MapConstants.STYLE_THIRD;
				else if (button == MapConstants.STYLE_THIRD)
					newMode = MapConstants.STYLE_FOURTH;
				else if (button == MapConstants.STYLE_FOURTH)
					newMode = MapConstants.STYLE_FIFTH;
				else if (button == MapConstants.STYLE_FIFTH)
					newMode = MapConstants.STYLE_DEFAULT;
				else
					// nie ma
					newMode = MapConstants.STYLE_DEFAULT;

				mapView.setModeButton(newMode);
				mapView.requestCenter();
			}

			// Pressing the button of the active marking mode turns marking off. For example, with
			// MODE_MARK_FIRST active, BUTTON_MARK_FIRST gives MODE_MARK_NONE and
			// BUTTON_MARK_SECOND gives MODE_MARK_SECOND.
			if (buttonId == MapConstants.BUTTON_MARK_FIRST || buttonId == MapConstants.BUTTON_MARK_SECOND) {
				int newSelected = MapConstants.MODE_MARK_NONE;
				int selected = mapView.getModeSelected();
				if (buttonId == MapConstants.BUTTON_MARK_FIRST) {
					if (selected != MapConstants.MODE_MARK_FIRST) {
						newSelected = MapConstants.MODE_MARK_FIRST;
					}
				}
				if (buttonId == MapConstants.BUTTON_MARK_SECOND) {
					if (selected != MapConstants.MODE_MARK_SECOND) {
						newSelected = MapConstants.MODE_MARK_SECOND;
					}
				}

				mapView.setModeSelected(newSelected);

			}

			if (buttonId == MapConstants.BUTTON_SELECT) {
				showSelectDialog();
			}

			if (buttonId == MapConstants.BUTTON_SORT) {
				showSortDialog(mapView.getModeSort());
			}

			if (buttonId == MapConstants.BUTTON_SETTINGS) {
				// Only posts what = 30 with no payload to the host's handler; the fragment does
				// nothing else for this button.
				final int MSG_SHOW_PREFS = 30;
				postMessage(MSG_SHOW_PREFS, null);
			}

		} catch (Exception ex) {
		}

	}


	/**
	 * When not centred, it zooms one small step, in if visible is true and out otherwise; when
	 * centred, it only clears the map's buttons.
	 */
	public void setLayerVisible(boolean visible, boolean centered) {
		
		if (mapView == null) return;
		
		if (!centered) {
			mapView.zoomBy(visible, false);
			return;
		}
		mapView.clearButtons();
	}

	/**
	 * loadState must run before createMapView, because the map is built from the restored fields.
	 * A mapId of 0 or less, or a failed build, returns a null view.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		app = (TMApplication) requireActivity()
				.getApplication();

		loadState();
		
		if (mapId > 0) {
			mapView = createMapView(requireActivity(), savedInstanceState, false, 1);
		}
		return mapView;
	}

}
