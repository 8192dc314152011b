/*
 * Static helpers for the app's screens. They build and launch view and email intents, check the
 * network and free memory, show toasts and alert dialogs, format numbers, read package info and
 * decode scaled bitmaps. The intent builders return null when no activity can handle the intent,
 * and every launcher here checks for null before starting it and ignores exceptions. The rating
 * and reminder checks share a PreferenceStore and timestamps from DateUtils.nowMillis: each
 * compares the time since the last showing with a fixed interval and saves the new time before
 * showing. loadScaledBitmap drives decodeSampledBitmap, which relies on calculateInSampleSize.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import app.data.BitmapHolder;
import prefs.PreferenceStore;

import eu.valriza.education.worldmilitarymap.DrawableIds;
import eu.valriza.education.worldmilitarymap.MainActivity;
import eu.valriza.education.worldmilitarymap.StringIds;

public abstract class ActivityUtils {
    /**
     * Returns null when the package manager lists no default handler for the mailto intent. If
     * building or querying throws, it returns whatever intent had been built by then, which can be
     * null or fully filled.
     */
    public static Intent buildEmailIntent(Context context, String address, String subject, String text) {
        Intent intent = null;
        try {
            intent = new Intent(Intent.ACTION_SENDTO);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            intent.setData(Uri.parse("mailto:" + address));
            // The new-task flag lets the intent be started from a Context that is not an Activity,
            // which sendEmail relies on.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Only activities that accept default-category intents count as handlers.
            if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                return null;
            }
            return intent;
        } catch (Exception e) {
            return intent;
        }
    }

    /**
     * Uses the same handler check as buildEmailIntent, for ACTION_VIEW on the parsed string; null
     * means nothing on the device can open it.
     */
    public static Intent buildViewIntent(Context context, String str) {
        Intent intent = null;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                return null;
            }
            return intent;
        } catch (Exception e) {
            return intent;
        }
    }

    /**
     * Context.getColor needs API level 23 or later; the resource must be a color or it throws.
     */
    public static final int getColorValue(Context context, int i) {
        return context.getColor(i);
    }

    /**
     * With z true the suffix "pro" is appended, so "a.b" becomes "a.bpro". Any exception gives an
     * empty string.
     */
    public static String getPackageNameVariant(Context context, boolean z) {
        try {
            if (!z) {
                return context.getPackageName();
            }
            return context.getPackageName() + "pro";
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isMemoryLow() {
        boolean low = true;
        try {
            Runtime runtime = Runtime.getRuntime();
            double maxMemory = runtime.maxMemory();
            // share of the heap that is still free
            double freeShare = 1.0d - (runtime.totalMemory() - runtime.freeMemory()) / maxMemory;
            if (freeShare < 0.3d) {
                return true;
            }
            low = false;
        } catch (Exception e) {
        }
        // If reading the runtime throws, low keeps its initial true, so a failure counts as low
        // memory.
        return low;
    }

    public static void openUri(Context context, String str) {
        try {
            Intent intent = buildViewIntent(context, str);
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    /**
     * The device counts as online when the active network is connected or only reported available.
     * A missing service, no active network or an exception gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return false;
            }
            return activeNetworkInfo.isConnected() || activeNetworkInfo.isAvailable();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A nonzero i wins: string resource i is shown and str is ignored. Only i equal to 0 shows
     * str.
     */
    public static void toastMessage(Context context, int i, String str) {
        showToast(context, i != 0 ? context.getResources().getString(i) : str);
    }

    /**
     * Shows a dialog that cannot be cancelled, with str as the title, str2 as the body and one OK
     * button that just closes it.
     */
    public static void showMessageDialog(Context context, String str, String str2) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(str);
        builder.setMessage(str2).setCancelable(false).setPositiveButton(context.getResources().getString(StringIds.okButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Tries the store URI prefix first. If no app handles it, it falls back to the web URL prefix,
     * and it does nothing if neither resolves. str is appended unchanged to either prefix.
     */
    public static void openStoreUrl(Context context, String str) {
        try {
            Intent intent = buildViewIntent(context, context.getResources().getString(StringIds.storeUriPrefix) + str);
            if (intent == null) {
                intent = buildViewIntent(context, context.getResources().getString(StringIds.storeWebUrlPrefix) + str);
            }
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    public static String longToString(long j) {
        return Long.toString(j);
    }

    /**
     * Throws NumberFormatException for text that is not a float; unlike most helpers here, it does
     * not catch it.
     */
    public static float parseFloatValue(String str) {
        return Float.parseFloat(str);
    }

    public static int getAppVersion() {
        return DrawableIds.appVersion;
    }

    public static void sendEmail(Context context, String address, String subject, String text) {
        try {
            Intent intent = buildEmailIntent(context, address, subject, text);
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }

    // Shows the rating dialog at most once a day until the user has answered it.
    public static boolean showRateDialogIfDue(Context context) {
        try {
            PreferenceStore store = new PreferenceStore(context);
            // Without a network the dialog is never offered and no timestamp changes.
            if (!isNetworkAvailable(context)) {
                return false;
            }
            long startTime = store.getLong(PreferenceStore.rateStartTime);
            long lastShownTime = store.getLong(PreferenceStore.rateLastShownTime);
            long doneTime = store.getLong(PreferenceStore.rateDoneTime);
            long now = DateUtils.nowMillis();
            // Time is measured from the last showing, or from rateStartTime if the dialog was
            // never shown. Example: shown at t and checked at t plus 23 h, nothing happens; at t
            // plus 25 h the 86,400,000 ms limit is passed. While rateDoneTime is nonzero the
            // dialog is not shown.
            if (doneTime == 0L && now - (lastShownTime > 0L ? lastShownTime : startTime) > 86400000L) {
                // The time is saved before the dialog appears, so picking Later, or any failure
                // while building the dialog, still waits another full day.
                store.putLong(PreferenceStore.rateLastShownTime, now);
                String appName = getAppName(context);
                String message = String.format(context.getResources().getString(StringIds.rateMessageFormat), appName);
                showRateDialog(context, context.getResources().getString(StringIds.rateTitle), message);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    // Starts the main activity again after 2 days, or after 30 days once the reminder is done.
    public static boolean showMainActivityIfDue(Context context) {
        try {
            PreferenceStore store = new PreferenceStore(context);
            if (isNetworkAvailable(context)) {
                long startTime = store.getLong(PreferenceStore.reminderStartTime);
                long lastShownTime = store.getLong(PreferenceStore.reminderLastShownTime);
                long doneTime = store.getLong(PreferenceStore.reminderDoneTime);
                long now = DateUtils.nowMillis();
                // Time is measured from the last showing or, if there was none, from
                // reminderStartTime. Example: with the done time unset, a check 49 hours after the
                // last showing passes the 48-hour limit and starts the activity.
                if (now - (lastShownTime > 0L ? lastShownTime : startTime) > (doneTime == 0L ? 172800000L : 2592000000L)) {
                    // Saved before startActivity, so if starting fails the next try is still
                    // delayed by the full interval.
                    store.putLong(PreferenceStore.reminderLastShownTime, now);
                    context.startActivity(new Intent(context, MainActivity.class));
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    // mode 1 asks for acceptance of the terms if not yet given, mode 2 resets it.
    public static void showPrivacyDialog(int mode, Context context, Activity activity) {
        // Acceptance is a timestamp in the "localPreferences" file, and 0 means not accepted.
        // Because mode 2 writes 0, the next mode 1 call asks again.
        SharedPreferences preferences = context.getSharedPreferences("localPreferences", 0);
        long acceptedAt = preferences.getLong("dtAcceptance", 0L);
        if (mode == 1) {
            if (acceptedAt == 0L) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                String message = context.getResources().getString(StringIds.termsMessage) + " " + context.getResources().getString(StringIds.termsMessageDetail);
                // Accept saves the current time, Decline finishes the given activity, and the
                // neutral button opens the privacy policy URL without saving anything. The dialog
                // closes on any button, so after the policy button the question comes back on the
                // next mode 1 call.
                builder.setTitle(context.getResources().getString(StringIds.termsTitle)).setMessage(message)
                        .setPositiveButton(context.getResources().getString(StringIds.acceptButton), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                long now = DateUtils.nowMillis();
                                // commit writes synchronously before the click returns.
                                preferences.edit().putLong("dtAcceptance", now).commit();
                            }
                        }).setNegativeButton(context.getResources().getString(StringIds.declineButton), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                activity.finish();
                            }
                        }).setNeutralButton(context.getResources().getString(StringIds.privacyPolicyButton), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                openUri(context, context.getResources().getString(StringIds.privacyPolicyUrl));
                            }
                        }).show();
            }
        } else if (mode == 2) {
            preferences.edit().putLong("dtAcceptance", 0L).commit();
        }
    }

    /**
     * OK opens the store page for the plain package name and marks rating as done. Never marks it
     * done without opening anything. Later only closes, so the daily check in showRateDialogIfDue
     * stays active. The dialog cannot be cancelled, so one of the three buttons must be chosen.
     */
    public static void showRateDialog(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message).setCancelable(false).setPositiveButton(context.getResources().getString(StringIds.okButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                openStoreUrl(context, getPackageNameVariant(context, false));
                // Saved after the store launch attempt; openStoreUrl ignores its own failures, so
                // the rating is marked done even if no store page opened.
                new PreferenceStore(context).putLong(PreferenceStore.rateDoneTime, DateUtils.nowMillis());
                dialogInterface.cancel();
            }
        }).setNeutralButton(context.getResources().getString(StringIds.laterButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        }).setNegativeButton(context.getResources().getString(StringIds.neverButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                new PreferenceStore(context).putLong(PreferenceStore.rateDoneTime, DateUtils.nowMillis());
                dialogInterface.cancel();
            }
        });
        builder.create().show();
    }

    private static void showToast(Context context, String str) {
        // Uses the long display duration; the caller must be on a thread that can show UI.
        Toast.makeText(context, str, Toast.LENGTH_LONG).show();
    }

    public static String floatToString(float f) {
        return Float.toString(f);
    }

    public static String formatFloat(float f, String format) {
        try {
            // An empty format falls back to "%.0f". A format that throws, such as a bad pattern or
            // one that does not fit a float, gives an empty string. Example: 2.5f with "%.1f"
            // gives "2.5" in a locale that uses a dot; formatting follows the default locale.
            return String.format(format.equals("") ? "%.0f" : format, Float.valueOf(f));
        } catch (Exception e) {
            return "";
        }
    }

    // kind 1 = package name, 2 = version name, 3 = version code
    public static String getPackageInfoValue(Context context, int kind) {
        PackageInfo info = null;
        try {
            // If the lookup fails, info stays null and the method returns an empty string for
            // every kind.
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
        }
        String value = "";
        // With info present, a kind other than 1 to 3 still returns an empty string. A known kind
        // whose field read throws returns "?".
        if (info != null) {
            if (kind == 1) {
                value = "?";
                try {
                    value = info.applicationInfo.packageName;
                } catch (Exception e) {
                }
            }
            if (kind == 2) {
                value = "?";
                try {
                    value = info.versionName;
                } catch (Exception e) {
                }
            }
            if (kind == 3) {
                value = "?";
                try {
                    value = intToString(info.versionCode);
                } catch (Exception e) {
                }
            }
        }
        return value;
    }

    public static String getAndroidId(Context context) {
        try {
            // Returns the secure-settings Android ID, or an empty string if the lookup throws.
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            return "";
        }
    }

    public static String intToString(int i) {
        return Integer.toString(i);
    }

    public static void debugLog(int level, String message) {
        if (level == 0) {
            (level != 1 ? level != 2 ? level != 8 ? level != 16 ? "Unknown" : "preferences" : "service" : "inherited" : "main")
                    .equals("");
        }
    }

    /**
     * Integer.parseInt throws NumberFormatException for empty or non-numeric text;
     * ResourceHelper.parseIntOrZero guards only the empty case.
     */
    public static int parseIntValue(String str) {
        return Integer.parseInt(str);
    }

    public static long parseLongValue(String str) {
        return Long.parseLong(str);
    }

    /**
     * Finds the largest power of two that keeps both halved dimensions above the request. Example:
     * a 4000x3000 image with a 500x500 request has halves 2000x1500. The size goes 1 to 2 to 4 and
     * stops at 4, because 1500 / 4 = 375 is not above 500. The bitmap then decodes at 1000x750,
     * still at least the requested size.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int inSampleSize = 1;
        // An image already within the request in both dimensions needs no subsampling.
        if (outHeight <= reqHeight && outWidth <= reqWidth) {
            return 1;
        }
        int halfHeight = outHeight / 2;
        int halfWidth = outWidth / 2;
        // Both halves must exceed the request, so the loop stops as soon as one dimension would
        // fall to the requested size or below.
        while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Reads the name from the app's string resources, so it follows the current locale.
     */
    public static String getAppName(Context context) {
        return context.getResources().getString(StringIds.appName);
    }

    // Decodes the bitmap, retrying with a larger divisor when memory runs out.
    public static BitmapHolder loadScaledBitmap(Context context, Resources resources, int resId, int divisor, int width, int height, String s, boolean scale) {
        BitmapHolder holder = new BitmapHolder(1, null);
        // At most four attempts; success sets attempts to 0 to leave the loop.
        int attempts = 4;
        int sampleSize = divisor;
        int retries = 0;
        boolean failed = false;
        while (attempts > 0) {
            try {
                if (holder.bitmap == null) {
                    // The requested size is divided by the current sample size. For example,
                    // 1000x800 with divisor 2 asks for 500x400.
                    holder.bitmap = decodeSampledBitmap(resources, resId, width / sampleSize, height / sampleSize, scale);
                }
                // Saves the size that worked, so callers can scale coordinates to match the
                // decoded bitmap.
                holder.sampleSize = sampleSize;
                attempts = 0;
            } catch (OutOfMemoryError e) {
                attempts--;
                retries++;
                // Each out-of-memory failure raises the divisor. With divisor 2, the retries use
                // 4, then 8, then 12.
                sampleSize = divisor * 2 * retries;
                failed = true;
            } catch (Exception e) {
                // Other exceptions use up an attempt but keep the same size.
                attempts--;
            }
            try {
                // After an out-of-memory failure any bitmap still held is recycled and cleared, so
                // the next pass decodes again at the new size.
                if (failed) {
                    Bitmap bitmap = holder.bitmap;
                    if (bitmap != null) {
                        bitmap.recycle();
                        holder.bitmap = null;
                    }
                }
            } catch (Exception e) {
            }
            failed = false;
        }
        // If every attempt fails, the holder is returned with no bitmap set by this method, so
        // callers must check for null.
        return holder;
    }

    /**
     * Below 10,000 the whole number is printed. From 10,000 it shows thousands rounded to a whole
     * number, and from 1,000,000 millions with one decimal. Examples: 9,999 gives "9999", 15,400
     * gives "15 k" and 2,500,000 gives "2.5 M".
     */
    public static String formatCount(long l) {
        if (l == 0L) {
            return "0";
        }
        if (l >= 1000000L) {
            return formatFloat(l / 1E06F, "%.1f") + " M";
        }
        if (l >= 10000L) {
            return formatFloat(l / 1000.0F, "%.0f") + " k";
        }
        return formatFloat(l, "%.0f");
    }

    public static String formatAreaKm(long l) {
        // Divides by 1000 and keeps one decimal; 12,345 gives "12.3 k km2".
        return formatFloat(l / 1000.0F, "%.1f") + " k km2";
    }

    public static String getStringByName(Context context, String str) {
        try {
            Resources resources = context.getResources();
            // Looks up a string resource by name in the app package. An unknown name gives
            // identifier 0, getString then throws, and the result is an empty string.
            return resources.getString(resources.getIdentifier(str, "string", context.getPackageName()));
        } catch (Exception e) {
            return "";
        }
    }

    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View currentFocus = activity.getCurrentFocus();
            // When nothing has focus, a new View is created so there is still a view to read a
            // window token from. Any failure is ignored.
            inputMethodManager.hideSoftInputFromWindow((currentFocus == null ? new View(activity) : currentFocus)
                    .getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    /**
     * Decodes in two passes. The first reads only the bounds into outWidth and outHeight, and the
     * second decodes with the chosen power-of-two sample size. When scale is true, the result is
     * then resized to exactly width x height, ignoring the aspect ratio.
     */
    public static Bitmap decodeSampledBitmap(Resources resources, int resId, int width, int height, boolean scale) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource allocates no pixels and returns null; only
        // the options are filled in.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(resources, resId, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);
        return bitmap != null && scale ? Bitmap.createScaledBitmap(bitmap, width, height, false) : bitmap;
    }

    public static void openInfoPage(Context context) {
        try {
            // Does nothing if no app can open the info URL.
            Intent intent = buildViewIntent(context, context.getResources().getString(StringIds.infoUrl));
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
        }
    }
}
