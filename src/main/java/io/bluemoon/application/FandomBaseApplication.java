/*
 * Opens the local database, then starts the main user's auto-login, once per process before any
 * screen runs. It also holds the GNB activity that screens register with it.
 */
package io.bluemoon.application;

import android.app.Application;

import com.bluemoon.activity.login.MainUserCtrl;

import io.bluemoon.base.FandomGnbActivity;
import io.bluemoon.db.dao.DBHandler;

/**
 * Opens the local database and signs the main user in again when the app starts; knows the GNB
 * screen in front.
 */
public class FandomBaseApplication extends Application {

    /**
     * Null until setCurrentGnbActivity is called, so callers must allow for null.
     */
    private FandomGnbActivity currentGnbActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // Opened first, so auto-login and every later screen find the database open.
        DBHandler.open(this);
        MainUserCtrl.getInstance().autoLogin(this);
    }

    public FandomGnbActivity getCurrentGnbActivity() {
        return currentGnbActivity;
    }

    public void setCurrentGnbActivity(FandomGnbActivity activity) {
        currentGnbActivity = activity;
    }
}
