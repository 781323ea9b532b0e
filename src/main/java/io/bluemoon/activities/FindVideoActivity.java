package io.bluemoon.activities;

import android.app.Activity;
import android.content.Intent;

import io.bluemoon.base.PlaceholderActivity;

/**
 * Finds a video for a message; its result carries the link as the "youtubeLink" extra.
 */
public class FindVideoActivity extends PlaceholderActivity {

    // TODO(J10): let the user give a video link and finish with it as the "youtubeLink" extra

    /**
     * Request code 13, the one AddMessageActivity reads the link back with.
     */
    public static void startActivityForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, FindVideoActivity.class), 13);
    }
}
