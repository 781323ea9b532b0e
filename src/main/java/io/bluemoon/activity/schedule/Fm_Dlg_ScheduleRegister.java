package io.bluemoon.activity.schedule;

import android.support.v4.app.DialogFragment;

/**
 * Sets an alarm before a schedule starts (tag "Dlg_ScheduleRegiste").
 */
public class Fm_Dlg_ScheduleRegister extends DialogFragment {

	/** Whether the dialog is showing. */
	public static boolean isLive = false;

	// TODO(J13): the alarm choice, set through AlarmHelper; keep isLive
}
