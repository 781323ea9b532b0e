/*
 * Screen for the video list, opened by startActivity with a plain intent that carries no extras.
 */
package io.bluemoon.activities;

import android.app.Activity;
import android.content.Intent;

import io.bluemoon.base.PlaceholderActivity;

/**
 * The video list, a screen of the wider app.
 */
public class YoutubeVideoActivity extends PlaceholderActivity {

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, YoutubeVideoActivity.class));
    }
}
