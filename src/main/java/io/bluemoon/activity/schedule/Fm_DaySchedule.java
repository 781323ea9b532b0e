package io.bluemoon.activity.schedule;

import android.view.LayoutInflater;
import android.view.View;

import io.bluemoon.base.FragmentForReplace;
import io.bluemoon.db.dto.ScheduleDTO;

/**
 * One schedule with its messages and reactions ("pageIndex", or a ScheduleDTO under
 * ScheduleDTO.CLASS_NAME with "isNeedReload").
 */
public class Fm_DaySchedule extends FragmentForReplace {

	/** The page index of the schedule shown; 0 when none is. */
	public static int mPageIndex;

	ScheduleDTO mScheduleDTO;

	public Fm_DaySchedule() {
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

	public void refreshMessageList() {
		// TODO(J12)
	}
}
