/*
 * Runs in the background to upload local files with the Alibaba Cloud VOD upload client, show
 * progress in a status-bar notification and in broadcasts, and, once every file of a pending
 * publish entry has a remote URL, post that entry's metadata to a server endpoint chosen by its
 * category code. Pending entries live in the static publishCache, keyed by category code (90 to
 * 95); every code except 94 and 95 is also mirrored in a DataCacheHandler database. An upload is
 * started by onStartCommand, or by startUpload on a bound instance. Both first call removeUploaded
 * to drop paths that already have URLs, then start an UploadThread that queues the rest. When a
 * file succeeds, onUploadSucceed calls markUploaded to record its URL, then resubmitReady submits
 * every entry that is now complete, while any failure calls resetUpload, which empties the queue
 * and the whole cache.
 */
package com.kp.vortex.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.ChooseBackInfo;
import com.kp.vortex.bean.DynamicInfo;
import com.kp.vortex.bean.PublishCatchInfo;
import com.kp.vortex.bean.SdkParamsBean;
import com.kp.vortex.bean.SdkParamsInfo;
import com.kp.vortex.bean.StarVerifyParamsBean;
import com.kp.vortex.bean.UploadInfo;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.controls.timeselectview.TextUtil;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.StoragePaths;
import com.kp.vortex.util.VortexUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UploadService extends Service {
    /**
     * Database mirror of the pending-publish lists, created lazily in onStartCommand or
     * startUpload; getPublishList reads it, and markUploaded and successful submits write it.
     */
    private DataCacheHandler publishDb;
    public ArrayList<String> uploadPaths = new ArrayList<>();
    /**
     * Paths queued with vodUploader, in the order they were added; onUploadSucceed removes the
     * head, and the progress callback reports a file's position in this list.
     */
    public ArrayList<String> uploadingPaths = new ArrayList<>();
    /**
     * Maps each local path to the object key generated in UploadThread; after success the key is
     * appended to a domain to form the file's remote URL.
     */
    private HashMap<String, String> uploadKeys = new HashMap<>();
    /**
     * Credentials, endpoint, bucket and domains, taken from the start intent or from startUpload
     * and replaced by resetTokenBean.
     */
    private SdkParamsInfo sdkParams;
    public VODUploadClientImpl vodUploader;

    //sdk oss客户端
    OSSClient ossClient;
    public static final String TAG = UploadService.class.getCanonicalName();
    /**
     * Starts at -1 so the first progress event is never throttled.
     */
    private long lastProgressTime = -1;
    private long fileLength = 0; // 当前上传文件的总字节数
    private NotificationManager notificationManager;//状态栏通知的管理类

    /**
     * Static, so pending entries survive across service instances and are shared with other
     * classes; this class reads, updates, removes and clears entries but never adds any.
     */
    public static HashMap<Integer, ArrayList<PublishCatchInfo>> publishCache = new HashMap<>();
    /**
     * 0 makes UploadThread put every file under image/; any other value puts the first file under
     * video/ and the rest under cover/.
     */
    private int actionType;
    private String fromWhere;

    /**
     * The notification and its custom view are built once and then only updated.
     */
    private Notification notification;
    private RemoteViews remoteViews;

    // Handler
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Upload threads and SDK callbacks send these codes so that toasts and notification
            // changes run on the handler's looper; returning false adds nothing beyond what each
            // case does.
            switch (msg.what) {
                case 0:
                    ToastUtil.showShortToast(getApplicationContext(), "已存在于上传列表");
                    break;
                case 1:
                    ToastUtil.showShortToast(UploadService.this.getApplication(), "上传失败");
                    break;

                case 2:
                    ToastUtil.showShortToast(UploadService.this.getApplication(), "连接失败，请检查网络设置");
                    break;
                case 3:
                    // showProgressNotification ignores the finished title, so in practice this
                    // case only cancels the app's notifications.
                    showProgressNotification("上传完成", 100, 100);
                    UploadService.this.cancelNotification();
                    break;
                case 5:
                    ToastUtil.showShortToast(UploadService.this.getApplication(), "文件不存在");
                    break;
                case 6:
                    ToastUtil.showShortToast(getApplicationContext(), "上传参数初始化失败");
                    break;
                case 7:
                    ToastUtil.showShortToast(getApplicationContext(), "上传参数获取失败");
                    break;
            }
            return false;
        }
    });

    /**
     * 阿里云提供图片、视频统一上传
     */
    com.alibaba.sdk.android.vod.upload.VODUploadCallback uploadListener = new com.alibaba.sdk.android.vod.upload.VODUploadCallback() {
        @Override
        public void onUploadFailed(com.alibaba.sdk.android.vod.upload.model.UploadFileInfo uploadInfo, String code, String message) {
            Log.d(TAG, "onUploadFailed: " + uploadInfo.getFilePath() + ",code:" + code + ",message:" + message);
            // The reset runs first and clears every queue and the whole publishCache; a user
            // cancel then only removes the file entry, without a toast.
            resetUpload();
            if (code.equals("UserCancel")) {
                vodUploader.listFiles().remove(uploadInfo);
                uploadingPaths.remove(uploadInfo);
            } else {
                handler.sendEmptyMessage(1);
            }
        }

        @Override
        public void onUploadProgress(com.alibaba.sdk.android.vod.upload.model.UploadFileInfo uploadInfo, long uploadedSize, long totalSize) {
            Log.d(TAG, "onUploadProgress: " + uploadInfo.getFilePath() + ", progress:" + (uploadedSize) + "----" + totalSize + "----" + (uploadedSize * 100 / totalSize) + "%");
            fileLength = totalSize;
            long curTime = System.currentTimeMillis();
            // Throttles updates to at most one per second: with events at 0, 400 and 1100 ms, only
            // those at 0 and 1100 ms refresh the notification and broadcast.
            if (uploadingPaths.size() > 0 && curTime - lastProgressTime > 1000) {//防止过多广播消息刷新界面
                // Takes the text after the last slash, so "/a/b/c.mp4" gives "c.mp4".
                String fileName = uploadInfo.getFilePath().substring(uploadInfo.getFilePath().lastIndexOf("/") + 1, uploadInfo.getFilePath().length());
                showProgressNotification(fileName, uploadedSize, totalSize);
                Intent intent = new Intent();
                intent.putStringArrayListExtra("urlList", uploadingPaths);
                intent.putExtra("path", uploadInfo.getFilePath());
                // If the path appears more than once the last index wins; if it is absent, no
                // position extra is sent.
                for (int j = 0; j < uploadingPaths.size(); j++) {
                    if (uploadingPaths.get(j).equals(uploadInfo.getFilePath())) {
                        intent.putExtra("position", j);
                    }
                }

                // Integer percent: 512 of 2048 bytes gives 25.
                intent.putExtra("progress", (int) (uploadedSize * 100 / totalSize));
                intent.setAction("com.broadcast.getprogress");
                sendBroadcast(intent);
                lastProgressTime = curTime;
            }
        }

        @Override
        public void onUploadTokenExpired() {
            Log.d(TAG, "onUploadTokenExpired: ");
            // Only resets; new credentials reach the uploader through startUpload, which calls
            // init again.
            resetUpload();
        }

        @Override
        public void onUploadSucceed(com.alibaba.sdk.android.vod.upload.model.UploadFileInfo uploadInfo) {
            Log.d(TAG, "onUploadSucceed: " + uploadInfo.getFilePath());
            handler.sendEmptyMessage(3);
            vodUploader.listFiles().remove(uploadInfo);
            // Removes the head of the list, which relies on files finishing in the order they were
            // queued.
            uploadingPaths.remove(0);
            if (uploadingPaths.size() <= 0) {
                Intent intent = new Intent();
                intent.putExtra("isComplete", true);
                intent.setAction("com.broadcast.getprogress");
                sendBroadcast(intent);
            }
            // The category comes from the third ancestor directory, and the entry index from the
            // second ancestor, which identifies the entry.
            Integer code = getCategoryCodeFromPath(uploadInfo.getFilePath());
            int index = findPublishIndex(uploadInfo.getFilePath(), "");
            // The extension decides the domain: "clip.mp4" gets getDomainFile() plus its object
            // key, while "pic.jpg" gets getDomain() plus its key.
            String type = uploadInfo.getFilePath().substring(uploadInfo.getFilePath().lastIndexOf(".") + 1, uploadInfo.getFilePath().length());
            if (type.equals("3gp") || type.equals("mp4") || type.equals("mp3")) {
                markUploaded(code, index, getPublishInfo(code, index).getUploadInfos(), uploadInfo.getFilePath(), sdkParams.getDomainFile() + uploadKeys.get(uploadInfo.getFilePath()));
            } else {
                markUploaded(code, index, getPublishInfo(code, index).getUploadInfos(), uploadInfo.getFilePath(), sdkParams.getDomain() + uploadKeys.get(uploadInfo.getFilePath()));
            }
            // Scans the whole cache, so any other entry that is complete is submitted here as
            // well.
            resubmitReady(publishCache);
        }
    };

    /**
     * A title of "上传完成" skips everything; otherwise the percent is computed, for example 300 of
     * 1200 gives 25%, and the progress bar takes the byte counts cast to int.
     */
    private void showProgressNotification(String title, long progress, long maxProgress) {
        if (!title.equals("上传完成")) {
            int percent = (int) (progress * 100 / maxProgress);
            if (remoteViews == null)
                initRemoteViews(title);
            showNotification(title);
            remoteViews.setTextViewText(R.id.tv_progress, percent + "%");
            // 更新progress
            remoteViews.setProgressBar(R.id.progress, (int) maxProgress, (int) progress, false);
            remoteViews.setTextViewText(R.id.tv_title, title + "正在努力上传");
            notification.contentView = remoteViews;
            // 发送通知
            notificationManager.notify(R.layout.upload_notification_item, notification);
        }
    }

    //判断当前所有待上传处理上传的文件是否都已上传,

    /**
     * @param publishCacheIndex 待发布队列的位置
     */
    private boolean isAllUploaded(Integer key, int publishCacheIndex) {
        // Returns false only when an item has a non-empty path and no flag; items with an empty
        // path or with the flag set are accepted.
        for (UploadInfo item : getPublishInfo(key, publishCacheIndex).getUploadInfos()) {
            //只要有一个文件上传未成功，就认为发布不可用
            if (!TextUtil.isEmpty(item.getPath()) || item.isFlag())
                if (item.isFlag() == true || TextUtil.isEmpty(item.getPath()))
                    continue;
                else
                    return false;
        }

        //所有文件都已上传,并上传成功
        return true;
    }

    /**
     * Builds form parameters from the cached entry at publishCacheIndex for the given category and
     * posts them; rc then cleans up local files, the database and the cache, or resets on failure.
     */
    private void submitPublish(final Integer key, final int publishCacheIndex) {
        ResultCallback rc = new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // On failure the entry is dropped and every upload is reset.
                if (publishCacheIndex <= publishCache.get(key).size())
                    publishCache.get(key).remove(publishCacheIndex);

                resetUpload();
                if (key == 94)
                    ToastUtil.showShortToast(getApplicationContext(), "封面设置失败");
                else if (key == 95)
                    ToastUtil.showShortToast(getApplicationContext(), "个人信息保存失败");
                else {
                    VortexUtil.handleResultError(errorCode, errorMessage, getApplicationContext());
                    ToastUtil.showShortToast(getApplicationContext(), "发布失败," + errorMessage);
                }
            }

            @Override
            public void onSuccess(ResultData resultData) {
                // 删除文件，同时删除待发布数据库记录
                try {
                    File deleteFile = null;
                    // Local files are laid out as category/entry/subdir/file, so the grandparent
                    // of an upload path is the entry's folder; for ".../video/abc/v/x.mp4" the
                    // folder ".../video/abc" is deleted.
                    if (publishCacheIndex <= publishCache.get(key).size() - 1) {
                        // Verify entries are located through their last upload info; all other
                        // entries use the first.
                        if (key == 95) {
                            if (getPublishInfo(key, publishCacheIndex).getUploadInfos() != null && getPublishInfo(key, publishCacheIndex).getUploadInfos().size() > 0) {
                                deleteFile = new File(getPublishInfo(key, publishCacheIndex).getUploadInfos().get(getPublishInfo(key, publishCacheIndex).getUploadInfos().size() - 1).getPath());
                                VortexUtil.deleteFile(deleteFile.getParentFile().getParentFile().getAbsolutePath());
                            }
                        } else {
                            deleteFile = new File(getPublishInfo(key, publishCacheIndex).getUploadInfos().get(0).getPath());
                            VortexUtil.deleteFile(deleteFile.getParentFile().getParentFile().getAbsolutePath());
                            if (key == 93) {
                                // 删除合成后的申购文件
                                VortexUtil.deleteFile(StoragePaths.uploadSaveDir + LoginManager.getUserId(getApplicationContext()) + "/coll_cut/");
                            }
                        }
                    }

                    // Banner and verify entries are kept only in memory, matching markUploaded, so
                    // they have no database record to remove.
                    if (key != 94 && key != 95) {
                        if (deleteFile != null) {
                            ArrayList<PublishCatchInfo> publishList = getPublishList(key);
                            // 查找位置
                            int index = findPublishIndex(deleteFile.getAbsolutePath(), "DB");

                            if (publishList != null && index != -1) {
                                publishList.remove(index);
                                publishDb.updateCacheData(key, publishList);
                            }
                        }
                    }

                    if (key == 92)
                        ToastUtil.showShortToast(getApplicationContext(), "图集发布成功");
                    else if (key == 91)
                        ToastUtil.showShortToast(getApplicationContext(), "动态发布成功");
                    else if (key == 90)
                        ToastUtil.showShortToast(getApplicationContext(), "视频发布成功");
                    else if (key == 93) { // 申购发布成功后，通知申购界面
                        Intent intent = new Intent();
                        intent.putExtra("collComplete", true);
                        intent.setAction("com.broadcast.coll");
                        sendBroadcast(intent);
                        ToastUtil.showShortToast(getApplicationContext(), "申购发布成功");
                    } else if (key == 94) {
                        ToastUtil.showShortToast(getApplicationContext(), "封面设置成功");
                        // Banner and verify entries clear their whole list, not only this entry.
                        publishCache.get(key).clear();
                    } else if (key == 95) {
                        ToastUtil.showShortToast(getApplicationContext(), "个人信息保存成功");
                        publishCache.get(key).clear();
                    }
                    // Exceptions during this cleanup are only logged, so the server-side publish
                    // still counts as done.
                    if (publishCacheIndex <= publishCache.get(key).size() - 1)
                        publishCache.get(key).remove(publishCacheIndex);
                } catch (Exception e) {
                    Log.e("上传提交错误", e.toString() + "");
                }
            }
        };
        Map<String, String> param = null;
        switch (key) {
            // Upload info 0 is the video and upload info 1 is its cover, matching UploadThread,
            // where the first file goes under video/ and later files under cover/.
            case 90://视频
                param = new HashMap<>();
                param.put("kpNo", "");
                param.put("iconUrl", "" + getPublishInfo(key, publishCacheIndex).getUploadInfos().get(1).getUrl());
                param.put("title", "" + getPublishInfo(key, publishCacheIndex).getDesc());
                param.put("videoUrl", "" + getPublishInfo(key, publishCacheIndex).getUploadInfos().get(0).getUrl());
                param.put("videoDesc", "" + getPublishInfo(key, publishCacheIndex).getDesc());
                param.put("videoType", "");
                param.put("ugcId", "");
                param.put("chId", getPublishInfo(key, publishCacheIndex).getChId());
                param.put("isBilled", getPublishInfo(key, publishCacheIndex).getIsBilled());
                param.put("billAmt", getPublishInfo(key, publishCacheIndex).getBillAmt());
                VolleyRequestManager.getInstance(getApplicationContext()).sendPost(rc, new ResultData(), "uploadInfo", "http://www.media-platform.example/kp-web/service/video/app/fd/addVideoInfo", param);
                break;
            case 91://动态
                // Each upload info becomes a DynamicInfo, with an empty picUrl when it has no URL
                // plus its text content, and the list is sent as a JSON array in "details".
                param = new HashMap<>();
                param.put("ugcIcon", getPublishInfo(key, publishCacheIndex).getUploadInfos().get(0).getUrl());
                param.put("title", getPublishInfo(key, publishCacheIndex).getTitle());
                ArrayList details = new ArrayList();
                PublishCatchInfo publishInfo = getPublishInfo(key, publishCacheIndex);
                //上传的图片列表
                for (int i = 0; i < publishInfo.getUploadInfos().size(); i++) {
                    DynamicInfo dynamicInfo = new DynamicInfo();
                    if (TextUtils.isEmpty(publishInfo.getUploadInfos().get(i).getUrl())) {
                        dynamicInfo.setPicUrl("");
                    } else {
                        dynamicInfo.setPicUrl("" + publishInfo.getUploadInfos().get(i).getUrl());
                    }

                    dynamicInfo.setContent("" + publishInfo.getUploadInfos().get(i).getContent());
                    details.add(dynamicInfo);
                }
                param.put("isStock", getPublishInfo(key, publishCacheIndex).getTogerher());
                param.put("details", new Gson().toJson(details));
                param.put("chId", getPublishInfo(key, publishCacheIndex).getChId());
                VolleyRequestManager.getInstance(getApplicationContext()).sendPost(rc, new ResultData(), "uploadInfo", "http://www.media-platform.example/kp-fd/service/ugcMsg/setUgcMsgInfo", param);
                break;
            case 92://图集
                param = new HashMap<>();
                param.put("ugcIcon", getPublishInfo(key, publishCacheIndex).getUploadInfos().get(0).getUrl());
                param.put("title", getPublishInfo(key, publishCacheIndex).getTitle());
                param.put("photoType", getPublishInfo(key, publishCacheIndex).getType() == null ? "" : getPublishInfo(key, publishCacheIndex).getType().getKey());
                // Joins every URL with commas, so URLs a, b and c give "a,b,c"; the first URL also
                // serves as the icon.
                String urlList = "";
                publishInfo = getPublishInfo(key, publishCacheIndex);
                ArrayList<UploadInfo> uploadList = publishInfo.getUploadInfos();
                for (int i = 0; i < uploadList.size() - 1; i++) {
                    urlList += uploadList.get(i).getUrl() + ",";
                }
                urlList += uploadList.get(uploadList.size() - 1).getUrl();
                param.put("photoUrls", urlList);
                param.put("gdId", publishInfo.getPermission().getGdId());
                param.put("source", "APP");
                param.put("linkProject", publishInfo.getRelate().getUgcId());
                param.put("chId", getPublishInfo(key, publishCacheIndex).getChId());
                param.put("isBilled", getPublishInfo(key, publishCacheIndex).getIsBilled());
                param.put("billAmt", getPublishInfo(key, publishCacheIndex).getBillAmt());
                VolleyRequestManager.getInstance(getApplicationContext()).sendPost(rc, new ResultData(), "uploadInfo", "http://www.media-platform.example/kp-fd/service/userPhotos/setUserPhotosInfo", param);
                break;
            case 93://申购
                param = new HashMap<>();

                // Upload info 0 is the icon; the others are benefit images.
                param.put("iconUrl", getPublishInfo(key, publishCacheIndex).getUploadInfos().get(0).getUrl());
                param.put("collType", "XQ");
                param.put("title", getPublishInfo(key, publishCacheIndex).getTitle());
                param.put("shortTitle", getPublishInfo(key, publishCacheIndex).getShortTitle());
                param.put("collDesc", getPublishInfo(key, publishCacheIndex).getDesc());

                ArrayList<String> urlListString = new ArrayList<>();
                for (int i = 1; i < getPublishInfo(key, publishCacheIndex).getUploadInfos().size(); i++) {
                    urlListString.add(getPublishInfo(key, publishCacheIndex).getUploadInfos().get(i).getUrl());
                }
                // Assigns the uploaded benefit URLs in order to collBack entries whose benefit URL
                // is non-empty: entries [set, empty, set] with URLs [u1, u2] become [u1, empty,
                // u2].
                for (int i = 0, j = 0; i < getPublishInfo(key, publishCacheIndex).getCollBack().size(); i++) {
                    ChooseBackInfo chooseBackInfo = getPublishInfo(key, publishCacheIndex).getCollBack().get(i);
                    if (!TextUtils.isEmpty(chooseBackInfo.getBenfitUrl()) && urlListString.size() > 0 && j < urlListString.size()) {
                        chooseBackInfo.setBenfitUrl(urlListString.get(j));
                        j++;
                    }
                }

                param.put("collBack", "" + new Gson().toJson(getPublishInfo(key, publishCacheIndex).getCollBack()));

                param.put("billAmt", getPublishInfo(key, publishCacheIndex).getBillAmt());
                param.put("collHour", getPublishInfo(key, publishCacheIndex).getCollHour());
                param.put("collDay", getPublishInfo(key, publishCacheIndex).getCollDay());
                param.put("total", getPublishInfo(key, publishCacheIndex).getTotal());
                param.put("evAmt", getPublishInfo(key, publishCacheIndex).getEvAmt());
                param.put("selfSize", getPublishInfo(key, publishCacheIndex).getSelfSize());
                param.put("chId", getPublishInfo(key, publishCacheIndex).getChId());
                VolleyRequestManager.getInstance(getApplicationContext()).sendPost(rc, new ResultData(), "uploadInfo", "http://www.media-platform.example/kp-fd/service/coll/fd/saveCrowdfundsV170", param);
                break;
            case 94://banner
                // Always reads entry 0 of the banner list, whatever publishCacheIndex is.
                PublishCatchInfo info = getPublishInfo(94, 0);
                UploadInfo uinfo = info.getUploadInfos().get(0);
                param = new HashMap<>();
                // Without a URL, no request is sent and the cached entry is left in place.
                if (TextUtils.isEmpty(uinfo.getUrl())) {
                    ToastUtil.showShortToast(getApplicationContext(), "封面上传失败");
                    break;
                }

                // Tag "banner0" adds a new banner whose link comes from the content field; any
                // other tag updates the banner whose id is the entry's chId.
                if (uinfo.getTag().equals("banner0")) {
                    param.put("chId", info.getChId());
                    param.put("imgUrl", uinfo.getUrl());
                    param.put("linkUrl", uinfo.getContent());
                    param.put("sort", "");
                    VolleyRequestManager.getInstance(getApplicationContext()).sendPost(rc, new ResultData(), "uploadInfo", "http://www.media-platform.example/kp-fd/service/personal/starset/addStarBanner", param);
                } else {
                    param.put("id", info.getChId());
                    param.put("imgUrl", uinfo.getUrl());
                    VolleyRequestManager.getInstance(getApplicationContext()).sendPost(rc, new ResultData(), "uploadInfo", "http://www.media-platform.example/kp-fd/service/personal/starset/updateStarBanner", param);
                }
                break;
            case 95:
                // picList holds newly uploaded pictures and existList holds pictures already on
                // the server; if neither has anything, the request is skipped.
                ArrayList<UploadInfo> picList = getPublishInfo(key, publishCacheIndex).getUploadInfos();
                ArrayList<StarVerifyParamsBean.UploadList> existList = getPublishInfo(key, publishCacheIndex).getExistList();
                param = new HashMap<>();

                if ((picList.size() == 0 || TextUtils.isEmpty(picList.get(0).getUrl()))
                        && (existList == null || existList.size() == 0)) {
                    ToastUtil.showShortToast(getApplicationContext(), "星主页封面获取失败");
                    break;
                }

                urlList = "";
                // Uses only the new pictures when there are 9 of them or no existing ones, only
                // the existing ones when those number 9 or there are no new ones, and otherwise
                // the existing ones followed by the new: existing [e1, e2] and new [n1] give
                // "e1,e2,n1".
                if (picList.size() == 9 || existList == null || existList.size() == 0) {
                    for (int i = 0; i < picList.size() - 1; i++) {
                        urlList += picList.get(i).getUrl() + ",";
                    }
                    urlList += picList.get(picList.size() - 1).getUrl();
                } else {
                    if (existList.size()==9 || picList.size() == 0) {
                        for (int i = 0; i < existList.size() - 1; i++) {
                            urlList += existList.get(i).getIconUrl() + ",";
                        }
                        urlList += existList.get(existList.size() - 1).getIconUrl();
                    } else {
                        for (int i = 0; i <= existList.size() - 1; i++) {
                            urlList += existList.get(i).getIconUrl() + ",";
                        }
                        for (int i = 0; i < picList.size() - 1; i++) {
                            urlList += picList.get(i).getUrl() + ",";
                        }
                        urlList += picList.get(picList.size() - 1).getUrl();
                    }
                }

                param.put("picUrls", urlList);
                param.put("hobby", getPublishInfo(key, publishCacheIndex).getHobby());
                // A digits-only address, including an empty one, serialises the full model; any
                // other address sends only the @Expose fields.
                boolean isNumber = isNumeric(getPublishInfo(key, publishCacheIndex).getInfoModel().getAddress());

                if (!isNumber)
                    param.put("infoModel", new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(getPublishInfo(key, publishCacheIndex).getInfoModel()));
                else
                    param.put("infoModel", new Gson().toJson(getPublishInfo(key, publishCacheIndex).getInfoModel()));

                param.put("selfInfo", getPublishInfo(key, publishCacheIndex).getDesc());
                param.put("actingExperience", getPublishInfo(key, publishCacheIndex).getActingExperience());
                VolleyRequestManager.getInstance(getApplicationContext()).sendPost(rc, new ResultData(), "uploadInfo", "http://www.media-platform.example/kp-fd/service/personal/user/saveFdChStarPicAndInfo", param);
                break;
        }
    }

    /**
     * Resets the custom view to 0% with the given file name; it is used before the notification is
     * first shown.
     */
    private void initRemoteViews(String fileName) {
        remoteViews = new RemoteViews(getPackageName(), R.layout.upload_notification_item);
        remoteViews.setProgressBar(R.id.progress, 100, 0, false);
        remoteViews.setTextViewText(R.id.tv_progress, "0%");
        remoteViews.setTextViewText(R.id.tv_title, fileName + "正在努力上传");
    }

    /**
     * 在已有发布缓存中查找指定文件的位置，有则返回位置，否则返回-1
     */
    public int findPublishIndex(String path, String from) {
        int index = -1;
        String uuid = new File(path).getParentFile().getParentFile().getName();
        ArrayList<PublishCatchInfo> catchList;
        if (from.equals("DB"))
            catchList = getPublishList(getCategoryCodeFromPath(path));
        else
            catchList = publishCache.get(getCategoryCodeFromPath(path));
        if (catchList != null) {
            for (int i = 0; i < catchList.size(); i++) {
                if (new File(catchList.get(i).getPathList().get(0)).getParentFile().getParentFile().getName().equals(uuid)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * 待发布缓存中的单条数据
     *
     * @param key             类型码
     * @param publishCacheIdx 没有发布的缓存位置
     */
    public PublishCatchInfo getPublishInfo(Integer key, int publishCacheIdx) {
        // No bounds or null checks, so the caller must pass a key present in publishCache and a
        // valid index.
        return publishCache.get(key).get(publishCacheIdx);
    }

    /**
     * Unknown names give -1; switching on a null string throws NullPointerException.
     */
    public Integer getCategoryCode(String fromWhere) {
        Integer code = -1;
        switch (fromWhere) {
            case "video":
                code = 90;
                break;
            case "image":
                code = 92;
                break;
            case "dynamic":
                code = 91;
                break;
            case "coll":
                code = 93;
                break;
            case "banner":
                code = 94;
                break;
            case "verify":
                code = 95;
                break;

        }
        return code;
    }

    /**
     * 从数据库读取全部发布记录
     */
    public ArrayList<PublishCatchInfo> getPublishList(Integer key) {
        // Casts the stored data to the publish list type, with no check.
        ArrayList<PublishCatchInfo> uploadInfos = (ArrayList<PublishCatchInfo>) publishDb.getCacheData(key).getData();

        return uploadInfos;
    }

    //创建后台服务绑定器
    public class ServiceBinder extends Binder {
        public UploadService getService() {
            return UploadService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a restart, skips all setup.
        if (null != intent) {
            if (publishDb == null)
                publishDb = new DataCacheHandler(getApplicationContext());
            sdkParams = (SdkParamsInfo) intent.getSerializableExtra("sdkParamsInfo");
            uploadPaths = intent.getStringArrayListExtra("uploadPath");
            actionType = intent.getIntExtra("action_type", 0);
            fromWhere = intent.getStringExtra("fromWhere");


            try {
                com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider credentialProvider = new com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider(sdkParams.getAccessKeyId(), sdkParams.getAccessKeySecret());
                // OSS 客户端配置
                com.alibaba.sdk.android.oss.ClientConfiguration conf = new com.alibaba.sdk.android.oss.ClientConfiguration();
                // Uses 120-second timeouts, one concurrent request and two retries.
                conf.setConnectionTimeout(120 * 1000);
                conf.setSocketTimeout(120 * 1000);
                conf.setMaxConcurrentRequest(1);
                conf.setMaxErrorRetry(2);
                // Both clients are created once per service instance; later start commands keep
                // the credentials the uploader was first initialised with.
                if (ossClient == null) {
                    ossClient = new OSSClient(getApplicationContext(), sdkParams.getEndpoint(), credentialProvider, conf);
                }
                if (sdkParams != null && uploadingPaths != null) {
                    if (vodUploader == null) {
                        vodUploader = new VODUploadClientImpl(getApplicationContext());
                        vodUploader.init(sdkParams.getAccessKeyId(), sdkParams.getAccessKeySecret(),
                                sdkParams.getSecurityToken(), "120000", uploadListener);
                    }
                    // A verify request with no new files needs no upload, so the last cached
                    // verify entry is submitted at once.
                    if (getCategoryCode(fromWhere) == 95 && (uploadPaths == null || uploadPaths.size() == 0)) {
                        int start = publishCache.get(getCategoryCode(fromWhere)).size();
                        if (start >= 1)
                            submitPublish(getCategoryCode(fromWhere), start - 1);
                    } else {
                        // Paths that already have URLs are removed first, and this may submit an
                        // entry; the remaining paths are uploaded off the main thread.
                        removeUploaded(uploadPaths, getCategoryCode(fromWhere));
                        new UploadThread(uploadPaths, actionType).start();
                    }
                } else {
                    handler.sendEmptyMessage(6);
                }
            } catch (Exception e) {
                // Any setup exception, including missing credentials, shows the connection toast.
                handler.sendEmptyMessage(2);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Stops the client, empties both queues and the whole publishCache for every category, cancels
     * the notification, and broadcasts isComplete so listeners stop showing progress.
     */
    public void resetUpload() {
        vodUploader.stop();
        vodUploader.listFiles().clear();//清空上传任务列表
        uploadingPaths.clear();
        if (notification != null)
            cancelNotification();
        publishCache.clear();
        Intent intent = new Intent();
        intent.putExtra("isComplete", true);
        intent.setAction("com.broadcast.getprogress");
        sendBroadcast(intent);
    }

    /**
     * 标记已上传完成的文件
     */
    public void markUploaded(Integer code, int index, ArrayList<UploadInfo> uploadInfos, String path, String url) {
        // Only the first info whose path matches gets the flag and the URL.
        for (UploadInfo item : uploadInfos) {
            if (path.equals(item.getPath())) {
                item.setFlag(true);
                item.setUrl(url);
                break;
            }
        }
        publishCache.get(code).get(index).setUploadInfos(uploadInfos);
        // Categories other than banner and verify are also written to the database, at the record
        // matched by entry folder.
        if (code != 94 && code != 95) {
            ArrayList<PublishCatchInfo> publishList = getPublishList(code);
            publishList.get(findPublishIndex(path, "DB")).setUploadInfos(uploadInfos);
            publishDb.updateCacheData(code, publishList);
        }
    }

    /**
     * 换用新取得的上传凭证（之后的上传使用）
     */
    public void resetTokenBean(SdkParamsBean tokenBean) {
        // Only the field changes; the uploader picks up the new credentials on the next
        // startUpload.
        sdkParams = tokenBean.getResult().getData();
    }

    /**
     * 上传，从别的activiy启动的启动
     */
    public void startUpload(ArrayList<String> filePaths, int actionType, String from, SdkParamsInfo info) {
        // Does nothing unless onStartCommand has already created vodUploader.
        sdkParams = info;
        if (vodUploader != null) {
            if (uploadingPaths == null) {
                uploadingPaths = new ArrayList<>();
            }
            vodUploader.init(sdkParams.getAccessKeyId(), sdkParams.getAccessKeySecret(), sdkParams.getSecurityToken(), "120000", uploadListener);
            if (publishDb == null)
                publishDb = new DataCacheHandler(getApplicationContext());
            // The verify shortcut tests the fromWhere stored by onStartCommand, while
            // removeUploaded receives the from argument.
            if (getCategoryCode(fromWhere) == 95 && (filePaths == null || filePaths.size() == 0)) {
                int start = publishCache.get(getCategoryCode(fromWhere)).size();
                if (start >= 1)
                    submitPublish(getCategoryCode(fromWhere), start - 1);
            } else {
                removeUploaded(filePaths, getCategoryCode(from));
                new UploadThread(filePaths, actionType).start();
            }
        }
    }

    /**
     * 提交缓存表中已上传完的文件，如有，则更新待发布数据并提交
     *
     * @param filePaths 待上传文件
     * @param key       缓存表位置
     */
    public void removeUploaded(ArrayList<String> filePaths, Integer key) {
        // Mutates the caller's list, removing every path that already has a URL in some cached
        // entry; if that empties the list, the entry holding the last match is submitted. For
        // paths [a, b], both uploaded in entry 0, the list empties and entry 0 is submitted.
        try {
            ArrayList<PublishCatchInfo> cacheList = publishCache.get(key);
            for (int i = 0; i < cacheList.size(); i++) {
                ArrayList<UploadInfo> uploadInfos = cacheList.get(i).getUploadInfos();
                for (int j = 0; j < uploadInfos.size(); j++) {
                    for (int k = 0; k < filePaths.size(); k++) {
                        if (filePaths.get(k) != null && filePaths.get(k).equals(uploadInfos.get(j).getPath()) && !TextUtils.isEmpty(uploadInfos.get(j).getUrl())) {
                            filePaths.remove(k);
                            if (filePaths.size() == 0) {
                                submitPublish(key, i);
                                return;
                            }
                            // Steps back so the element that moved into slot k is also checked.
                            k--;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Errors, such as a key with no cached list, are swallowed.
            Log.e("", "");
        }
    }

    /**
     * 提交待发布缓存中的所有已上传好的文件数据
     */
    public void resubmitReady(HashMap cache) {
        // Iterates the keys of the given map but reads each list from publishCache; submitPublish
        // runs asynchronously, so the loop does not wait for results.
        Set<Map.Entry<Integer, ArrayList<PublishCatchInfo>>> entries = cache.entrySet();
        for (Map.Entry<Integer, ArrayList<PublishCatchInfo>> mapItem : entries) {
            Integer key = mapItem.getKey();
            for (int i = 0; i < publishCache.get(key).size(); i++) {
                if (isAllUploaded(key, i)) {
                    submitPublish(key, i);
                }
            }
        }
    }

    /**
     * 从上传文件地址获取文件类型
     */
    public Integer getCategoryCodeFromPath(String uploadFile) {
        Integer code = -1;
        // Uses the third ancestor directory: "/s/dynamic/abc/img/p.jpg" gives "dynamic", which
        // maps to 91; any other name gives -1.
        String name = new File(uploadFile).getParentFile().getParentFile().getParentFile().getName();
        switch (name) {
            case "video":
                code = 90;
                break;
            case "image":
                code = 92;
                break;
            case "dynamic":
                code = 91;
                break;
            case "coll":
                code = 93;
                break;
            case "banner":
                code = 94;
                break;
            case "verify":
                code = 95;
                break;
        }
        return code;
    }

    /**
     * 在自己的线程中上传文件流
     */
    class UploadThread extends Thread {
        private ArrayList<String> filePaths;
        private int type;

        public UploadThread(ArrayList<String> filePaths, int type) {
            this.filePaths = filePaths;
            this.type = type;
        }

        @Override
        public void run() {
            try {
                for (int i = 0; i < filePaths.size(); i++) {
                    // Paths already queued only raise the duplicate toast, and empty paths are
                    // skipped.
                    if (uploadingPaths.contains(filePaths.get(i))) {
                        handler.sendEmptyMessage(0);
                    } else {
                        if (!TextUtils.isEmpty(filePaths.get(i))) {
                            // The path is recorded before it is queued, so progress broadcasts can
                            // find its position.
                            uploadingPaths.add(uploadingPaths.size(), filePaths.get(i));
                            Random random = new Random();
                            String curDateDir = DateUtils.formatNow("yyyyMMdd");
                            String objKey = null;
                            // Builds the key as day folder, kind folder, a random number from 0 to
                            // 19999, a timestamp, then the file name: with random 42, file
                            // "clip.mp4" becomes "<day>/video/42<timestamp>clip.mp4".
                            if (type == 0)
                                objKey = curDateDir + "/image/";
                            else {
                                if (i == 0) {
                                    objKey = curDateDir + "/video/";
                                } else {
                                    objKey = curDateDir + "/cover/";
                                }
                            }
                            int randomNum = random.nextInt(20000);
                            objKey += randomNum
                                    + DateUtils.formatNow("yyyyMMddHHmmss")
                                    + filePaths.get(i).substring(filePaths.get(i).lastIndexOf("/") + 1, filePaths.get(i).length());

                            vodUploader.addFile(filePaths.get(i), sdkParams.getEndpoint(), sdkParams.getBucket(), objKey);
                            // Remembered so onUploadSucceed can rebuild the remote URL.
                            uploadKeys.put(filePaths.get(i), objKey);
                            Log.d("2222", randomNum
                                    + DateUtils.formatNow("yyyyMMddHHmmss")
                                    + filePaths.get(i).substring(filePaths.get(i).lastIndexOf("."), filePaths.get(i).length()));
                        }
                    }
                }
                // Starts the client only when the queue holds files.
                if (vodUploader.listFiles().size() > 0)
                    vodUploader.start();
            } catch (Exception e) {
                // Any failure while queuing shows the parameter-fetch toast.
                handler.sendEmptyMessage(7);
                e.printStackTrace();
            }
        }
    }

    public void cancelNotification() {
        // Cancels every notification this app shows, not only the upload one.
        notificationManager.cancelAll();
    }

    public void showNotification(String fileName) {
        // Created on the first call only; because the layout id serves as the notification id,
        // later notify calls update this same notification.
        if (notification == null) {
            notification = new Notification.Builder(this)
                    .setAutoCancel(true)
                    .setContentTitle("title")
                    .setContentText("describe")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setWhen(System.currentTimeMillis())
                    .build();
            initRemoteViews(fileName);
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.contentView = remoteViews;
            notification.flags = Notification.FLAG_NO_CLEAR;
            //获取状态通知管理类
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            //显示通知消息
            notificationManager.notify(R.layout.upload_notification_item, notification);
        }
    }

    /**
     * 当前上传文件的总字节数
     */
    public long getFileLength() {
        // Total size reported by the most recent progress callback.
        return fileLength;
    }

    public boolean isReady() {
        // True once credentials were received and onStartCommand created the OSS client.
        return (sdkParams != null && ossClient != null);
    }

    public boolean isNumeric(String str) {
        // The pattern must match the whole string, so "310000" and "" are numeric and "abc1" is
        // not.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }



}
