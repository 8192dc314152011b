// Stand-in for the Google Mobile Ads SDK (no ad network): only the members the app calls.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
	public void onAdDismissedFullScreenContent() {}
	public void onAdFailedToShowFullScreenContent(AdError error) {}
	public void onAdShowedFullScreenContent() {}
}
