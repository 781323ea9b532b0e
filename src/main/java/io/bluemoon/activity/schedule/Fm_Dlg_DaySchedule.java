package io.bluemoon.activity.schedule;

import android.support.v4.app.DialogFragment;

/**
 * The schedules of one day, over the calendar (tag "Dlg_DaySchedule").
 */
public class Fm_Dlg_DaySchedule extends DialogFragment {

	/** Whether the dialog is showing. */
	public static boolean isLive = false;

	/** Whether the calendar must fetch its months again. */
	public enum NeedParse {
		None, Reload
	}

	// TODO(J12): the day's list; keep isLive
}
