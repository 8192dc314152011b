/*
 * Shows a summary table of map entries. BaseFragment inflates the list layout and calls
 * onBindViews, which hides the search controls, adds a non-selectable header and runs setupViews.
 * buildRows turns the source MapEntry list into 21 Record rows keyed by code, one per DataHelper
 * label. For type 1 and type 2 entries with a positive count it sums each code's values in a
 * separate column, while row 101 collects the entry names. bindAdapter then shows the rows through
 * an ItemAdapter whose messages go to a handler that ignores them. Rows stay in a field, so a
 * rebuilt view reuses them.
 */
package eu.valriza.education.worldmilitarymap;

import adapters.ItemAdapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import mapview.MapEntry;
import app.data.DataHelper;
import app.data.Record;
import app.util.ActivityUtils;

import java.util.ArrayList;

public class ItemListFragment extends BaseFragment {
	/**
	 * When true, setupViews calls onReloadPending before building rows.
	 */
	boolean reloadPending = false;
	
	private ListView listView = null;
	private EditText searchField = null;
    private ImageButton clearButton = null;
    private TextView countText = null;
    private LinearLayout searchBar = null;        
	
	private String query = "";    
	/**
	 * List position restored in bindAdapter; only values above 0 are applied, so the default -1
	 * leaves the list at its top.
	 */
	private int savedPosition = -1;
	private int defaultSelection = -1;
	private int lastSelection = -1;
	private int sortMode = -1;
	/**
	 * Handed to ItemAdapter unchanged; set by the four-argument constructor.
	 */
	private int displayMode = -1;
	
	/**
	 * Record rows built by buildRows and shown through listAdapter; findRow searches this list by
	 * code.
	 */
	private ArrayList rows = new ArrayList();
	
	/**
	 * MapEntry list from the constructor; it stays null with the no-argument constructor, which
	 * makes buildRows return without adding rows.
	 */
	private ArrayList sourceEntries = null;
	/**
	 * Entries of each type whose record count is positive, cleared and refilled on every build.
	 */
	private ArrayList typeOneEntries = new ArrayList();
	private ArrayList typeTwoEntries = new ArrayList();
	
	private ItemAdapter listAdapter = null;
	
	/**
	 * IgnoreCallback consumes every message from the adapter without acting on it.
	 */
	Handler messageHandler = new Handler(new IgnoreCallback());
	
	public ItemListFragment() {
	}
	
	/**
	 * The layout is fixed to itemListFragment, and the handler goes to BaseFragment for
	 * sendMessage.
	 */
	public ItemListFragment(Context context, Handler handler, ArrayList entries, int mode){
		super(context, LayoutIds.itemListFragment, handler);
		sourceEntries = entries;
		displayMode = mode;
	}
    
    protected void onSetupExtra(){
    }
	
    @Override
    protected void onPauseHook(){        
    }
    
    @Override
    public void onPause() {
        super.onPause();                        
        onPauseHook();                
    }
    
    public void onReloadPending(){        
    }
    
    public void attachListListeners(ListView srcView){
    	srcView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            	try{
	            	ItemAdapter curAdapter = (ItemAdapter) srcView.getAdapter();
	                // While the list moves, the adapter's locked flag is set; on idle it is
	                // cleared and the adapter is told to redraw.
	                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
	                    curAdapter.locked = true;
	                } else {
	                    curAdapter.locked = false;
	                    curAdapter.notifyDataSetChanged();                	
	                }
            	} catch (Exception e){            		
            	}
            }
    
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    	
    	srcView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
            	try {
                    // Delegates to the overridable onItemSelected; position counts the header
                    // added in onBindViews, so the first row arrives as position 1.
                    onItemSelected(parent, view, position, id);    
                } catch (Exception e){
                }
            }
        });    	    	
    }
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);                        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    /**
     * Linear search by code that returns the first match or null; every code in Fields gets a row,
     * so the lookups in buildRows find one.
     */
    private Record findRow(int code){
    	Record foundRow = null;    	
    	
    	for(int i = 0; i < rows.size(); ++i){
    		Record currentRow = (Record) rows.get(i);
    		
    		if (currentRow.getCode() == code){
    			foundRow = currentRow;
    			break;
    		}
    	}
    	
    	return foundRow;
    }
    
    /**
     * Returns early when rows already exist and reset is false. Otherwise it labels each code,
     * creates one Record per code, splits the entries by type and adds each type's values into its
     * own column.
     */
    private void buildRows(boolean reset, int sortMode, boolean ascending){
    	try{
	    	if (sourceEntries == null || (rows.size() > 0 && !reset)){
	    		return;
	    	}
	    	
	    	rows.clear();
	    	
			// Label and code of each row
			String Fields[][] = new String[][]{
					new String[]{"", ""},					
					new String[]{"", ""},
					new String[]{"", ""},
					new String[]{"", ""},
					new String[]{"", ""},
					new String[]{"", ""},
					new String[]{"", ""},
					new String[]{"", ""},
					new String[]{"", ""},
					new String[]{"", ""},
					new String[]{"", ""},
					new String[]{"", ""},
					new String[]{"", ""},
					new String[]{"", ""},
					new String[]{"", ""},
					new String[]{"", ""},
					new String[]{"", ""},
					new String[]{"", ""},		
					new String[]{"", ""},
					new String[]{"", ""},
					new String[]{"", ""}
			};
			

			// Supplies both the label for each code and the value each entry contributes to it.
			DataHelper binder = new DataHelper(getActivity().getApplicationContext());
			
			Fields[0][0] = binder.getLabel(101);
			// Codes are kept as strings and parsed back with parseIntValue when rows are created
			// and looked up.
			Fields[0][1] = ActivityUtils.longToString(101L);
			Fields[1][0] = binder.getLabel(102);
			Fields[1][1] = ActivityUtils.longToString(102L);
			Fields[2][0] = binder.getLabel(103);
			Fields[2][1] = ActivityUtils.longToString(103L);
			
			Fields[3][0] = binder.getLabel(1);
			Fields[3][1] = ActivityUtils.longToString(1L);
			Fields[4][0] = binder.getLabel(2);
			Fields[4][1] = ActivityUtils.longToString(2L);
			Fields[5][0] = binder.getLabel(3);
			Fields[5][1] = ActivityUtils.longToString(3L);
			Fields[6][0] = binder.getLabel(4);
			Fields[6][1] = ActivityUtils.longToString(4L);
			Fields[7][0] = binder.getLabel(5);
			Fields[7][1] = ActivityUtils.longToString(5L);					
			Fields[8][0] = binder.getLabel(6);
			Fields[8][1] = ActivityUtils.longToString(6L);
			Fields[9][0] = binder.getLabel(7);
			Fields[9][1] = ActivityUtils.longToString(7L);
			Fields[10][0] = binder.getLabel(8);
			Fields[10][1] = ActivityUtils.longToString(8L);
			Fields[11][0] = binder.getLabel(9);
			Fields[11][1] = ActivityUtils.longToString(9L);					
			Fields[12][0] = binder.getLabel(10);
			Fields[12][1] = ActivityUtils.longToString(10L);
			
			Fields[13][0] = binder.getLabel(11);
			Fields[13][1] = ActivityUtils.longToString(11L);
			Fields[14][0] = binder.getLabel(12);
			Fields[14][1] = ActivityUtils.longToString(12L);
			Fields[15][0] = binder.getLabel(13);
			Fields[15][1] = ActivityUtils.longToString(13L);
			Fields[16][0] = binder.getLabel(14);
			Fields[16][1] = ActivityUtils.longToString(14L);
			Fields[17][0] = binder.getLabel(15);
			Fields[17][1] = ActivityUtils.longToString(15L);					
			Fields[18][0] = binder.getLabel(16);
			Fields[18][1] = ActivityUtils.longToString(16L);
			
			Fields[19][0] = binder.getLabel(17);
			Fields[19][1] = ActivityUtils.longToString(17L);
			Fields[20][0] = binder.getLabel(18);
			Fields[20][1] = ActivityUtils.longToString(18L);
			
			typeOneEntries.clear();
			typeTwoEntries.clear();
				        	    	
	    	for(int i = 0; i < Fields.length; i++){
	    		// Rows follow the Fields order: 101, 102, 103, then 1 to 18.
	    		Record curRecord = new Record(ActivityUtils.parseIntValue(Fields[i][1]), Fields[i][0],"","");	    		
    			rows.add(curRecord);
	    	}    	
	    	
	    	// Split entries with a positive count by type
	    	for (int i = 0; i < sourceEntries.size(); i++){
	    		try{
					// Each entry has its own try, so one whose record access throws is skipped
					// without stopping the others.
					MapEntry currentEntry = (MapEntry) sourceEntries.get(i);
					
					if (currentEntry.type == 1
							&& currentEntry.record.count > 0){
						typeOneEntries.add(currentEntry);
					}
					
					if (currentEntry.type == 2){						
						try{
							if (currentEntry.record.count > 0){
								typeTwoEntries.add(currentEntry);
							}	
						} catch (Exception e){}
					}
	    		} catch (Exception e){}
	    	}

			// Fill type one column; row 101 lists entry names, the others sum values
	    	for (int i = 0; i < typeOneEntries.size(); i++){
	    		MapEntry currentEntry = (MapEntry) typeOneEntries.get(i);
	    		
		    	for(int j = 0; j < Fields.length; j++){
		    		int currentCode = ActivityUtils.parseIntValue(Fields[j][1]);
		    				    		
		    		Record curRecord = findRow(currentCode);				    				    		
		    		
		    		// Row 101 gathers names rather than sums, appending " [name]" per entry, e.g.
		    		// entries A then B add " [A] [B]".
		    		if (currentCode == 101){
		    			curRecord.setTypeOneValue(curRecord.getTypeOneValue() + " ["
		    				+ currentEntry.record.name			    					    				
		    			+ "]");
		    		} else {
			    		long currentValue = binder.getValue(currentCode, currentEntry);
			    					    					    		
			    		long newValue = 0;
			    					    		
			    		// An empty column becomes "0" before summing; the other column is set too,
			    		// so a row filled by only one type shows 0 in the other.
			    		if (curRecord.getTypeOneValue().equals("")){
			    			curRecord.setTypeOneValue("0");
			    		}
			    		if (curRecord.getTypeTwoValue().equals("")){
			    			curRecord.setTypeTwoValue("0");
			    		}
			    		// Running total per code, e.g. values 3 and 5 from two entries turn "0"
			    		// into "3", then "8".
			    		newValue += ActivityUtils.parseLongValue(curRecord.getTypeOneValue()) + currentValue;
			    					    		
			    		curRecord.setTypeOneValue(ActivityUtils.longToString(newValue));
		    		}				    		
		    	}
	    	}
	    	
			// Fill type two column the same way
	    	for (int i = 0; i < typeTwoEntries.size(); i++){
	    		// Mirrors the type one loop with the columns swapped; row 101 collects the type
	    		// two names.
	    		MapEntry currentEntry = (MapEntry) typeTwoEntries.get(i);
	    		
		    	for(int j = 0; j < Fields.length; j++){
		    		int currentCode = ActivityUtils.parseIntValue(Fields[j][1]);
		    				    		
		    		Record curRecord = findRow(currentCode);				    				    		
		    		
		    		if (currentCode == 101){
		    			curRecord.setTypeTwoValue(curRecord.getTypeTwoValue() + " ["
		    				+ currentEntry.record.name			    					    				
		    			+ "]");
		    		} else {
			    		long currentValue = binder.getValue(currentCode, currentEntry);
			    					    					    		
			    		long newValue = 0;
			    					    		
			    		if (curRecord.getTypeTwoValue().equals("")){
			    			curRecord.setTypeTwoValue("0");
			    		}
			    		if (curRecord.getTypeOneValue().equals("")){
			    			curRecord.setTypeOneValue("0");
			    		}
			    		newValue += ActivityUtils.parseLongValue(curRecord.getTypeTwoValue()) + currentValue;
			    					    		
			    		curRecord.setTypeTwoValue(ActivityUtils.longToString(newValue));
		    		}				    		
		    	}
	    	}
    	} catch (Exception e){    		
    	}
    }
    
    protected void onItemSelected(AdapterView parent, View view, int position, long id){
    }
    
    private void bindAdapter(){
    	try{    		    	
    		// Created on every bind with the rows, the ignoring handler and displayMode.
    		listAdapter = new ItemAdapter(getActivity().getApplicationContext(), LayoutIds.itemListRow, rows, messageHandler, displayMode);
    		
    		listView.setAdapter(listAdapter);
    		    		
    		attachListListeners(listView);    		
    		
    		// Shows the row count: 21 after a full build, or 0 when there are no source entries.
    		countText.setText("" + ActivityUtils.intToString(rows.size()));
    		
    		if (rows.size() > 0){
                // Restore saved position (if valid)
                if (savedPosition > 0){
                	listView.setSelection(savedPosition);
                }
    		}
    	} catch (Exception e){    		
    	}
    }
    
	protected void setupViews(){
		try{
            // The reload hook runs before onSetupExtra and before rows are built.
            if (reloadPending){
            	onReloadPending();
            }
            
            onSetupExtra();
            
			// Build rows
			buildRows(false, sortMode, false);
			
			bindAdapter();
		} catch (Exception e){
		}
	}

    @Override
    protected void onBindViews(View rootView, Bundle savedInstanceState) {
        try{
            listView = (ListView) rootView.findViewById(ViewIds.itemList);
            searchField = (EditText) rootView.findViewById(ViewIds.searchField);
            clearButton = (ImageButton) rootView.findViewById(ViewIds.clearButton);
            
            // The search field, clear button and search bar are all hidden, and rows are never
            // filtered by query.
            searchField.setVisibility(View.GONE);
            clearButton.setVisibility(View.GONE);
            
            countText = (TextView) rootView.findViewById(ViewIds.countText);
            searchBar = (LinearLayout) rootView.findViewById(ViewIds.searchBar);
            searchBar.setVisibility(View.GONE);
            
            View headerView = View.inflate(getActivity(), LayoutIds.itemListHeader, null);
            // The header is not selectable and shifts every item position by one.
            listView.addHeaderView(headerView, null, false);
            
            setupViews();
        } catch (Exception e){
        }  
    }    
    
    class IgnoreCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {                
        	return true;            
        }
    }
        
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // BaseFragment.onCreateView inflates layoutId, creates the tracker and calls onBindViews
        // above.
        final View rootView = super.onCreateView(inflater, container, savedInstanceState);                

        return rootView;
    }
}
