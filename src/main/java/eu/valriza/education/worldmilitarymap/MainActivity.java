/*
 * Hosts one fragment slot and switches it between numbered screens: 1 military list, 11 entry
 * list, 12 entry form, 20 about, 21 image grid, 22 settings, 23 world map search and 30 world map.
 * Each switch goes through showScreen, which replaces the fragment under a single tag. The fields
 * currentScreen, previousScreen and currentItemId are the shared navigation state; they are saved
 * to PreferenceStore on pause and on configuration change, and read back before the screen is
 * rebuilt. Fragments report back through callbackHandler messages, which MessageHandlerCallback
 * maps to screens or dialogs. Drawer items, the options menu and the back key also end in
 * showScreen, while the application's ad controller is paused and resumed along with the layout.
 */
package eu.valriza.education.worldmilitarymap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;

import adstats.AdEvent;
import adstats.AdPlacement;
import adstats.LoadScreenPrefs;
import app.data.MapItem;
import mapitems.MapSelection;
import mapview.MapEntry;
import app.draranix.MaEntity;
import prefs.LocaleContextHelper;
import prefs.PreferenceStore;
import app.util.ActivityUtils;
import app.util.DatabaseQueries;
import app.util.DateUtils;
import app.util.DialogFactory;

/**
 * Main app activity
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener
                                                             , AdController.AdEventListener
	                                                         , AdController.AdReadyListener
{
	/**
	 * Set to true at the end of onCreate and onResume. When onResume finds it true it skips
	 * rebuilding the layout and drawer, so the resume that directly follows onCreate does not
	 * inflate twice. onRestart clears it, so a resume after a stop rebuilds everything.
	 */
	private boolean restored = false;

	/**
	 * Taken from getApplication in onCreate. It supplies the ad controller, the map data and the
	 * database used throughout.
	 */
	public TMApplication mApplication = null;
	/**
	 * Created at the very start of onCreate and set to null in onDestroy. saveState and loadState
	 * go through it.
	 */
	public PreferenceStore prefs = null;
	public Handler uiHandler = null;
	/**
	 * Looked up again by findContentLayout after every setContentView and every screen switch. The
	 * ad controller receives it in init and resume.
	 */
	public RelativeLayout mainLayout = null; 

	/**
	 * Every screen fragment is added under this one tag. currentFragment, removeFragment and
	 * isScreenShowing can therefore find the displayed fragment without knowing its class.
	 */
	String fragmentTag = "fragment_const";
	/**
	 * Built in the constructor so it already exists when onCreate registers it with the
	 * application and hands it to fragments.
	 */
	Handler callbackHandler;
 
	// navigation data
	private int currentScreen = 0; 
	/**
	 * Screen to return to from the map, about, image grid and settings screens. It is set when a
	 * drawer item is chosen and when message 10 opens the map for an item.
	 */
	private int previousScreen = 0;
	/**
	 * Zero means no item is chosen. The map screen and onResume then try the item with reference
	 * 1, and after that the selected item.
	 */
	private long currentItemId = 0; 
	/**
	 * Time of the last back press that was not consumed by the drawer or by navigateBack. It
	 * drives the double-press exit within 1000 ms.
	 */
	private long lastBackPressTime;

	//----------------------------------------------------------------------------------------------------

	/**
	 * Dynamic constructor
	 */
	public MainActivity()
	{
		super();
		// Handler(Callback) binds to the looper of the thread that constructs the activity, and
		// all message codes are dispatched to MessageHandlerCallback.
		callbackHandler = new Handler(new MessageHandlerCallback());
	}

    //----------------------------------------------------------------------------------------------------

    /**
     * Setup navigation drawer
     */
    private void setupDrawer()
    {
        // Must run again after each setContentView, because the toolbar, drawer and navigation
        // view it looks up are new objects.
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
	    DrawerLayout drawer = (DrawerLayout) findViewById(ViewIds.drawer_layout);
	    // The toggle links the drawer to the toolbar's navigation icon. syncState then matches the
	    // icon to the drawer's current open or closed state.
	    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar
											                   , StringIds.navigation_drawer_open
											                   , StringIds.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = (NavigationView) findViewById(ViewIds.nav_view);
        navigationView.setNavigationItemSelectedListener(this);        
        // The rate item is hidden here, although onNavigationItemSelected still handles nav_rate
        // if it is selected.
        navigationView.getMenu().findItem(ViewIds.nav_rate).setVisible(false);
	}

	/**
	 * Remove current fragment
	 */
	private void removeFragment()
	{
		// Called from onPause so that the next onResume builds the screen from the saved fields.
		// If the lookup or the commit throws, the fragment stays in place.
		try
		{
			FragmentManager fm = getSupportFragmentManager();
			Fragment currFragment = fm.findFragmentByTag(fragmentTag);
			if (currFragment != null)
			{
				fm.beginTransaction().remove(currFragment).commit();
			}  			
		}
		catch (Exception e) {}		
	}

	/** 
	 * Save program state (screen and data)
	 */
 	private void saveState() 
 	{       
		// Uses the same three keys that loadState reads back; if a key changes here it has to
		// change there too.
		prefs.putInt(PreferenceStore.KEY_CURRENT_SCREEN, currentScreen); 
		prefs.putInt(PreferenceStore.KEY_PREVIOUS_SCREEN, previousScreen); 
	    prefs.putLong(PreferenceStore.KEY_ITEM_ID, currentItemId); 
 	}

	/** 
	 * Shows the screen to go back to
	 * @return boolean true if the back press was handled
	 */
	private boolean navigateBack(int selectedScreenId)
	{
		// The result tells onBackPressed whether the press was consumed. On screen 1 it starts
		// false, so the back key then falls through to the double-press exit.
		boolean success = true;
		int backScreen = 0;		
		try
		{ 
	        NavigationView navigationView = (NavigationView) findViewById(ViewIds.nav_view);		
	        MenuItem selectedItem = navigationView.getMenu().findItem(ViewIds.nav_military_list);
       		// This is the default for any screen not listed below. For example, on screen 1 the
       		// default branch leaves backScreen at 0 and success false, and showScreen(0) below
       		// shows the military list again.
       		success = currentScreen != 1;            
			switch (currentScreen)
			{
				// The form returns to the entry list only if the form fragment is really on
				// display. Otherwise success is false and backScreen becomes 1.
				case 12 : // entry form
					//go to entry list if it is showing, else to military list
					success = isScreenShowing();
					backScreen = success ? 11 : 1;
				break; 			
				case 23 : // world map search
					//go to world map
					backScreen = 30;
					success = isScreenShowing();
				break;
				// Example: on the map with previousScreen 22, back opens settings. With
				// previousScreen 0 or 30, back opens the entry list (11).
				case 30 : // world map
				{
					if ((previousScreen > 0) && 
						(previousScreen != currentScreen))
					{
						//go to last viewed screen
						backScreen = previousScreen;
					}
					else 
					{
						//go to entry list
						backScreen = 11;             
					}
				}
				break; 			
				// If the entry list fragment is not the one on display, success is false and
				// onBackPressed goes on to its exit check, although the military list is still
				// shown below.
				case 11 : // entry list
				{
					//go to military list
					backScreen = 1;             
					success = isScreenShowing();
				}				    								
				break; 							
				case 20: // about
				case 21: // image grid
				case 22: // settings
				{
					if ((previousScreen > 0) && 
						(previousScreen != currentScreen)) 
					{
						//go to last viewed screen
						backScreen = previousScreen;
					}
					else
					{
						//go to entry list
						backScreen = 11;
					}					         
				}
				break;  
				default :
				break;
			}    						
			boolean backToList = false;   
			if (backScreen == 1)  
			{
				backToList = true;
				//select military list drawer item  
		        selectedItem = navigationView.getMenu().findItem(ViewIds.nav_military_list);				
			}
			// The caller's argument is overwritten here, so only backScreen decides which screen
			// is shown.
			selectedScreenId = backScreen;		 			
			//show selected screen
			showScreen(selectedScreenId, currentItemId, null);	
			//select menu item  
			int selectedIndex = 0;
			// Finds the index of the military list item among the top-level drawer items by
			// identity. Both assignments to selectedItem use nav_military_list, so that item is
			// the one checked. If it is not found, index 0 is checked.
			for (int k = 0; k < navigationView.getMenu().size(); k++)
			{ 
				if (selectedItem == navigationView.getMenu().getItem(k))
				{
					selectedIndex = k;
					break;
				}				
			}				  		    
			navigationView.getMenu().getItem(selectedIndex).setChecked(true);
			// A screen ad is requested on every back navigation except a return to the military
			// list.
			if (!backToList)	{ mApplication.getAdController().showScreenAd(); }	
		}
		catch (Exception e) {}
		return success;		
	}	

	/**
	 * Check if list screen is displayed
	 * @return boolean
	 */
	private boolean isScreenShowing()
	{
		try
		{
			boolean visible = false;
			// Only screens 11, 1, 23 and 12 can report true; every other screen, and any exception,
			// gives false.
			Fragment fragment = currentFragment();
			// A true result means the tagged fragment matches the class expected for
			// currentScreen. navigateBack reads false as "back not handled".
			switch (currentScreen) 
			{
				case 11 : // entry list
				{
					visible = ((fragment != null) && (fragment instanceof EntryListFragment));
				}
				break;
				case 1 : // military list
				{
					visible = ((fragment != null) && (fragment instanceof MilitaryListFragment));
				}
				break;
				case 23 : // world map search
				{
					visible = ((fragment != null) && (fragment instanceof ItemListFragment));
				}
				break;
				case 12 : // entry form
				{
					visible = ((fragment != null) && (fragment instanceof EntryEditFragment));
				}
				break;							
			}									
			return visible;
		}
		catch (Exception e)
		{
			return false;
		}		
	}
		
	/**  
	 * Shows requested screen
	 */
	private void showScreen(int selectedScreenId, long selectedId, Object data)
	{
		try
		{
			// currentItemId is overwritten even when the screen is later redirected below.
			currentScreen = selectedScreenId;
			currentItemId = selectedId;
			// Screen 0 means "nothing chosen yet" and falls back to the military list, while the
			// given item id is kept.
			if (selectedScreenId == 0) { currentScreen = 1; }
			
			//don't show list, just map if no list
			if (currentScreen == 23)
			{ 
				int listSize = 0;
				for (int k = 0; k < mApplication.getMapData().getItems().size(); k++)
				{					
					MapEntry myMapEntry = (MapEntry)mApplication.getMapData().getItems().get(k); 
					if ((myMapEntry.status == 1) || (myMapEntry.status == 2)) { listSize++; }
				}
				if (listSize == 0) { currentScreen = 30; }
			}							
			
			Fragment newFragment = null;
			switch (currentScreen)
			{ 
				case 20 : // about
				{ 	
					newFragment = new AboutFragment();	
				}            
				break; 			
				case 12 : // entry form
				{ 
					// An id of 0 opens an empty form. A MaEntity passed as data is looked up again
					// by id and is used only if the database still has it.
					long editItemId = 0;
					if (data != null) 
					{ 
						if (data instanceof MaEntity) 
						{ 
							MaEntity editItem = DatabaseQueries.findItemById(mApplication, ((MaEntity)data).getId());
							if (editItem != null) { editItemId = editItem.getId(); }
						}
					}				
					newFragment = new EntryEditFragment(callbackHandler, true, editItemId);  				
				}            
				break; 			
				case 30 : // world map
				{
					// The item is resolved in this order: a MaEntity in data; otherwise the item
					// with reference 1 when no id is set, then the selected item; otherwise a
					// lookup by currentItemId. If all of these give null, currentItemId keeps its
					// value.
					MaEntity item = null;
					MapItem mapItem = null; 
					if (data != null)
					{
						item = (data instanceof MaEntity) ? (MaEntity)data : null;
						mapItem = (data instanceof MapItem) ? (MapItem)data : null;
					}
					//check item ID
					if (item == null)
					{
						if (currentItemId == 0)
						{
				    		item = DatabaseQueries.findItemByRef(mApplication, 1);
				    		if (item != null) 
				    		{ 
				    			currentItemId = item.getId();
				    		}
				    		else
				    		{
					    		item = DatabaseQueries.findSelectedItem(mApplication);
					    		if (item != null) 
					    		{ 
					    			currentItemId = item.getId();
					    		}
				    		}				    		
						}
						else
						{
							item = DatabaseQueries.findItemById(mApplication, currentItemId);
						}
					}
					if (item != null) { currentItemId = item.getId(); }					
					// A MapItem passed as data gives the label that the map marks as selected; any
					// other data gives an empty key.
					String selectedKey = (mapItem != null) ? mapItem.getLabel() : "";
					newFragment = new WorldMapFragment(currentItemId, callbackHandler, selectedKey);				
				}            
				break; 							
				case 11 : // entry list
				{
					// The soft keyboard is closed before the list replaces the current fragment.
					hideKeyboard(this);
					newFragment = new EntryListFragment(this, callbackHandler); 				
				}	            															
				break; 							
				case 21 : // image grid
				{ 
					newFragment = new ImageGridFragment();	
				}            
				break; 							
				case 1 : // military list
				{ 
					newFragment = new MilitaryListFragment(this, 
														   callbackHandler,
														   mApplication.getMapData().getItems()); 
				}            
				break; 							
				case 22 : // settings
				{ 
					newFragment = new SettingsFragment(callbackHandler);	
				}            				
				break; 			
				case 23 : // world map search
				{  
					newFragment = new ItemListFragment(this, 
													   callbackHandler, 
													   mApplication.getMapData().getItems(), 
													   1); 	
				}			
			}		 
            // newFragment is null only when currentScreen matches none of the cases. In that case
            // the old fragment stays, yet currentScreen already holds the new number.
            if (newFragment != null)
            {
                getSupportFragmentManager()
                    .beginTransaction()
                    	.replace(ViewIds.fragment_container, newFragment, fragmentTag)
                	.commit();
            }  			
			// mainLayout is refreshed after the switch so that later ad calls get the current
			// view.
			findContentLayout();
		}
		catch (Exception e) {}
	}	
	
	/**
	  * Notify fragment about event
	  */
	 private boolean notifyFragment(MapSelection selection)
	 {
		 try
		 {
				Fragment fragment = currentFragment();
				// Only the world map reacts, by calling setLayerVisible(false, true). The method
				// returns false on every path.
				switch (currentScreen)
				{			
					case 30 : // world map
					{
						if ((fragment != null) && (fragment instanceof WorldMapFragment))
						{
							WorldMapFragment wFragment = (WorldMapFragment)fragment;
							wFragment.setLayerVisible(false, true); 							
						}
					}
					break;
					case 1 : // military list
					{
						if ((fragment != null) && (fragment instanceof MilitaryListFragment))
						{
							MilitaryListFragment lFragment = (MilitaryListFragment)fragment;
						}
					}
					break;
				}									
		 }
		 catch (Exception e) {}		 
		 return false;
	 }
	 	 	 
	/**
	 * Registers GUI views
	 */
	private void applyLayout()
	{
		try
		{
			//check if portrait layout
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				setContentView(LayoutIds.activity_main);
			}
			//check if landscape layout
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				setContentView(LayoutIds.activity_main);
			}
		}
		catch (Exception e) {}
	}

	/**
	 * Retrieves current fragment
	 * @return Fragment
	 */
	private Fragment currentFragment() 
	{
		// Returns null when no fragment carries the tag or when the lookup throws.
		Fragment retVal = null;
		try
		{
			FragmentManager fm = getSupportFragmentManager();
			retVal = fm.findFragmentByTag(fragmentTag);			
		}
		catch (Exception e) { retVal = null; }
		return retVal;
	}

	/**
	 * Close virtual keyboard
	 * @param activity 
	 */
	public static void hideKeyboard(Activity activity)
	{
	    InputMethodManager inputManager = (InputMethodManager)activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
	    // check if no view has focus:
	    View v = activity.getCurrentFocus();
	    // When nothing has focus, a new unattached view is used so there is still a view to take
	    // the window token from.
	    if (null == v) { v = new View(activity); }
	    inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	/** 
	 * Restore program state (screen and data)
	 */
	private void loadState() 
	{           		    
		// Reads back the three values written by saveState under the same keys.
		currentScreen = prefs.getInt(PreferenceStore.KEY_CURRENT_SCREEN); 
		previousScreen = prefs.getInt(PreferenceStore.KEY_PREVIOUS_SCREEN); 
	    currentItemId = prefs.getLong(PreferenceStore.KEY_ITEM_ID);   			         		    
	}

	//----------------------------------------------------------------------------------------------------

	/**
	 * Restore activity state implementation
	 */
	protected void onRestoreState(android.os.Bundle savedInstanceState) {}

	/**
	 * Restore activity state
	 */
	protected void restoreState()
	{
		// restoreState only reloads the preference fields. The screen itself is rebuilt later by
		// showScreen.
		loadState();
	}

	/**
	 * Retrieves main layout
	 */
	protected void findContentLayout()
	{
		try
		{
		 	// If the lookup throws, mainLayout keeps its previous value.
		 	mainLayout = (RelativeLayout) findViewById(ViewIds.main_layout);		 	
		}
	 	catch (Exception e) {}
	} 
 
	//----------------------------------------------------------------------------------------------------

	/**
	 * Shows application dialog
	 * @param dialogId
	 */
	void showAppDialog(final int dialogId, Object data) 
	{
	    try
	    {
			String title = "";
			String text = "";
			String okText = "";
			String cancelText = "";
			// The coordinates stay 0 for every dialog shown here. They are passed on only because
			// the dialog factory and onDialogButtonClick take them.
			double xCoord = 0f;
			double yCoord = 0f;
			long itemId = 0;
			switch (dialogId)
			{
				// An empty title acts as "no dialog". An unknown id, or ids 10 and 11 with null
				// data, leave the title empty and nothing is shown.
				case 50 : // privacy consent
				{
					title = getResources().getString(StringIds.privacy_title);
					text = getResources().getString(StringIds.privacy_text);
					okText = getResources().getString(StringIds.dialog_ok);
					cancelText = getResources().getString(StringIds.dialog_cancel); 
				}
				break;
				case 7 : // free app error
				{
					title = getResources().getString(StringIds.free_app_title);
					text = getResources().getString(StringIds.free_app_text);
					okText = getResources().getString(StringIds.dialog_ok);
					cancelText = getResources().getString(StringIds.dialog_cancel);
				}
				break;
				case 8 : // free app ok
				{
					title = getResources().getString(StringIds.free_app_title);
					// Dialog 8 joins the base text and the extra text with ". " between them.
					text = getResources().getString(StringIds.free_app_text)
							+ ". "
							+ getResources().getString(StringIds.free_app_extra);  
					okText = getResources().getString(StringIds.dialog_ok);
					cancelText = getResources().getString(StringIds.dialog_cancel);
				}
				break;				
				case 9 : // rate app
				{
					title = getResources().getString(StringIds.rate_title);
					text = getResources().getString(StringIds.rate_text);  
					okText = getResources().getString(StringIds.dialog_ok);
					cancelText = getResources().getString(StringIds.dialog_cancel);
				}
				break;				
				case 10 : // clear marks
				{
					// data is cast without a type check. Any other type throws, the outer catch
					// takes it, and no dialog appears.
					MaEntity itemInfo = (data != null) ? (MaEntity)data : null;
					if (itemInfo != null)
					{
						itemId = itemInfo.getId();
						title = getResources().getString(StringIds.confirm_title);
						text = getResources().getString(StringIds.favorite_question) 
								+ " "
								+ getResources().getString(StringIds.item_label) 
								+ " '" 
								+ itemInfo.getName()
								+ "'";
					    okText = getResources().getString(StringIds.dialog_ok);
					    cancelText = getResources().getString(StringIds.dialog_cancel);
					}
				}
				break;
				case 11 : // delete item
				{
					MaEntity itemInfo = (data != null) ? (MaEntity)data : null;
					if (itemInfo != null)
					{
						itemId = itemInfo.getId(); 
						title = getResources().getString(StringIds.confirm_title);
						text = getResources().getString(StringIds.delete_question) 
								+ " "
								+ getResources().getString(StringIds.item_label) 
								+ " '" 
								+ itemInfo.getName()
								+ "'";
					    okText = getResources().getString(StringIds.dialog_ok);
					    cancelText = getResources().getString(StringIds.dialog_cancel);
					}
				}
				break;							
			}
			if (!title.equals(""))
			{				
				// The item id travels with the dialog and comes back in onDialogButtonClick, which
				// reloads the entity from the database by that id.
				DialogFactory.createDialog(dialogId
							             , title
							             , text
							             , okText
							             , cancelText
							             , ""
							             , itemId
							             , xCoord
									     , yCoord)
					.show(getFragmentManager(), "dialog");
			}
			
	    }
	    catch (Exception e) {}
	}

	/**
	 * Dialog button click event handler
	 */
	public void onDialogButtonClick(int dialogId, long itemId, double xCoord, double yCoord) 
	{		  
	  try
	  {
		  MaEntity editItem = null;
		  String errMsg = ""; 
		  switch (dialogId)
		  {	  
		  	case 50 : // privacy consent
			{
				try
				{
					// Two privacy dialog calls are made in a row, with the arguments 2 and then 1.
					ActivityUtils.showPrivacyDialog(2, MainActivity.this, MainActivity.this);
					ActivityUtils.showPrivacyDialog(1, MainActivity.this, MainActivity.this);	 								
				}
				catch (Exception e) {}
			}
		  	break;		  	
	        case 9 : // rate app
            {
                try
                {
               	 ActivityUtils.openStoreUrl(getApplicationContext(), ActivityUtils.getPackageNameVariant(getApplicationContext(), true));
                }
                catch (Exception ex) {}
            } 
            break;
			case 10 : // clear marks
			{
				try
			    {
					// The item is fetched again by id, so an item that has already gone leaves
					// errMsg empty and only the list is shown.
					editItem = mApplication.getDatabase().findItem(itemId);
					if (editItem != null)
					{ 
						// An empty string means success; any other text leads to the generic error
						// message dialog.
						errMsg = DatabaseQueries.clearItemMarks(mApplication, editItem);
						//reset item id
						currentItemId = 0;
					}
					if (!errMsg.equals("")) 
					{ 					
						ActivityUtils.showMessageDialog(this
													  , getResources().getString(StringIds.error_title)
												      , getResources().getString(StringIds.error_text)); 					
					}
					// The entry list is shown with item id 0 after each outcome, matching the
					// currentItemId reset above.
					showScreen(11, 0, null);	    																				
				}
				catch (Exception ex) {}
			}
			break; 					
			case 11 : // delete item
			{
				try
			    {
					editItem = mApplication.getDatabase().findItem(itemId);
					if (editItem != null) 
					{  
						// Same flow as clearing marks: the item is reloaded, deleted,
						// currentItemId is reset, errors produce the error dialog, and the list
						// follows.
						errMsg = DatabaseQueries.deleteItem(mApplication, editItem); 
					    //reset item id
					    currentItemId = 0;
					}
					if (!errMsg.equals("")) 
					{ 					
						ActivityUtils.showMessageDialog(this
													  , getResources().getString(StringIds.error_title)
												      , getResources().getString(StringIds.error_text)); 							
					}
					showScreen(11, 0, null);
				}
				catch (Exception ex) {}
			}
			break; 					
		 } 	      
	  }
	  catch (Exception e) {}
	}

	/**
	 * Dialog close event handler
	 */
	public void onDialogDismiss(int dialogId) {}

	/**
	 * Dialog cancel event handler
	 */
	public void onDialogCancel(int dialogId) {}
	
	//----------------------------------------------------------------------------------------------------

	/**
	 * Implementation of callback message handler
	 */
	class MessageHandlerCallback implements Handler.Callback
	{
		/**
		 * Callback message handler
		 * @param msg
		 * @return boolean
		 */
		@Override
		public boolean handleMessage(Message msg)
		{
			MaEntity item = null;
			MapItem mapItem = null;
			
			//show world map of item
			if (msg.what == 10)
			{
				// previousScreen and currentItemId change only when the message carries a
				// MaEntity. Otherwise the map opens for the id that is already current.
				if ((msg.obj != null) && (msg.obj instanceof MaEntity))
				{
					item = (MaEntity)msg.obj;				
					previousScreen = currentScreen;
					currentItemId = item.getId();
				}
				showScreen(30, currentItemId, null);				
			}
			
			//edit item
			if (msg.what == 11)
			{
				// msg.obj goes to showScreen as data, and the form opens for it only if it is a
				// MaEntity still found in the database.
				showScreen(12, 0, msg.obj);
			}			

			//new item
			if (msg.what == 13)
			{
				showScreen(12, 0, null);
			}			
				
			//item removed
			if (msg.what == 17)
			{
	        	// The delete dialog is opened and the entry list is shown underneath it at once.
	        	// The actual deletion happens only when the dialog's button is clicked.
	        	item = (msg.obj instanceof MaEntity) ? (MaEntity)msg.obj : null;				
	        	if (item != null)
				{
					//show remove dialog
					showAppDialog(11, item); 					
				}
				showScreen(11, 0, msg.obj);
			}
			
			//item marks cleared
			if (msg.what == 12)
			{
				item = (msg.obj instanceof MaEntity) ? (MaEntity)msg.obj : null;				
				if (item != null)
				{
					//show clear marks dialog
					showAppDialog(10, item); 					
				}
				mApplication.getAdController().showScreenAd();					
				showScreen(11, 0, null);
			}			

			//show entry list
			if (msg.what == 14)
			{
				mApplication.getAdController().showScreenAd();
				showScreen(11, 0, msg.obj);
			}
						
			//item viewed
			if (msg.what == 20)
			{
				// showScreen(30, 0, ...) resets currentItemId to 0, so the map item is resolved by
				// reference 1 and then by selection, and the MapItem's label becomes the selected
				// key.
				mapItem = (MapItem)msg.obj;
				showScreen(30, 0, msg.obj);
			}
				
			//show world map search screen
			if (msg.what == 30)
			{
				// Screen 23 switches itself to the map when no entry has status 1 or 2.
				showScreen(23, currentItemId, msg.obj);
			}
			
			//show rate dialog
			if (msg.what == 15)
			{
				showAppDialog(9, null);
			}			
			 
			//close activity
			if (msg.what == 600)
			{ 
				finish();
			}
			
			//restart application
			if (msg.what == 100)
			{
				restartApp(1);
			}
			
			//show about screen
			if (msg.what == 101)
			{
	    		showScreen(20, currentItemId, null); 
			}
					   		   		   		    			 
		    return false;
		}
	}
  
	//----------------------------------------------------------------------------------------------------
	
	@Override
    protected void attachBaseContext(Context base)
	{
        // The locale wrapper is applied to the base context before any resource of this activity
        // is resolved.
        super.attachBaseContext(LocaleContextHelper.wrap(base));
    }

	@Override
	public boolean onNavigationItemSelected(MenuItem item)
	{
		// A value of 0 means the item opens no screen. Rate and consent only trigger their own
		// actions and leave previousScreen unchanged.
		int selectedScreenId = 0; 
	    int id = item.getItemId();
	    if (id == ViewIds.nav_military_list)
	    { 		    
		    previousScreen = currentScreen;
	    	selectedScreenId = 1;	    				    
	    } 
	    else if (id == ViewIds.nav_about) 
	    { 
		    previousScreen = currentScreen;
	    	selectedScreenId = 20;               
	    }  
	    else if (id == ViewIds.nav_rate) 
	    { 
	    	selectedScreenId = 0;
	    	//show rate dialog	    	
	    	showAppDialog(9, null);
	    }  
	    else if (id == ViewIds.nav_entry_list) 
	    { 
		    previousScreen = currentScreen;
	    	selectedScreenId = 11;               
	    } 
	    else if (id == ViewIds.nav_image_grid) 
	    { 
		    previousScreen = currentScreen;
	    	selectedScreenId = 21;               
	    } 
	    else if (id == ViewIds.nav_settings) 
	    { 
		    previousScreen = currentScreen;
	    	selectedScreenId = 22;               
	    } 
	    else if (id == ViewIds.nav_consent) 
	    {
	    	selectedScreenId = 0;
	        //show consent form
	        mApplication.getAdController().showConsentForm();	    	
	    } 
	    
	    if (selectedScreenId > 0)
	    {
			//show selected screen
			showScreen(selectedScreenId, currentItemId, null);			  	      		    		      		   
	    }
         
	    // The drawer is closed for every item, and returning true marks the item as selected.
	    DrawerLayout drawer = (DrawerLayout) findViewById(ViewIds.drawer_layout);
	    drawer.closeDrawer(Gravity.START);
	    return true;
	}

    // reboot application
	public void restartApp(int delayMilliseconds) 
    { 
	  try
	  {       	            	        
	      // The package's launch activity is started with flags that clear the existing task. The
	      // delay argument is not read in this body.
	      final Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
	      mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	      mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
	      startActivity(mStartActivity);
      }
      catch (Exception e) {}      
    }	
        
	//----------------------------------------------------------------------------------------------------

	@Override
    public void onBackPressed()
    {
        DrawerLayout drawer = (DrawerLayout) findViewById(ViewIds.drawer_layout);
        //if drawer is open then close it
        if (drawer.isDrawerOpen(Gravity.START))
        { 
            drawer.closeDrawer(Gravity.START);
            return;
        }		
		// navigateBack may already have changed the screen even when it returns false, for example
		// on the military list.
		if (navigateBack(1)) return;
        //check for time period between clicks
        long currentTime = DateUtils.nowMillis();
        // Example: a press at 5000 shows the toast and stores 5000. A press at 5600 is 600 ms
        // later, below 1000, so the app prepares to exit. A press at 6200 instead would be 1200 ms
        // later, so the toast is shown again and the time is reset.
        if (currentTime - lastBackPressTime < 1000)
        {
            //close current program
            TMApplication myApp = ((TMApplication)getApplication());
            myApp.prepareExit(this);         
            super.onBackPressed();
            return;
        }
        //force double click event to exit application
        ActivityUtils.toastMessage(getApplicationContext()
                  , 0
                  , getResources().getString(StringIds.press_back_to_exit));
        lastBackPressTime = currentTime;
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig); 
		try  
		{
			// The banner is paused before the view tree that holds mainLayout is replaced. The
			// steps that follow save the state, inflate the new layout, reload the state, redraw
			// the stored screen into the new container, look up the views again and rebuild the
			// drawer, in that order. Ads resume last with the new mainLayout.
			mApplication.getAdController().pauseBanner();
    	  	//store activity state 
	    	saveState();
	    	//set new layout
	      	applyLayout();
	    	//restore activity state 
	    	restoreState();
	    	//show the stored screen in the new view tree
	    	showScreen(currentScreen, currentItemId, null);
  	  		//find layout controls
	    	findContentLayout();
	    	//setup drawer again
	        setupDrawer();
			//restore ads
		 	mApplication.getAdController().resume(this, mainLayout);		 				    	
		}
		catch (Exception ex) {}
	}
				
	@Override
    protected void onCreate(Bundle savedInstanceState)
	{	
		// prefs is built before super.onCreate, so it exists before any other step in this method.
		prefs = new PreferenceStore(this);
		prefs.setLoggingEnabled(false);
        super.onCreate(savedInstanceState);
        try
		{                        
            mApplication = (TMApplication)getApplication();
    		// The layout must be applied before findContentLayout and setupDrawer, because both
    		// look up views inside it. No screen is shown here; onResume does that.
    		mApplication.register(this, callbackHandler);
    	  	//register layout
	      	applyLayout();      	
    	  	//create handler for running background threads
      		uiHandler = new Handler();		    	
	    	//restore activity state 
	    	onRestoreState(savedInstanceState);
	    	//restore activity state 
	    	restoreState();
	    	//find layout controls
	    	findContentLayout();
	    	//setup drawer
	        setupDrawer();
	        //get screen info
	    	Display display = getWindowManager().getDefaultDisplay();
			// The activity itself receives ad log events through onAdEvent. The ready listener is
			// cleared, so onAdReady is not registered here.
			mApplication.getAdController().setReadyListener(null);
			mApplication.getAdController().setActivity(this);
			mApplication.getAdController().setLogListener(this);		
			mApplication.getAdController().init(this, display, mainLayout, false, 0);			
	    	// Marks that the following onResume can skip rebuilding the layout and drawer.
	    	restored = true;
		}
		catch (Exception e) {}
    }
	
    //----------------------------------------------------------------------------------------------------
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuIds.main, menu);
        return true;
    }

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		try
		{			   
			// The ad controller is destroyed before the handler and preference references are
			// dropped.
			mApplication.getAdController().destroy();	
	      	uiHandler = null;
	      	prefs = null;
		}
		catch (Exception e) {}	        
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
	    int id = item.getItemId();
	    // Settings and the image grid are opened here without updating previousScreen, so back
	    // from them returns to whatever previousScreen held before.
	    if (id == ViewIds.action_settings) 
	    {
			//show settings screen
	    	showScreen(22, currentItemId, null); 
	    	return true;
	    }
	    else if (id == ViewIds.action_store) 
	    {    	  
	   	   // Opens the store page for the package name variant chosen by the argument false; the
	   	   // drawer's rate flow passes true instead.
	   	   ActivityUtils.openStoreUrl(this, ActivityUtils.getPackageNameVariant(this, false)); 
	   	   return true;
	    } 
	    else if (id == ViewIds.action_image_grid) 
	    {
			//show image grid screen
	    	showScreen(21, currentItemId, null); 
	    	return true;
	    }	
	    return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		// State is saved before the fragment is removed, and onResume rebuilds the screen from the
		// saved fields.
		super.onPause(); 
		try
		{
		    //store activity state 
	    	saveState();
		  	//remove current fragment
		  	removeFragment();
		  	//pause ad view
		  	mApplication.getAdController().pauseBanner();
		}
		catch (Exception e) {}
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		try
		{
	    	TMApplication myApp = ((TMApplication)getApplication()); 
	    	// The activity and its handler are attached to the application again. Clearing
	    	// restored makes onResume rebuild the layout and drawer.
	    	myApp.reattach(this, callbackHandler);																		
			//reset restored state
			restored = false;			    	    	
		}
		catch (Exception e) {}
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		try
		{
	    	//reattach activity 
	    	TMApplication myApp = ((TMApplication)getApplication()); 
	    	// Reattaches the same way as onRestart, then runs the restore hook with the bundle.
	    	myApp.reattach(this, callbackHandler);																		
	    	//restore activity state 
	    	onRestoreState(savedInstanceState);
		}
		catch (Exception e) {}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		try
		{
		    // Layout, state and drawer are rebuilt only after a restart; the resume that follows
		    // onCreate skips this step.
		    if (!restored)
		    {
		    	//register layout
		      	applyLayout();
		    	//restore activity state 
		    	restoreState();
		      	//find layout controls
				findContentLayout();	   
				//setup drawer by default
				setupDrawer();
		    }
 			else 
    		{ 
				restored = false; 
    		}
			//show ad view
		 	mApplication.getAdController().resume(this, mainLayout);
	        
			//check if we have to show main screen
			if (!ActivityUtils.showMainActivityIfDue(this))
			{
				//check if we have to rate application
				ActivityUtils.showRateDialogIfDue(this);
			}
				        
			//show status message, if any
			String statusMsg = LoadScreenPrefs.statusMessage(mApplication.getAdController().isEnabled());
			// An empty status message shows no toast.
			if (!statusMsg.equals(""))
			{
				ActivityUtils.toastMessage(getApplicationContext()
						                 , 0 
	                                     , statusMsg);				
			}

    		MaEntity editItem = null;			
			// Screens 0 and 30 first look for an item in the same order as showScreen's map case.
			// Example: screen 0, item id 0, no item with reference 1 and no selected item gives
			// null, so the entry list (11) is shown instead of the map.
			if ((currentScreen == 0) ||
				(currentScreen == 30))
			{
	    		if (currentItemId == 0)
	    		{
		    		editItem = DatabaseQueries.findItemByRef(mApplication, 1);
		    		if (editItem != null) 
		    		{ 
		    			currentItemId = editItem.getId();
		    		}
		    		else
		    		{
			    		editItem = DatabaseQueries.findSelectedItem(mApplication);
			    		if (editItem != null) 
			    		{ 
			    			currentItemId = editItem.getId();
			    		}
		    		}				    		
	    		}
	    		else
	    		{
	    			editItem = DatabaseQueries.findItemById(mApplication, currentItemId);
	    		}
				//check if there is an item to show on the map
				if (editItem != null) 
				{
					showScreen(30, currentItemId, null);
				}
				else
				{
					if (currentScreen == 0) 
					{ 
						currentScreen = 11;
					}
					//show stored data
					showScreen(currentScreen, currentItemId, null);
				}	    			        				   			
			}			
			else
			{
				//show stored screen
				showScreen(currentScreen, currentItemId, null); 
			}						
			//reset restored state
			restored = true;			    		    		    					                	        
		}
		catch (Exception e) {}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState)
	{				
	  try
	  { 
   	    //save activity 
	    TMApplication myApp = ((TMApplication)getApplication()); 
		// The application stores the activity before super saves the instance state.
		myApp.saveActivity(this);			
	  }
	  catch (Exception e) {}	  
	  super.onSaveInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onStart()
	{		
		super.onStart();	
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}

	//----------------------------------------------------------------------------------------------------

	/**
	 * Ad event handler
	 * @param place
	 * @param event
	 */
	@Override
	public void onAdEvent(AdPlacement place, AdEvent event)
	{
		try
		{
	        // Every ad event, whatever its placement or type, calls notifyFragment(null), which
	        // hides the world map's layer when the map is on display.
	        notifyFragment(null);			      
		}
		catch (Exception e) {}			
	}

	/**
	 * Ad ready event handler
	 */
	@Override
	public void onAdReady() {}
	
	//----------------------------------------------------------------------------------------------------  
}
