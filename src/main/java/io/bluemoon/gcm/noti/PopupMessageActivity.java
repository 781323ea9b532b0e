/*
 * Comment popup whose text is the commentMessage extra's user name and content joined by " : ";
 * isLive is true only while it is resumed.
 */
package io.bluemoon.gcm.noti;

import io.bluemoon.db.dto.CommentDTO;

/**
 * Pops up a comment that arrived while the screen was off.
 */
public class PopupMessageActivity extends PopupBaseActivity {
    public static boolean isLive = false;

    @Override
    void setLive(boolean live) {
        isLive = live;
    }

    @Override
    String getPopupText() {
        CommentDTO comment = getIntent().getParcelableExtra("commentMessage");
        return comment.userName + " : " + comment.content;
    }
}
