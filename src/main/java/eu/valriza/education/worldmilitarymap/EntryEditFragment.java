/*
 * Lets the user create a named entry with a chosen type or rename an existing one, keeping an
 * unsaved draft (entryId, pendingName, pendingType) in PreferenceStore across pauses. onCreateView
 * binds the views and calls initEntry. initEntry either resets the draft from the stored entry
 * (when restored) or reads it back from preferences, then refreshViews fills the name field and
 * the type spinner. The save button runs saveEntry, which validates the name and type, checks that
 * the name is unique, writes through app's database, stores the reset draft and posts message 14
 * to resultHandler.
 */
package eu.valriza.education.worldmilitarymap;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import prefs.PreferenceStore;

import app.draranix.MaEntity;

import app.util.ActivityUtils;
import app.util.ArrayResources;
import app.util.DateUtils;
import app.util.DatabaseQueries;
import app.util.TypeSpinnerAdapter;

import androidx.fragment.app.Fragment;

import java.util.Locale;

public class EntryEditFragment
        extends Fragment {

    /**
     * Receives the what-codes sent by notifyHandler; it stays null when the no-argument
     * constructor is used, and then notifyHandler's send fails inside its catch and nothing is
     * posted.
     */
    public Handler resultHandler = null;
    public boolean restored = false;
    /**
     * Id of the entry being edited, where 0 means a new entry; loadPreferences can overwrite it,
     * and a successful save replaces it with the id returned by insert.
     */
    public long entryId = 0;
    /**
     * Draft name, mirrored from nameInput on every text change and written to preferences on pause
     * and after a save.
     */
    private String pendingName = "";
    /**
     * Draft type value taken from the selected spinner item; 1 is the default for a new entry and
     * also the type that gets links added on save.
     */
    private int pendingType = 1;

    private TMApplication app = null;
    private MaEntity entry = null;
    private EditText nameInput;
    private Spinner typeSpinner;
    private TypeSpinnerAdapter typeAdapter;
    private TextView typeLabel;
    private Button saveButton;
    public TextView titleView;

    /**
     * Hides the soft keyboard for the activity's window; when no view has focus, a fresh View
     * built on the activity stands in so there is still a view to ask for a window token.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        if (currentFocusedView == null) {  // no view has focus
            currentFocusedView = new View(activity);
        }
        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }

    /**
     * Public no-argument constructor so Android can recreate the fragment; it leaves resultHandler
     * null, restored false and entryId 0.
     */
    public EntryEditFragment() {

    }

    public EntryEditFragment(Handler mainHandler, boolean isRestore, long entryId) {
        super();
        restored = isRestore;
        this.entryId = entryId;
        this.resultHandler = mainHandler;
    }

    /**
     * Rebuilds the type spinner from the TYPES pairs, where each pair holds a value at index 0 and
     * a string resource at index 1. For a new entry an extra "none" item with value "0" is put at
     * position 0 and every type moves down one place, e.g. three types give an adapter of length 4
     * with the types at positions 1 to 3. loadEntry runs first so entry matches entryId.
     */
    private void populateSpinner() {
        loadEntry();

        int[][] typeItems = ArrayResources.loadPairs(getActivity(), ArrayIds.TYPES, 1);

        int length = typeItems.length;
        int offset = 0;
        if (entryId == 0) {
            length++;
            offset = 1;
        }
        typeAdapter = new TypeSpinnerAdapter(getActivity(), typeSpinner, length);
        if (entryId == 0) {
            typeAdapter.add(0, "0", getResources().getString(StringIds.NONE_TYPE));
        }

        for (int i = 0; i < typeItems.length; i++) {
            String type = getResources().getString(typeItems[i][1]);
            typeAdapter.add(offset + i, ActivityUtils.intToString(typeItems[i][0]), type);
        }

        // A new entry selects pendingType directly; an existing one does so only when pendingType
        // is positive and otherwise passes 0L.
        if (entryId == 0) {
            typeAdapter.select(pendingType);
        } else {
            if (pendingType > 0) {
                typeAdapter.select(pendingType);
            } else {
                typeAdapter.select(0L);
            }
        }

        // The listener keeps the adapter's item array, so spinner positions map onto the same
        // items, including the leading "none" item of a new entry.
        typeSpinner.setOnItemSelectedListener(new TypeSelectListener(typeAdapter.getItems()));
    }

    public class TypeSelectListener implements AdapterView.OnItemSelectedListener {

        TypeSpinnerAdapter.TypeItem[] types;

        public TypeSelectListener(TypeSpinnerAdapter.TypeItem[] types) {
            this.types = types;
        }

        /**
         * Reads the selected item's value as an int and stores it as the draft type, so choosing
         * "none" sets pendingType to 0, which validateInput then rejects; only events from
         * typeSpinner are handled.
         */
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            if (parent == typeSpinner) {
                int type = ActivityUtils.parseIntValue(types[pos].getValue());
                applyType(type);
                pendingType = type;
            }
        }

        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    private void applyType(int type) {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Writing the draft on every pause lets initEntry bring back unsaved text and type when
        // the fragment is built again without restored set.
        savePreferences();
    }

    /**
     * Finds the views and wires them; any exception is swallowed, so a missing view leaves that
     * field and every field after it null.
     */
    protected void bindViews(View v) {
        try {
            titleView = v.findViewById(ViewIds.TITLE);
            String title = getResources().getString(StringIds.NAME) + "(" + getResources().getString(StringIds.REQUIRED) + ")";
            titleView.setText(title);

            nameInput = v.findViewById(ViewIds.NAME_INPUT);
            nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
            nameInput.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable editable) {
                    // Keeps pendingName in step with the field, including text set by
                    // refreshViews, so savePreferences stores what is on screen.
                    pendingName = nameInput.getText().toString();
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });

            typeSpinner = v.findViewById(ViewIds.TYPE_SPINNER);
            typeLabel = v.findViewById(ViewIds.TYPE_LABEL);

            saveButton = v.findViewById(ViewIds.SAVE_BUTTON);
            saveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The value returned by saveEntry is ignored here; the host learns of a save
                    // only through message 14.
                    hideKeyboard(getActivity());
                    saveEntry(entryId);
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Posts a message whose what is id and whose other fields are empty; any failure, such as a
     * null resultHandler, is swallowed.
     */
    public void notifyHandler(int id) {
        try {
            Message msg = resultHandler.obtainMessage();
            msg.what = id;
            msg.arg1 = 0;
            msg.arg2 = 0;
            msg.obj = null;
            resultHandler.sendMessage(msg);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle saved) {
        super.onSaveInstanceState(saved);
    }

    /**
     * Sets entry to null and looks it up only for a positive entryId, so entry follows the current
     * id; a failed lookup also leaves it null, which the rest of the class treats as a new entry.
     */
    protected void loadEntry() {
        try {
            entry = null;
            if (entryId > 0) {
                entry = DatabaseQueries.findItemById(app, entryId);
            }
        } catch (Exception xe) {
        }
    }

    /**
     * Rejects an empty name. For a new entry (entry null) it also rejects a selected item whose
     * value parses to 0, the "none" item, or a draft type of 0; an existing entry passes with any
     * non-empty name, as its type controls are hidden. Each failure shows a dialog with errId 1.
     */
    public boolean validateInput() {
        boolean result = true;
        String strValue = nameInput.getText().toString();
        if (strValue.equals("")) {
            showError(1, getResources().getString(StringIds.ERROR_EMPTY_NAME), nameInput.getText().toString());
            result = false;
        } else if (entry == null) {
            String itemValue = typeAdapter.getSelectedValue();
            long selectedType = ActivityUtils.parseLongValue(itemValue);
            if (selectedType == 0) {
                showError(1, getResources().getString(StringIds.ERROR_NO_TYPE), typeAdapter.getSelectedLabel());
                result = false;
            } else {
                if (pendingType == 0) {
                    showError(1, getResources().getString(StringIds.ERROR_NO_TYPE), typeAdapter.getSelectedLabel());
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * A name found in the database counts as a duplicate for a new entry. For an existing entry it
     * is allowed only when it equals the entry's current name ignoring case in the default locale,
     * e.g. renaming "Fort" to "FORT" passes while taking another record's name fails with errId 2.
     */
    public boolean isNameUnique() {
        boolean result = true;
        Locale loc = Locale.getDefault();

        String strValue = nameInput.getText().toString();
        MaEntity itemRec = DatabaseQueries.findItemByName(app, strValue);
        if ((itemRec != null) && (entry == null)) {
            showError(2, getResources().getString(StringIds.ERROR_DUPLICATE_NAME), nameInput.getText().toString());
            result = false;
        } else if ((itemRec != null) && (entry != null)) {
            String itemValue = nameInput.getText().toString().toUpperCase(loc);
            String recValue = entry.getName().toUpperCase(loc);
            if (itemValue.equals(recValue) == false) {
                showError(2, getResources().getString(StringIds.ERROR_DUPLICATE_NAME), nameInput.getText().toString());
                result = false;
            }
        }
        return result;
    }

    /**
     * Reads the draft with the same keys savePreferences writes; entryId and pendingType fall back
     * to the store's own defaults when nothing was saved.
     */
    protected void loadPreferences() {
        PreferenceStore prefs = new PreferenceStore(getActivity().getApplicationContext());

        // Start retrieving data
        entryId = prefs.getLong(PreferenceStore.KEY_ENTRY_ID);
        pendingName = prefs.getString(PreferenceStore.KEY_PENDING_NAME, "");
        pendingType = prefs.getInt(PreferenceStore.KEY_PENDING_TYPE);
    }

    /**
     * For an existing entry the field shows the stored name unless the draft holds a different
     * non-empty name, which is kept so an unsaved rename survives; the type controls are hidden.
     * For a new entry the field shows the draft and the type controls stay visible.
     */
    protected void refreshViews() {
        try {
            populateSpinner();
            if (entry != null) {
                if ((pendingName.equals("")) || (pendingName.equals(entry.getName()))) {
                    nameInput.setText(entry.getName());
                    pendingName = entry.getName();
                } else {
                    nameInput.setText(pendingName);
                }

                typeSpinner.setVisibility(View.GONE);
                typeLabel.setVisibility(View.GONE);
                applyType(entry.getType());
            } else {
                nameInput.setText(pendingName);
                typeSpinner.setVisibility(View.VISIBLE);
                typeLabel.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * After a save entry is non-null, so the draft becomes the saved name and type; with no entry
     * it falls back to an empty name and type 1.
     */
    protected void resetDraft() {
        if (entry != null) {
            pendingName = entry.getName();
            pendingType = entry.getType();
        } else {
            pendingName = "";
            pendingType = 1;
        }
    }

    /**
     * Returns -1 when validation or the uniqueness check fails, 0 when an existing entry's name is
     * unchanged, and otherwise the value returned by insert, which is used both for a rename and
     * for a new entry.
     */
    public long saveEntry(long entryId) {
        long result = -1;

        if (validateInput() == true) {
            // Reloads entry so the uniqueness check and the rename compare against the stored
            // record for the current entryId.
            loadEntry();

            if (isNameUnique() == true) {
                if (entry != null) { // existing entry
                    if (pendingName.equals(entry.getName())) { // nothing to change, exit
                        notifyHandler(14);
                        return 0;
                    } else {   // update existing record
                        entry.setName(pendingName);
                    }
                } else {   // add new entry
                    // A new record is stamped with the current time as its dti.
                    long dti = DateUtils.nowMillis();
                    MaEntity last = DatabaseQueries.findSelectedItem(app);
                    // One more than the identyf of the record from findSelectedItem, or 1 when there
                    // is none. For example, 41 gives 42.
                    long identyf = last == null ? 1 : last.getIdentyf() + 1;
                    entry = new MaEntity(0, pendingName, pendingType, dti, identyf, 0);
                }

                result = app.getDatabase().insert(entry);
                // Only a positive result becomes the new entryId; for type 1 the item's links are
                // added under that id.
                if (result > 0) {
                    this.entryId = result;

                    if (pendingType == 1) {
                        DatabaseQueries.addLinksForItem(app, result);
                    }
                }

                // These run even when insert returns 0 or less, so the draft is still reset and
                // message 14 still posted.
                resetDraft();
                savePreferences();
                notifyHandler(14);
            }
        }
        return result;
    }

    protected void savePreferences() {
        PreferenceStore prefs = new PreferenceStore(getActivity().getApplicationContext());

        // Start storing data
        prefs.putLong(PreferenceStore.KEY_ENTRY_ID, entryId);
        prefs.putString(PreferenceStore.KEY_PENDING_NAME, pendingName);
        prefs.putInt(PreferenceStore.KEY_PENDING_TYPE, pendingType);
    }

    /**
     * Builds "prefix. message" for errId 1, 2 or 3, where only errId 3 appends value to its
     * prefix; any other errId leaves the prefix empty, giving ". message".
     */
    public void showError(int errId, String message, String value) {
        String prefix = "";
        if (errId == 1) {
            prefix = getResources().getString(StringIds.ERROR_PREFIX_REQUIRED);
        }
        if (errId == 2) {
            prefix = getResources().getString(StringIds.ERROR_PREFIX_DUPLICATE);
        }
        if (errId == 3) {
            prefix = getResources().getString(StringIds.ERROR_PREFIX_TYPE) + " " + value;
        }

        String txtTitle = getResources().getString(StringIds.ERROR_TITLE);
        String txtMessage = prefix + ". " + message;

        ActivityUtils.showMessageDialog(getActivity(), txtTitle, txtMessage);
    }

    protected void initEntry(long entryId, boolean restored) {
        try {

            this.entryId = entryId;
            this.restored = restored;

            // A restored fragment resets its draft from the entry and writes it back. Otherwise the
            // draft, including entryId, is read back from preferences.
            loadEntry();
            if (restored) {
                resetDraft();
                savePreferences();
            } else {
                loadPreferences();
            }

            // loadPreferences may have replaced entryId, so entry is looked up again before the
            // views are filled.
            loadEntry();
            refreshViews();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onCreate(Bundle saved) {
        super.onCreate(saved);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
        super.onCreateView(inflater, container, saved);

        View v = inflater.inflate(LayoutIds.ENTRY_EDIT, container, false);

        // Get access to 'Application'
        this.app = (TMApplication) getActivity().getApplication();

        bindViews(v);
        initEntry(entryId, restored);

        return v;
    }
}
