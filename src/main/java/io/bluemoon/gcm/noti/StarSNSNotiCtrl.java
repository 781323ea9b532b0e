/*
 * Builds and posts the notification for a star's new SNS post. notification cleans the message
 * text and hands it to notify with a fixed id. notify packs the fandom and the message into an
 * intent for the star screen, wraps it in a PendingIntent and posts it through the system
 * NotificationManager. Sound and vibration are added only when the caller reports the screen is
 * off.
 */
package io.bluemoon.gcm.noti;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.db.dto.FandomInfoBaseDTO;
import io.bluemoon.db.dto.MessageDTO;
import io.bluemoon.utils.ViewUtil;

/**
 * The notification of a star's new SNS post; it opens the star screen on the post.
 */
public class StarSNSNotiCtrl {

    public void notification(Context context, MessageDTO msg, FandomInfoBaseDTO fandomInfo, boolean isScreenOff) {
        // Every post uses id 1101, so a newer post replaces the notification of the one before
        // instead of adding another.
        notify(context, 1101, msg.userName, ViewUtil.removeGarbageBubbleWord(context, msg.getFirstText()), msg, fandomInfo, isScreenOff);
    }

    /**
     * Posts notification id, which opens the star screen on message; sound and vibration only
     * when the screen is off.
     */
    static NotificationManager notify(Context context, int id, String title, String text, MessageDTO message,
                                      FandomInfoBaseDTO fandomInfo, boolean isScreenOff) {
        Intent intent = new Intent("fandom.intent.action.exoFandom.EachStarActivity");
        intent.putExtra(FandomInfoBaseDTO.CLASS_NAME, fandomInfo);
        intent.putExtra("parentMessage", message);
        intent.putExtra("extraRun", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The notification id is also the request code. With FLAG_UPDATE_CURRENT the PendingIntent
        // for that id is reused and its extras are replaced, so a tap opens the newest message.
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.logo_72)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(text)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        if (isScreenOff)
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, builder.build());
        return nm;
    }
}
