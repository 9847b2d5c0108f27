package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

/**
 * What VODUploadClientImpl reports for each file of its list. Calls come from the upload thread.
 */
public abstract class VODUploadCallback {
    public abstract void onUploadSucceed(UploadFileInfo info);

    public abstract void onUploadFailed(UploadFileInfo info, String code, String message);

    /**
     * Bytes of the whole file, not of the part in flight.
     */
    public abstract void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize);

    public abstract void onUploadTokenExpired();
}
