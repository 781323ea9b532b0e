/*
 * Screen for the fandom's album list, opened by startActivity with a plain intent that carries no
 * extras.
 */
package io.bluemoon.activities;

import android.app.Activity;
import android.content.Intent;

import io.bluemoon.base.PlaceholderActivity;
import io.bluemoon.db.dto.FandomInfoBaseDTO;

/**
 * The fandom's album list, a screen of the wider app.
 */
public class AlbumListActivity extends PlaceholderActivity {

    public static void startActivity(Activity activity, FandomInfoBaseDTO fandomInfoBaseDTO) {
        activity.startActivity(new Intent(activity, AlbumListActivity.class));
    }
}
