/*
 * Star SNS popup whose text is the parentMessage extra's user name and first text joined by " : ";
 * isLive is true only while it is resumed.
 */
package io.bluemoon.gcm.noti;

import io.bluemoon.db.dto.MessageDTO;

/**
 * Pops up a star's SNS post that arrived while the screen was off.
 */
public class PopupStarSNSActivity extends PopupBaseActivity {
    public static boolean isLive = false;

    @Override
    void setLive(boolean live) {
        isLive = live;
    }

    @Override
    String getPopupText() {
        MessageDTO msg = getIntent().getParcelableExtra("parentMessage");
        return msg.userName + " : " + msg.getFirstText();
    }
}
