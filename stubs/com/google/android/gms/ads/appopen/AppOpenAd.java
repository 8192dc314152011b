// Stand-in for the Google Mobile Ads SDK (no ad network): only the members the app calls.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/** No ad is ever loaded: load reports no fill on the main thread. */
public abstract class AppOpenAd {
	public abstract static class AppOpenAdLoadCallback {
		public void onAdLoaded(AppOpenAd ad) {}
		public void onAdFailedToLoad(LoadAdError error) {}
	}

	public static void load(Context context, String adUnitId, AdRequest request, final AppOpenAdLoadCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() { callback.onAdFailedToLoad(LoadAdError.noFill()); }
		});
	}

	public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

	public abstract void show(Activity activity);
}
