/*
 * Runs a three-step chain with no layout of its own. It opens the voice picker, uploads the chosen
 * file, then registers the file with the server as a voice of the fandom. Each step starts from
 * the callback of the step before. The activity finishes when the registration answers or when no
 * file was picked. The result is set only when the answer carries a voice that parses.
 */
package io.bluemoon.activity.voiceCollection;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import io.bluemoon.base.FandomBaseActivity;
import io.bluemoon.common.network.InitUrlHelper;
import io.bluemoon.common.network.RequestData;
import io.bluemoon.common.network.RequestDataListener;
import io.bluemoon.db.dto.ImageInfoDTO;
import io.bluemoon.db.dto.VoiceCollectionDTO;
import io.bluemoon.fileuploader.FilePicker;
import io.bluemoon.fileuploader.FileUploader;
import io.bluemoon.fileuploader.FileUploaderListener;

import org.json.JSONObject;

/**
 * Picks a voice file ("artistID", "ReceiveMessageVoice" extras), uploads it, adds it to the
 * fandom's voices and returns it as a VoiceCollectionDTO under VoiceCollectionDTO.CLASS_NAME.
 */
public class VoiceCollectionUploadActivity extends FandomBaseActivity {

    static final int REQUEST_VOICE = 1;

    public VoiceCollectionUploadActivity() {
        // No layout and no fragment container (0, 0): the screen only hosts the picker and the two
        // requests.
        super(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker opens only on a fresh start; after recreation it was already launched, and
        // its result still comes to onActivityResult.
        if (savedInstanceState == null)
            FilePicker.getInstance().pickFromVoice(this, REQUEST_VOICE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base call also hands the result to FileUploader before the voice request code is
        // checked.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_VOICE)
            return;
        final Uri uri = FilePicker.getInstance().onActivityResultFromFile(resultCode, data);
        // The picker gave nothing usable, so the screen leaves at once without setting a result.
        if (uri == null) {
            finish();
            return;
        }
        FileUploader.get().upload(this, getArtistID(), uri, FileUploader.UploadImgType.Default, new FileUploaderListener() {
            @Override
            public void OnCompleted(ImageInfoDTO file) {
                // The uploaded file's url becomes the voice's audioLink, and the picked file's
                // last path segment becomes its content text.
                RequestData.get().request(InitUrlHelper.uploadVoice(getArtistID(), file.url, uri.getLastPathSegment()), new RequestDataListener() {
                    @Override
                    public void OnDownloadComplete(String result, String rawJson) {
                        try {
                            setResult(RESULT_OK, new Intent().putExtra(VoiceCollectionDTO.CLASS_NAME,
                                    VoiceCollectionDTO.parse(new JSONObject(rawJson).getJSONObject("voice"))));
                        } catch (Exception e) {
                            // no voice comes back; the writing screen gets nothing
                        }
                        // Finishes whether or not parsing worked, so the calling screen always
                        // gets control back.
                        finish();
                    }
                });
            }
        });
    }
}
