package io.bluemoon.activity.schedule;

import android.view.LayoutInflater;
import android.view.View;

import io.bluemoon.base.FragmentForReplace;

/**
 * The history of actions on schedules ("pageIndex": one schedule's, or 0 for all).
 */
public class Fm_ScheduleActionHistory extends FragmentForReplace {

	public Fm_ScheduleActionHistory() {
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
