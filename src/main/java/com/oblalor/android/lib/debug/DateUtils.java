/*
 * Formats and parses dates with a new SimpleDateFormat each time, in the default locale and time
 * zone. The two label methods pass the current time and a fixed pattern to format.
 */
package com.oblalor.android.lib.debug;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date formatting and parsing in the device's time zone.
 */
public final class DateUtils {

    private DateUtils() {
    }

    public static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    /** Milliseconds of the date in text, or 0 when it does not match pattern. */
    public static long parse(String text, String pattern) {
        try {
            // Text that does not match the pattern returns 0, which is the same value as the epoch
            // itself.
            return new SimpleDateFormat(pattern).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** The current time as the trace logs write it. */
    public static String getTimestamp() {
        // HH is the 24-hour clock, so 3 pm is written as 15.
        return format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    /** Today's date as a label, such as 12月14日. */
    public static String getDateString() {
        return format(System.currentTimeMillis(), "MM月dd日");
    }
}
