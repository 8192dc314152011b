// Stand-in for the User Messaging Platform (no network): only the members the app calls.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Consent starts unknown (no ads) in a new process; the first update, run on the main thread,
 * obtains it, and from then on every consent information allows ads at once. No form is ever
 * required, and the privacy options form closes with no error.
 */
public class UserMessagingPlatform {
	private static boolean consentObtained = false;

	public static ConsentInformation getConsentInformation(Context context) {
		return new ConsentInformation() {
			public boolean canRequestAds() { return consentObtained; }

			public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
					final OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					public void run() {
						consentObtained = true;
						onSuccess.onConsentInfoUpdateSuccess();
					}
				});
			}
		};
	}

	public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
		listener.onConsentFormDismissed(null);
	}

	public static void showPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
		listener.onConsentFormDismissed(null);
	}
}
