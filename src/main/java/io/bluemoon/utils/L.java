/*
 * Writes a debug message to the Android log at debug level under the tag fandom.
 */
package io.bluemoon.utils;

import android.util.Log;

/**
 * Debug log.
 */
public class L {

    public static void p(String msg) {
        Log.d("fandom", msg);
    }
}
