/*
 * Turns a schedule alarm broadcast into a notification that opens the schedule list on the alarmed
 * schedule when tapped. onReceive reads "pageIndex" and "title" and builds an activity intent
 * marked isFromNoti. It wraps that intent in a PendingIntent keyed by the schedule and posts it
 * under a fixed notification id.
 */
package io.bluemoon.activity.schedule.alarm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.bluemoon.fandomMainLibrary.R;

/**
 * Receives a schedule alarm that AlarmHelper set ("pageIndex", "title") and shows notification
 * 1981, which opens the schedule's page.
 */
public class NotificationScheduleController extends BroadcastReceiver {

	/** Set once a notification has been shown; null before. */
	public static NotificationManager nm;

	@Override
	public void onReceive(Context context, Intent intent) {
		int pageIndex = intent.getIntExtra("pageIndex", 0);
		// Fetched once from the first context and kept for later broadcasts.
		if (nm == null)
			nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// CLEAR_TOP with SINGLE_TOP brings an existing schedule screen to the front and hands it
		// the new extras instead of stacking a second one.
		Intent open = new Intent("fandom.intent.action.exoFandom.ScheduleListActivity")
				.putExtra("pageIndex", pageIndex)
				.putExtra("isFromNoti", true)
				.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Using pageIndex as the request code keeps one PendingIntent per schedule, and
		// UPDATE_CURRENT refreshes its extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, pageIndex, open,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The fixed id 1981 means a later alarm replaces the notification already shown;
		// auto-cancel removes it on tap.
		nm.notify(1981, new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.logo_72)
				.setContentTitle(intent.getStringExtra("title"))
				.setContentText(context.getString(R.string.scheduleAlarmSoon))
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build());
	}
}
