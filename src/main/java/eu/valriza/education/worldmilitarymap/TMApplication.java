package eu.valriza.education.worldmilitarymap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Date;

import app.util.BaseApplication;

//"  Custom application for Admob ads.
//"
public class TMApplication extends BaseApplication implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
	//" ** Private **.
	//" .. logEvent()
	private void logEvent(String message, int type) {
		getLogger().log(message, type);
	}
	//-----------------------------------------------------
	//" App open
	private AppOpenAdManager appOpenAdManager;
	/**
	 * Last started activity that is not an ad, and null until one starts after onCreate.
	 */
	private Activity currentActivity;

	//----------------------------------------------------


	@Override
	public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {

	}

	@Override
	public void onActivityStarted(@NonNull Activity activity) {
		// An ad activity is started when an ad is showing, which could be AdActivity class from Google
		// SDK or another activity class implemented by a third party mediation partner. Updating the
		// currentActivity only when an ad is not showing will ensure it is not an ad activity, but the one that shows
		// the ad.
		if (appOpenAdManager != null && !appOpenAdManager.isShowing) {
			currentActivity = activity;
		}
	}

	@Override
	public void onActivityResumed(@NonNull Activity activity) {
	}

	@Override
	public void onActivityPaused(@NonNull Activity activity) {

	}

	@Override
	public void onActivityStopped(@NonNull Activity activity) {

	}

	@Override
	public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {

	}

	@Override
	public void onActivityDestroyed(@NonNull Activity activity) {

	}
	//----------------------------------------------------

	@Override
	public void onCreate() {
		super.onCreate();
		// Registered before the manager exists, so onActivityStarted ignores activities until
		// then.
		this.registerActivityLifecycleCallbacks(this);
		//" Initialize the Google Mobile Ads SDK.
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
				// Initialization complete.
			}
		});
		//" Start observing the app for foregrounding/backgrounding
		ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
		// Create app open ad manager
		appOpenAdManager = new AppOpenAdManager();
	}
	//----------------------------------------------------

	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	protected void onMoveToForeground() {
		// Foreground ads wait until consent allows ad requests.
		if (getAdController().canRequestAds()) {
			//" Show the ad when the app moves to foreground if ads are allowed and an ad is
			//" available.
			if (appOpenAdManager != null) {
				// With no usable ad this only starts a load, and nothing is shown this time.
				appOpenAdManager.showAdIfAvailable(currentActivity);
			}
		}
	}
	//----------------------------------------------------

	//" Method to be called from Activities to show the openAd,
	//" typically from a SplashActivity
	public void showAppOpenAd(Activity activity, OnCompleteCallback callback) {
		// Without the manager the callback is never invoked, so the caller needs another way to
		// continue.
		if (appOpenAdManager != null) {
			appOpenAdManager.showAd(activity, callback);
		}
	}
	//----------------------------------------------------

	private class AppOpenAdManager {
		//" Inner class that loads and shows app open ads.
		//-----------------------------------------------------

		//" Create a variable to store reference to the AppOpenAd object.
		private AppOpenAd appOpenAd = null;
		/**
		 * Set before the load call and cleared by both load callbacks, so only one request is in
		 * flight.
		 */
		private boolean isLoading = false;
		/**
		 * While true, showAd returns early and currentActivity stops following started activities.
		 */
		private boolean isShowing = false;
		//" Keep track of the time an app open ad is loaded to ensure you don't show an expired ad.
		private long loadTime = 0;
		//" Keep track of the time an app open ad is shown to limit how often ads are shown.
		private long showTime = 0;
		//-----------------------------------------------------

		public AppOpenAdManager() {
		}
		//-----------------------------------------------------

		//" Request an ad.
		private void loadAd(Context context) {
			// Do not load ad if there is an unused ad or one is already loading.
			if (isLoading || isAdAvailable()) {
				return;
			}
			//" Callback listener for AppOpenAd.AppOpenAdLoadCallback().
			final AppOpenAd.AppOpenAdLoadCallback
			loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
				@Override
				public void onAdLoaded(@NonNull AppOpenAd ad) {
					//" Called when an app open ad has loaded.
					appOpenAd = ad;
					isLoading = false;
					loadTime = (new Date()).getTime();
				}
				//----------------------------

				//" Called when an app open ad has failed to load.
				//" @param loadAdError the error.
				@Override
				public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
					//" Handle the error
					isLoading = false;
				}
			};
			AdRequest request = new AdRequest.Builder().build();
			// Set before load() so a second loadAd during the request returns at the guard above.
			isLoading = true;
			AppOpenAd.load(context, "YOUR_APP_OPEN_AD_UNIT_ID",
			    request, loadCallback);
		}

		//-----------------------------------------------------

		//"
		//" Check if an ad exists and can be shown.
		private boolean isAdAvailable() {
			if (appOpenAd == null) {
				return false;
			}
			//" Ads are considered stale if more than 4 hours have passed since the last load.
			// An ad is usable only if it is held, was loaded under 4 h ago and the last one was
			// shown over a minute ago.
			return wasLoadedRecently();
		}

		//-----------------------------------------------------

		//" Utility method to check if ad was loaded less than n hours ago
		//" and the last ad was shown more than a minute ago.
		private boolean wasLoadedRecently() {
			long sinceLoad = (new Date()).getTime() - loadTime;
			long sinceShow = (new Date()).getTime() - showTime;
			// 1000 * 3600 * 4 = 14,400,000 ms, which is within int range.
			boolean loadedRecently = sinceLoad < (1000 * 3600 * 4); // 4 hours
			// Limit frequency
			boolean shownLongAgo = sinceShow > 1000 * 60; // 1 minute
			// With showTime still 0 the spacing check always passes. An ad loaded 2 h ago but
			// shown 30 s ago gives false.
			return (loadedRecently && shownLongAgo);
		}

		//-----------------------------------------------------

		//" Shows the ad if one exists and can be shown.
		private void showAdIfAvailable(@NonNull final Activity activity) {
			showAd(activity, new TMApplication.OnCompleteCallback() {
				@Override
				public void onComplete() {
					// Empty because the user will go back to the activity that shows the ad.
				}
			});
		}

		//-----------------------------------------------------

		//" Shows the ad if one isn't already showing.
		private void showAd(
		final Activity activity, final OnCompleteCallback callback) {
			// If the app open ad is already showing, do not show the ad again.
			if (isShowing) {
				return;
			}
			//" If the app open ad is not available yet, invoke the callback then load the ad.
			if (!isAdAvailable()) {
				// The caller is released first, and the load then prepares an ad for a later call.
				callback.onComplete();
				loadAd(activity);
				return;
			}
			Log.d("AppOpenAdManager", "Will show ad.");
			//" Set the fullscreen callback
			if (appOpenAd != null) {
				appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						//" Called when fullscreen content is dismissed.
						//" Set the reference to null so isAdAvailable() returns false.
						appOpenAd = null;
						// Clearing isShowing re-enables showing and currentActivity tracking.
						isShowing = false;
						callback.onComplete();
						// Preloads the next ad for the next foreground.
						loadAd(activity);
					}
					@Override
					public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
						//" Called when fullscreen content has not been shown.
						appOpenAd = null;
						isShowing = false;
						callback.onComplete();
						loadAd(activity);
					}

					@Override
					public void onAdShowedFullScreenContent() {
						// Starts the one-minute spacing checked in wasLoadedRecently.
						showTime = (new Date()).getTime();
					}
				});

				// Set before show() so the ad activity it starts is not stored as currentActivity.
				isShowing = true;
				appOpenAd.show(activity);
			} else {
				callback.onComplete();
				//" Write in the log
				logEvent("$OAD NOT_AD_AVAILABLE=", 1);
			}
		}
	}
}
