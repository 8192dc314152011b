/*
 * Shows a searchable, sortable list of map entries. filterAndSort copies the entries of sourceList
 * that have a nonzero status, a positive count and a name containing the search text into items,
 * then sorts them. updateAdapter wraps items in a new ThumbnailAdapter and refreshes the count and
 * the button captions. The search box, the clear button and the sort buttons each rerun these two
 * steps in that order, sharing searchText, sortMode, mapSortMode and scrollPosition as state.
 * setupViews must run after onBindViews has looked up the views; it restores the saved search
 * text, scroll position and map sort mode before wiring listeners, and onPauseHook writes the
 * scroll and search state back. While the list scrolls, thumbnail loading is switched off, and the
 * visible rows load once it comes to rest.
 */
package eu.valriza.education.worldmilitarymap;

import adapters.ThumbnailAdapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.data.DataHelper;
import app.data.MapItem;
import prefs.PreferenceStore;
import app.util.ActivityUtils;
import mapview.MapEntry;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class MilitaryListFragment extends BaseFragment {
	
	// needs refresh
	boolean needsRefresh = false;
	
	// views
	private ListView listView = null;
	private EditText searchBox = null;
	private ImageButton clearButton = null;
	private TextView countLabel = null;
	
	private Button noSortButton = null;
	private Button nameSortButton = null;
	private Button distanceSortButton = null;
	private Button sizeSortButton = null;
	private Button dateSortButton = null;
	
	
	// private variables and values
	private String searchText = "";
	/**
	 * Index of the first row to show after the adapter is rebuilt; only values above zero are
	 * applied, and each sort button sets it to -1 so a newly sorted list starts at the top.
	 */
	private int scrollPosition = -1;
	private int savedSelection = -1;
	private int savedOffset = -1;
	/**
	 * Active sort order, -1 until a sort button is pressed: 1/2 name, 5/6 population, 7/8 area,
	 * 9/10 the DataHelper value for mapSortMode, with odd values descending and even ascending. It
	 * is not read from preferences, so a new instance starts unsorted.
	 */
	private int sortMode = -1;
	/**
	 * Loaded from preferences; it selects both the value that modes 9 and 10 compare and the date
	 * button caption, and is handed to each new adapter.
	 */
	private int mapSortMode = -1;
	
	
	/**
	 * Rebuilt by filterAndSort and shown through the adapter; getItem indexes into it by list
	 * position.
	 */
	private  ArrayList items = new ArrayList(); // items to display
	/**
	 * Holds MapEntry objects and stays null with the no-argument constructor, in which case
	 * filterAndSort leaves items empty.
	 */
	private  ArrayList sourceList = null; // source list to pull data from

	private  ThumbnailAdapter adapter = null;
	
	// handler
	Handler messageHandler = new Handler(new HandlerCallback());
	
	// handler callback
	class HandlerCallback implements Handler.Callback {
		
		/**
		 * The switch has no cases, so every message is reported as handled without any action.
		 */
		@Override
		public boolean handleMessage(Message paramMessage) {
			switch (paramMessage.what) {
			
			}
			return true;
		}
		
	}

	
	/**
	 * Refilters when asked to or when items is empty, so a call with filter false on a filled list
	 * only sorts it; filtering always clears items first. Any exception ends the pass silently,
	 * leaving items as far as it got.
	 */
	@SuppressWarnings("unchecked")
	private void filterAndSort(boolean filter, int sort) {
		
		try {
			
			if (sourceList != null) {
			
				if ((items.size() == 0) || (filter == true)) {
				
					items.clear();
					// Uses the same default locale that afterTextChanged uses to uppercase
					// searchText, so the match ignores case: typing 'fr' stores 'FR', and the name
					// 'France' becomes 'FRANCE' and matches.
					Locale locale = Locale.getDefault();


					for (int i = 0; i < sourceList.size(); i++) {
						
						// A failure on one entry, such as a failed cast or a missing field, skips
						// only that entry and the loop goes on.
						try {
							
							MapEntry e = (MapEntry) sourceList.get(i);
							
							// Entries with status 0 or a count of zero or less are never listed,
							// whatever the search text.
							if (e.status != 0) {
							
								String s = e.details.name;
								
								// An empty search text short-circuits the test, so every remaining
								// entry passes without its name being uppercased.
								if ((searchText.equals("")) || (s.toUpperCase(locale).contains(searchText))) {
									
									if (e.count > 0) {
					
										// The MapItem gets the entry's code, name, icon and the
										// twenty-one stat values of its details; the remaining
										// arguments are left empty or null.
										items.add(new MapItem(e.code, s, "", e.details.stat2, e.details.stat1, e.details.stat3, e.details.stat4,
																	   e.details.stat5, e.details.stat6, e.details.stat7, e.details.stat8,
																	   e.details.stat9, e.details.stat10, e.details.stat11, e.details.stat12,
																	   e.details.stat13, e.details.stat14, e.details.stat15, e.details.stat16,
																	   e.details.stat17, e.details.stat18, e.details.stat19, e.details.stat20,
																	   e.details.stat21, e.iconRes, null, null));

									}
								}
							}
						} catch (Exception ex) { }
					}
					
				}
				
					// A request for either mode of a pair flips between the two only when that
					// pair is already active; from any other mode it starts at the odd mode, which
					// sorts descending. Passing -1 keeps the current order and sorts nothing; any
					// other value sorts again in the current mode.
					if (sort != -1) {
					
						// a repeated click on the same column toggles the sort direction
						if ((sort == 1) || (sort == 2)) {
							
							if (sortMode == 1) {
								sortMode = 2;
							} else {
								sortMode = 1;
							}
							
						}
						
						if ((sort == 5) || (sort == 6)) {
							
							if (sortMode == 5) {
								sortMode = 6;
							} else {
								sortMode = 5;
							}
							
						}
						
						if ((sort == 7) || (sort == 8)) {
							
							if (sortMode == 7) {
								sortMode = 8;
							} else {
								sortMode = 7;
							}
							
						}
						
						if ((sort == 9) || (sort == 10)) {
							
							if (sortMode == 9) {
								sortMode = 10;
							} else {
								sortMode = 9;
							}
							
						}
						
						
						Locale locale = Locale.getDefault();
						// Collections.sort is stable, so while sortMode is still -1 the comparator
						// returns 0 for every pair and a call such as filterAndSort(true, 0) from
						// the search box keeps the source order.
						Collections.sort(items, new ItemComparator(locale, sortMode, mapSortMode));
					
				}
				
			}
			
		} catch (Exception ex) { 
			// catch any error
			}
	
	}

	
	/**
	 * A new adapter is built on every call instead of updating the old one, so the list listeners
	 * are attached again each time and the adapter always gets the current mapSortMode. Any
	 * exception, for example before the views are bound, ends the refresh silently.
	 */
	private void updateAdapter() {
		
		try {
		
			adapter = new ThumbnailAdapter(getActivity().getApplicationContext(), LayoutIds.listItem, items, messageHandler, mapSortMode);
			
			listView.setAdapter(adapter);
			
			setupListListeners(listView);
			
			// The count is the filtered size, not the size of sourceList.
			countLabel.setText("" + ActivityUtils.formatCount(items.size()));
			
			if (items.size() > 0) {
				
				// A position of 0 needs no call, as a new adapter already starts at the top.
				if (scrollPosition > 0) {					
					listView.setSelection(scrollPosition);
				}
					
			}

			updateButtonLabels();
		
		} catch (Exception ex) { 
			// catch any error
			}
	}
	
	/**
	 * getItem returns null for a position outside items, and that null is then sent with message
	 * code 20.
	 */
	private void onListItemClick(AdapterView parent, View v, int position,
			long id) {
		
		try {
			
			sendMessage(20, getItem(position));
			
		} catch (Exception ex) {

			// catch any error
		}
	}
	
	
	/**
	 * Orders MapItems by a single sortMode; for any mode it does not handle, such as -1 or 0,
	 * every pair compares equal. The result field is reset at the start of each comparison, so one
	 * instance serves a whole sort.
	 */
	public class ItemComparator implements Comparator {
		
		Locale locale;
		
		int result = 0;
		int sortMode = 0;
		int mapSortMode = 0;
		
		public ItemComparator(Locale l, int sort, int mapSort) {
			locale = l;
			sortMode = sort;
			mapSortMode = mapSort;
		}
		
		public int compareItems(MapItem i1, MapItem i2) {
			
			// A Collator is created for each comparison so names sort by the rules of the given
			// locale rather than by char codes.
			Collator collator = Collator.getInstance(locale);
			result = 0;
			
			if (sortMode == 1) {
				// Mode 1 negates the collator result: 'Alpha' before 'Beta' in ascending order
				// becomes 'Beta' before 'Alpha'.
				result = -1 * (collator.compare(i1.getName(), i2.getName()));
			}
			
			if (sortMode == 2) {
				result = collator.compare(i1.getName(), i2.getName());
			}
			
			if (sortMode == 5) {
				// Equal populations leave result at 0; otherwise the larger population sorts
				// first, e.g. 500 before 200.
				if (i1.getPopulation() > i2.getPopulation()) {result = -1;}
				if (i1.getPopulation() < i2.getPopulation()) {result = 1;}
			}
			
			if (sortMode == 6) {
				if (i1.getPopulation() < i2.getPopulation()) {result = -1;}
				if (i1.getPopulation() > i2.getPopulation()) {result = 1;}
			}
			
			if (sortMode == 7) {
				if (i1.getArea() > i2.getArea()) {result = -1;}
				if (i1.getArea() < i2.getArea()) {result = 1;}
			}
			
			if (sortMode == 8) {
				if (i1.getArea() < i2.getArea()) {result = -1;}
				if (i1.getArea() > i2.getArea()) {result = 1;}
			}
			
			if (sortMode == 9) {
				
				// A new DataHelper is built for each comparison and asked for the value that
				// mapSortMode selects from each item; larger values come first in mode 9 and
				// smaller ones in mode 10.
				DataHelper helper = new DataHelper(getActivity().getApplicationContext());
				
				long da = helper.getValue(mapSortMode, i1);
				long db = helper.getValue(mapSortMode, i2);
					
				if (da > db) {result = -1;}
				if (da < db) {result = 1;}
				
			}
			
			if (sortMode == 10) {

				DataHelper helper = new DataHelper(getActivity().getApplicationContext());
				
				long da = helper.getValue(mapSortMode, i1);
				long db = helper.getValue(mapSortMode, i2);

				if (da < db) {result = -1;}
				if (da > db) {result = 1;}
			}

			return result;
		}
		
		@Override
		public int compare(Object arg0, Object arg1) {
			// Casts both arguments, so items must hold only MapItem objects, or the sort throws
			// and filterAndSort swallows the error.
			return compareItems((MapItem)arg0, (MapItem)arg1);
		}
		
	}
	
	/**
	 * Each caption is first reset to its plain text, then the active mode's caption gets the
	 * descending mark for odd modes or the ascending mark for even ones; e.g. sortMode 8 leaves
	 * name and distance plain and shows the size caption with the ascending mark.
	 */
	private void updateButtonLabels() {
		
		// The no-sort button never shows a caption.
		noSortButton.setText("");
		
		nameSortButton.setText(getResources().getString(StringIds.sortByName));
		distanceSortButton.setText(getResources().getString(StringIds.sortByDistance));
		sizeSortButton.setText(getResources().getString(StringIds.sortBySize));
		
		if (sortMode == 1) {
			nameSortButton.setText(getResources().getString(StringIds.sortByName) + getResources().getString(StringIds.descendingMark));			
		}
		
		if (sortMode == 2) {
			nameSortButton.setText(getResources().getString(StringIds.sortByName) + getResources().getString(StringIds.ascendingMark));			
		}
		
		if (sortMode == 5) {
			distanceSortButton.setText(getResources().getString(StringIds.sortByDistance) + getResources().getString(StringIds.descendingMark));			
		}
		
		if (sortMode == 6) {
			distanceSortButton.setText(getResources().getString(StringIds.sortByDistance) + getResources().getString(StringIds.ascendingMark));			
		}
		
		if (sortMode == 7) {
			sizeSortButton.setText(getResources().getString(StringIds.sortBySize) + getResources().getString(StringIds.descendingMark));			
		}
		
		if (sortMode == 8) {
			sizeSortButton.setText(getResources().getString(StringIds.sortBySize) + getResources().getString(StringIds.ascendingMark));			
		}
		
		DataHelper helper = new DataHelper(getActivity().getApplicationContext());
		
		// The date button's caption depends on the map's sort mode, so it is rebuilt from DataHelper on
		// every update.
		String s = helper.getLabel(mapSortMode);
		
		dateSortButton.setText(s);
		
		if (sortMode == 9) {
			dateSortButton.setText(s + getResources().getString(StringIds.descendingMark));			
		}
		
		if (sortMode == 10) {
			dateSortButton.setText(s + getResources().getString(StringIds.ascendingMark));			
		}
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		
		// Saves the list state each time the fragment pauses, after the base class has handled the
		// pause.
		onPauseHook();
	}
	

	/**
	 * Every view is looked up before setupViews runs, because the listeners and the initial fill
	 * there dereference these fields.
	 */
	@Override
	protected void onBindViews(View v, Bundle savedInstanceState) {
		try {
			
			listView = (ListView)v.findViewById(ViewIds.list);
			searchBox = (EditText)v.findViewById(ViewIds.searchEdit);
			clearButton = (ImageButton)v.findViewById(ViewIds.clearButton);
			countLabel = (TextView)v.findViewById(ViewIds.countText);
			
			noSortButton = (Button)v.findViewById(ViewIds.noSortButton);
			nameSortButton = (Button)v.findViewById(ViewIds.nameSortButton);
			distanceSortButton = (Button)v.findViewById(ViewIds.distanceSortButton);
			sizeSortButton = (Button)v.findViewById(ViewIds.sizeSortButton);
			dateSortButton = (Button)v.findViewById(ViewIds.dateSortButton);
			
			setupViews();
			
		} catch (Exception ex) { 
			// catch any error			
		}
		
	}

	/**
	 * Stores the first visible row rather than scrollPosition, so the list reopens where the user
	 * left it even after a sort has reset scrollPosition to -1. savedSelection and savedOffset are
	 * assigned only in loadPreferences, so they are written back as they were read.
	 */
	@Override
	protected void onPauseHook() {
		// save current preferences
		
		PreferenceStore store = new PreferenceStore(getActivity().getApplicationContext());
	
		// save the current search query text
		store.putString(PreferenceStore.KEY_SEARCH_TEXT, searchText);
		
		// save the current scrolling position
		store.putInt(PreferenceStore.KEY_SCROLL_POSITION, listView.getFirstVisiblePosition());
		
		// save the current savedSelection
		store.putInt(PreferenceStore.KEY_SELECTION, savedSelection);
		
		// save the current offset
		store.putInt(PreferenceStore.KEY_OFFSET, savedOffset);
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}
	
	
	/**
	 * Preferences are loaded before the search box is filled, and the text is set before the
	 * TextWatcher is added, so restoring the saved text does not itself trigger a refilter.
	 */
	protected void setupViews() {
		
		try {
			
			if (needsRefresh == true) {
				onDataReady();
			}
			
			// load preferences			
			loadPreferences();
			
			// load the loaded text field
			searchBox.setText(searchText);
			
			// add a text change listener
			searchBox.addTextChangedListener(new TextWatcher() {

				@Override
				public void afterTextChanged(Editable arg0) {
					try {
						
						String s = searchBox.getText().toString();
						
						Locale locale = Locale.getDefault();
						
						searchText = s;
						// Only the uppercased text is kept, matching how filterAndSort uppercases
						// each name.
						searchText = searchText.toUpperCase(locale);						
						
						// Sort value 0 refilters and then sorts again in the current mode without
						// toggling it.
						filterAndSort(true, 0);
						
						updateAdapter();
						
					} catch (Exception ex) { 
						// catch any error
						}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
				}
				
			});
			
			// set clear listener
			
			clearButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					try {
						
						// Setting empty text fires afterTextChanged, which clears searchText and
						// shows the full list.
						searchBox.setText("");
						
					} catch (Exception ex) { 
						// catch any error
					}
				}
			});
			
			
			// This listener does nothing, so a click on the no-sort button has no effect.
			noSortButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});

			
			nameSortButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					try {
						
						// Reset so updateAdapter does not jump to an old position in the newly
						// sorted list.
						scrollPosition = -1;
						// Passing 1 toggles between modes 1 and 2 when name order is already
						// active and otherwise selects mode 1; refiltering also picks up any
						// change to sourceList.
						filterAndSort(true, 1);
						
						updateAdapter();
						
					} catch (Exception ex) { 
						// catch any error
						}				
				
				}
			});

			
			distanceSortButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					try {
						
						scrollPosition = -1;
						
						// Selects or toggles modes 5 and 6, which compare getPopulation.
						filterAndSort(true, 5);
						
						updateAdapter();
						
					} catch (Exception ex) { 
						// catch any error
						}
				
				}
			});

			
			sizeSortButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					try {
						
						scrollPosition = -1;
						// Selects or toggles modes 7 and 8, which compare getArea.
						filterAndSort(true, 7);
						
						updateAdapter();
						
					} catch (Exception ex) { 
						// catch any error
						}			
				
				}
			});
			
			
			dateSortButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					try {
						
						scrollPosition = -1;
						// Selects or toggles modes 9 and 10, which compare the DataHelper value
						// for mapSortMode.
						filterAndSort(true, 9);
						
						updateAdapter();
						
					} catch (Exception ex) { 
						// catch any error
						}			
				
				}
			});

			// With filter false this still fills items when they are empty, as on first display;
			// in a new instance sortMode is -1, so nothing is sorted then.
			filterAndSort(false, sortMode);
			
			updateAdapter();
			
		} catch (Exception ex) { 
			// catch any error			
		}
		
	}
	
	/**
	 * Returns null instead of throwing for an index outside items.
	 */
	public MapItem getItem(int i) {
		try {
			return (MapItem)items.get(i);
		} catch (Exception ex) { return null;
			}
	}
	

	/**
	 * A missing search text becomes empty; the integer reads pass no default, so their fallback is
	 * whatever PreferenceStore.getInt returns.
	 */
	protected void loadPreferences() {
		// load the saved search query and list state
			PreferenceStore store = new PreferenceStore(getActivity().getApplicationContext());
		
			searchText = store.getString(PreferenceStore.KEY_SEARCH_TEXT, "");
			
			scrollPosition = store.getInt(PreferenceStore.KEY_SCROLL_POSITION);
			savedSelection = store.getInt(PreferenceStore.KEY_SELECTION);
			savedOffset = store.getInt(PreferenceStore.KEY_OFFSET);
			
			mapSortMode = store.getInt(PreferenceStore.KEY_MODE_SORT);
		
	}

	public void onDataReady() {
		
	}
	

	/**
	 * Runs for every new adapter and reads the adapter back from the list, so the listeners always
	 * work on the current one.
	 */
	public void setupListListeners(ListView l) {
		
		l.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				try {
					ThumbnailAdapter listAdapter = (ThumbnailAdapter)l.getAdapter();	
					// thumbnails are only loaded while the list is idle; the visible rows are loaded once it stops
					if (scrollState == SCROLL_STATE_IDLE) {
						// Loading is switched back on before the visible rows are requested; each
						// row lacking a thumbnail is asked to load, with the child index i as the
						// position.
						listAdapter.loadingDisabled = false;
						
						int childCount = view.getChildCount();
						
						ImageView thumbnailView = null;
	
						for (int i = 0; i < childCount; ++i) {
							ThumbnailAdapter.ThumbnailHolder holder = (ThumbnailAdapter.ThumbnailHolder)view.getChildAt(i).getTag();
							
							
							if (holder != null) {
								thumbnailView = holder.thumbnail;
							}
							
							
							MapItem item = holder.item;										
							if (item != null) {
								
								// Rows whose item already has both the full and the small
								// thumbnail are skipped.
								if ((item.getThumbnail() != null) && (holder.item.getSmallThumbnail() != null)) {
									continue;								
								}
								
								listAdapter.loadThumbnail(i, thumbnailView, holder.item);
							}							
						}
						// Redraws the rows so the loaded images can appear.
						listAdapter.notifyDataSetChanged();
					} else {
						// While the list is moving, the adapter is told not to load thumbnails.
						listAdapter.loadingDisabled = true;
					}
					
				} catch (Exception ex) { 
					// catch any error
				}				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// loading is handled in onScrollStateChanged
				
			}
		});
		
		l.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position,
					long id) {

				try {
					onListItemClick(adapter, v, position, id);
				} catch (Exception ex) { 
					// catch any error					
				}				
			}
		});
		
	}
	
	/**
	 * Leaves sourceList null, so the list stays empty.
	 */
	public MilitaryListFragment() {
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	
	/**
	 * Passes the list layout and the handler to BaseFragment and keeps sl as the source for every
	 * refilter, so later changes to sl show up on the next refilter.
	 */
	public MilitaryListFragment(Context context
			, Handler handler, ArrayList sl) {
		
		super(context, LayoutIds.listFragment, handler);
		
		sourceList = sl;
		
	}
	
	
}
