/*
 * Tracks back presses to ask for a second press before the app exits.
 */
package io.bluemoon.helper;

import android.app.Activity;

import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.utils.DialogUtil;

/**
 * Back on the app's first screen leaves only when pressed twice within two seconds.
 */
public class FinishHelper {

    /**
     * Static, so it is shared by every activity that calls in. It is reset to 0 after an exit, so
     * the next press starts over.
     */
    private static long lastBackPressed = 0;

    public static boolean onBackPressed(Activity activity) {
        long now = System.currentTimeMillis();
        if (now - lastBackPressed < 2000) {
            lastBackPressed = 0;
            return true;
        }
        lastBackPressed = now;
        DialogUtil.getInstance().showToast(activity, R.string.pressBackAgainToExit);
        return false;
    }
}
