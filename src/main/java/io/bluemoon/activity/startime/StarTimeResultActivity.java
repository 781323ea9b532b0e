/*
 * Opens a placeholder result screen whose detail text joins the star-time text and the slot's
 * time.
 */
package io.bluemoon.activity.startime;

import android.app.Activity;
import android.content.Intent;

import io.bluemoon.base.PlaceholderActivity;

/**
 * The result of a star time, a screen of the wider app: shows the star-time text and its time.
 */
public class StarTimeResultActivity extends PlaceholderActivity {

    /**
     * @param yyyyMMddHHmm the slot's time, as StarTimeDTO.getYyyyMMddHHmm gives it
     */
    public static void startActivity(Activity activity, String starTimeText, String yyyyMMddHHmm, int artistPersonalID) {
        // The detail is the text, one space, then the time string as given.
        activity.startActivity(new Intent(activity, StarTimeResultActivity.class)
                .putExtra(EXTRA_DETAIL, starTimeText + " " + yyyyMMddHHmm));
    }
}
