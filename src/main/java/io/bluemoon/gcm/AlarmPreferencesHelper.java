/*
 * Reads the alarm settings kept in shared preferences through CommonUtil, each getter supplying
 * its own default when the key was never saved. The public key constants name the preference
 * entries these methods read.
 */
package io.bluemoon.gcm;

import android.content.Context;

import io.bluemoon.utils.CommonUtil;

import java.util.Calendar;

/**
 * The user's alarm settings, with their defaults.
 */
public class AlarmPreferencesHelper {

    public static final String MUTE = "AlarmMute";
    public static final String MUTE_START_HOUR = "AlarmMuteStartHour";
    public static final String MUTE_END_HOUR = "AlarmMuteEndHour";
    public static final String STAR_SNS = "AlarmStarSNS";
    public static final String MESSAGE_ARRIVE = "AlarmMessageArrive";
    public static final String MESSAGE_ARRIVE_TOAST = "AlarmMessageArriveToast";
    public static final String POPUP_WHEN_SLEEP = "AlarmPopupWhenSleep";
    public static final String SOUND = "AlarmSound";
    public static final String VIBRATE = "AlarmVibrate";

    /**
     * True while the mute is on and the hour is within [start, end), which may pass midnight
     * (by default 23 to 7).
     */
    public static boolean isMessageAlarmMuteTime(Context context) {
        if (!CommonUtil.getSharedPreferences(context, MUTE, false))
            return false;
        // Hours are read as longs, with 23 and 7 as the defaults.
        long start = CommonUtil.getSharedPreferences(context, MUTE_START_HOUR, 23L);
        long end = CommonUtil.getSharedPreferences(context, MUTE_END_HOUR, 7L);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // When start <= end the window is one span: start 9, end 17 mutes hours 9 through 16.
        // Otherwise it wraps past midnight: start 23, end 7 at hour 2 gives 23 <= 2 false but 2 <
        // 7 true, so muted; at hour 12 both tests fail. Equal start and end never mute, since no
        // hour is both at least and below the same value.
        return start <= end ? start <= hour && hour < end : start <= hour || hour < end;
    }

    public static boolean getStarSNSAlarmSetting(Context context) {
        return CommonUtil.getSharedPreferences(context, STAR_SNS, true);
    }

    public static boolean getMessageArriveAlarmSetting(Context context) {
        return CommonUtil.getSharedPreferences(context, MESSAGE_ARRIVE, true);
    }

    public static boolean getMessageArriveAlarmToastSetting(Context context) {
        return CommonUtil.getSharedPreferences(context, MESSAGE_ARRIVE_TOAST, true);
    }

    public static boolean getMessageArriveAlarmPopupWhenSleepModeSetting(Context context) {
        return CommonUtil.getSharedPreferences(context, POPUP_WHEN_SLEEP, false);
    }

    public static boolean getSoundAlarmSetting(Context context) {
        return CommonUtil.getSharedPreferences(context, SOUND, true);
    }

    public static boolean getVibrateSetting(Context context) {
        return CommonUtil.getSharedPreferences(context, VIBRATE, true);
    }
}
