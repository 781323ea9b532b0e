package io.bluemoon.activity.schedule;

import android.view.LayoutInflater;
import android.view.View;

import io.bluemoon.base.FragmentForReplace;

/**
 * Adds a schedule starting on the day of "time" (milliseconds).
 */
public class Fm_DayScheduleInput extends FragmentForReplace {

	public Fm_DayScheduleInput() {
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
