/*
 * Common type the push dispatcher calls with the context, a main-looper Handler and the push
 * intent.
 */
package io.bluemoon.gcm;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

/**
 * Handles one type of push. The handler runs work on the main thread.
 */
public abstract class ReceiverInterface {

    public abstract void onReceive(Context context, Handler handler, Intent intent);
}
