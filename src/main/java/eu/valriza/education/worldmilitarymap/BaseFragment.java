/*
 * Base for fragments built from a layout id and a Handler. onCreateView inflates that layout,
 * creates a PreferenceStore, then calls the overridable onBindViews, so subclasses bind their
 * views with the store already set. sendMessage forwards actions to the handler given at
 * construction, and onPause runs the overridable onPauseHook.
 */
package eu.valriza.education.worldmilitarymap;

import prefs.PreferenceStore;

import app.util.ActivityUtils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
	public int layoutId;		
    public Handler handler;
    public Context context;
    
    PreferenceStore tracker = null;
	
	public BaseFragment() {
	}
	
	/**
	 * Stores the values that onCreateView (layoutId) and sendMessage (handler) read later; the
	 * no-argument constructor leaves layoutId at 0 and handler null.
	 */
	public BaseFragment(Context context, int layoutId, Handler callback){
		try{			
			this.context = context;				
			this.layoutId = layoutId;			
	        handler = callback;	
		} catch (Exception e){
		}
	}	
	
    private void initViews(View rootView){
    }

    protected void onBindViews(View rootView, Bundle savedInstanceState) {        
    }    
    
    /**
     * Hides the keyboard, then posts a message with what = actionId, obj = value and both arg
     * fields 0; with a null handler the exception is caught and nothing is sent.
     */
    public void sendMessage(int actionId, Object value){
    	try{
    		ActivityUtils.hideKeyboard(getActivity());
    		
	        Message msg = handler.obtainMessage();
	        msg.what = actionId;
	        msg.arg1 = 0;
	        msg.arg2 = 0;
	        msg.obj = value;            
	        handler.sendMessage(msg);
    	} catch (Exception e){        	
    	}
    }
    
	protected void onPauseHook(){
		// Hook
	}
	
    @Override
    public void onPause() {
        super.onPause();
        try{
        	onPauseHook();
        	ActivityUtils.debugLog(1, "onPause");
        } catch(Exception e){        	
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false, so the fragment framework adds the view to the container.
        final View rootView = inflater.inflate(this.layoutId, container, false);
        
        // Created before onBindViews so subclass binding code can already use tracker.
        tracker = new PreferenceStore(getActivity().getApplicationContext());
        					
        initViews(rootView);                    
        
        onBindViews(rootView, savedInstanceState);
        return rootView;    
    }
}
