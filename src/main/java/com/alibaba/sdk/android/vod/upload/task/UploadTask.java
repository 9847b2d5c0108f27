package com.alibaba.sdk.android.vod.upload.task;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.b.c;
import com.alibaba.sdk.android.oss.b.i;
import com.alibaba.sdk.android.oss.b.o;
import com.alibaba.sdk.android.oss.b.p;
import com.alibaba.sdk.android.oss.b.q;
import com.alibaba.sdk.android.oss.b_2;
import com.alibaba.sdk.android.oss.c_2;
import com.alibaba.sdk.android.oss.common.a.d;
import com.alibaba.sdk.android.oss.common.a.e;
import com.alibaba.sdk.android.oss.common.a.f;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs one file upload in parts; upload id, part list, byte offset and part index live in fields
 * so a retried run() resumes where the last attempt stopped.
 */
public class UploadTask implements Runnable {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;
    private String filePath;

    private b_2 ossClient;
    private com.alibaba.sdk.android.oss.common.a.b request;
    private String endpoint;
    private String bucketName;
    private String objectKey;
    private String uploadId;
    List<o> partList = new ArrayList<o>();

    private int retryCount;
    private long uploadedBytes;
    private int partIndex;
    private com.alibaba.sdk.android.vod.upload.task.UploadListener listener;
    /**
     * Atomic so that a cancel() from another thread is seen by the uploading thread.
     */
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
        com.alibaba.sdk.android.oss.a_2 conf = new com.alibaba.sdk.android.oss.a_2();
        conf.d(0);
        // This provider returns null; run() hands the client its real credential provider before
        // the first request.
        ossClient = new c_2(context, endPoint, new d() {
            @Override
            public e a() {
                return null;
            }
        }, conf);
        partList.clear();
    }

    public void cancel() {
        cancelled.set(true);
    }

    public void handleException(Exception e) {
        if (com.alibaba.sdk.android.oss.common.b_2.a()) {
            e.printStackTrace();
        }
        // Must precede the IOException branch: FileNotFoundException is a subclass and would
        // otherwise be retried.
        if (e instanceof FileNotFoundException) {
            listener.onUploadFailed("FileNotExist", "The upload file doesn't exist!");
        } else if (e instanceof IOException) {
            // At most two retries, so three attempts in all; retryCount is never reset, so the
            // limit covers the whole task.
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
            // A 403 with InvalidAccessKeyId is reported as an expired token, not as a failure.
            if (ex.getErrorCode() != null && ex.getStatusCode() == 403 && "InvalidAccessKeyId".equalsIgnoreCase(ex.getErrorCode())) {
                listener.onUploadTokenExpired();
            } else {
                listener.onUploadFailed(ex.getErrorCode(), ex.getMessage());
            }
        }
    }

    private void abortUpload() {
        // Nothing to abort before an upload id exists; abort errors are ignored so cancellation
        // still ends quietly.
        if (uploadId != null) {
            try {
                com.alibaba.sdk.android.oss.b.a_2 abort = new com.alibaba.sdk.android.oss.b.a_2(bucketName, objectKey, uploadId);
                ossClient.a(abort);
            } catch (Exception e) {
                // ignore all the exception
            }
        }
    }

    @Override
    public void run() {
        com.alibaba.sdk.android.oss.common.b_2.a("[OSSUpload] - run");
        if (cancelled.get()) {
            listener.onUploadFailed("UserCancel", "This task is cancelled!");
            abortUpload();
            return;
        }

        // Built only once; retries reuse it. Without a token only the key pair is used, otherwise
        // token and expiration are supplied too.
        if (request == null) {
            if (securityToken == null) {
                request = new f(accessKeyId, accessKeySecret);
                ossClient.a(request);
            } else {
                request = new d() {
                    @Override
                    public e a() {
                        return new e(accessKeyId, accessKeySecret, securityToken, expiration);
                    }
                };
                ossClient.a(request);
            }
        }

        com.alibaba.sdk.android.oss.common.b_2.a("[OSSUpload] - init");
        // 1.init upload information
        final i init = new i(bucketName, objectKey);
        final File file = new File(filePath);
        // Kept across retries so a rerun continues the same upload instead of starting a new one.
        if (uploadId == null) {
            try {
                uploadId = ossClient.a(init).a();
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
        try {
            final long fileLength = file.length();
            // Files under 128 MiB use 256 KiB parts, larger ones 512 KiB; 100 MiB gives 400 parts.
            int PART = fileLength < 128 * 1024 * 1024 ? 256 * 1024 : 512 * 1024;
            InputStream inStream = new FileInputStream(file);
            //skip to last uploaded part
            long skipped = uploadedBytes;
            // Repositions the new stream at the first byte not yet uploaded.
            while (skipped > 0) { // Skip has been declared to be erratic, thus the loop.

                long skip = inStream.skip(skipped);

                if (skip == -1) {
                    listener.onUploadFailed("FileNotExist", file + ": unexpected EOF!");
                    return;
                }

                skipped = skipped - skip;
            }
            while (uploadedBytes < fileLength) {
                p uploadPart = new p(bucketName, objectKey, uploadId, partIndex + 1);
                // The last part is shorter, e.g. 600 KiB gives 256, 256 and 88 KiB; the int cast
                // is safe since the value never exceeds PART.
                int partLength = (int) Math.min(PART, fileLength - uploadedBytes);
                uploadPart.a(com.alibaba.sdk.android.oss.common.b.e.a(inStream, partLength));
                uploadPart.a(new com.alibaba.sdk.android.oss.a.b<p>() {
                    @Override
                    public void a(p request, long currentSize, long totalSize) {
                        // Adds bytes from earlier parts so progress counts the whole file.
                        listener.onUploadProgress(uploadedBytes + currentSize, fileLength);
                    }
                });

                q uploadPartResult = ossClient.a(uploadPart);
                // Counters advance only after the part succeeds, so a retry resends the failed
                // part.
                partList.add(new o(partIndex + 1, uploadPartResult.a()));
                uploadedBytes += partLength;
                partIndex++;
                // Cancellation is checked between parts; a part in flight still completes.
                if (cancelled.get()) {
                    listener.onUploadFailed("UserCancel", "This task is cancelled!");
                    abortUpload();
                    return;
                }
            }

            // 3.complete upload
            c complete = new c(bucketName, objectKey, uploadId, partList);
            ossClient.a(complete);
            listener.onUploadSucceed();
        } catch (Exception e) {
            com.alibaba.sdk.android.oss.common.b_2.b("encounter exception: " + e.toString());
            handleException(e);
        }
    }
}
