/*
 * Small helpers that test an activity's state and restart the app's task.
 */
package io.bluemoon.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityUtil {

    /**
     * True for an activity that is destroyed; any other context counts as alive.
     */
    public static boolean isDestroyed(Context context) {
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    /**
     * Starts the intent as the root of a new task, closing the task it replaces.
     */
    public static void makeRestartActivityTask(Context context, Intent intent, Bundle extras) {
        if (extras != null)
            intent.putExtras(extras);
        // CLEAR_TASK works only together with NEW_TASK. NEW_TASK also lets a context that is not
        // an activity start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
