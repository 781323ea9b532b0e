/*
 * Posts a comment notification through StarSNSNotiCtrl.notify, with the commenter's name and the
 * comment text filtered by ViewUtil.removeGarbageBubbleWord, and keeps the returned
 * NotificationManager in the static nm.
 */
package io.bluemoon.gcm.noti;

import android.app.NotificationManager;
import android.content.Context;

import io.bluemoon.db.dto.CommentDTO;
import io.bluemoon.db.dto.FandomInfoBaseDTO;
import io.bluemoon.db.dto.MessageDTO;
import io.bluemoon.utils.ViewUtil;

/**
 * The notification of a new comment; it opens the star screen on the commented message.
 */
public class BoardCommentNotiCtrl {
    public static NotificationManager nm = null;

    public void notification(Context context, CommentDTO comment, MessageDTO parent, FandomInfoBaseDTO fandomInfo, boolean isScreenOff) {
        nm = StarSNSNotiCtrl.notify(context, 1100, comment.userName,
                ViewUtil.removeGarbageBubbleWord(context, comment.content), parent, fandomInfo, isScreenOff);
    }
}
