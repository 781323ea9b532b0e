/*
 * Parses and formats the app's date strings, reading server times as GMT and device times in the
 * default zone. It turns them into D-day labels, relative spans and local-time text.
 */
package io.bluemoon.utils;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The server writes its times as "yyyy-MM-dd HH:mm:ss[.S]" in GMT; times made on this device are
 * local.
 */
public class DateUtil {

    /**
     * Most specific first: a parse needs only a prefix to match, so trying yyyy-MM-dd first would
     * drop the time of a full timestamp.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss.S", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd"};

    static Date parse(String date, TimeZone tz) {
        if (date == null)
            return null;
        for (String pattern : PATTERNS) {
            // A new formatter is made per pattern and call, because SimpleDateFormat keeps state
            // while parsing. Non-lenient parsing rejects values such as month 13.
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            f.setTimeZone(tz);
            f.setLenient(false);
            try {
                return f.parse(date.trim());
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    private static long dayNumber(long millis) {
        // Shifts into the default zone before dividing, so the result counts local calendar days
        // and two times on one local day get the same number.
        return (millis + TimeZone.getDefault().getOffset(millis)) / DateUtils.DAY_IN_MILLIS;
    }

    /**
     * "D-3" three days before a GMT date, "D-Day" on its day, "D+2" two days after it; "" when the
     * date does not parse with the pattern.
     */
    public static CharSequence getDday(String pattern, String date) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            // Counts calendar days, not elapsed time: an event at 23:00 tomorrow seen at 01:00
            // today gives 1, which is "D-1". A null date or a parse error ends in the catch.
            long days = dayNumber(f.parse(date).getTime()) - dayNumber(System.currentTimeMillis());
            return days == 0 ? "D-Day" : days > 0 ? "D-" + days : "D+" + (-days);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A local time "yyyy-MM-dd[ HH:mm:ss[.S]]" as a Calendar; null when it does not parse.
     */
    public static Calendar strToCalendar(String date) {
        Date d = parse(date, TimeZone.getDefault());
        if (d == null)
            return null;
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        return c;
    }

    /**
     * True when c is later than now.
     */
    public static boolean isAfterNow(Calendar c) {
        return c.getTimeInMillis() > System.currentTimeMillis();
    }

    public static String getToday(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    /**
     * How long ago a local time was ("5 minutes ago"); null when it does not parse.
     */
    public static String calculateRegTimeToNow(String regTime, Context context) {
        return timeAgo(parse(regTime, TimeZone.getDefault()));
    }

    /**
     * How long ago a GMT server time was; null when it does not parse.
     */
    public static String calculateRegTimeToNowAtGmt(String regTime, Context context) {
        return timeAgo(parse(regTime, TimeZone.getTimeZone("GMT")));
    }

    private static String timeAgo(Date d) {
        if (d == null)
            return null;
        long now = System.currentTimeMillis();
        // Clamped to now, so a time ahead of the device clock never shows as in the future.
        // MINUTE_IN_MILLIS is the smallest unit shown.
        return DateUtils.getRelativeTimeSpanString(Math.min(d.getTime(), now), now, DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * A GMT server time in local time, formatted with pattern; "" when it does not parse.
     */
    public static String convertTimeForLocalTimeZone(String pattern, String date) {
        Date d = parse(date, TimeZone.getTimeZone("GMT"));
        // The output is formatted in the default time zone, which turns the GMT instant into local
        // time.
        return d == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(d);
    }
}
