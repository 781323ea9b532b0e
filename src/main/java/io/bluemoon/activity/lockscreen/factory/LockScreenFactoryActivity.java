/*
 * Opens LockScreenFactoryActivity with an Intent that carries only the target class and no extras.
 */
package io.bluemoon.activity.lockscreen.factory;

import android.app.Activity;
import android.content.Intent;

import io.bluemoon.base.PlaceholderActivity;

/**
 * The lock-screen maker, a screen of the wider app.
 */
public class LockScreenFactoryActivity extends PlaceholderActivity {

    /**
     * @param isFromLockScreen not passed on (the screen does not use it); the drawer passes false
     */
    public static void startActivity(Activity activity, boolean isFromLockScreen) {
        activity.startActivity(new Intent(activity, LockScreenFactoryActivity.class));
    }
}
