/*
 * Tells whether a key's update day, as stored through DBHandler, is today. Callers can use it to
 * skip refreshing data already fetched today.
 */
package io.bluemoon.utils;

import android.content.Context;

import io.bluemoon.db.dao.DBHandler;

public class NetworkUtil {

    /**
     * True when DBHandler.insertUpdateDay recorded the key today.
     */
    public static boolean isUpdatedToday(Context context, String key) {
        // This is a plain string comparison, so the stored day must use the same yyyy-MM-dd form
        // to match.
        return DateUtil.getToday("yyyy-MM-dd").equals(DBHandler.getInstance().getUpdateDay(key));
    }
}
