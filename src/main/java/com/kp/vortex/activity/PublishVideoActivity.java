/*
 * Lets a logged-in user pick one video and set its type, permission, related item, description and
 * visibility, then hands the video and a generated cover to UploadService and records the
 * submission in a local cache. Startup binds the service and seeds the two-slot selectedPaths
 * list. The publish button checks slot 0 and shows a confirmation dialog, whose confirm button
 * fetches SDK parameters over POST. A successful response drives startUpload, whose worker thread
 * copies the video and writes a cover frame into a per-submission folder, then posts message 1002
 * to uploadHandler, which saves the entry under cache key 90, passes the paths to the service and
 * closes the screen. moreLayout stays disabled from the tap until cancel, failure or handoff.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.BitmapUtils;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.PublishCatchInfo;
import com.kp.vortex.bean.PublishPermissionInfo;
import com.kp.vortex.bean.PublishRelateInfo;
import com.kp.vortex.bean.PublishTypeInfo;
import com.kp.vortex.bean.SdkParamsBean;
import com.kp.vortex.bean.SdkParamsInfo;
import com.kp.vortex.bean.UploadInfo;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.controls.videoselectview.ImgBean;
import com.kp.vortex.controls.videoselectview.MediaSelectDialog;
import com.kp.vortex.controls.videoselectview.PhotoChoiceDialog;
import com.kp.vortex.service.UploadService;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.PermissionChecker;
import com.kp.vortex.util.StoragePaths;
import com.kp.vortex.util.VortexUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Acts as the click listener for every row it wires; onClick dispatches on the view id.
 */
public class PublishVideoActivity extends BaseActivity implements OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_video);
        hostActivity = this;
        // Without a login it redirects and returns before views, the service binding or the cache
        // exist. onDestroy then sees serviceBound still false and skips unbinding.
        this.loggedIn = LoginManager.isLogin(this);
        if (!this.loggedIn) {
            VortexUtil.logoutToLogin(this);
            finish();
            return;
        }
        // catchStore must exist before initIntentData runs, because its getCatchList call reads
        // from it.
        catchStore = new DataCacheHandler(hostActivity);
        initViews();
        initIntentData();
    }
    /**
     * Reads the channel id, the entry type (default -1) and the target user id from the launching
     * intent, then sets up the permission row, seeds the placeholder lists and binds
     * UploadService.
     */
    private void initIntentData() {
        channelId = getIntent().getStringExtra("chId");
        entryType = getIntent().getIntExtra("type", -1);
        userId = getIntent().getStringExtra("userId");
        // The permission row is hidden when entryType is 3, or when entryType is 1 and the
        // intent's user differs from the logged-in one. Otherwise it stays as laid out and opens
        // the permission picker. view_control is hidden in both branches.
        if (entryType == 3 || (entryType == 1 && !userId.equals(LoginManager.getUserId(hostActivity)))) {
            activity.findViewById(R.id.rlPbPermission).setVisibility(View.GONE);
            activity.findViewById(R.id.view_control).setVisibility(View.GONE);
        } else {
            activity.findViewById(R.id.view_control).setVisibility(View.GONE);
            activity.findViewById(R.id.rlPbPermission).setOnClickListener(this);
        }
        // Slot 0 holds the chosen video path and slot 1 stays null as the marker for the cover
        // step in startUpload. Both slots must exist before pickVideo calls set(0, ...), since set
        // on an empty list throws IndexOutOfBoundsException.
        selectedPaths.add(0, null);
        selectedPaths.add(1, null);
        // 绑定上传服务
        serviceBound = bindService(new Intent(this, UploadService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        videoSelection.add(0, null);
        getCatchList();
    }

    /**
     * Shows a back button and a publish action in the title bar. The publish action is moreLayout,
     * whose clicks reach onClick under ll_more.
     */
    private void initTitleBar() {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("发布视频");
        LinearLayout backButton = (LinearLayout) findViewById(R.id.ll_left);
        backButton.setVisibility(View.VISIBLE);
        moreLayout = (LinearLayout) findViewById(R.id.ll_more);
        moreLayout.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PublishVideoActivity.this.finish();
            }
        });
        TextView moreView = (TextView) findViewById(R.id.txtMore);
        moreView.setText("发布");
        moreView.setTextColor(getResources().getColor(R.color.red_text_color));
        moreLayout.setOnClickListener(this);
        moreView.setBackgroundResource(0);
        moreLayout.setBackgroundResource(R.drawable.btn_reply_bg);

    }

    // 获取上传所需的 SDK 参数
    private void requestSdkParams(View view) {
        // Both outcomes must end the loading state. Failure dismisses the dialog and re-enables
        // publishing here, while success leaves that to startUpload or uploadHandler.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure(int failureCode, String failureMsg) {
                VortexUtil.handleResultError(failureCode, failureMsg, getApplicationContext());
                moreLayout.setEnabled(true);
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(ResultData resultData) {
                SdkParamsBean sdkParamsBean = (SdkParamsBean) resultData;
                // sdkParams may come back null; startUpload checks for that and shows an init
                // error instead of copying files.
                sdkParams = sdkParamsBean.getResult().getData();
                startUpload();
            }
        };
        HashMap<String, String> params = new HashMap<String, String>();
        // The request carries an empty parameter map, and the response is parsed into an
        // SdkParamsBean under the tag requestSdkParam.
        VolleyRequestManager.getInstance(getApplicationContext()).sendPost(callback, new SdkParamsBean(),
                                                                           "requestSdkParam", "https://api.example/web/service/app/getOssStsToKen", params);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (serviceBound) {
            unbindService(serviceConnection);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * onActivityResult uses these request codes to tell which picker answered; each one matches
     * its startActivityForResult call in onClick.
     */
    private final int typeRequestCode = 0;
    private final int permissionRequestCode = 1;
    private final int relateRequestCode = 2;
    private final int visibilityRequestCode = 3;
    private PublishTypeInfo typeInfo;
    private PublishPermissionInfo permissionInfo;
    private PublishRelateInfo relateInfo;
    private LinearLayout moreLayout;
    private TextView typeText, permissionText, relateText, visibilityText;
    private EditText introEdit;
    private ImageView videoImage;
    /**
     * Holds 1 when picking started from rl_choose and 0 when it started from ivCover; it is passed
     * unchanged to uploadService.startUpload.
     */
    private int pickType;
    private LinearLayout videoLayout;
    /**
     * Handed to MediaSelectDialog; initIntentData seeds it with one null entry.
     */
    private ArrayList<String> videoSelection = new ArrayList<String>();
    private ArrayList<String> selectedPaths = new ArrayList<String>();
    private final int defaultSourceType = 1;
    private final int defaultCoverType = 1;
    private DataCacheHandler catchStore;
    private Dialog confirmDialog;
    private String channelId;
    private SdkParamsInfo sdkParams;
    private Activity hostActivity;
    /**
     * The worker thread in startUpload fills this with the copied video path and then the cover
     * path. uploadHandler reads it only after message 1002.
     */
    private ArrayList<String> uploadPaths;
    /**
     * A single object reused across saves: savePublishInfo overwrites its fields and appends this
     * same instance to both cache lists.
     */
    private PublishCatchInfo catchInfo = new PublishCatchInfo();
    private int entryType = -1;
    private String userId;
    private PhotoChoiceDialog resultDispatcher;
    protected boolean loggedIn;

    /**
     * Opens a picker limited to one item. A non-empty pick replaces slot 0 of selectedPaths and
     * previews that path in videoImage through Glide. An empty pick leaves the previous selection
     * in place.
     */
    public void pickVideo(ArrayList<String> paths, int type) {
        pickType = type;
        final MediaSelectDialog mediaSelectDialog = new MediaSelectDialog(activity, hostActivity, pickType, videoSelection);
        mediaSelectDialog.setMaxCount(1);

        mediaSelectDialog.show();

        mediaSelectDialog.setPickListener(new MediaSelectDialog.PickListener() {

            @Override
            public void onImagesPicked(List<ImgBean> selectedImages) {
                mediaSelectDialog.dismiss();
                if (selectedImages != null && selectedImages.size() > 0) {
                    selectedPaths.set(0, selectedImages.get(0).getPath());
                    Glide.with(hostActivity).load(selectedImages.get(0).getPath()).into(videoImage);
                }
            }

        });
    }

    private Dialog loadingDialog;
    /**
     * Returns the list stored under cache key 90. startUpload and savePublishInfo treat a null
     * result as no saved entries.
     */
    public ArrayList<PublishCatchInfo> getCatchList() {
        ArrayList<PublishCatchInfo> cacheInfos = (ArrayList<PublishCatchInfo>) catchStore.getCacheData(90).getData();
        return cacheInfos;
    }

    public void initViews() {
        initTitleBar();
        videoLayout = (LinearLayout) findViewById(R.id.ll_video);
        initIntroViews();
        activity.findViewById(R.id.rlPbType).setOnClickListener(this);
        activity.findViewById(R.id.rlPbRelate).setOnClickListener(this);
        typeText = (TextView) findViewById(R.id.tv_count_choose);
        permissionText = (TextView) findViewById(R.id.tv_permission_choose);
        relateText = (TextView) findViewById(R.id.tv_relate_choose);
        // The first button cancels and re-enables publishing. The second shows loadingDialog and
        // starts the SDK request, leaving moreLayout disabled until that request resolves.
        confirmDialog = DialogFactory.createPublishWayDialog(activity, "提示", new OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                moreLayout.setEnabled(true);
            }
        }, new OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                loadingDialog.show();
                requestSdkParams(v);
            }
        });
        // Created before any click can open confirmDialog, so the confirm handler always finds
        // loadingDialog set.
        loadingDialog = DialogFactory.createPublishDialog(activity);
        findViewById(R.id.rlPbVisibility).setOnClickListener(this);
        visibilityText = (TextView) findViewById(R.id.tv_permission_visibility);
    }

    public void initIntroViews() {
        introEdit = (EditText) findViewById(R.id.etIntroduce);
        videoImage = (ImageView) findViewById(R.id.ivVideo);
        findViewById(R.id.rl_choose).setOnClickListener(this);
    }

    /**
     * existingCount numbers the next folder as v(count+1). When the cache list is null it keeps
     * its previous value, which is 0 on first use.
     */
    private int existingCount = 0, folderId = 0;
    public void startUpload() {
        if (sdkParams == null) {
            ToastUtil.showShortToast(hostActivity, "上传初始化错误");
            loadingDialog.dismiss();
            moreLayout.setEnabled(true);
        } else {
            // folderId is a random value in 0..19999 and keeps repeated submissions apart under
            // the same v folder.
            folderId = new Random().nextInt(20000);
            ArrayList<PublishCatchInfo> catchList = getCatchList();
            if (catchList != null) {
                existingCount = catchList.size();
            }
            // A leftover v(count+1) entry is deleted first, so old files don't mix with the new
            // copy. With 3 cached entries, this removes uploadSaveDir/<userId>/video/v4.
            File file = new File(StoragePaths.uploadSaveDir + LoginManager.getUserId(activity) + "/video/",
                                 "v" + (existingCount + 1));
            if (file.exists()) {
                VortexUtil.deleteFile(file.getAbsolutePath());
            }
            uploadPaths = new ArrayList<String>();
            // File copying and frame extraction run off the main thread; their results reach the
            // UI only through uploadHandler.
            new Thread() {
                @Override
                public void run() {
                    // The loop covers both slots. Slot 0 copies the video and slot 1 extracts a
                    // frame of it as the cover, so uploadPaths ends as [video, cover].
                    for (int i = 0; i < selectedPaths.size(); i++) {

                        if (i == 0) {
                            // The extension is taken from the last dot, dot included; a path
                            // without a dot gets no extension. Example: 3 cached entries, folderId
                            // 517, "/x/a.mp4" gives "v4/517/v4_1_2.mp4" under
                            // uploadSaveDir/<userId>/video/.
                            int dotIndex = selectedPaths.get(i).lastIndexOf(".");
                            File videoFile = new File(StoragePaths.uploadSaveDir + LoginManager.getUserId(activity) + "/video/",
                                                    "v" + (existingCount + 1) + "/" + folderId + "/v" + (existingCount + 1) + "_1_2" + (dotIndex < 0 ? "" : selectedPaths.get(i).substring(dotIndex, selectedPaths.get(i).length())));
                            VortexUtil.copyFile(selectedPaths.get(i), videoFile, true);
                            uploadPaths.add(videoFile.getAbsolutePath());
                        }
                        if (i == 1) {
                            // 封面取自所选视频的画面
                            File coverFile = new File(StoragePaths.uploadSaveDir + LoginManager.getUserId(activity) + "/video/",
                                                    "v" + (existingCount + 1) + "/" + folderId + "/v" + (existingCount + 1) + "_2_2.jpg");
                            // The frame is read from the original path in slot 0, not from the
                            // copy made in the previous iteration.
                            BitmapUtils.saveToPath(BitmapUtils.getVideoFrame(selectedPaths.get(0)), coverFile.getAbsolutePath());
                            uploadPaths.add(coverFile.getAbsolutePath());
                        }
                    }
                    // Sent only after both files are written, so uploadHandler sees a complete
                    // uploadPaths.
                    uploadHandler.sendEmptyMessage(1002);
                }

            }.start();
        }
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the activity, which is the main thread.
     */
    private Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    savePublishInfo(uploadPaths);
                    // If the service is not ready, it is started with the SDK parameters, the
                    // paths, action_type 1 and fromWhere "video" in the intent. Otherwise the
                    // bound instance uploads directly, using pickType.
                    if (!uploadService.isReady()) {
                        Intent intent = new Intent(hostActivity, UploadService.class);
                        intent.putExtra("sdkParamsInfo", sdkParams);
                        intent.putStringArrayListExtra("uploadPath", uploadPaths);
                        intent.putExtra("action_type", 1);
                        intent.putExtra("fromWhere", "video");
                        startService(intent);
                    } else {
                        uploadService.startUpload(uploadPaths, pickType, "video", sdkParams);
                    }
                    // The screen closes right after the handoff; the upload itself continues in
                    // UploadService.
                    VortexUtil.hideKeyboardAndFinish(hostActivity);
                    loadingDialog.dismiss();
                    moreLayout.setEnabled(true);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a cache record from the current choices: one UploadInfo per path with empty content,
     * an empty title, and default values wherever nothing was chosen.
     */
    private void savePublishInfo(ArrayList<String> pathList) {
        if (catchInfo == null) {
            catchInfo = new PublishCatchInfo();
        }
        catchInfo.setChId(channelId);
        catchInfo.setPathList(pathList);
        ArrayList<UploadInfo> uploadInfoList = new ArrayList<UploadInfo>();
        for (int i = 0; i < pathList.size(); i++) {
            UploadInfo info = new UploadInfo();
            info.setPath(pathList.get(i));
            info.setContent("");
            uploadInfoList.add(info);
        }
        catchInfo.setUploadInfos(uploadInfoList);
        catchInfo.setTitle("");

        // When no permission was chosen, the record gets a permission named 所有人 with an empty
        // gdId.
        if (permissionInfo == null) {
            PublishPermissionInfo defaultPermissionInfo = new PublishPermissionInfo();
            defaultPermissionInfo.setGdName("所有人");
            defaultPermissionInfo.setGdId("");
            catchInfo.setPermission(defaultPermissionInfo);
        } else {
            catchInfo.setPermission(permissionInfo);
        }
        catchInfo.setLastm(System.currentTimeMillis() + new Random(200).nextInt());

        // When no related item was chosen, an entry with an empty ugcId and nickname is stored
        // instead.
        if (relateInfo == null) {
            PublishRelateInfo defaultRelateInfo = new PublishRelateInfo();
            defaultRelateInfo.setUgcId("");
            defaultRelateInfo.setNickName("");
            catchInfo.setRelate(defaultRelateInfo);
        } else {
            catchInfo.setRelate(relateInfo);
        }


        catchInfo.setTag("video");
        // typeInfo stays null unless a type was chosen, and it is stored as it is.
        catchInfo.setType(typeInfo);
        catchInfo.setDesc(introEdit.getText().toString().trim());

        // 加入蒙层信息和价格
        catchInfo.setBillAmt(billAmount);
        // This is the stored code, not the picker's index; onActivityResult maps one to the other.
        catchInfo.setIsBilled(visibilityCode);

        // The record is appended to two lists under key 90: the persisted one in catchStore and
        // the in-memory UploadService.publishCache. Each list is created empty when absent.
        ArrayList<PublishCatchInfo> catchList = getCatchList();
        if (catchList == null) {
            catchList = new ArrayList<PublishCatchInfo>();
        }
        catchList.add(catchInfo);
        ArrayList<PublishCatchInfo> managerCacheList = UploadService.publishCache.get(90);
        if (managerCacheList == null) {
            managerCacheList = new ArrayList<PublishCatchInfo>();
        }
        managerCacheList.add(catchInfo);
        catchStore.updateCacheData(90, catchList);
        UploadService.publishCache.put(90, managerCacheList);
    }

    /**
     * The default "0" is the public setting. billAmount is filled only when the picker returns its
     * red-packet option.
     */
    private String visibilityCode = "0";
    private String billAmount = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultDispatcher sees every result first, whatever its request code or status.
        if (resultDispatcher != null) {
            resultDispatcher.handleResult(requestCode, resultCode, data);
        }

        if (resultCode == Activity.RESULT_OK) {
            // A result with no intent clears the label but keeps the typeInfo chosen earlier. The
            // permission and relate branches follow the same rule.
            if (requestCode == typeRequestCode) {
                if (data != null) {
                    typeInfo = (PublishTypeInfo) data.getSerializableExtra("type");
                    typeText.setText(typeInfo.getValue());
                } else {
                    typeText.setText("");
                }
            } else if (requestCode == permissionRequestCode) {
                if (data != null) {
                    permissionInfo = (PublishPermissionInfo) data.getSerializableExtra("permission");
                    permissionText.setText(permissionInfo.getGdName());
                } else {
                    permissionText.setText("");
                }
            } else if (requestCode == relateRequestCode) {
                if (data != null) {
                    relateInfo = (PublishRelateInfo) data.getSerializableExtra("relate");
                    relateText.setText(relateInfo.getTitle());
                } else {
                    relateText.setText("");
                }
            } else if (requestCode == visibilityRequestCode) {
                if (data != null) {
                    // The picker's index and the stored code differ for the last two options:
                    // picker "1" stores "2" plus the amount from "value", and picker "2" stores
                    // "1". Example: picker "1" with value "5" gives visibilityCode "2" and
                    // billAmount "5".
                    switch (data.getStringExtra("visibility")) {
                        case "0":
                            visibilityCode = "0";
                            visibilityText.setText("公开");
                            break;
                        case "1":
                            visibilityCode = "2";
                            visibilityText.setText("红包");
                            billAmount = data.getStringExtra("value");
                            break;
                        case "2":
                            visibilityCode = "1";
                            visibilityText.setText("会员");
                            break;
                    }
                } else {
                    // Unlike the other pickers, a result with no data resets the visibility to
                    // public.
                    visibilityCode = "0";
                    visibilityText.setText("公开");
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_more:
                // Only slot 0 is checked. A null or empty video path stops here with a toast and
                // leaves the button enabled.
                if (selectedPaths != null && selectedPaths.size() > 0) {
                    for (int i = 0; i < selectedPaths.size(); i++) {
                        if (i == 0 && TextUtils.isEmpty(selectedPaths.get(i))) {
                            ToastUtil.showShortToast(hostActivity, "还没选择要上传的视频文件");
                            return;
                        }
                    }
                    // The button stays disabled until the dialog's cancel, an SDK failure, a
                    // null-parameter result or the upload handoff re-enables it.
                    moreLayout.setEnabled(false);
                    confirmDialog.show();
                } else {
                    ToastUtil.showShortToast(hostActivity, "还没选择要上传的视频文件");
                    return;
                }
                break;
            case R.id.rl_choose:
            case R.id.ivCover:
                // If either storage permission is denied, the permission screen opens instead of
                // the picker.
                if (new PermissionChecker(activity).isPermissionDenied("android.permission.READ_EXTERNAL_STORAGE") || new PermissionChecker(activity).isPermissionDenied("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    PermissionsActivity.startForResult(activity, 0, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                } else {
                    // A pick started from rl_choose uses type 1; one started from ivCover uses
                    // type 0.
                    pickVideo(videoSelection, view.getId() == R.id.rl_choose ? 1 : 0);
                }
                break;
            case R.id.rlPbType:
                Intent intentType = new Intent();
                intentType.setClass(activity, PublishChooseTypeActivity.class);
                intentType.putExtra("type", 3);
                startActivityForResult(intentType, typeRequestCode);
                break;
            case R.id.rlPbPermission:
                Intent intentPermission = new Intent();
                intentPermission.setClass(activity, PublishChoosePermissionActivity.class);
                intentPermission.putExtra("chId", channelId);
                startActivityForResult(intentPermission, permissionRequestCode);
                break;
            case R.id.rlPbRelate:
                Intent intentRelate = new Intent();
                intentRelate.setClass(activity, PublishChooseRelateActivity.class);
                intentRelate.putExtra("chId", channelId);
                startActivityForResult(intentRelate, relateRequestCode);
                break;
            case R.id.rlPbVisibility:
                Intent intentVisibility = new Intent();
                intentVisibility.setClass(activity, PublishChooseVisibility.class);
                intentVisibility.putExtra("type", "video");
                // Sends the stored code as "index". For the red-packet and member options, this
                // code differs from the index the picker returns.
                intentVisibility.putExtra("index", visibilityCode);
                startActivityForResult(intentVisibility, visibilityRequestCode);
                break;
            default:
                break;
        }
    }

    private UploadService uploadService;
    private boolean serviceBound;
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // uploadService stays null until this runs. The direct call in uploadHandler depends
            // on it.
            uploadService = ((UploadService.ServiceBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };
}
