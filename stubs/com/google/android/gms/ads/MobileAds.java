// Stand-in for the Google Mobile Ads SDK (no ad network): only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Initialisation always completes, on the main thread. */
public class MobileAds {
	public static void initialize(Context context, final OnInitializationCompleteListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() { listener.onInitializationComplete(new InitializationStatus() {}); }
		});
	}

	public static void setRequestConfiguration(RequestConfiguration configuration) {}
}
