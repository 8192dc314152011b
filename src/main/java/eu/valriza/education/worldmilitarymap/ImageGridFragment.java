/*
 * Shows a two-column image grid whose items come from a nested integer-array resource. bindViews
 * loads GridItems once through loadCellArray, then setupGrid attaches an ImageGridAdapter that
 * shares the fragment's handler. The scroll listener turns adapter loading off while the grid
 * moves; once it is idle, it asks the adapter to load images for visible cells that still lack a
 * drawable. The adapter reports clicks as message 1, which ResultCallback handles by opening a
 * link built from the item's title resource and recording the time in PreferenceStore.
 */
package eu.valriza.education.worldmilitarymap;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import adapters.ImageGridAdapter;
import app.data.GridItem;
import prefs.PreferenceStore;
import app.util.ActivityUtils;
import app.util.DateUtils;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class ImageGridFragment extends Fragment {
    private GridView gridView; 
    /**
     * One row per grid item with four ints each: the int at index 0 and three resource ids, as
     * filled by loadCellArray.
     */
    private int[][] cellData;
    /**
     * Passed to the adapter so it can post messages back; ResultCallback handles them on this
     * handler.
     */
    Handler handler = new Handler(new ResultCallback());
    
    /**
     * Kept across view re-creation: bindViews reloads only when the list is empty, so the items
     * and any drawables already loaded survive.
     */
    private ArrayList items = new ArrayList();
    private ImageGridAdapter adapter = null;
    
    /**
     * Rebuilds items in resource order, one GridItem per row from the four cell values with null
     * as the last argument; if loadCellArray returns null, the length read throws, bindViews
     * catches it and setupGrid is skipped.
     */
    private void loadItems(){
		items.clear();
		cellData = loadCellArray(getActivity().getApplicationContext(), ArrayIds.gridCells);
		int size = cellData.length;
		for (int i = 0; i < size; ++i){
			GridItem item = new GridItem(cellData[i][0],cellData[i][1],cellData[i][2],cellData[i][3],null);
			items.add(item);
		}
    }
    
    private void attachScrollListener(GridView grid){
        grid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int newState) {
            	try{
	                final ImageGridAdapter adapter = ((ImageGridAdapter) gridView.getAdapter());		                
	                // Any non-idle state, such as a touch scroll or a fling, disables loading and
	                // returns without redrawing.
	                if(newState != SCROLL_STATE_IDLE) {
	                	adapter.loadingDisabled = true;
	                	return;
	                }
	                
	                adapter.loadingDisabled = false;	                	                
	                final int cCount = view.getChildCount();
	                
	                // Load images of visible cells that have none yet
	                for (int i = 0; i < cCount; ++i){
	                	final View cView = view.getChildAt(i);
	                	final ImageGridAdapter.ImageHolder cHolder = (ImageGridAdapter.ImageHolder) cView.getTag();
	                	
	                	if (cHolder != null){
	                		final ImageView targetView = cHolder.imageView;		                		
	                    	final GridItem cItem = cHolder.entry;		                	
			                if(cItem.drawable == null) {
			                	adapter.loadImage(i, targetView, cItem);
			                }
	                	}
	                }
	                
	                // Redraws the grid so visible cells pick up the images the adapter is now
	                // loading.
	                adapter.notifyDataSetChanged();
            	} catch (Exception e){
            	}
            }

	        @Override
	        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {		        	
	        }
	    });
    }
    
    @Override
    public void onPause() {
        super.onPause();                        
        onPauseHook();
    }
    
    protected void prepareGrid(){        
    }
    
    protected void setupGrid(){
    	try{    		
    		prepareGrid();
    			                
	        // Built after prepareGrid so a subclass hook can run before the adapter receives
	        // items.
	        adapter = new ImageGridAdapter(getActivity().getApplicationContext(), LayoutIds.imageGridItem, items, handler);
	        gridView.setAdapter(adapter);    
	        
	        // Converts 8dp to pixels, e.g. 16.0 on a density-2.0 screen; the value is cast to int
	        // below for the padding and both spacings.
	        float marginPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());

	        gridView.setNumColumns(2);
	        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
	        gridView.setPadding((int)marginPixels, (int)marginPixels, (int)marginPixels, (int)marginPixels);
	        gridView.setHorizontalSpacing((int)marginPixels);
	        gridView.setVerticalSpacing((int)marginPixels);
	        // With two columns, index 1 is in the first row, so the grid still opens at the top.
	        gridView.setSelection(1);
	
	        attachScrollListener(gridView);
    	} catch (Exception e){    		
    	}
    }
    
    protected void onPauseHook(){
        // Hook
    }
    
    protected void bindViews(View rootView, Bundle savedInstanceState){        
        try{
            gridView = (GridView) rootView.findViewById(ViewIds.imageGrid);
            
            // Loads only once per fragment instance; later views reuse items.
            if (items.size() == 0){
                loadItems();
            }
            
            setupGrid();
        } catch (Exception e){
        }  
    }
    
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);                        
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {                     

        final View rootView = inflater.inflate(LayoutIds.imageGridFragment, container, false);

        bindViews(rootView, savedInstanceState);        
        return rootView;
    }
    
    /**
     * Returns an int[n][4] for an outer typed array of n entries, or null for a non-positive
     * resource id.
     */
    public int[][] loadCellArray(Context context, int resourceId) { 
        if (resourceId <= 0){
            return null; 
        } 
        
        Object result = null; 
        
        try{
            Resources res = context.getResources();         
            TypedArray outerArray = res.obtainTypedArray(resourceId); 
            final int outerArraySize = outerArray.length(); 
            
            // Allocated before the loop, so an exception part way through returns the rows read so
            // far with zeros in the rest; a failure before this line returns null.
            result = Array.newInstance(Integer.TYPE, outerArraySize, 4); 
            int[][] resultCasted = (int[][])result; 
            
            // Each entry refers to a nested array: an int and three resource ids
            for(int i = 0; i < outerArraySize; ++i) { 
                // Missing inner indexes read as 0 through the default arguments of getInt and
                // getResourceId.
                TypedArray outerArrayItem = res.obtainTypedArray(outerArray.getResourceId(i, 0)); 
                resultCasted[i][0] = outerArrayItem.getInt(0, 0);
                resultCasted[i][1] = outerArrayItem.getResourceId(1, 0); 
                resultCasted[i][2] = outerArrayItem.getResourceId(2, 0);
                resultCasted[i][3] = outerArrayItem.getResourceId(3, 0);
                outerArrayItem.recycle(); 
            } 
            
            outerArray.recycle(); 
        } catch (Exception e){ 
        } 
        
        return (int[][]) result; 
    } 
    
    class ResultCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            // Acts only on message 1 carrying a non-null GridItem; every message returns true, so
            // none is passed on.
            if (msg.what == 1){                        
                Object value = msg.obj;

                if (value != null){
                	GridItem entry = (GridItem) value;
                					
                	// The link is linkPrefix followed by the string behind the item's titleRes.
                	ActivityUtils.openUri(getActivity().getApplicationContext(), getResources().getString(StringIds.linkPrefix) + getResources().getString(entry.titleRes));
                        
                    PreferenceStore tracker = new PreferenceStore(getActivity().getApplicationContext());
                    // Stores the click time under LAST_SHOWN_KEY.
                    tracker.putLong(PreferenceStore.LAST_SHOWN_KEY, DateUtils.nowMillis());
                }
            }
            
            return true;
        }
    }
}
