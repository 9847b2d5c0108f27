/*
 * Collects a cover image, slogan, introduction and reward settings for a "coll" entry, then hands
 * the images to UploadService for upload. Tapping tv_support checks the inputs, disables ll_more,
 * shows the loading dialog and requests upload SDK parameters. On success, startUpload copies each
 * chosen image on a background thread and then posts message 1002 to uiHandler. That handler saves
 * a PublishCatchInfo under cache key 93 and passes the paths to the bound service, starting the
 * service first if it is not ready. The binding made in readIntentData is what sets uploadService.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.ChooseBackInfo;
import com.kp.vortex.bean.PublishCatchInfo;
import com.kp.vortex.bean.SdkParamsBean;
import com.kp.vortex.bean.SdkParamsInfo;
import com.kp.vortex.bean.UploadInfo;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.controls.videoselectview.ImgBean;
import com.kp.vortex.controls.videoselectview.PhotoChoiceDialog;
import com.kp.vortex.service.UploadService;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.StoragePaths;
import com.kp.vortex.util.VortexUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class PublishCollActivity extends BaseActivity implements View.OnClickListener {

    private EditText titleEdit;//标题
    private EditText introEdit;
    private ImageView coverView;
    private TextView introCountView,titleCountView;
    /**
     * Stores the mode given to the last showImageDialog call (defaultMode for a cover tap) and is
     * forwarded to UploadService with the upload.
     */
    private int actionType;

    private PhotoChoiceDialog imageSelectDialog;
    private RelativeLayout backLayout;
    private TextView backChooseText;
    private ArrayList<ChooseBackInfo> backInfos;

    private LinearLayout moreLayout;
    private final int defaultMode = 0;
    private final int altMode = 1;
    /**
     * Starts with a leading null entry added in readIntentData. A single picked path is appended,
     * a multi-image pick replaces the whole list, and the dismiss listener puts a null back if
     * none is left.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Holds the image paths that will be uploaded, replaced on each pick. startUpload also appends
     * the reward image URLs to it, so a second submit uploads those URLs again.
     */
    private ArrayList<String> chosenImages = new ArrayList<>();
    /**
     * Created while the activity is constructed, so it handles messages on the main thread; the
     * copy thread in startUpload posts 1002 here when it finishes.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1002:
                    // Saves first so the cache entry already exists when the service receives the
                    // paths.
                    saveCatchInfo(uploadPaths);
                    // If the service is not ready, the same data travels as intent extras to
                    // startService; otherwise it is passed to startUpload directly.
                    if (!uploadService.isReady()) {
                        Intent intent = new Intent(currentActivity, UploadService.class);
                        intent.putExtra("sdkParamsInfo", sdkParamsInfo);
                        intent.putStringArrayListExtra("uploadPath", uploadPaths);
                        intent.putExtra("fromWhere", "coll");
                        intent.putExtra("action_type", actionType);
                        startService(intent);
                    } else {
                        uploadService.startUpload(uploadPaths, actionType, "coll", sdkParamsInfo);
                    }
                    // Cropped images under the user's coll_cut folder are no longer needed once
                    // the paths are handed over.
                    VortexUtil.deleteMediaFile(activity,StoragePaths.photoDir + LoginManager.getUserId(activity) + "/coll_cut/");
                    moreLayout.setEnabled(true);
                    setResult(RESULT_OK);
                    VortexUtil.hideKeyboardAndFinish(currentActivity);
                    loadingDialog.dismiss();
                    break;
            }
        }
    };
    /**
     * Copied from the launching intent and stored unchanged in the catch info; readIntentData sets
     * unitPrice to "0.1" when it is missing or empty.
     */
    String billAmt,collHour,collDay,total,unitPrice,selfSize;
    /**
     * Passed as the second argument to setCropMode on the picker dialog.
     */
    private final int defaultStatus = 1;

    private Dialog exitDialog;
    private Activity currentActivity;
    private PublishCatchInfo catchInfo = new PublishCatchInfo();

    private EditText hotEdit;
    private Dialog loadingDialog;
    private DataCacheHandler cacheStore;
    /**
     * Set to the number of cached entries at upload time; the image folder is named
     * c(collIndex+1), so two cached entries give "c3".
     */
    private int collIndex = 0;
    private String chId;
    private TextView hotCountView;
    /**
     * Posts an empty parameter map. On success, the parsed SDK info is stored and startUpload
     * continues the flow. On failure, the error is reported, ll_more is re-enabled and the loading
     * dialog closes.
     */
    private void requestSdkParams(final View v) {
        ResultCallback callback = new ResultCallback() {

            @Override
            public void onSuccess(ResultData resultData) {
                SdkParamsBean paramsBean = (SdkParamsBean) resultData;
                sdkParamsInfo = paramsBean.getResult().getData();
                startUpload();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                VortexUtil.handleResultError(errorCode, errorMessage, getApplicationContext());
                moreLayout.setEnabled(true);
                loadingDialog.dismiss();
            }

        };

        HashMap<String, String> params = new HashMap<String, String>();

        VolleyRequestManager.getInstance(getApplicationContext())
                .sendPost(callback, new SdkParamsBean(), "requestSdkParam", "https://www.app.example/web/service/app/getOssStsToKen", params);
    }

    /**
     * Builds one snapshot of the form and the upload paths, with one UploadInfo per path and empty
     * content. The same object is appended to the disk-cached list and to the in-memory
     * UploadService.publishCache list, both under key 93.
     */
    private void saveCatchInfo(ArrayList<String> list) {

        if (catchInfo == null) {
            catchInfo = new PublishCatchInfo();
        }
        catchInfo.setChId(chId);
        catchInfo.setPathList(list);
        ArrayList<UploadInfo> uploadInfos = new ArrayList<>();
        for (int i = 0; i < list.size();i++){
            UploadInfo uploadInfo = new UploadInfo();
            uploadInfo.setPath(list.get(i));
            uploadInfo.setContent("");
            uploadInfos.add(uploadInfo);
        }
        catchInfo.setUploadInfos(uploadInfos);
        catchInfo.setTitle(titleEdit.getText().toString().trim());
        catchInfo.setShortTitle(hotEdit.getText().toString().trim());
        catchInfo.setDesc(introEdit.getText().toString().trim());
        catchInfo.setCollBack(backInfos);
        catchInfo.setBillAmt(billAmt);
        catchInfo.setCollHour(collHour);
        catchInfo.setCollDay(collDay);
        catchInfo.setTotal(total);
        catchInfo.setEvAmt(""+unitPrice);
        catchInfo.setSelfSize(selfSize);
        catchInfo.setTag("coll");
        catchInfo.setLastm(System.currentTimeMillis() + new Random(200).nextInt());
        ArrayList<PublishCatchInfo> catches = getCatchList();
        // getCatchList returns null when nothing is cached yet, so a new list is started.
        if (catches == null) {
            catches = new ArrayList<>();
        }
        catches.add(catchInfo);
        ArrayList<PublishCatchInfo> data = UploadService.publishCache.get(93);
        if(data == null){
            data = new ArrayList<>();
        }
        data.add(catchInfo);
        cacheStore.updateCacheData(93, catches);
        UploadService.publishCache.put(93, data);
    }

    /**
     * A value from 0 to 19999 chosen for each upload and used as a subfolder name under the c
     * folder.
     */
    private int randomId;

    //取消
    private void exitActivity() {
        if (exitDialog != null) {
            exitDialog.dismiss();
        }
        finish();
    }

    /**
     * Reads the form values from the intent and binds UploadService with auto-create, so
     * uploadService is set once the connection completes. It also inserts the leading null
     * placeholder into selectedPaths.
     */
    private void readIntentData() {
        chId = getIntent().getStringExtra("chId");
        billAmt = getIntent().getStringExtra("billAmt");
        collDay = getIntent().getStringExtra("collDay");
        collHour = getIntent().getStringExtra("collHour");
        total = getIntent().getStringExtra("total");
        selfSize = getIntent().getStringExtra("selfSize");
        unitPrice = getIntent().getStringExtra("unitPrice");
        if(TextUtils.isEmpty(unitPrice)){
            unitPrice = "0.1";
        }
        Intent intent = new Intent(this, UploadService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        selectedPaths.add(0, null);
        getCatchList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_coll);
        currentActivity = this;
        // The result is kept because onDestroy unbinds only in the logged-in case, the only case
        // in which readIntentData binds.
        loggedIn = LoginManager.isLogin(this);
        if(!loggedIn){
            VortexUtil.logoutToLogin(this);
            finish();
        }else {
            cacheStore = new DataCacheHandler(currentActivity);
            initViews();
            readIntentData();
        }
    }

    /**
     * The back arrow opens the exit confirmation, and ll_more shows a prompt image and opens the
     * rules page through onClick.
     */
    private void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title)).setText("发布申购");
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.ll_left);
        backLayout.setVisibility(View.VISIBLE);
        moreLayout = (LinearLayout) findViewById(R.id.ll_more);
        moreLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.show();
            }
        });
        TextView more = (TextView) findViewById(R.id.txtMore);
        // The text is cleared so that only the background image shows.
        more.setText("");
        more.setBackgroundResource(R.mipmap.shg_prompt);
        more.setTextColor(this.getResources().getColor(R.color.red_text_color));
        moreLayout.setOnClickListener(this);
    }

    /**
     * Creates a new bottom-anchored picker on every call with the current paths, crop turned off,
     * and callbacks that refresh the cover preview.
     */
    public void showImageDialog(ArrayList<String> paths, int actionType) {
        this.actionType = actionType;
        imageSelectDialog = new PhotoChoiceDialog(this, this, paths, actionType);
        Window window = imageSelectDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(com.kp.vortex.R.style.DialogEnter);
        imageSelectDialog.setCanceledOnTouchOutside(true);
        imageSelectDialog.setCancelable(true);
        imageSelectDialog.setCropMode(false, defaultStatus);
        imageSelectDialog.setCallback(new PhotoChoiceDialog.PhotoCallback() {
            @Override
            public void onPathSelected(String path) {
                // A null path from the picker leaves the current selection untouched.
                if (path == null) {
                    return;
                }
                chosenImages.clear();
                chosenImages.add(path);
                // Unlike the multi-select callback, a single path is appended, so earlier entries,
                // including the null placeholder, stay in selectedPaths.
                selectedPaths.addAll(chosenImages);
                Glide.with(activity).load(path).into(coverView);
            }

            @Override
            public void onImagesSelected(List<ImgBean> imgBeans) {
                //若是选择图片
                if (imgBeans == null) {
                    return;
                }
                chosenImages.clear();
                for (ImgBean imgBean :
                        imgBeans) {
                    chosenImages.add(imgBean.getPath());
                }
                // Clearing here removes the null placeholder; the dismiss listener restores it.
                selectedPaths.clear();
                selectedPaths.addAll(chosenImages);

                // Only the first image is shown as the cover; an empty list keeps the previous
                // preview.
                if(imgBeans.size() >0)
                Glide.with(activity).load(imgBeans.get(0).getPath()).into(coverView);

            }
        });
        imageSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The contains check keeps the placeholder to at most one null per dismiss.
                if (!selectedPaths.contains(null)) {
                    selectedPaths.add(null);
                }
            }
        });
        imageSelectDialog.show();
    }

    public void initViews() {
        initTitleBar();

        coverView = (ImageView) findViewById(R.id.ivCover);
        titleEdit = (EditText) findViewById(R.id.et_title);
        introEdit = (EditText) findViewById(R.id.etIntroduce);
        titleEdit.setText(getIntent().getStringExtra("name")+"星券");
        titleCountView = (TextView) findViewById(R.id.tv_title_count);
        introCountView = (TextView) findViewById(R.id.tv_introduce_count);

        hotEdit = (EditText) findViewById(R.id.et_hot);
        hotCountView = (TextView) findViewById(R.id.tv_hot_count);

        // Counters are bound only for the introduction (200) and the slogan (60); the title has
        // its count view looked up but gets no counter.
        VortexUtil.bindTextCounter(introEdit, introCountView, null, 200);
        VortexUtil.bindTextCounter(hotEdit, hotCountView,  null, 60);

        backChooseText = (TextView) findViewById(R.id.tv_back_choose);

        backLayout = (RelativeLayout) findViewById(R.id.rlPbBack);

        coverView.setOnClickListener(this);
        backLayout.setOnClickListener(this);


        // Confirming deletes the coll_cut cropped files and finishes the activity; cancelling only
        // closes the dialog.
        exitDialog = DialogFactory.createNotCompleteDialog(activity, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VortexUtil.deleteMediaFile(activity,StoragePaths.photoDir + LoginManager.getUserId(activity) + "/coll_cut/");
                exitActivity();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitDialog.dismiss();
            }
        });

        loadingDialog = DialogFactory.createPublishDialog(activity);

        findViewById(R.id.tv_support).setOnClickListener(this);
    }


    /**
     * Runs after the SDK parameters arrive; without them, the button and the loading dialog are
     * restored and nothing is uploaded.
     */
    public void startUpload() {
        if (sdkParamsInfo == null) {
            ToastUtil.showShortToast(currentActivity,"上传初始化错误");
            moreLayout.setEnabled(true);
            loadingDialog.dismiss();
            return;
        }
        // Reward images are appended after the picked images, so they are numbered after them in
        // the file names below.
        for (int i = 0; i < backInfos.size();i++){
            if(!TextUtils.isEmpty(backInfos.get(i).getBenfitUrl())) {
                chosenImages.add(backInfos.get(i).getBenfitUrl());
            }
        }

        randomId = new Random().nextInt(20000);
        uploadPaths = new ArrayList<>();
        ArrayList<PublishCatchInfo> catches = getCatchList();
        if(catches != null){
            collIndex = catches.size();
        }
        // With collIndex 2, this deletes any existing "<uploadSaveDir><userId>/coll/c3" folder
        // before new copies are written there.
        File folder = new File(StoragePaths.uploadSaveDir + LoginManager.getUserId(activity) + "/coll/", "c" + (collIndex+1));
        if (folder.exists()) {
            VortexUtil.deleteFile(folder.getAbsolutePath());
        }
        new Thread() {
            @Override
            public void run() {
                // Each source is saved as c3/<randomId>/c3_1.jpg, c3_2.jpg and so on, in
                // chosenImages order. The resulting absolute paths form uploadPaths in the same
                // order.
                for (int i = 0; i < chosenImages.size(); i++) {
                    File cacheFile = new File(StoragePaths.uploadSaveDir + LoginManager.getUserId(activity) + "/coll/", "c" + (collIndex+1) + "/" + randomId
                            + "/" + "c" + (collIndex+1) + "_" + (i + 1) + ".jpg");
                    VortexUtil.downloadFile(chosenImages.get(i), cacheFile);
                    uploadPaths.add(cacheFile.getAbsolutePath());
                }
                // Sent only after every file is processed, so the handler sees the full
                // uploadPaths list.
                uiHandler.sendEmptyMessage(1002);
            }
        }.start();
    }

    /**
     * Reads the entry under key 93 from DataCacheHandler and casts its data to the catch list;
     * this may be null when nothing is stored.
     */
    public ArrayList<PublishCatchInfo> getCatchList() {
        ArrayList<PublishCatchInfo> temp = (ArrayList<PublishCatchInfo>) cacheStore.getCacheData(93).getData();
        return temp;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is offered to the picker dialog first, so its own camera or gallery
        // requests are handled before the reward check below.
        if (imageSelectDialog != null) {
            imageSelectDialog.handleResult(requestCode, resultCode, data);
        }
        // Request code 1 is the reward chooser launched from onClick.
        if (resultCode == RESULT_OK && requestCode == 1) {
            if (data == null) {
                backChooseText.setText("");
                return;
            }

            // The returned list replaces any earlier reward settings; an empty list clears the
            // label and later fails the submit check.
            backInfos = (ArrayList<ChooseBackInfo>) data.getSerializableExtra("back");
            if (backInfos != null && backInfos.size() > 0) {
                backChooseText.setText("已设置");
            } else {
                backChooseText.setText("");
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the title-bar arrow, so leaving can also
        // delete the cropped files.
        exitDialog.show();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ivCover:
                showImageDialog(chosenImages, defaultMode);
                break;
            case R.id.rlPbBack:
                //选择回报模块
                intent.setClass(activity, PublishChooseBackActivity.class);
                if (backInfos != null) {
                    intent.putExtra("info", backInfos);
                }
                intent.putExtra("value",unitPrice);
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_more:
                intent = new Intent();
                intent.setClass(activity,BaseWebActivity.class);
                intent.putExtra("url","http://www.app.example/app-h5/activity.html?img=purchase-role.png");
                intent.putExtra("title", "详情");
                startActivity(intent);
                break;
            case R.id.tv_support:
                // The checks run in this order and stop at the first failure; the title is not
                // checked.
                if(chosenImages == null || chosenImages.size() <= 0){
                    ToastUtil.showShortToast(currentActivity,"还没选择相片");
                    return;
                }

                if(TextUtils.isEmpty(hotEdit.getText().toString().trim())){
                    ToastUtil.showShortToast(currentActivity,"申购标语不能为空");
                    return;
                }
                if(TextUtils.isEmpty(introEdit.getText().toString().trim())){
                    ToastUtil.showShortToast(currentActivity,"项目简介不能为空");
                    return;
                }
                if (backInfos == null || backInfos.size() <= 0) {
                    ToastUtil.showShortToast(currentActivity,"回报设置不能为空");
                    return;
                }
                // ll_more stays disabled until the SDK request fails, startUpload aborts, or the
                // handler hands off the upload.
                moreLayout.setEnabled(false);
                loadingDialog.show();
                requestSdkParams(moreLayout);
                break;
        }
    }

    private UploadService uploadService;
    private ArrayList<String> uploadPaths;
    private SdkParamsInfo sdkParamsInfo;
    protected boolean loggedIn;
    /**
     * Only stores the service reference from the binder; disconnection does nothing, so
     * uploadService keeps its last value.
     */
    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            UploadService.ServiceBinder binder = (UploadService.ServiceBinder) service;
            uploadService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loggedIn) {
            // bindService is called only when logged in, so unbinding happens only when a
            // binding was requested.
            unbindService(serviceConnection);
        }
    }

    @Override
    protected void onResume() {
        // Adds nothing beyond the base class behaviour.
        super.onResume();
    }
}
