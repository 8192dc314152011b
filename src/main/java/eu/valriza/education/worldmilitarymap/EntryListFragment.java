/*
 * Shows all entries in a searchable list with four sort orders and forwards user choices to the
 * host as messages: 10 view, 11 edit, 12 duplicate, 13 create, 17 delete. onBindViews finds the
 * views, adds a header row and calls bindListeners, which restores search text, sort mode and
 * scroll position from PreferenceStore, wires the controls and fills the list. Each change of
 * search or sort runs reloadEntries, which rebuilds, sorts and numbers the copies in entries, then
 * rebindList, which shows them through a new adapter. onPauseHook writes the list state back.
 */
package eu.valriza.education.worldmilitarymap;

import prefs.PreferenceStore;

import adapters.DatedItemAdapter;

import app.draranix.MaEntity;

import app.util.ActivityUtils;
import app.util.DatabaseQueries;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class EntryListFragment
        extends BaseFragment {

    /**
     * Callback for callbackHandler; returning true tells Handler the message is handled, so its
     * own handleMessage is never reached.
     */
    class IgnoreMessageCallback
            implements Handler.Callback {

        public IgnoreMessageCallback() {
        }

        public boolean handleMessage(Message msg) {
            // Do nothing, this is just blocking the message from being procesed
            return true;
        }

    }

    private TMApplication app = null;
    /**
     * Raw list of MaEntity copies now shown; after reloadEntries each copy's flag holds its
     * 1-based row number.
     */
    private ArrayList entries = new ArrayList();
    /**
     * Search filter, kept upper-cased in the default locale; empty means no filtering.
     */
    private String searchText = "";
    /**
     * First visible list position saved on pause; only values above 0 are restored, and the sort
     * buttons set it to -1 so a new order starts at the top.
     */
    private int selectedIndex = -1;

    /**
     * Stays true until the end of bindListeners, so the search watcher ignores any text change
     * made during setup.
     */
    private boolean suppressSearch = false;
    private String defaultSort = "02";
    /**
     * Sort codes: "01" and "02" sort by name, "07" and "08" by dti; any other value, such as the
     * empty default from loadListState, leaves the query order.
     */
    private String sortMode = "01";

    // Controls
    private ListView listView = null;
    private EditText searchInput = null;
    private ImageButton clearButton = null;
    private TextView countLabel = null;
    private Button resetButton = null;
    private FloatingActionButton newEntryFab = null;
    private Button nameSortButton = null;
    private Button dateSortButton = null;

    // Extra
    private DatedItemAdapter listAdapter = null;

    PreferenceStore prefs = null;
    Handler callbackHandler = new Handler(new IgnoreMessageCallback());

    /**
     * Names are compared lower-cased in the given locale: "02" puts "alpha" before "Beta" and "01"
     * negates the result, putting "Beta" first. "07" puts the larger dti first and "08" the
     * smaller. For an unknown mode the result stays 0, and since Collections.sort is stable the
     * query order is kept.
     */
    public class EntryComparator
            implements Comparator {

        int result = 0;

        Locale locale = null;
        String sortMode = "";

        public EntryComparator(Locale locale, String sortMode) {
            this.locale = locale;
            this.sortMode = sortMode;
        }

        public int compareEntries(MaEntity o1, MaEntity o2) {
            // Reset on every comparison so a mode matching no branch yields 0 instead of the
            // previous pair's result.
            result = 0;
            if ("01".equals(sortMode))
                result = -(o1.getName().toLowerCase(locale).compareTo(o2.getName().toLowerCase(locale)));
            if ("02".equals(sortMode))
                result = o1.getName().toLowerCase(locale).compareTo(o2.getName().toLowerCase(locale));
            if ("07".equals(sortMode)) {
                if (o1.getDti() > o2.getDti()) result = -1;
                if (o1.getDti() < o2.getDti()) result = +1;
            }
            if ("08".equals(sortMode)) {
                if (o1.getDti() < o2.getDti()) result = -1;
                if (o1.getDti() > o2.getDti()) result = +1;
            }
            return result;
        }

        public int compare(Object lhs, Object rhs) {
            return compareEntries((MaEntity) lhs, (MaEntity) rhs);
        }
    }

    /**
     * With force false and entries already filled, the list is only re-sorted and renumbered, not
     * re-read; otherwise it is rebuilt from getAllItems. Nothing changes when getAllItems returns
     * null.
     */
    private void reloadEntries(boolean force) {
        try {
            List<MaEntity> all = DatabaseQueries.getAllItems(app);
            if (all != null) {
                if ((entries.size() == 0) || (force == true)) {
                    entries.clear();

                    Locale locale = Locale.getDefault();
                    for (int i = 0; i < all.size(); i++) {
                        try {
                            MaEntity entity = all.get(i);
                            // The upper-cased name must contain searchText, e.g. "NAV" matches
                            // "Naval base"; an item that throws here, such as one with no name, is
                            // skipped on its own.
                            boolean matchesFilter = (!searchText.equals("")) ? entity.getName().toUpperCase(locale).contains(searchText) : true;
                            if (matchesFilter) {
                                // New instances are added, so the later setFlag calls change only
                                // these copies.
                                entries.add(new MaEntity(entity.getId(), entity.getName(), entity.getType(), entity.getDti(), entity.getIdentyf(), 0));
                            }
                        } catch (Exception ex) {
                        }
                    }
                }

                // Apply sort mode
                Locale locale = Locale.getDefault();
                Collections.sort(entries, new EntryComparator(locale, sortMode));

                // Assign list numbers
                for (int i = 0; i < entries.size(); i++) {
                    MaEntity entity = (MaEntity) entries.get(i);
                    entity.setFlag(i + 1);
                }
            }
        } catch (Exception ex) {
        }
    }
 
    /**
     * A new adapter is built on every call; the count label shows the size of the filtered list,
     * not of the whole table.
     */
    private void rebindList() {

        try {
            listAdapter = new DatedItemAdapter(getActivity().getApplicationContext(), LayoutIds.ENTRY_ITEM, entries);
            listView.setAdapter(listAdapter);
            attachListeners(listView);

            countLabel.setText("" + ActivityUtils.intToString(entries.size()));

            if (entries.size() > 0) {
                // Position 0 is the header and -1 means no saved position, so only later rows are
                // scrolled to.
                if (selectedIndex > 0) {
                    listView.setSelection(selectedIndex);
                }
            }

            updateSortLabels();
        } catch (Exception ex) {
        }
    }

    class MyOnScrollListener
            implements AbsListView.OnScrollListener {

        /**
         * newEntryFab is toggled by scroll state: one call when the list comes to rest, another
         * while it moves and the button is shown.
         */
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The button returns once scrolling stops and is hidden, if showing, while the list
            // moves.
            if (scrollState == SCROLL_STATE_IDLE) {
                newEntryFab.show();
            } else {
                if (newEntryFab.isShown()) {
                    newEntryFab.hide();
                }
            }
        }

        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

    }

    private void attachListeners(ListView list) {
        list.setOnScrollListener(new MyOnScrollListener());
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                try {
                    onEntryClick(parent, view, position, id);
                } catch (Exception ex) {
                }
            }
        });
    }

    private void onEntryClick(AdapterView parent, View view, int position, long id) {
        try {
            // The tapped list position is turned into an entry by getEntry, which allows for the
            // header row.
            sendMessage(10, getEntry(position));
        } catch (Exception e) {
        }
    }

    private void notifySortChanged() {
    }

    /**
     * Both buttons first get their plain labels, then the active one gets ASC or DESC appended, so
     * at most one button shows a direction; the mode is also saved on each call.
     */
    private void updateSortLabels() {

        nameSortButton.setText(getResources().getString(StringIds.SORT_NAME));
        dateSortButton.setText(getResources().getString(StringIds.SORT_COUNT));

        if (sortMode.equals("01")) {
            nameSortButton.setText(getResources().getString(StringIds.SORT_NAME) + getResources().getString(StringIds.ASC));
        }
        else if (sortMode.equals("02")) {
            nameSortButton.setText(getResources().getString(StringIds.SORT_NAME) + getResources().getString(StringIds.DESC));
        }
        else if (sortMode.equals("07")) {
            dateSortButton.setText(getResources().getString(StringIds.SORT_COUNT) + getResources().getString(StringIds.ASC));
        }
        else if (sortMode.equals("08")) {
            dateSortButton.setText(getResources().getString(StringIds.SORT_COUNT) + getResources().getString(StringIds.DESC));
        }
        prefs.putString(PreferenceStore.KEY_SORT_MODE, sortMode);
    }

    @Override
    public void onPause() {
        super.onPause();
        onPauseHook();
    }

    @Override
    protected void onBindViews(View view, Bundle saved) {

        try {
            app = (TMApplication) getActivity().getApplication();
            prefs = new PreferenceStore(getActivity().getApplicationContext());
            listView = view.findViewById(ViewIds.LIST);
            searchInput = view.findViewById(ViewIds.SEARCH_INPUT);
            countLabel = view.findViewById(ViewIds.COUNT_LABEL);
            resetButton = view.findViewById(ViewIds.RESET_BUTTON);

            // Add a header view to the list
            View listHeader = View.inflate(getActivity(), LayoutIds.LIST_HEADER, null);
            // The header takes list position 0, which getEntry and the selection restore both
            // allow for; it is added before bindListeners sets the first adapter.
            listView.addHeaderView(listHeader, null, false);

            clearButton = view.findViewById(ViewIds.CLEAR_BUTTON);
            nameSortButton = view.findViewById(ViewIds.NAME_SORT_BUTTON);
            dateSortButton = view.findViewById(ViewIds.COUNT_SORT_BUTTON);
            newEntryFab = view.findViewById(ViewIds.SCROLL_FAB);

            bindListeners();
            registerForContextMenu(listView);
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onPauseHook() {
        // The first visible position counts the header, matching how rebindList passes it to
        // setSelection.
        PreferenceStore prefs = new PreferenceStore(getActivity().getApplicationContext());
        prefs.putString(PreferenceStore.KEY_ENTRY_SEARCH_TEXT, searchText);
        prefs.putString(PreferenceStore.KEY_DEFAULT_SORT, defaultSort);
        prefs.putInt(PreferenceStore.KEY_ENTRY_SELECTED_INDEX, listView.getFirstVisiblePosition());
        prefs.putString(PreferenceStore.KEY_SORT_MODE, sortMode);
    }

    @Override
    public void onSaveInstanceState(Bundle saved) {
        super.onSaveInstanceState(saved);
    }

    protected void bindListeners() {
        try {
            // State is restored before the watcher is attached and before reloadEntries runs, so
            // the first fill uses the saved search and sort.
            loadListState();

            suppressSearch = true;

            searchInput.setText(searchText);
            searchInput.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable editable) {
                    try {
                        if (suppressSearch == false) {
                            String strValue = searchInput.getText().toString();
                            Locale loc = Locale.getDefault();
                            // Upper-cased in the default locale to match the upper-cased names in
                            // reloadEntries; force true makes every edit re-read the table.
                            searchText = strValue.toUpperCase(loc);
                            reloadEntries(true);
                            rebindList();
                        }
                    } catch (Exception ex) {
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            resetButton.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View view) {
                    // Reset returns to names ordered by "02" but keeps the search text.
                    defaultSort = "02";
                    sortMode = defaultSort;
                    reloadEntries(true);
                    rebindList();
                    notifySortChanged();
                }
            });

            clearButton.setOnClickListener(new ImageButton.OnClickListener() {
                public void onClick(View view) {
                    // Clearing the field goes through the watcher, which empties searchText and
                    // reloads the full list.
                    searchInput.setText("");
                }
            });

            nameSortButton.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View view) {
                    selectedIndex = -1;

                    // Toggles between "01" and "02"; coming from a date order it starts at "01".
                    if (sortMode.equals("01") || sortMode.equals("02")) {
                        sortMode = (sortMode.equals("01")) ? "02" : "01";
                    }
                    else {
                        sortMode = "01";
                    }
                    reloadEntries(true);
                    rebindList();
                }
            });

            dateSortButton.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View view) {
                    selectedIndex = -1;

                    // Toggles between "07" and "08"; coming from a name order it starts at "07",
                    // larger dti first.
                    if (sortMode.equals("07") || sortMode.equals("08")) {
                        sortMode = (sortMode.equals("07")) ? "08" : "07";
                    }
                    else {
                        sortMode = "07";
                    }
                    reloadEntries(true);
                    rebindList();
                }
            });

            newEntryFab.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    DatabaseQueries.getAllItems(app);
                    // Message 13 carries no entity, as it asks for a new entry.
                    sendMessage(13, null);
                }
            });

            attachListeners(listView);
            reloadEntries(false);
            rebindList();
            notifySortChanged();
            suppressSearch = false;
        } catch (Exception ex) {
        }
    }

    /**
     * Maps a list position to an entry by skipping the header, e.g. position 1 gives entries[0];
     * position 0 or any position past the end gives null.
     */
    public MaEntity getEntry(int position) {
        try {
            return (MaEntity) (entries.get(position - 1));
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Missing values fall back to "" for the search text and both sort codes, giving an unfiltered
     * list in query order; selectedIndex uses the store's own default.
     */
    protected void loadListState() {
        PreferenceStore prefs = new PreferenceStore(getActivity().getApplicationContext());
        searchText = prefs.getString(PreferenceStore.KEY_ENTRY_SEARCH_TEXT, "");
        defaultSort = prefs.getString(PreferenceStore.KEY_DEFAULT_SORT, "");
        selectedIndex = prefs.getInt(PreferenceStore.KEY_ENTRY_SELECTED_INDEX);
        sortMode = prefs.getString(PreferenceStore.KEY_SORT_MODE, "");
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {

        super.onCreateContextMenu(menu, view, info);

        try {
            AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) info;
            int position = menuInfo.position;

            String headerFormat = getResources().getString(StringIds.REQUIRED);
            // For the header row getEntry returns null and entry.getName() throws, caught below,
            // so that row gets no items or title.
            MaEntity entry = getEntry(position);
            String entryName = entry.getName();

            menu.add(0, 1, 0, getResources().getString(StringIds.EDIT));
            menu.add(0, 2, 0, getResources().getString(StringIds.DUPLICATE));
            menu.add(0, 3, 0, getResources().getString(StringIds.VIEW));
            // Delete is offered only for entries of type 1.
            if (entry.getType() == 1)
                menu.add(0, 5, 0, getResources().getString(StringIds.DELETE));
            menu.setHeaderTitle(headerFormat + " '" + entryName + "'");

        } catch (Exception e) {
        }

    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Menu ids 1, 2, 3 and 5 become messages 11, 12, 10 and 17 carrying the pressed entry; any
        // exception makes the method return false.
        boolean result = false;

        try {
            AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            int position = menuInfo.position;
            MaEntity entry = getEntry(position);
            int itemId = item.getItemId();
            switch (itemId) {
                case 1: { // Edit
                    sendMessage(11, entry);
                    result = true;
                    break;
                }
                case 2: { // Duplicate
                    sendMessage(12, entry);
                    result = true;
                    break;
                }
                case 3: { // View
                    sendMessage(10, entry);
                    result = true;
                    break;
                }
                case 5: { // Delete
                    sendMessage(17, entry);
                    result = true;
                    break;
                }
                default: {
                    result = super.onContextItemSelected(item);
                    break;
                }
            }
        } catch (Exception ex) {
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
        return super.onCreateView(inflater, container, saved);
    }

    public EntryListFragment() {
    }

    public EntryListFragment(Context context, Handler handler) {
        // Passes the list layout and the host handler on to BaseFragment.
        super(context, LayoutIds.ENTRY_LIST, handler);
    }

}
