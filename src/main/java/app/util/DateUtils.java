/*
 * Gives the current time in epoch milliseconds through Calendar, and formats a millisecond time
 * with a SimpleDateFormat pattern in the default locale and time zone.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class DateUtils {
    public static String formatDate(long j, String str) {
        Locale locale = Locale.getDefault();
        // A new formatter is made on each call; an invalid pattern throws IllegalArgumentException
        // to the caller.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(str, locale);
        return simpleDateFormat.format(new Date(j));
    }

    public static long nowMillis() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTimeInMillis();
    }
}
