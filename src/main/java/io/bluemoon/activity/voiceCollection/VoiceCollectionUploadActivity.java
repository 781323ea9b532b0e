package io.bluemoon.activity.voiceCollection;

import io.bluemoon.base.PlaceholderActivity;

/**
 * Records or picks a voice file for a message ("artistID", "ReceiveMessageVoice" extras).
 */
public class VoiceCollectionUploadActivity extends PlaceholderActivity {

    // TODO(J15): return the voice as a VoiceCollectionDTO under VoiceCollectionDTO.CLASS_NAME
}
