/*
 * Runs an image pick-and-upload flow through one shared instance: the first upload call stores the
 * artist id and listener and opens FilePicker's dialog, the host activity later passes the result
 * to onActivityResult, and a camera or gallery image is sent on a worker thread. The stored fields
 * bridge the two calls, so a pick started before the result arrives replaces the listener. Success
 * reaches the listener on the main thread; failure shows a toast instead.
 */
package io.bluemoon.fileuploader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.bluemoon.fandomMainLibrary.R;

import io.bluemoon.base.FandomBaseActivity;
import io.bluemoon.common.network.InitUrlHelper;
import io.bluemoon.common.network.RequestData;
import io.bluemoon.db.dto.ArtistImageDTO;
import io.bluemoon.db.dto.ImageInfoDTO;
import io.bluemoon.utils.DialogUtil;

import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Uploads an image for a message or a comment and reports the stored image.
 */
public class FileUploader {

    public enum UploadImgType {
        Default
    }

    /** request codes of the picker's sources; FandomBaseActivity.onActivityResult hands them here */
    static final int REQUEST_FANDOM_ALBUM = 20, REQUEST_CAMERA = 21, REQUEST_GALLERY = 22;

    private static FileUploader instance = new FileUploader();

    private String artistID;
    private FileUploaderListener listener;

    public static FileUploader get() {
        return instance;
    }

    /**
     * Lets the user pick an image, then uploads it.
     */
    public void upload(FandomBaseActivity activity, String artistID, UploadImgType type, FileUploaderListener listener) {
        this.artistID = artistID;
        this.listener = listener;
        // The camera writes to camera.jpg in the external cache folder; the three codes let
        // onActivityResult tell which source answered.
        FilePicker.getInstance().showPickerDialog(activity, new File(activity.getExternalCacheDir(), "camera.jpg").getPath(),
                REQUEST_FANDOM_ALBUM, REQUEST_CAMERA, REQUEST_GALLERY);
    }

    /**
     * Takes the result of a source the picker started: a fandom-album picture is already stored,
     * a gallery or camera image is uploaded. Other request codes are left alone.
     */
    public void onActivityResult(FandomBaseActivity activity, int requestCode, int resultCode, Intent data) {
        Uri uri = null;
        // An album pick is already on the server, so its URL goes straight to the listener; a
        // cancelled album pick leaves uri null and does nothing.
        if (requestCode == REQUEST_FANDOM_ALBUM && resultCode == Activity.RESULT_OK) {
            ImageInfoDTO info = new ImageInfoDTO();
            info.url = ((ArtistImageDTO) data.getParcelableExtra(ArtistImageDTO.CLASS_NAME)).url;
            listener.OnCompleted(info);
        } else if (requestCode == REQUEST_CAMERA) {
            uri = FilePicker.getInstance().onActivityResultFromCamera(resultCode);
        } else if (requestCode == REQUEST_GALLERY) {
            uri = FilePicker.getInstance().onActivityResultFromFile(resultCode, data);
        }
        // Only a non-null uri from FilePicker starts an upload, reusing the stored artist id and
        // listener.
        if (uri != null)
            upload(activity, artistID, uri, UploadImgType.Default, listener);
    }

    /**
     * Uploads the file at uri (content or file) and calls the listener on the main thread.
     */
    public void upload(final FandomBaseActivity activity, final String artistID, final Uri uri, UploadImgType type, final FileUploaderListener listener) {
        // Shown on the calling thread before the work is queued, and dismissed only in the posted
        // callback, on success and failure alike.
        DialogUtil.getInstance().showProgressDialog(activity, R.string.uploading);
        final Handler main = new Handler(Looper.getMainLooper());
        RequestData.worker.execute(new Runnable() {
            @Override
            public void run() {
                ImageInfoDTO info = new ImageInfoDTO();
                try {
                    HttpURLConnection con = (HttpURLConnection) new URL(InitUrlHelper.uploadFile(artistID)).openConnection();
                    // setDoOutput(true) makes HttpURLConnection send the body as a POST.
                    con.setDoOutput(true);
                    try (InputStream in = activity.getContentResolver().openInputStream(uri); OutputStream out = con.getOutputStream()) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; )
                            out.write(buf, 0, n);
                    }
                    // The \A delimiter matches only at the start of input, so next() returns the
                    // whole body, which must be JSON with a url field; an empty body, a missing
                    // field or a network error throws and the catch leaves a null result.
                    info.url = new JSONObject(new Scanner(con.getInputStream(), "UTF-8").useDelimiter("\\A").next()).getString("url");
                    con.disconnect();
                } catch (Exception e) {
                    info = null;
                }
                final ImageInfoDTO uploaded = info;
                // Posted to the main looper because the dialog and the listener must run on the UI
                // thread.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtil.getInstance().dismissProgressDialog();
                        if (uploaded == null)
                            DialogUtil.getInstance().showToast(activity, R.string.connectFail);
                        else
                            listener.OnCompleted(uploaded);
                    }
                });
            }
        });
    }
}
