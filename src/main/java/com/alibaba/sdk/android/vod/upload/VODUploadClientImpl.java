package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.task.UploadListener;
import com.alibaba.sdk.android.vod.upload.task.UploadTask;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps a list of files and uploads them one after another on its own thread, each through an
 * UploadTask (multipart upload to OSS), reporting to the VODUploadCallback given to init().
 */
public class VODUploadClientImpl {
    private final Context context;
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expireTime;
    private VODUploadCallback callback;
    /**
     * The live list: callers remove finished files from it and clear it, also from the callbacks.
     */
    private final List<UploadFileInfo> fileList = new CopyOnWriteArrayList<UploadFileInfo>();
    private volatile boolean stopped;
    private volatile UploadTask currentTask;
    private Thread worker;

    public VODUploadClientImpl(Context context) {
        this.context = context;
    }

    /**
     * A null token uploads with the plain key pair; otherwise the STS token is used.
     */
    public void init(String accessKeyId, String accessKeySecret, String securityToken, String expireTime, VODUploadCallback callback) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
        this.expireTime = expireTime;
        this.callback = callback;
    }

    public void addFile(String filePath, String endpoint, String bucket, String object) {
        fileList.add(new UploadFileInfo(filePath, endpoint, bucket, object));
    }

    public List<UploadFileInfo> listFiles() {
        return fileList;
    }

    /**
     * Uploads every file not yet tried, in list order. Files added while the thread runs are
     * picked up by it.
     */
    public synchronized void start() {
        stopped = false;
        if (worker != null && worker.isAlive()) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                UploadFileInfo info;
                while (!stopped && (info = nextFile()) != null) {
                    upload(info);
                }
            }
        }, "VODUpload");
        worker.start();
    }

    /**
     * Cancels the file in flight (it ends with onUploadFailed "UserCancel") and uploads no more.
     */
    public void stop() {
        stopped = true;
        UploadTask task = currentTask;
        if (task != null) {
            task.cancel();
        }
    }

    private UploadFileInfo nextFile() {
        for (UploadFileInfo info : fileList) {
            if (info.getStatus() == UploadFileInfo.STATUS_INIT) {
                return info;
            }
        }
        return null;
    }

    private void upload(final UploadFileInfo info) {
        info.setStatus(UploadFileInfo.STATUS_UPLOADING);
        final VODUploadCallback cb = callback;
        UploadTask task = new UploadTask(context, accessKeyId, accessKeySecret, securityToken, expireTime,
                info.getFilePath(), info.getEndpoint(), info.getBucket(), info.getObject(), new UploadListener() {
            @Override
            public void onUploadSucceed() {
                info.setStatus(UploadFileInfo.STATUS_SUCCESS);
                cb.onUploadSucceed(info);
            }

            @Override
            public void onUploadProgress(long uploadedBytes, long totalBytes) {
                cb.onUploadProgress(info, uploadedBytes, totalBytes);
            }

            @Override
            public void onUploadFailed(String code, String message) {
                info.setStatus(UploadFileInfo.STATUS_FAIL);
                cb.onUploadFailed(info, code, message);
            }

            @Override
            public void onUploadTokenExpired() {
                info.setStatus(UploadFileInfo.STATUS_FAIL);
                cb.onUploadTokenExpired();
            }
        });
        currentTask = task;
        task.run();
        currentTask = null;
        // an error the task does not report leaves the file as failed, so it is not tried again
        if (info.getStatus() == UploadFileInfo.STATUS_UPLOADING) {
            info.setStatus(UploadFileInfo.STATUS_FAIL);
        }
    }
}
