package io.bluemoon.activity.schedule;

import android.view.LayoutInflater;
import android.view.View;

import io.bluemoon.base.FragmentForReplace;

/**
 * Edits a schedule (ScheduleDTO.CLASS_NAME, "scheduleEditFrom" = ScheduleEditFrom.value).
 */
public class Fm_DayScheduleEdit extends FragmentForReplace {

	/** The screen the edit was opened from. */
	public enum ScheduleEditFrom {
		DaySchedule(0), ActionHistory(1);

		public final int value;

		ScheduleEditFrom(int value) {
			this.value = value;
		}
	}

	public Fm_DayScheduleEdit() {
		super(0); // TODO(J12): layout
	}

	@Override
	protected void initViews(LayoutInflater inflater, View v) {
		// TODO(J12)
	}

	@Override
	protected ScheduleListBaseActivity getRealActivity() {
		return (ScheduleListBaseActivity) getActivity();
	}
}
