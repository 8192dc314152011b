package eu.valriza.education.worldmilitarymap;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import adstats.AdEvent;
import adstats.AdPlacement;
import adstats.LoadScreenPrefs;
import prefs.PreferenceStore;
import app.util.ActivityUtils;
import app.util.DateUtils;

//" <p>
//" Controls the banner and the fullscreen (interstitial) ads.
//"
public class AdController {
    // Google Ads
    private boolean testMode = false;
    /**
     * This is the only value, and isTabletDevice returns false for any other argument, including
     * null.
     */
    public enum DeviceKind { DEVICE_TYPE }
    /**
     * Load request and screen show states.
     * <ul>
     * <li>DISMISSED_FULL_SCREEEN_CONTENT.</li>
     * <li>FAILED_TO_LOAD</li>
     * <li>FAILED TO SHOW FULL SCREEN CONTENT</li>
     * <li>LOADED</li>
     * <li>STARTED</li>
     * <li>OPENED</li>
     * <li>UNDEFINED</li>
     * </ul>
     */
    public enum ScreenAdState {
        /**
         * STARTED is written after the load call, and LOADED or FAILED_TO_LOAD by its callbacks.
         * The rest are set by showScreenAd's callbacks.
         */
        UNDEFINED, STARTED, LOADED, FAILED_TO_LOAD,
        OPENED, DISMISSED_FULL_SCREEEN_CONTENT,
        FAILED_TO_SHOW_FULL_SCREEN_CONTENT
    }

    /**
     * Banner ad states:
     * <ul>
     * <li>UNDEFINED</li>
     * <li>STARTED</li>
     * <li>CLOSED</li>
     * <li>FAILED_TO_LOAD</li>
     * <li>IMPRESSION</li>
     * <li>OPENED</li>
     * <li>LOADED</li>
     * <li>CLICKED</li>
     * </ul>
     */
    public enum BannerState {
        /**
         * Each label equals the constant name, so toString matches name().
         */
        UNDEFINED("UNDEFINED"),
        STARTED("STARTED"),
        CLOSED("CLOSED"),
        FAILED_TO_LOAD("FAILED_TO_LOAD"),
        IMPRESSION("IMPRESSION"),
        OPENED("OPENED"),
        LOADED("LOADED"),
        CLICKED("CLICKED");

        private String label;
        BannerState(String label) { this.label = label; }

        @Override
        public String toString() { return this.label; }
    }
    /**
     * Minimum interval between screen ad loads.
     */
    private static long screenIntervalMs = 1000 * 60 * 30; // 30 min

    //" App and object access
    private TMApplication app;
    private Activity activity = null;
    /**
     * Null until requestConsent runs, and canRequestAds is false meanwhile.
     */
    private ConsentHelper consentManager;
    private AdEventListener adLogListener = null;
    /**
     * When set, allowed consent calls this listener instead of initAds.
     */
    private AdReadyListener adReadyListener = null;
    private Display display = null;
    //" Banner state
    private AdView bannerAd = null;
    //" View presenting the ad
    private RelativeLayout bannerContainer = null;
    //" Load timing
    private long lastBannerLoadTime = 0;
    private long bannerRequestTime = 0;
    //" add.type = 1 small; 2 medium; 3 large
    private int bannerSize = 0;
    /**
     * True only from onAdLoaded until a click, close or failed load, and showBanner resets it.
     */
    private boolean bannerLoaded = false;
    private BannerState bannerState = BannerState.UNDEFINED;
    private long bannerLoadCount = 0;
    //" Screen state
    //" Interstitial ad (fullscreen)
    private InterstitialAd screenAd = null;
    // Initialization guard to avoid duplicate init.
    private final AtomicBoolean initStarted = new AtomicBoolean(false);
    private ScreenAdState screenAdState = ScreenAdState.UNDEFINED;
    //" Load timing
    private long screenLoadTime = 0;
    private long screenShowTime = 0;
    /**
     * Starting at 0 lets the first request pass the retry guard.
     */
    private long lastScreenRequestTime = 0;
    private long screenLoadCount = 0;
    private static long retryDelayMs = 1000 * 15; // 15s retry delay
    private boolean screenAdPending = false;
    //------------------------------------------------------------------

    //" General purpose device functions.
    //-----------------------------------------------------
    //---------------------------------------- bool tablet

    //" Returns true if the device is a generic tablet.
    private static boolean isTablet(Context context) {
        // Size classes are ordered constants, so LARGE and XLARGE both count.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * There are two gates: the stored interval checked through LoadScreenPrefs, then a 15 s gap
     * since the last request.
     */
    private void loadScreenAd() {
        try {
            //" Load only if needed
            if (!shouldLoadScreenAd()) {
                return;
            }
            //" Simple retry delay guard to avoid hammering on failures
            if (DateUtils.nowMillis() - (lastScreenRequestTime) <= retryDelayMs) {
                // With a request at t, one at t+10 s or exactly t+15 s returns here, while t+16 s
                // goes on.
                return;
            }
            AdRequest adRequest = null;
            if (testMode) {
                List<String> testDeviceIds = new ArrayList<String>();
                testDeviceIds.add("YOUR_TEST_DEVICE_ID");
                // The Android ID is sent as upper-case MD5 hex next to the fixed entry.
                String androidId = md5(ActivityUtils.getAndroidId(activity.getApplicationContext())).toUpperCase();
                testDeviceIds.add(androidId);
                RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
                // The request configuration is global to the SDK and also applies to later banner
                // requests.
                MobileAds.setRequestConfiguration(configuration);
                adRequest = new AdRequest.Builder().build();
            } else {
                adRequest = new AdRequest.Builder().build();
            }
            // Stamped before load() so a failed request also starts the retry window.
            lastScreenRequestTime = DateUtils.nowMillis();
            InterstitialAd.load(activity, "YOUR_INTERSTITIAL_AD_UNIT_ID", adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                            // Held until onAdShowedFullScreenContent clears it in showScreenAd.
                            screenAd = interstitialAd;
                            screenAdState = ScreenAdState.LOADED;
                            screenLoadCount++;
                            screenLoadTime = DateUtils.nowMillis();
                            logAdEvent(AdPlacement.C_SCREEN, AdEvent.A_LOADED);
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Handle the error
                            screenAd = null;
                            screenAdState = ScreenAdState.FAILED_TO_LOAD;
                            logAdEvent(AdPlacement.C_SCREEN, AdEvent.B_NOT_FILLED);
                        }
                    });
            logAdEvent(AdPlacement.C_SCREEN, AdEvent.D_LOAD);
            screenAdState = ScreenAdState.STARTED;
        } catch (Exception ex) {
            // Exception during loadScreen
        }
    }

    //" Log message, event or error for later analysis as needed.
    private void logAdEvent(AdPlacement place, AdEvent event) {
        if (adLogListener != null) {
            adLogListener.onAdEvent(place, event);
        }

        String message = "";
        message = "#AE=" + place.toString() + " " + event.toString();
        logMessage(message, 1);
        //" Logging may be very verbose
        message = " bgl=" + bannerLoadCount + " cgl=" + screenLoadCount;
        // Running counters, only ever incremented by the load callbacks.
        logMessage(message, 1);
    }
    //-----------------------------------------------------
    private void updateBannerSize() {
        if (bannerAd != null) {
            // Expects 1 to 3, and any other value gets the same size as 1.
            switch(bannerSize) {
                case 3: {
                    bannerAd.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                    break; }

                case 2: {
                    bannerAd.setAdSize(AdSize.LARGE_BANNER);
                    bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                    break; }

                case 1: {
                    bannerAd.setAdSize(AdSize.BANNER);
                    bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                    break; }

                default: {
                    bannerAd.setAdSize(AdSize.BANNER);
                    bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                    break; }
            }
        }
    }

    //" Log message, event or error for later analysis as needed.
    private void logMessage(String message, int type) {
        app.getLogger().log(message, type);
    }

    //" Clear the old views
    private void removeBannerViews() {
        // Whenever bannerAd is set, bannerContainer must be non-null, because it is dereferenced
        // here.
        if (bannerAd != null) {
            if (bannerContainer.getChildCount() > 0) {
                if (bannerAd != null) {
                    bannerContainer.removeView(bannerAd);
                }
            }
            // Removes any other children the container still holds.
            if (bannerContainer.getChildCount() > 0) {
                bannerContainer.removeAllViews();
            }
        }
    }

    /**
     * Only creates and configures the AdView, while showBanner attaches it and requests the ad.
     * forceLoad destroys an existing AdView first.
     */
    private void loadBanner(boolean forceLoad) {
        try {
            if (bannerContainer != null) {
                if ((bannerAd != null) && forceLoad) {
                    //" Unbind and force load.
                    bannerAd.destroy();
                    bannerAd = null;
                }
                if (bannerAd == null) {
                    // Built on the application context, so the AdView does not hold the activity.
                    bannerAd = new AdView(activity.getApplicationContext());
                    bannerAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdImpression() {
                            // Code to be executed when an impression is recorded
                            // for an ad.
                            bannerState = BannerState.IMPRESSION;
                        }

                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            // Code to be executed when an ad request fails.
                            bannerState = BannerState.FAILED_TO_LOAD;
                            // The container is hidden on failure and shown again only by
                            // onAdLoaded.
                            bannerContainer.setVisibility(View.GONE);
                            bannerLoaded = false;
                            logAdEvent(AdPlacement.B_BANER, AdEvent.B_NOT_FILLED);
                        }

                        @Override
                        public void onAdLoaded() {
                            // Code to be executed when an ad finishes loading.
                            bannerState = BannerState.LOADED;
                            bannerLoadCount++;
                            bannerContainer.setVisibility(View.VISIBLE);
                            bannerLoaded = true;
                            lastBannerLoadTime = DateUtils.nowMillis();
                            logAdEvent(AdPlacement.B_BANER, AdEvent.A_LOADED);
                        }

                        @Override
                        public void onAdClicked() {
                            // Code to be executed when the user clicks on an ad.
                            bannerState = BannerState.CLICKED;
                            bannerLoaded = false;
                        }

                        @Override
                        public void onAdOpened() {
                            // Code to be executed when an ad opens an overlay.
                            bannerState = BannerState.OPENED;
                        }

                        @Override
                        public void onAdClosed() {
                            // Code to be executed when the user is about to return
                            // to the app after tapping on an ad.
                            bannerState = BannerState.CLOSED;
                            bannerLoaded = false;
                        }
                    });
                    // Size and unit ID are set only when the AdView is created, so a new
                    // bannerSize needs loadBanner(true).
                    updateBannerSize();
                }
            } else {
                //" Not found
                if (bannerContainer != null) { bannerContainer.setVisibility(View.GONE); }
            }
        } catch (Exception ex) {
        }
    }

    //" Method to build an AdRequest for the banner ad
    private AdRequest buildAdRequest() {
        // Same test configuration as in loadScreenAd.
        if (testMode) {
            List<String> testDeviceIds = new ArrayList<String>();
            testDeviceIds.add("YOUR_TEST_DEVICE_ID");
            String androidId = md5(ActivityUtils.getAndroidId(activity.getApplicationContext())).toUpperCase();
            testDeviceIds.add(androidId);
            RequestConfiguration configuration = new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
            MobileAds.setRequestConfiguration(configuration);
            return new AdRequest.Builder().build();
        } else {
            return new AdRequest.Builder().build();
        }
    }

    // ---------- Screen sizes
    private static boolean isLargeScreen(Context context) {
        try {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Inches are pixels over dots per inch. 1920/320 = 6 and 1200/320 = 3.75 give a
            // diagonal near 7.08, which counts as large.
            float heightInches = metrics.heightPixels / metrics.ydpi;
            float widthInches = metrics.widthPixels / metrics.xdpi;
            double screenDiagonal = Math.sqrt((heightInches * heightInches) + (widthInches * widthInches));
            //" Target tablets and above
            if (screenDiagonal >= 7) { return true; }
        } catch (Exception ex) {
        }
        return false;
    } // private static boolean isLargeScreen(Context context) {

    //--------------------------------------- Check device type

    //" Check device type using enum DeviceKind (phone or tablet).</p>
    public static boolean isTabletDevice(Context context, DeviceKind deviceKind) {
        // A tablet needs both a LARGE or bigger screen layout and a diagonal of at least 7 in.
        try {
            if (deviceKind == DeviceKind.DEVICE_TYPE) {
                if (isTablet(context)) {
                    if (isLargeScreen(context)) { return true; }
                }
                return false;
            }
            return false;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    } // public static boolean isTabletDevice(Context context,

    //----------------------------------------

    /**
     * Checks whether an interstitial ad may be loaded now.
     *
     * @return true if the screen ad may be loaded
     */
    private boolean shouldLoadScreenAd() {
        boolean res = false;
        try {
            //" Check interval
            res = LoadScreenPrefs.isLoadAllowed(activity.getApplicationContext(), false, screenIntervalMs);
            if (res) {
                logMessage("$is load screen T act.=", 1);
            } else {
                logMessage("$is load screen F act.=", 1);
            }
        } catch (Exception ex) {
            String msg = ex.getMessage();
            logMessage("$Exception screen=" + msg, 3);
        }
        return res;
    }

    //------------------------------------important

    public Boolean isEnabled() { return true; }
    //------------------------------- Programmable screens
    //-----------------------------------------------------

    /**
     * Loads an ad banner.
     */
    public void showBanner() {
        if (bannerContainer != null) {
            // Resets state before each request so the listener callbacks set it afresh.
            bannerLoaded = false;
            bannerState = BannerState.STARTED;
            bannerRequestTime = DateUtils.nowMillis();
            //" Create an ad request
            AdRequest adRequest = buildAdRequest();
            //" Clear the old views
            removeBannerViews();
            // Nothing is requested until loadBanner has created bannerAd.
            if (bannerAd != null) {
                bannerContainer.addView(bannerAd);
                bannerAd.loadAd(adRequest);
            }
        }
    }

    //------------------------------- Interactive screens
    //-----------------------------------------------------

    /**
     * Takes a String message and returns the MD5 hash of
     * that String, in text.
     *
     * @param message the text to hash
     * @return Text representation of the MD5 algorithm applied over
     * String message
     */
    public final String md5(final String message) {
        try {
            //" Create MD5 Hash.
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset. A null message throws
            // NullPointerException, which is not caught here.
            digest.update(message.getBytes());
            byte messageDigest[] = digest.digest();

            //" Create Hex String.
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // The 0xFF mask stops sign extension, so byte -1 gives "ff" rather than
                // "ffffffff".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                //" Build padded output
                while (h.length() < 2) h = "0" + h;
                // Padding keeps two digits per byte, so 0x0a gives "0a" and the result is 32
                // lower-case hex characters.
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) { e.printStackTrace(); }
        // Reached only when MD5 is unavailable.
        return "";
    }

    /**
     * Initializes the controller.
     * <p>
     * Stores the activity, display and banner container, picks the banner
     * size and requests consent.
     */
    public void init(Activity activity, Display display, RelativeLayout bannerContainer,
                     boolean testMode, int bannerSize) {
        try {
            //" General initialization
            app = (TMApplication)activity.getApplication();
            this.activity = activity;
            this.display = display;
            this.bannerContainer = bannerContainer;
            this.testMode = testMode;
            if (testMode) {
                // 1 minute for testing
                screenIntervalMs = 60000L;
            }
            //" Size sequence. Cycle through the sizes
            if (bannerSize == 0) {
                PreferenceStore prefs = new PreferenceStore(activity);
                boolean isTablet = isTabletDevice(activity, DeviceKind.DEVICE_TYPE);
                int maxIndex = isTablet? 3: 2; // Tablets cycle through three sizes.
                // Phones step 0→1, 1→2, 2→1, and tablets also reach 3 before wrapping to 1. The
                // value read here comes from PreferenceStore, and the next one is saved through
                // LoadScreenPrefs.
                int index = prefs.getInt(PreferenceStore.BANNER_SIZE);
                if (index < maxIndex) { index += 1; }
                else { index = 1; }
                this.bannerSize = index;
                //" Store the banner size
                LoadScreenPrefs.saveBannerSize(activity, index);
            } else {
                this.bannerSize = bannerSize;
            }
            // Runs last because it builds the consent helper from the activity set above.
            requestConsent();
        } catch (Exception ex) {
            // Error during init
        }
    }

    //-----------------------------------------------------
    /**
     * Free up the resources.
     */
    public void destroy() {
        //" Reusable adView
        if (bannerAd != null) {
            try {
                //" Clear the old views
                removeBannerViews();
                bannerAd.destroy();
                bannerAd = null;
                //" Clear screen ad
                clearScreenAd();
            } catch (Exception ex) {
            }
        }
    }
    //-----------------------------------------------------
    //-----------------------------------------------------
    /**
     * Pauses the banner AdView.
     */
    public void pauseBanner() {
        if (bannerAd != null) {
            try { bannerAd.pause(); } catch (Exception ex) { }
        }
    }

    /**
     * Call this method from onResume if an adView was created.
     *
     * @param activity the current activity
     * @param bannerContainer the view presenting the banner
     */
    public void resume(Activity activity, RelativeLayout bannerContainer) {
        try {
            // This is a reference comparison, so with the same activity and container only the
            // AdView is resumed.
            if ((this.activity != activity) || (this.bannerContainer != bannerContainer)) {
                //" Clear the old views.
                removeBannerViews();
                this.activity = activity;
                this.bannerContainer = bannerContainer;
                if (canRequestAds()) {
                    showBanner();
                }
            }
            //" Resume AdView
            if (bannerAd != null) {
                bannerAd.resume();
            }
            //" Initialization
            if (!canRequestAds()) {
                // Retried on every resume while ads are not allowed, each time with a new
                // ConsentHelper.
                requestConsent();
            }
        } catch (Exception ex) {
        }
    }

    //-----------------------------------------------------
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    //-----------------------------------------------------
    public interface AdReadyListener {
        void onAdReady();
    }
    public void setReadyListener(AdReadyListener listener) { this.adReadyListener = listener; }

    //-----------------------------------------------------
    public interface AdEventListener {
        void onAdEvent(AdPlacement place, AdEvent event);
    }
    public void setLogListener(AdEventListener listener) { this.adLogListener = listener; }

    //" Consent interaction from ConsentHelper
    public void requestConsent() {
        //" Use the caller-provided Activity for consent operations
        consentManager = new ConsentHelper(activity);
        // This callback can run after requestConsent returns. With ads already allowed the check
        // below acts at once, so the listener may be called twice.
        consentManager.requestConsent(formError -> {
            //" Consent failed; continue without ads
            if ((formError != null) && !canRequestAds()) {
                //" Handled in SplashActivity
                if (adReadyListener != null) { adReadyListener.onAdReady(); }
            }
            //" Ads are allowed
            if (canRequestAds()) {
                //" Handled in SplashActivity
                if (adReadyListener == null) { initAds(); } else { adReadyListener.onAdReady(); }
            }
        });
        // Acts immediately when consent already allows ads.
        if (canRequestAds()) {
            //" Handled in SplashActivity
            if (adReadyListener == null) { initAds(); } else { adReadyListener.onAdReady(); }
        }
    }

    //-----------------------------------------------------
    // Keep the button to show privacy options:
    public void showConsentForm() {
        if (consentManager == null) { return; }
        consentManager.showPrivacyOptions(activity, formError -> {
            if (formError != null) {
                // Handle error (show a toast)
                Toast.makeText(activity, formError.getMessage(),  Toast.LENGTH_SHORT).show();
            }
        });
    }

    //-----------------------------------------------------
    //" Screen commands
    /**
     * A hook to show a screen ad programmatically.
     *
     * @return true if a loaded screen ad was shown
     */
    public boolean showScreenAd() {
        boolean res = false;
        try {
            // True means show() was called, not that the ad appeared. With no ad this starts a
            // load and returns false.
            if (screenAd != null) {
                res = true;
                screenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        //" Called when fullscreen content is dismissed.
                        screenAdState = ScreenAdState.DISMISSED_FULL_SCREEEN_CONTENT;
                        logAdEvent(AdPlacement.C_SCREEN, AdEvent.B_NOT_FILLED);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        //" Called when fullscreen content failed to show.
                        // The failed ad is dropped so the next call loads a new one.
                        screenAd = null;
                        screenAdState = ScreenAdState.FAILED_TO_SHOW_FULL_SCREEN_CONTENT;
                        logAdEvent(AdPlacement.C_SCREEN, AdEvent.B_NOT_FILLED);
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        //" Called when fullscreen content is shown.
                        //" Make sure to set your reference to null so you don't
                        //" show it a second time.
                        screenAd = null;
                        // Clearing screenAd on show keeps the same ad from being shown twice and
                        // lets the next call load a new one.
                        screenAdState = ScreenAdState.OPENED;
                        screenShowTime = DateUtils.nowMillis();
                        // Stored through LoadScreenPrefs, which also decides in shouldLoadScreenAd
                        // whether a load is allowed.
                        LoadScreenPrefs.recordScreenShown(activity);
                        //" Log low level diagnostic message
                        logAdEvent(AdPlacement.C_SCREEN, AdEvent.C_SHOW_SCREEN);
                    }
                });
                screenAd.show(activity);
            } else {
                //" No ad loaded yet; request one.
                loadScreenAd();
            }
        } catch (Exception ex) {
        }
        return res;
    }

    /**
     * Called when consent request completes; start Mobile Ads.
     */
    public void initAds() {
        //" Initialize the Google Mobile Ads SDK, then load the ads.
        try {
            //" Guarded to run only once. The AtomicBoolean
            //" ensures thread-safety when initAds() is invoked concurrently from callbacks.
            if (initStarted.getAndSet(true)) { return; }

            // Reached once per controller. Afterwards the banner is created, attached and
            // requested, then an interstitial load is tried.
            MobileAds.initialize(activity.getApplicationContext(), new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                    //" Initialization complete - SDK should be ready
                    loadBanner(false);
                    // loadBanner must come first, because showBanner requests nothing without an
                    // AdView.
                    showBanner();
                    loadScreenAd();
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Free up the resources.
     */
    private void clearScreenAd() {
        if (screenAd != null) {
            try {
                screenAd = null;
            } catch (Exception ex) {
            }
        }
    }

    //-----------------------------------------------------

    //" Returns true if ads can be requested according to the consent state
    public boolean canRequestAds() {
        // False before any requestConsent call.
        if (consentManager == null) { return false; }
        return consentManager.canRequestAds();
    }
}
