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

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss.S", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    static Date parse(String date, TimeZone tz) {
        if (date == null)
            return null;
        for (String pattern : PATTERNS) {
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
            long days = dayNumber(f.parse(date).getTime()) - dayNumber(System.currentTimeMillis());
            return days == 0 ? "D-Day" : days > 0 ? "D-" + days : "D+" + (-days);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A GMT server time in local time, formatted with pattern; "" when it does not parse.
     */
    public static String convertTimeForLocalTimeZone(String pattern, String date) {
        Date d = parse(date, TimeZone.getTimeZone("GMT"));
        return d == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(d);
    }
}
