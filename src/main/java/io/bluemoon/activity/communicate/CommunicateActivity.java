/*
 * Screen for the fandom's communication page, opened by startActivity with a plain intent that
 * carries no extras.
 */
package io.bluemoon.activity.communicate;

import android.app.Activity;
import android.content.Intent;

import io.bluemoon.base.PlaceholderActivity;
import io.bluemoon.db.dto.FandomInfoBaseDTO;

/**
 * The fandom's communication screen, a screen of the wider app.
 */
public class CommunicateActivity extends PlaceholderActivity {

    public static void startActivity(Activity activity, FandomInfoBaseDTO fandomInfoBaseDTO) {
        activity.startActivity(new Intent(activity, CommunicateActivity.class));
    }
}
