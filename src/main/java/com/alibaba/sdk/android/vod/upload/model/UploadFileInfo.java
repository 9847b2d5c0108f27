/*
 * Describes one upload: the local path, OSS endpoint, bucket and object key, all fixed at
 * construction, plus a status that VODUploadClientImpl moves from STATUS_INIT to STATUS_UPLOADING
 * and then to STATUS_SUCCESS or STATUS_FAIL.
 */
package com.alibaba.sdk.android.vod.upload.model;

/**
 * One file of the upload list: where it lies on the device and the OSS object it goes to.
 */
public class UploadFileInfo {
    /**
     * The upload loop only takes entries still at STATUS_INIT, so any other status keeps a file
     * from being tried again.
     */
    public static final int STATUS_INIT = 0;
    public static final int STATUS_UPLOADING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAIL = 3;

    private String filePath;
    private String endpoint;
    private String bucket;
    private String object;
    private int status = STATUS_INIT;

    public UploadFileInfo(String filePath, String endpoint, String bucket, String object) {
        this.filePath = filePath;
        this.endpoint = endpoint;
        this.bucket = bucket;
        this.object = object;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getBucket() {
        return bucket;
    }

    public String getObject() {
        return object;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
