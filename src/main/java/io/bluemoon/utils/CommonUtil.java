/*
 * Helpers for starting activities by action string, reading and writing the default shared
 * preferences, showing and hiding the soft keyboard, null checks, blocking a user and reading the
 * screen state. All the preference overloads use the same default file, so keys from different
 * callers share one namespace.
 */
package io.bluemoon.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.base.FandomBaseActivity;
import io.bluemoon.db.dao.DBHandler;

public class CommonUtil {

    public static void startActivity(Activity activity, String action) {
        activity.startActivity(new Intent(action));
    }

    public static void startActivity(Activity activity, String action, Bundle extras, int flags) {
        Intent intent = new Intent(action);
        if (extras != null)
            intent.putExtras(extras);
        // addFlags ORs the flags into the intent's flags; 0 adds none.
        intent.addFlags(flags);
        activity.startActivity(intent);
    }

    public static void startActivityForResult(FragmentActivity activity, String action, Bundle extras, int requestCode) {
        Intent intent = new Intent(action);
        if (extras != null)
            intent.putExtras(extras);
        // The result comes back to the activity's onActivityResult with requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getSharedPreferences(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static boolean getSharedPreferences(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    /**
     * getLong unboxes defValue, so a null defValue throws NullPointerException.
     */
    public static Long getSharedPreferences(Context context, String key, Long defValue) {
        return prefs(context).getLong(key, defValue);
    }

    public static void setSharedPreferences(Context context, String key, String value) {
        // apply commits in the background, but a read right after it already sees the new value in
        // memory.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void setSharedPreferences(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void setSharedPreferences(Context context, String key, Long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void hideKeyboard(Activity activity, EditText et) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token of et's window tells the input method which window to hide from.
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity, EditText et) {
        // Focus comes first, because the input method is shown for the focused view.
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Returns true on the first null; no arguments at all gives false.
     */
    public static boolean hasNull(Object... objects) {
        for (Object o : objects)
            if (o == null)
                return true;
        return false;
    }

    /**
     * Puts the user on the deny list: their posts, comments, pushes and notes are hidden.
     */
    public static void userBlock(FandomBaseActivity activity, int userID, String userName) {
        // The user is stored in the deny list before the toast confirms it with their name.
        DBHandler.getInstance().insertDenyUser(userID);
        DialogUtil.getInstance().showToast(activity, activity.getString(R.string.userBlocked, userName));
    }

    public static boolean isScreenOn(Context context) {
        // isInteractive reports whether the device is ready for user interaction, which is what
        // counts as on here.
        return ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
    }
}
