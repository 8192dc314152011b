// Stand-in for the Google Mobile Ads SDK (no ad network): only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** A plain view; every loadAd reports no fill to the listener on the main thread. */
public class AdView extends FrameLayout {
	private AdListener adListener;
	private AdSize adSize;
	private String adUnitId;

	public AdView(Context context) {
		super(context);
	}

	public void setAdListener(AdListener listener) { adListener = listener; }

	public void setAdSize(AdSize size) { adSize = size; }

	public void setAdUnitId(String id) { adUnitId = id; }

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (adListener != null) { adListener.onAdFailedToLoad(LoadAdError.noFill()); }
			}
		});
	}

	public void pause() {}

	public void resume() {}

	public void destroy() {}
}
