package io.bluemoon.activity.schedule;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import io.bluemoon.db.dto.ScheduleDTO;
import io.bluemoon.helper.ShowDayScheduleHelper;

/**
 * The actions on a schedule that a MoreType allows (tag Fm_Dlg_MoreForSchedule.class.getName()).
 */
public class Fm_Dlg_MoreForSchedule extends DialogFragment {

	/** Whether the dialog is showing. */
	public static boolean isLive = false;

	public static Fm_Dlg_MoreForSchedule newInstance(ScheduleDTO scheduleDTO, ShowDayScheduleHelper.MoreType moreType, boolean isFromHistory) {
		Bundle args = new Bundle();
		args.putParcelable(ScheduleDTO.CLASS_NAME, scheduleDTO);
		args.putInt(ShowDayScheduleHelper.MoreType.class.getName(), moreType.ordinal());
		args.putBoolean("isFromHistory", isFromHistory);
		Fm_Dlg_MoreForSchedule dlg = new Fm_Dlg_MoreForSchedule();
		dlg.setArguments(args);
		return dlg;
	}

	// TODO(J12): the actions; keep isLive
}
