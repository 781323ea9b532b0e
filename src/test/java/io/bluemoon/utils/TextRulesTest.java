/*
 * Checks DateUtil's relative-time and D-day text against the current clock. Inputs are formatted
 * either in the default zone or, through gmt, in GMT with a millisecond field, to match what each
 * method parses.
 */
package io.bluemoon.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TextRulesTest {

    private static String gmt(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(millis);
    }

    @Test
    public void relativeTimesReadLocalAndGmtTimes() {
        Context c = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        SimpleDateFormat local = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Five minutes back in local time reads "5 minutes ago", two hours back in GMT reads "2
        // hours ago", and an unparsable string gives null.
        assertEquals("5 minutes ago", DateUtil.calculateRegTimeToNow(local.format(now - 5 * 60000), c));
        assertEquals("2 hours ago", DateUtil.calculateRegTimeToNowAtGmt(gmt(now - 2 * 3600000), c));
        assertNull(DateUtil.calculateRegTimeToNowAtGmt("not a time", c));
    }

    @Test
    public void dDayCountsCalendarDays() {
        long day = 86400000L;
        long now = System.currentTimeMillis();
        // Three whole days ahead gives D-3, now gives D-Day and two days back gives D+2. A string
        // that does not match the pattern gives an empty result.
        assertEquals("D-3", DateUtil.getDday("yyyy-MM-dd HH:mm:ss.S", gmt(now + 3 * day)).toString());
        assertEquals("D-Day", DateUtil.getDday("yyyy-MM-dd HH:mm:ss.S", gmt(now)).toString());
        assertEquals("D+2", DateUtil.getDday("yyyy-MM-dd HH:mm:ss.S", gmt(now - 2 * day)).toString());
        assertEquals("", DateUtil.getDday("yyyy-MM-dd HH:mm:ss.S", "2026-01-01").toString());
    }
}
