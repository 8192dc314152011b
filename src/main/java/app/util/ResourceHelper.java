package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import geo.CountryInfo;

import eu.valriza.education.worldmilitarymap.StringIds;

import java.util.ArrayList;

public abstract class ResourceHelper {
    /**
     * Empty gives 0. A null string throws, and non-numeric text throws NumberFormatException.
     */
    public static int parseIntOrZero(String str) {
        if (str.equals("")) {
            return 0;
        }
        return ActivityUtils.parseIntValue(str);
    }

    /**
     * Example: 12,345 gives "12.3 k km2", the same as ActivityUtils.formatAreaKm.
     */
    public static String formatAreaKmShort(long j) {
        return ActivityUtils.formatFloat(j / 1000.0f, "%.1f") + " k km2";
    }

    /**
     * Each entry of the outer array is a resource id for an inner array describing one country.
     * Any failure stops the loop and returns the countries read so far.
     */
    public static ArrayList loadCountryList(Context context, int i) {
        ArrayList arrayList = new ArrayList();
        try {
            Resources resources = context.getResources();
            TypedArray typedArrayObtainTypedArray2 = resources.obtainTypedArray(i);
            int length = typedArrayObtainTypedArray2.length();
            for (int i2 = 0; i2 < length; i2++) {
                TypedArray typedArrayObtainTypedArray3 = resources.obtainTypedArray(typedArrayObtainTypedArray2.getResourceId(i2, 0));
                // Indexes are passed in constructor order, not index order: 8 comes before 7, and
                // 5 and 6 are resource ids. Index 3 defaults to 3 and index 10 defaults to 0.
                arrayList.add(new CountryInfo(typedArrayObtainTypedArray3.getString(0), typedArrayObtainTypedArray3.getString(1), typedArrayObtainTypedArray3.getString(2), typedArrayObtainTypedArray3.getInt(3, 3), typedArrayObtainTypedArray3.getString(4), typedArrayObtainTypedArray3.getString(8), typedArrayObtainTypedArray3.getString(7), typedArrayObtainTypedArray3.getResourceId(5, 0), typedArrayObtainTypedArray3.getResourceId(6, 0), typedArrayObtainTypedArray3.getString(9), typedArrayObtainTypedArray3.getInt(10, 0), parseIntOrZero(typedArrayObtainTypedArray3.getString(11)), parseIntOrZero(typedArrayObtainTypedArray3.getString(12)), parseIntOrZero(typedArrayObtainTypedArray3.getString(13)), parseIntOrZero(typedArrayObtainTypedArray3.getString(14)), parseIntOrZero(typedArrayObtainTypedArray3.getString(15)), parseIntOrZero(typedArrayObtainTypedArray3.getString(16)), parseIntOrZero(typedArrayObtainTypedArray3.getString(17)), parseIntOrZero(typedArrayObtainTypedArray3.getString(18)), parseIntOrZero(typedArrayObtainTypedArray3.getString(19)), parseIntOrZero(typedArrayObtainTypedArray3.getString(20)), parseIntOrZero(typedArrayObtainTypedArray3.getString(21)), parseIntOrZero(typedArrayObtainTypedArray3.getString(22)), parseIntOrZero(typedArrayObtainTypedArray3.getString(23)), parseIntOrZero(typedArrayObtainTypedArray3.getString(24)), parseIntOrZero(typedArrayObtainTypedArray3.getString(25)), parseIntOrZero(typedArrayObtainTypedArray3.getString(26)), parseIntOrZero(typedArrayObtainTypedArray3.getString(27)), parseIntOrZero(typedArrayObtainTypedArray3.getString(28)), parseIntOrZero(typedArrayObtainTypedArray3.getString(29)), parseIntOrZero(typedArrayObtainTypedArray3.getString(30)), parseIntOrZero(typedArrayObtainTypedArray3.getString(31))));
                typedArrayObtainTypedArray3.recycle();
            }
            typedArrayObtainTypedArray2.recycle();
        } catch (Exception e) {
        }
        return arrayList;
    }

    public static String getGroupLabels(Context context, int i) {
        // Only 1 to 7 have labels; any other value gives "".
        switch (i) {
            case 1:
                return context.getResources().getString(StringIds.categoryName1);
            case 2:
                return context.getResources().getString(StringIds.categoryName2);
            case 3:
                return context.getResources().getString(StringIds.categoryName3);
            case 4:
                return context.getResources().getString(StringIds.categoryName4);
            case 5:
                return context.getResources().getString(StringIds.categoryName5);
            case 6:
                return context.getResources().getString(StringIds.categoryName6);
            case 7:
                return context.getResources().getString(StringIds.categoryName7);
            default:
                return "";
        }
    }

    public static String formatKm(long j) {
        return ActivityUtils.formatFloat(j / 1000.0f, "%.1f");
    }

    /**
     * Both thresholds are strict. Example: 2,500,000 gives "2.5 T$", 45,000 gives "45 G$", and
     * exactly 1000 gives "1000 M$".
     */
    public static String formatMetricUnits(long j) {
        if (j > 1000000L) {
            return ActivityUtils.formatFloat(j / 1000000.0f, "%.1f T$");
        }
        if (j > 1000L) {
            return ActivityUtils.formatFloat(j / 1000.0f, "%.0f G$");
        }
        return ActivityUtils.formatFloat(j / 1.0f, "%.0f M$");
    }

    public static String formatPlain(long j) {
        return ActivityUtils.formatFloat((float) j, "%.0f");
    }

    /**
     * 1000 and 1,000,000 start the next unit. Example: 999 gives "999", 1500 gives "1.5 k", and
     * 2,000,000 gives "2.0 M".
     */
    public static String formatCompact(long j) {
        String strFormatFloat = j >= 1000000 ? ActivityUtils.formatFloat(((float) j) / 1000000.0f, "%.1f M") : "";
        if (j >= 1000L && j < 1000000) {
            strFormatFloat = ActivityUtils.formatFloat(((float) j) / 1000.0f, "%.1f k");
        }
        return j < 1000L ? ActivityUtils.formatFloat((float) j, "%.0f") : strFormatFloat;
    }
}
