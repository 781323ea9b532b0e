package io.bluemoon.activity.voiceCollection;

import android.app.Activity;
import android.content.Intent;

import io.bluemoon.base.PlaceholderActivity;
import io.bluemoon.db.dto.FandomInfoBaseDTO;

/**
 * The fandom's voice collection. Opened with "isSelectMode" (and "artistID") it is a picker.
 */
public class VoiceCollectionActivity extends PlaceholderActivity {

    // TODO(J15): in select mode, return the picked voice as a VoiceCollectionDTO under
    // VoiceCollectionDTO.CLASS_NAME

    public static void startActivity(Activity activity, FandomInfoBaseDTO fandomInfoBaseDTO) {
        activity.startActivity(new Intent(activity, VoiceCollectionActivity.class)
                .putExtra(FandomInfoBaseDTO.CLASS_NAME, fandomInfoBaseDTO));
    }
}
