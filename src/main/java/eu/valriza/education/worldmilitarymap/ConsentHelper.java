/*
 * Wraps the User Messaging Platform consent flow around one activity. The constructor fetches that
 * activity's ConsentInformation once, and the other methods work through it. requestConsent
 * refreshes the consent state and, on success, loads and shows the consent form if one is
 * required. A form error from either path reaches the same ConsentCallback. canRequestAds reads
 * the stored state, and showPrivacyOptions opens the privacy options form for the activity it is
 * given.
 */
package eu.valriza.education.worldmilitarymap;

import android.app.Activity;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import app.util.ActivityUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ConsentHelper {
    /**
     * Receives the FormError from either the update-failure listener or the form-dismissed
     * listener, so one handler serves both outcomes.
     */
    public interface ConsentCallback {
        void onResult(FormError consentResult);
    }

    private final ConsentInformation consentInfo;
    private final Activity activity;

    public ConsentHelper(Activity activity) {
        this.activity = activity;
        this.consentInfo = UserMessagingPlatform.getConsentInformation(activity);
    }

    public boolean canRequestAds() {
        return consentInfo.canRequestAds();
    }

    public void requestConsent(ConsentCallback callback) {
        String androidId = md5Hex(ActivityUtils.getAndroidId(activity.getApplicationContext())).toUpperCase();

        new ConsentDebugSettings.Builder(activity)
                .setDebugGeography(1)
                .addTestDeviceHashedId(androidId)
                .build();
        // Request parameters that mark the user as not under the age of consent.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        // The update completes asynchronously: the callback fires later from one of the two
        // listeners, not before requestConsent returns.
        consentInfo.requestConsentInfoUpdate(activity, params, () -> {
            // success path
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                        // report the result once the form is dismissed
                        callback.onResult(formError);
                    });
                },
                formError -> {
                    // report a failed consent update
                    callback.onResult(formError);
                });
    }

    /**
     * Returns the MD5 digest of the default-charset bytes of s as lowercase hex, two characters
     * per byte and 32 in all. If MD5 is unavailable, it prints the stack trace and returns an
     * empty string.
     */
    public final String md5Hex(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(s.getBytes());
            byte[] messageDigest = md.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte b : messageDigest) {
                // Masking with 0xFF maps a negative byte into 0..255. Byte -1 gives 255, so "ff".
                // Byte 10 gives "a", which the next line pads to "0a".
                String h = Integer.toHexString(0xFF & b);
                while (h.length() < 2) h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    // Shows the privacy options form
    public void showPrivacyOptions(Activity activity, ConsentForm.OnConsentFormDismissedListener callback) {
        // Uses the activity passed in, not the one held by this helper.
        UserMessagingPlatform.showPrivacyOptionsForm(activity, callback);
    }
}
