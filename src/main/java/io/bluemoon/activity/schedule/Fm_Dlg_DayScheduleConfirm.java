package io.bluemoon.activity.schedule;

import android.support.v4.app.DialogFragment;

/**
 * Confirms a schedule before it is sent (tag "Dlg_DayScheduleConfirm").
 */
public class Fm_Dlg_DayScheduleConfirm extends DialogFragment {

	/** Whether the dialog is showing. */
	public static boolean isLive = false;

	// TODO(J12): the confirmation; keep isLive
}
