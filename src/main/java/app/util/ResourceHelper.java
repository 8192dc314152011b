/*
 * Builds country records from nested typed-array resources and formats numbers for display.
 * loadCountryList reads an outer array of resource ids, opens each inner array and maps its 32
 * slots into a CountryInfo, turning empty numeric strings into 0 through parseIntOrZero. The
 * formatters all go through ActivityUtils.formatFloat, so a format that fails gives an empty
 * string instead of throwing.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;

import geo.CountryInfo;

import eu.valriza.education.worldmilitarymap.StringIds;

import java.util.ArrayList;

public abstract class ResourceHelper {
    /**
     * Only the exact empty string maps to 0. Other non-numeric text throws NumberFormatException,
     * and a null argument throws NullPointerException from equals.
     */
    public static int parseIntOrZero(String str) {
        if (str.equals("")) {
            return 0;
        }
        return ActivityUtils.parseIntValue(str);
    }

    /**
     * Gives the same output as ActivityUtils.formatAreaKm; 1,500 gives "1.5 k km2".
     */
    public static String formatAreaKmShort(long j) {
        return ActivityUtils.formatFloat(j / 1000.0f, "%.1f") + " k km2";
    }

    public static ArrayList loadCountryList(Context context, int arrayId) {
        ArrayList countries = new ArrayList();
        try {
            Resources resources = context.getResources();
            TypedArray countryIds = resources.obtainTypedArray(arrayId);
            int length = countryIds.length();
            for (int index = 0; index < length; index++) {
                // Each entry of the outer array is itself the id of an inner typed array that
                // holds one country's fields.
                TypedArray country = resources.obtainTypedArray(countryIds.getResourceId(index, 0));
                // Slots 3 and 10 are read as ints, with defaults 3 and 0. Slots 5 and 6 are read
                // as resource ids, slots 7 and 8 are passed in swapped order, and slots 11 to 31
                // go through parseIntOrZero. A missing string slot gives null, which makes
                // parseIntOrZero throw.
                countries.add(new CountryInfo(country.getString(0), country.getString(1), country.getString(2), country.getInt(3, 3), country.getString(4), country.getString(8), country.getString(7), country.getResourceId(5, 0), country.getResourceId(6, 0), country.getString(9), country.getInt(10, 0), parseIntOrZero(country.getString(11)), parseIntOrZero(country.getString(12)), parseIntOrZero(country.getString(13)), parseIntOrZero(country.getString(14)), parseIntOrZero(country.getString(15)), parseIntOrZero(country.getString(16)), parseIntOrZero(country.getString(17)), parseIntOrZero(country.getString(18)), parseIntOrZero(country.getString(19)), parseIntOrZero(country.getString(20)), parseIntOrZero(country.getString(21)), parseIntOrZero(country.getString(22)), parseIntOrZero(country.getString(23)), parseIntOrZero(country.getString(24)), parseIntOrZero(country.getString(25)), parseIntOrZero(country.getString(26)), parseIntOrZero(country.getString(27)), parseIntOrZero(country.getString(28)), parseIntOrZero(country.getString(29)), parseIntOrZero(country.getString(30)), parseIntOrZero(country.getString(31))));
                country.recycle();
            }
            countryIds.recycle();
        } catch (Exception e) {
        }
        return countries;
    }

    /**
     * Codes 1 to 7 pick a category name resource; any other value gives an empty string.
     */
    public static String getGroupLabels(Context context, int i) {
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
        // Same division by 1000 and single decimal as formatAreaKmShort, but with no unit.
        return ActivityUtils.formatFloat(j / 1000.0f, "%.1f");
    }

    /**
     * The thresholds are strict. 1,000,000 stays in the G$ branch as "1000 G$", 2,500,000 gives
     * "2.5 T$", and 1,000 gives "1000 M$".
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
     * Unlike ActivityUtils.formatCount, "k" starts at 1,000 and keeps one decimal. Examples: 999
     * gives "999", 1,500 gives "1.5 k" and 2,000,000 gives "2.0 M".
     */
    public static String formatCompact(long j) {
        String text = j >= 1000000 ? ActivityUtils.formatFloat(((float) j) / 1000000.0f, "%.1f M") : "";
        if (j >= 1000L && j < 1000000) {
            text = ActivityUtils.formatFloat(((float) j) / 1000.0f, "%.1f k");
        }
        // Negative values are below 1,000, so they always print as whole numbers.
        return j < 1000L ? ActivityUtils.formatFloat((float) j, "%.0f") : text;
    }
}
