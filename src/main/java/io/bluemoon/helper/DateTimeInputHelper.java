/*
 * Writes a schedule's date and time range into a TextView, using device-locale formats.
 */
package io.bluemoon.helper;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.db.dto.ScheduleDTO;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateTimeInputHelper {

    /**
     * Shows when a schedule is: its day and "all day" or "time unknown", else its start and end
     * (the end's day only when it differs).
     */
    public static void setTimeResultView(FragmentActivity activity, ScheduleDTO dto, TextView tv) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // Every case starts with the start's day as yyyy.MM.dd; endTime is read only for timed
        // schedules.
        String start = day.format(dto.startTime.getTime());
        if (dto.timeType == ScheduleDTO.TimeType.AllDay) {
            tv.setText(start + " " + activity.getString(R.string.allDay));
        } else if (dto.timeType == ScheduleDTO.TimeType.UnKnown) {
            tv.setText(start + " " + activity.getString(R.string.timeUnknown));
        } else {
            // Same day means the same year and day of year in the calendars' own fields. A range
            // that ends on the next morning therefore shows its end date: yyyy.MM.dd HH:mm ~
            // yyyy.MM.dd HH:mm, against yyyy.MM.dd HH:mm ~ HH:mm on a single day.
            boolean sameDay = dto.startTime.get(Calendar.YEAR) == dto.endTime.get(Calendar.YEAR)
                    && dto.startTime.get(Calendar.DAY_OF_YEAR) == dto.endTime.get(Calendar.DAY_OF_YEAR);
            String end = (sameDay ? "" : day.format(dto.endTime.getTime()) + " ") + time.format(dto.endTime.getTime());
            tv.setText(start + " " + time.format(dto.startTime.getTime()) + " ~ " + end);
        }
    }
}
