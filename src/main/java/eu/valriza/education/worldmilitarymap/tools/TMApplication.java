/*
 * Application subclass that holds the app-wide store and passes activity lifecycle events to
 * listeners listed under the activity's canonical class name. Resume binds each listener to the
 * activity and a handler, pause hands the activity to each listener's onEvent, and stop unbinds
 * each one with nulls. getStore returns null until initStore has run.
 */
package eu.valriza.education.worldmilitarymap.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import eu.valriza.education.worldmilitarymap.store.DefaultStore;
import eu.valriza.education.worldmilitarymap.store.Store;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TMApplication extends androidx.h.b {

    /**
     * Keyed by canonical class name, so all instances of one activity class share a list; with no
     * entry for a class, every dispatch does nothing.
     */
    private Map<String, List<ActivityListener<?, ?, ?>>> listeners = new HashMap<>();
    private Store store;

    public Store getStore() {
        return store;
    }

    public void dispatchStop(Activity activity) {
        List<ActivityListener<?, ?, ?>> activityListeners = listeners.get(activity.getClass().getCanonicalName());
        if (activityListeners != null) {
            for (ActivityListener activityListener : activityListeners) {
                // Unbinds the listener from the activity and its handler
                activityListener.bind(null, null);
            }
        }
    }

    public void dispatchResume(Activity activity, Handler handler) {
        List<ActivityListener<?, ?, ?>> activityListeners = listeners.get(activity.getClass().getCanonicalName());
        if (activityListeners != null) {
            for (ActivityListener activityListener : activityListeners) {
                activityListener.bind(activity, handler);
            }
        }
    }

    public void initStore(Context context, Handler handler) {
        // Each call replaces any earlier store.
        store = new DefaultStore(context, handler);
    }

    public void dispatchPause(Activity activity) {
        List<ActivityListener<?, ?, ?>> activityListeners = listeners.get(activity.getClass().getCanonicalName());
        if (activityListeners != null) {
            for (ActivityListener activityListener : activityListeners) {
                // Pause does not unbind, so listeners stay bound until dispatchStop.
                activityListener.onEvent(activity);
            }
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }
}
