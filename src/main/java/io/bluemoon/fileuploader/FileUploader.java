package io.bluemoon.fileuploader;

import android.net.Uri;

import io.bluemoon.base.FandomBaseActivity;

/**
 * Uploads an image for a message or a comment and reports the stored image.
 */
public class FileUploader {

    public enum UploadImgType {
        Default
    }

    private static FileUploader instance = new FileUploader();

    public static FileUploader get() {
        return instance;
    }

    /**
     * Lets the user pick an image, then uploads it.
     */
    public void upload(FandomBaseActivity activity, String artistID, UploadImgType type, FileUploaderListener listener) {
        // TODO(J10)
    }

    /**
     * Uploads the image at uri.
     */
    public void upload(FandomBaseActivity activity, String artistID, Uri uri, UploadImgType type, FileUploaderListener listener) {
        // TODO(J10)
    }
}
