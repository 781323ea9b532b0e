package io.bluemoon.activity.schedule.alarm;

import android.app.NotificationManager;

/**
 * Shows the notification of a schedule alarm (id 1981).
 */
public class NotificationScheduleController {

	/** Set once a notification has been shown; null before. */
	public static NotificationManager nm;

	// TODO(J13): receive the alarm AlarmHelper sets and show the notification that opens the schedule
}
