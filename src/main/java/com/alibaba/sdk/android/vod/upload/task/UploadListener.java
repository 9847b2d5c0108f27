/*
 * Callback contract an upload task uses to report success, byte progress, failures and expired
 * credentials.
 */
package com.alibaba.sdk.android.vod.upload.task;

public interface UploadListener {
    public void onUploadSucceed();
    public void onUploadProgress(long uploadedBytes, long totalBytes);
    public void onUploadFailed(String ErrorCode, String ErrorMessage);
    public void onUploadTokenExpired();
}
