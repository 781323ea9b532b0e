/*
 * Schedules and cancels AlarmManager broadcasts to a given BroadcastReceiver class, each one
 * identified by its request code and receiver class. The public addAlarm shifts a pivot time back
 * by some minutes and passes it to the private one-shot addAlarm only if that moment is still
 * ahead. addRepeatAlarm builds the same intent but fires it once a day. Because PendingIntent
 * matching ignores extras, removeAlarm can rebuild an equal PendingIntent from just the class and
 * request code and cancel it.
 */
package io.bluemoon.activity.schedule.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Calendar;

public class AlarmHelper {

    /**
     * Schedules an alarm minutesBefore minutes before pivotTime, only if that moment is still in the future.
     */
    public static void addAlarm(Context context, Calendar pivotTime, int minutesBefore, Bundle bundle, int requestCode, Class<? extends BroadcastReceiver> cls) {
        // Work on a clone so the caller's pivotTime is not shifted; e.g. pivot 10:00 with
        // minutesBefore 30 gives 9:30.
        Calendar calendar = (Calendar) pivotTime.clone();
        calendar.add(Calendar.MINUTE, -minutesBefore);
        // Current time must be strictly earlier than the target; at 9:45 the 9:30 alarm is skipped
        // silently.
        if (Calendar.getInstance().compareTo(calendar) < 0)
            addAlarm(context, calendar, bundle, requestCode, cls);
    }

    public static void addRepeatAlarm(Context context, Calendar calendar, Bundle bundle, int requestCode, Class<? extends BroadcastReceiver> cls) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, cls);
        if (bundle != null)
            intent.putExtras(bundle);

        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same class and request
        // code, so rescheduling replaces it along with its extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // The first firing is at calendar's time, then it repeats every INTERVAL_DAY, waking the
        // device.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    private static void addAlarm(Context context, Calendar calendar, Bundle bundle, int requestCode, Class<? extends BroadcastReceiver> cls) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, cls);
        if (bundle != null)
            intent.putExtras(bundle);

        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }

    public static void removeAlarm(Context context, int requestCode, Class<? extends BroadcastReceiver> cls) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, cls);
        // Extras are left off because they play no part in matching, so this finds the
        // PendingIntent that was scheduled with the same class and request code.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        am.cancel(pendingIntent);
        // Cancel both the alarm and the PendingIntent itself so no stale token stays registered.
        pendingIntent.cancel();
    }
}
