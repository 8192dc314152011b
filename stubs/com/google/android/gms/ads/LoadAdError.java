// Stand-in for the Google Mobile Ads SDK (no ad network): only the members the app calls.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
	public LoadAdError(int code, String message, String domain) {
		super(code, message, domain);
	}

	/** The error every load of the stand-ins reports: ERROR_CODE_NO_FILL. */
	public static LoadAdError noFill() {
		return new LoadAdError(3, "No fill.", "com.google.android.gms.ads");
	}
}
