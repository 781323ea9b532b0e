/*
 * Lists alarm lead times from R.array.scheduleAlarmTimes; a tap sets an alarm through AlarmHelper
 * carrying the page index and title, then dismisses.
 */
package io.bluemoon.activity.schedule;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.activity.schedule.alarm.AlarmHelper;
import io.bluemoon.activity.schedule.alarm.NotificationScheduleController;
import io.bluemoon.db.dto.ScheduleDTO;

/**
 * Sets an alarm some minutes before a schedule (ScheduleDTO.CLASS_NAME) starts (tag
 * "Dlg_ScheduleRegiste"); NotificationScheduleController receives it.
 */
public class Fm_Dlg_ScheduleRegister extends DialogFragment {

	/** Whether the dialog is showing. */
	public static boolean isLive = false;

	/** the minutes of each choice of scheduleAlarmTimes */
	static final int[] MINUTES = {10, 30, 60, 1440};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isLive = true;
	}

	@Override
	public void onDestroy() {
		isLive = false;
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final ScheduleDTO dto = getArguments().getParcelable(ScheduleDTO.CLASS_NAME);
		return Fm_Dlg_MoreForSchedule.listView(this, inflater, container, getString(R.string.scheduleAlarm),
				new ArrayAdapter<String>(getActivity(), R.layout.listitem_dlg_listview, getResources().getStringArray(R.array.scheduleAlarmTimes)),
				(p, view, pos, id) -> {
					Bundle extras = new Bundle();
					// The alarm's extras carry pageIndex and title for its receiver.
					extras.putInt("pageIndex", dto.pageIndex);
					extras.putString("title", dto.title);
					// The tapped position indexes MINUTES, so the string array must list its
					// choices in the same order. For example, position 1 sets the alarm 30 minutes
					// before startTime, and position 3 sets it 1440 minutes, a day, before.
					// pageIndex is passed again as the fifth argument.
					AlarmHelper.addAlarm(getActivity(), dto.startTime, MINUTES[pos], extras, dto.pageIndex, NotificationScheduleController.class);
					dismiss();
				});
	}
}
