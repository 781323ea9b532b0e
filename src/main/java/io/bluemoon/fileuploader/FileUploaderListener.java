/*
 * FileUploader calls this only on success, with the stored image's URL.
 */
package io.bluemoon.fileuploader;

import io.bluemoon.db.dto.ImageInfoDTO;

public interface FileUploaderListener {

    /** Called on the main thread with the uploaded image. */
    void OnCompleted(ImageInfoDTO imageInfoDTO);
}
