/*
 * Dialog listing the schedules of the activity's dlgCalendar day. The adapter is backed by the
 * list field, which is handed to the activity's startDayScheduleListParse together with
 * notifyDataSetChanged as its callback. A tap dismisses the dialog and opens that schedule. isLive
 * is true from onCreate to onDestroy.
 */
package io.bluemoon.activity.schedule;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bluemoon.fandomMainLibrary.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import io.bluemoon.db.dto.ScheduleDTO;
import io.bluemoon.db.dto.SchedulePageDTO;
import io.bluemoon.helper.ShowDayScheduleHelper;

/**
 * The schedules of one day (the activity's dlgCalendar), over the calendar (tag "Dlg_DaySchedule").
 */
public class Fm_Dlg_DaySchedule extends DialogFragment {

	/** Whether the dialog is showing. */
	public static boolean isLive = false;

	/** Whether the calendar must fetch its months again. */
	public enum NeedParse {
		None, Reload
	}

	final ArrayList<ScheduleDTO> list = new ArrayList<ScheduleDTO>();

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
		final ScheduleListBaseActivity a = (ScheduleListBaseActivity) getActivity();
		Calendar day = a.dlgCalendar;
		ArrayAdapter<ScheduleDTO> adapter = new ArrayAdapter<ScheduleDTO>(a, R.layout.listitem_schedule, list) {
			@Override
			public View getView(int position, View v, ViewGroup parent) {
				// A row view passed back by the list is reused; only a null one is inflated.
				if (v == null)
					v = a.getLayoutInflater().inflate(R.layout.listitem_schedule, parent, false);
				ShowDayScheduleHelper.setSimpleContent(a, getItem(position), (TextView) v.findViewById(R.id.tvTitle),
						(ImageView) v.findViewById(R.id.ivIcon), (TextView) v.findViewById(R.id.tvCategory), (TextView) v.findViewById(R.id.tvTime));
				return v;
			}
		};
		SchedulePageDTO page = new SchedulePageDTO();
		page.year = day.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so March (2) is sent as 3.
		page.month = day.get(Calendar.MONTH) + 1;
		page.day = day.get(Calendar.DAY_OF_MONTH);
		// list is the adapter's own backing list, so rows appear once it is filled and the
		// callback calls notifyDataSetChanged.
		a.startDayScheduleListParse(page, list, adapter::notifyDataSetChanged);
		return Fm_Dlg_MoreForSchedule.listView(this, inflater, container, new SimpleDateFormat("yyyy.MM.dd").format(day.getTime()), adapter,
				(p, view, pos, id) -> {
					// Dismissed first; the schedule then opens through the activity captured
					// above.
					dismiss();
					a.showDaySchedule(list.get(pos), false, true);
				});
	}
}
