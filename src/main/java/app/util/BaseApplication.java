package app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.util.Log;

import app.draranix.MapDatabase;
import eu.valriza.education.worldmilitarymap.AdController;
import eu.valriza.education.worldmilitarymap.MapListLoader;
import prefs.PreferenceStore;

/**
 * Holds the app-wide parts: the ad controller, the loaded country data, the database, the logger
 * and the registered main activity with its handler.
 */
public class BaseApplication extends Application {
	/**
	 * Called when a full screen step (such as the app open ad) is done.
	 */
	public interface OnCompleteCallback {
		void onComplete();
	}

	/**
	 * Writes messages to the system log; type 3 is an error, anything else a debug message.
	 */
	public static class Logger {
		public void log(String message, int type) {
			Log.println(type == 3 ? Log.ERROR : Log.DEBUG, "TMApplication", message);
		}
	}

	private AdController adController;
	private MapListLoader mapData;
	private MapDatabase database;
	private final Logger logger = new Logger();
	private Activity activity;
	private Handler handler;

	@Override
	public void onCreate() {
		super.onCreate();
		adController = new AdController();
		mapData = new MapListLoader(this);
		database = new MapDatabase(this);
		// The prompt times of ActivityUtils count from the first start.
		PreferenceStore store = new PreferenceStore(this);
		if (store.getLong(PreferenceStore.rateStartTime) == 0L) {
			store.putLong(PreferenceStore.rateStartTime, DateUtils.nowMillis());
			store.putLong(PreferenceStore.reminderStartTime, DateUtils.nowMillis());
		}
	}

	public AdController getAdController() { return adController; }

	public MapListLoader getMapData() { return mapData; }

	public MapDatabase getDatabase() { return database; }

	public Logger getLogger() { return logger; }

	/**
	 * Registers the main activity and the handler its screens post to.
	 */
	public void register(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * Registers the activity again after a restart or a restored instance.
	 */
	public void reattach(Activity activity, Handler handler) {
		register(activity, handler);
	}

	/**
	 * Keeps the activity whose state is being saved.
	 */
	public void saveActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Drops the activity and handler before the app is left.
	 */
	public void prepareExit(Activity activity) {
		this.activity = null;
		this.handler = null;
	}
}
