/*
 * Uploads one local file to an OSS bucket as a multipart upload and reports the outcome through an
 * UploadListener. run initiates the upload once, reads the file in fixed-size parts, sends each
 * with a 1-based part number and records its ETag, then completes the upload with the collected
 * part list. The upload ID, bytes sent and part index persist across calls to run, so a retry from
 * handleException resumes after the last finished part instead of starting over. cancel may be
 * called from another thread; run checks the flag between steps and aborts the server-side upload
 * when it sees it.
 */
package com.alibaba.sdk.android.vod.upload.task;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.InitiateMultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.PartETag;
import com.alibaba.sdk.android.oss.model.UploadPartRequest;
import com.alibaba.sdk.android.oss.model.UploadPartResult;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class UploadTask implements Runnable {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;
    private String filePath;

    /**
     * Created with a placeholder credential provider in the constructor; run installs the real one
     * before the first request.
     */
    private OSS ossClient;
    /**
     * Null until the first run; once set it is reused by every retry.
     */
    private com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider credentialProvider;
    private String endpoint;
    private String bucketName;
    private String objectKey;
    /**
     * Null until initMultipartUpload succeeds; kept across retries so the same server-side upload
     * is continued, and needed by abortUpload.
     */
    private String uploadId;
    /**
     * ETags of the parts sent so far, in part order, passed to the complete request.
     */
    List<PartETag> partList = new ArrayList<PartETag>();

    /**
     * Shared by IOException and ClientException retries and never reset, so a task gets at most
     * two retries in total.
     */
    private int retryCount;
    /**
     * Bytes confirmed uploaded; on a retry the stream skips this many bytes first.
     */
    private long uploadedBytes;
    /**
     * Number of finished parts; the next part number is partIndex + 1 because part numbers start
     * at 1.
     */
    private int partIndex;
    private com.alibaba.sdk.android.vod.upload.task.UploadListener listener;
    private AtomicBoolean cancelled = new AtomicBoolean(false);

    public UploadTask(Context context,
                      String ak,
                      String sk,
                      String token,
                      String expriedTime,
                      String file,
                      String endPoint,
                      String bucket,
                      String object,
                      com.alibaba.sdk.android.vod.upload.task.UploadListener callback) {
        accessKeyId = ak;
        accessKeySecret = sk;
        securityToken = token;
        expiration = expriedTime;
        filePath = file;
        endpoint = endPoint;
        objectKey = object;
        bucketName = bucket;
        listener = callback;
        com.alibaba.sdk.android.oss.ClientConfiguration conf = new com.alibaba.sdk.android.oss.ClientConfiguration();
        // With retries set to 0 the OSS client does not retry failed requests itself; retries come
        // only from handleException.
        conf.setMaxErrorRetry(0);
        // This provider returns a null token; run replaces it through updateCredentialProvider
        // before any request is sent.
        ossClient = new OSSClient(context, endPoint, new OSSFederationCredentialProvider() {
            @Override
            public OSSFederationToken getFederationToken() {
                return null;
            }
        }, conf);
        partList.clear();
    }

    /**
     * Only sets the flag; a part already being sent finishes first, and run reports UserCancel at
     * its next check.
     */
    public void cancel() {
        cancelled.set(true);
    }

    /**
     * IO and client errors re-enter run on the calling thread, resuming from the saved upload ID
     * and offset; with retryCount starting at 0, the third such failure is reported.
     * FileNotFoundException is tested before IOException because it is a subclass of it.
     */
    public void handleException(Exception e) {
        if (com.alibaba.sdk.android.oss.common.OSSLog.isEnableLog()) {
            e.printStackTrace();
        }
        if (e instanceof FileNotFoundException) {
            listener.onUploadFailed("FileNotExist", "The upload file doesn't exist!");
        } else if (e instanceof IOException) {
            if (retryCount < 2) {
                retryCount++;
                this.run();
            } else {
                listener.onUploadFailed("IOError", e.toString());
            }
        } else if (e instanceof ClientException) {
            if (retryCount < 2) {
                retryCount++;
                this.run();
            } else {
                listener.onUploadFailed("ClientException", e.toString());
            }
        } else if (e instanceof ServiceException) {
            ServiceException ex = (ServiceException) e;
            // A 403 with InvalidAccessKeyId is reported as an expired token rather than as a
            // failure.
            if (ex.getErrorCode() != null && ex.getStatusCode() == 403 && "InvalidAccessKeyId".equalsIgnoreCase(ex.getErrorCode())) {
                listener.onUploadTokenExpired();
            } else {
                listener.onUploadFailed(ex.getErrorCode(), ex.getMessage());
            }
        }
    }

    /**
     * Asks the server to discard this upload's parts; does nothing if no upload was initiated, and
     * any error is ignored because the cancel has already been reported.
     */
    private void abortUpload() {
        if (uploadId != null) {
            try {
                com.alibaba.sdk.android.oss.model.AbortMultipartUploadRequest abort = new com.alibaba.sdk.android.oss.model.AbortMultipartUploadRequest(bucketName, objectKey, uploadId);
                ossClient.abortMultipartUpload(abort);
            } catch (Exception e) {
                // ignore all the exception
            }
        }
    }

    @Override
    public void run() {
        com.alibaba.sdk.android.oss.common.OSSLog.logDebug("[OSSUpload] - run");
        if (cancelled.get()) {
            listener.onUploadFailed("UserCancel", "This task is cancelled!");
            abortUpload();
            return;
        }

        // Built only on the first run: a plain key pair when there is no security token, otherwise
        // a federation token carrying the given expiration.
        if (credentialProvider == null) {
            if (securityToken == null) {
                credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);
                ossClient.updateCredentialProvider(credentialProvider);
            } else {
                credentialProvider = new OSSFederationCredentialProvider() {
                    @Override
                    public OSSFederationToken getFederationToken() {
                        return new OSSFederationToken(accessKeyId, accessKeySecret, securityToken, expiration);
                    }
                };
                ossClient.updateCredentialProvider(credentialProvider);
            }
        }

        com.alibaba.sdk.android.oss.common.OSSLog.logDebug("[OSSUpload] - init");
        // 1.init upload information
        final InitiateMultipartUploadRequest init = new InitiateMultipartUploadRequest(bucketName, objectKey);
        final File file = new File(filePath);
        // A retry after a successful init keeps the existing upload ID instead of starting a new
        // upload.
        if (uploadId == null) {
            try {
                uploadId = ossClient.initMultipartUpload(init).getUploadId();
            } catch (Exception e) {
                handleException(e);
                return;
            }
        }
        if (cancelled.get()) {
            listener.onUploadFailed("UserCancel", "This task is cancelled!");
            abortUpload();
            return;
        }

        // 2.upload parts
        InputStream inStream = null;
        try {
            final long fileLength = file.length();
            // Files under 128 MiB use 256 KiB parts and larger ones 512 KiB; a 200 MiB file, for
            // example, goes out as 400 parts.
            int partSize = fileLength < 128 * 1024 * 1024 ? 256 * 1024 : 512 * 1024;
            inStream = new FileInputStream(file);
            //skip to last uploaded part
            long skipped = uploadedBytes;
            while (skipped > 0) { // Skip has been declared to be erratic, thus the loop.

                long skip = inStream.skip(skipped);

                // A -1 result ends the task with FileNotExist rather than looping forever.
                if (skip == -1) {
                    listener.onUploadFailed("FileNotExist", file + ": unexpected EOF!");
                    return;
                }

                skipped = skipped - skip;
            }
            // A zero-length file skips this loop and goes straight to completion with an empty
            // part list.
            while (uploadedBytes < fileLength) {
                UploadPartRequest uploadPart = new UploadPartRequest(bucketName, objectKey, uploadId, partIndex + 1);
                // The last part is shorter, e.g. 600 KiB gives 256, 256 and 88 KiB; the int cast
                // is safe since the value never exceeds partSize.
                int partLength = (int) Math.min(partSize, fileLength - uploadedBytes);
                // The stream sits at uploadedBytes here, so each read picks up where the last
                // confirmed part ended.
                uploadPart.setPartContent(com.alibaba.sdk.android.oss.common.utils.IOUtils.readStreamAsBytesArray(inStream, partLength));
                uploadPart.setProgressCallback(new com.alibaba.sdk.android.oss.callback.OSSProgressCallback<UploadPartRequest>() {
                    @Override
                    public void onProgress(UploadPartRequest request, long currentSize, long totalSize) {
                        // Progress covers the whole file: with two 256 KiB parts done and 100 KiB
                        // of the third sent, this reports 612 KiB out of fileLength.
                        listener.onUploadProgress(uploadedBytes + currentSize, fileLength);
                    }
                });

                UploadPartResult uploadPartResult = ossClient.uploadPart(uploadPart);
                // uploadedBytes and partIndex advance only after the part succeeds, so a failed
                // part is resent in full on retry.
                partList.add(new PartETag(partIndex + 1, uploadPartResult.getETag()));
                uploadedBytes += partLength;
                partIndex++;
                // Checked after every part, so a cancel during the last part still aborts instead
                // of completing.
                if (cancelled.get()) {
                    listener.onUploadFailed("UserCancel", "This task is cancelled!");
                    abortUpload();
                    return;
                }
            }

            // 3.complete upload
            CompleteMultipartUploadRequest complete = new CompleteMultipartUploadRequest(bucketName, objectKey, uploadId, partList);
            ossClient.completeMultipartUpload(complete);
            listener.onUploadSucceed();
        } catch (Exception e) {
            com.alibaba.sdk.android.oss.common.OSSLog.logError("encounter exception: " + e.toString());
            // handleException may call run again from inside this catch, so this stream is closed
            // only after the nested attempt returns.
            handleException(e);
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
}
