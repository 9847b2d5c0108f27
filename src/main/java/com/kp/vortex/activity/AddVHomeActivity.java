/*
 * Shows a form where a logged-in user applies for a profile page and submits it. Base user info,
 * and unless the "firstLoad" extra is true also previously saved application data, is fetched and
 * written into the views. Each row opens a dialog or a picker activity, and onActivityResult
 * copies the returned values into the labels and into jobList and platformCommitList, which the
 * commit button checks and then sends as JSON arrays. A portrait travels from camera or gallery
 * into onActivityResult, then to a worker thread that saves a compressed file, then through
 * imageHandler to the upload and the icon update. After the icon update, base info is reloaded so
 * the views show the new data.
 */
package com.kp.vortex.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.AppInfo;
import com.kp.fmk.toast.BitmapLoader;
import com.kp.fmk.toast.BitmapUtils;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.AddVPlatformInfo;
import com.kp.vortex.bean.IdentifyResultBean;
import com.kp.vortex.bean.JobCommitBean;
import com.kp.vortex.bean.NetAuthBean;
import com.kp.vortex.bean.NetAuthInfo;
import com.kp.vortex.bean.PlatFormCommitBean;
import com.kp.vortex.bean.PublishTypeInfo;
import com.kp.vortex.bean.UserContentBean;
import com.kp.vortex.bean.UserContentInfo;
import com.kp.vortex.bean.UserPersonalBean;
import com.kp.vortex.controls.timeselectview.TextUtil;
import com.kp.vortex.util.CameraUtil;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.PermissionChecker;
import com.kp.vortex.util.StoragePaths;
import com.kp.vortex.util.VortexUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * All server calls go through VolleyRequestManager with a ResultCallback, so every view update
 * happens in the callbacks and not in the methods that send the requests.
 */
public class AddVHomeActivity extends BaseActivity {

    /**
     * Holds the latest base info from the server, set by requestUserBaseInfo and read only by
     * fillUserInfo.
     */
    private UserContentInfo userInfo;
    private TextView regionView;
    /**
     * Holds "M" or "W", from the server or from the sex dialog, and "" after a cancel.
     */
    private String sexCode;
    /**
     * Set from base info only when a city name is present, and otherwise from the region picker's
     * "cityCode" extra.
     */
    private String cityCode;

    private RelativeLayout chooseTypeLayout;
    private RelativeLayout platformLayout;
    private RelativeLayout portraitLayout;
    private RelativeLayout sexLayout;
    private EditText introduceEdit;
    private TextView contentSizeView;

    private TextView typeView;
    private TextView nicknameView;
    private TextView sexView;
    private TextView platformView;
    private ImageView portraitView;

    /**
     * A 300x300 scaled copy of the saved portrait whose base64 text is uploaded.
     */
    private Bitmap portraitBitmap;

    private Dialog portraitDialog;
    private Dialog sexDialog;

    /**
     * The picker request codes are 8192, 12288, 16384 and 20480, so they never clash with the
     * photo codes 0x1001 to 0x1003 (4097 to 4099) when onActivityResult dispatches.
     */
    private final int requestNickname = 8192;
    private final int requestType = 8192 + 4096;
    private final int requestRegion = 8192 + 4096 * 2;
    private final int requestPlatform = 8192 + 4096 * 3;
    protected final int requestTakePhoto = 0x1001;
    protected final int requestPickPicture = 0x1002;
    protected final int requestCrop = 0x1003;
    protected final String photoFileName = "photo.jpg";
    /**
     * The value 0 serves as the PermissionsActivity request code and also as the message code for
     * a successful portrait save in imageHandler.
     */
    protected final int requestPermissionCode = 0;
    /**
     * Message code that makes imageHandler show the photo failure toast.
     */
    protected final int failCode = 1;

    protected boolean isLoggedIn;
    /**
     * Becomes true once fillUserInfo has run, and decides whether onBackPressed sets result code
     * 4.
     */
    private boolean userInfoLoaded = false;
    /**
     * Job entries sent as jobJsonArray. They are rebuilt from each type picker result and cleared
     * by fillAuthInfo.
     */
    private ArrayList<JobCommitBean> jobList = new ArrayList<>();
    /**
     * Platform entries sent as zbJsonArray. They are rebuilt from saved auth info or from the
     * platform picker, and commit refuses to proceed while this list is empty.
     */
    private ArrayList<PlatFormCommitBean> platformCommitList = new ArrayList<>();
    /**
     * Overwritten in loadData from the "firstLoad" extra, which defaults to false.
     */
    private boolean isFirstLoad = true;

    // Scales the saved portrait and uploads it, or reports a failed photo pick
    private Handler imageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the thread that created the Handler, the activity's main thread, so the view
            // and dialog calls here are made on the UI thread even though the message is posted
            // from a worker thread.
            switch (msg.what) {
                case requestPermissionCode:
                    String path = msg.getData().getString("filePath");
                    try {
                        // Any exception while decoding, scaling, encoding or starting the upload
                        // ends in the failure toast, and the portrait dialog then stays open.
                        Bitmap bitmap = BitmapFactory.decodeFile(path);
                        portraitBitmap = BitmapUtils.scale(bitmap, 300, 300);
                        uploadPortrait(portraitLayout, BitmapUtils.toBase64(portraitBitmap));
                        portraitDialog.dismiss();
                    } catch (Exception e) {
                        ToastUtil.showShortToast(AddVHomeActivity.this.getApplication(), getString(R.string.photo_failhint));

                    }
                    break;
                case failCode:
                    ToastUtil.showShortToast(AddVHomeActivity.this.getApplication(), getString(R.string.photo_failhint));
                    break;
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    /**
     * One listener serves the form rows, the dialogs built by DialogFactory and the commit button,
     * and it dispatches on the clicked view's id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rlPortrait: {
                    // The picker dialog is built only when neither storage permission is denied.
                    // Otherwise PermissionsActivity is started with request code 0, and the user
                    // must tap the row again once permission is granted.
                    if (!new PermissionChecker(AddVHomeActivity.this.activity).isPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE) && !new PermissionChecker(AddVHomeActivity.this.activity).isPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        portraitDialog = DialogFactory
                                .createPersonalDialog(AddVHomeActivity.this, "选择", clickListener);
                    } else {
                        PermissionsActivity.startForResult(AddVHomeActivity.this.activity, requestPermissionCode, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    break;
                }
                case R.id.rlNickname: {
                    Intent intent = new Intent(getApplicationContext(), UserNickNameActivity.class);
                    // Passes the current trimmed nickname so the editor can prefill it. The new
                    // name comes back under requestNickname.
                    intent.putExtra("nickName", nicknameView.getText().toString().trim());
                    startActivityForResult(intent, requestNickname);
                    break;
                }
                case R.id.rlSex: {
                    // Passes this listener so that the dialog's cancel, male and female rows come
                    // back to the cases below.
                    sexDialog = DialogFactory.createSexDialog(AddVHomeActivity.this.activity, this);
                    sexDialog.show();
                    break;
                }
                case R.id.rlRegion: {
                    Intent intent = new Intent(getApplicationContext(), PlaceChooseActivity.class);
                    // Passes the current region text under the key "regin". The result comes back
                    // under requestRegion with "adress" and "cityCode".
                    intent.putExtra("regin", regionView.getText().toString().trim());
                    startActivityForResult(intent, requestRegion);
                    break;
                }
                case R.id.rlChooseType: {
                    Intent intent = new Intent(getApplicationContext(), AddVTypeActivity.class);
                    // Passes the current selection so the picker starts from it. The picker
                    // returns the updated list under "type".
                    intent.putExtra("data", typeInfoList);
                    startActivityForResult(intent, requestType);
                    break;
                }
                case R.id.rlPlatform: {
                    Intent intent = new Intent(getApplicationContext(), AddVPlatformActivity.class);
                    intent.putExtra("data", platformInfoList);
                    startActivityForResult(intent, requestPlatform);
                    break;
                }
                case R.id.rlCancel:
                    // Cancel only clears the local code and makes no server call, so the sex label
                    // keeps its old text.
                    sexCode = "";
                    ToastUtil.showShortToast(activity, "取消");
                    if (sexDialog != null) {
                        sexDialog.dismiss();
                    }
                    break;
                case R.id.rlMan:
                    // The choice is sent to the server at once. On success updatePersonalData
                    // reloads base info, and fillUserInfo then refreshes the sex label.
                    sexCode = "M";
                    updatePersonalData(AddVHomeActivity.this.activity, view, "sex", "M");
                    if (sexDialog != null) {
                        sexDialog.dismiss();
                    }
                    break;
                case R.id.rlWomen:
                    sexCode = "W";
                    updatePersonalData(AddVHomeActivity.this.activity, view, "sex", "W");
                    if (sexDialog != null) {
                        sexDialog.dismiss();
                    }
                    break;
                case R.id.rlPhotograph: {
                    // Creates the photo directory before the camera writes into it. A failure here
                    // is ignored and capture is still started.
                    File f = new File(StoragePaths.photoDir);
                    if (!f.exists()) {
                        try {
                            f.mkdirs();
                        } catch (Exception ex) {
                        }
                    }
                    CameraUtil.startCapture(activity, new File(StoragePaths.photoDir, photoFileName), requestTakePhoto);
                    break;
                }
                case R.id.rlPicture: {
                    // 打开相册
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, requestPickPicture);
                    break;
                }
                case R.id.tvCommit:
                    // Checks run in a fixed order: jobs, platforms, nickname, sex, region, then an
                    // introduction of at least 20 characters. Only the first failure is shown as a
                    // toast. A label counts as empty when it is blank or still shows the
                    // placeholder that fillUserInfo writes for unset values.
                    if (jobList.size() <= 0) {
                        ToastUtil.showShortToast(activity, "身份不能为空");
                    } else if (platformCommitList.size() <= 0) {
                        ToastUtil.showShortToast(activity, "平台不能为空");
                    } else if (TextUtil.isEmpty(nicknameView.getText()
                            .toString()) || nicknameView.getText().toString().equals("未设置")) {
                        ToastUtil.showShortToast(activity, "昵称不能为空");
                    } else if (TextUtil.isEmpty(sexView.getText()
                            .toString()) || sexView.getText().toString().equals("未设置")) {
                        ToastUtil.showShortToast(activity, "性别不能为空");
                    } else if (TextUtil.isEmpty(regionView.getText()
                            .toString()) || regionView.getText().toString().equals("未设置")) {
                        ToastUtil.showShortToast(activity, "地区不能为空");
                    } else if (introduceEdit.getText().toString().length() < 20) {
                        ToastUtil.showShortToast(activity, "个人简介不能少于20字");
                    } else {
                        commitAuthInfo(false);
                    }
                    break;

            }

        }
    };

    /**
     * Posts the stored user id. On success it casts the reply to UserContentBean, keeps its data
     * in userInfo and refills the nickname, sex, region and portrait views. Failures go to the
     * shared error handler.
     */
    private void requestUserBaseInfo(final boolean isChangPortrait) {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(ResultData data) {
                UserContentBean userContentBean = (UserContentBean) data;
                userInfo = userContentBean.getResult().getData();
                fillUserInfo();
            }

            @Override
            public void onFailure(int code, String message) {
                VortexUtil.handleResultError(code, message, activity.getApplicationContext());
            }
        };
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("userId", LoginManager.getUserId(activity));
        VolleyRequestManager.getInstance(activity).sendPost(callback, new UserContentBean(),
                "requestUserBastInfo", "http://www.app-host.example/kp-web/service/personal/app/index",
                parameters);
    }

    /**
     * Sends the trimmed introduction, an empty weiboAcc and both lists serialized by Gson. On
     * success it opens AddVResultActivity with isVerify "0" and finishes, so Back does not return
     * to the submitted form.
     */
    private void commitAuthInfo(boolean isReAuth) {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(ResultData data) {
                Intent intent = new Intent(activity,
                        AddVResultActivity.class);
                intent.putExtra("isVerify", "0");

                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int code, String message) {
                VortexUtil.handleResultError(code, message, activity.getApplicationContext());

            }
        };
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("weiboAcc", "");
        params.put("selfInfo", introduceEdit.getText().toString().trim());
        params.put("zbJsonArray", new Gson().toJson(platformCommitList));
        params.put("jobJsonArray", new Gson().toJson(jobList));
        VolleyRequestManager.getInstance(activity).sendPost(callback, new ResultData(),
                "commitVData", "http://www.app-host.example/kp-fd/service/personal/user/saveUserAuthInfo",
                params);
    }

    /**
     * Must run after setContentView because it looks up views in that layout. It also connects
     * each row and the commit button to clickListener.
     */
    private void initViews() {
        initTitleBar();
        chooseTypeLayout = (RelativeLayout) findViewById(R.id.rlChooseType);
        chooseTypeLayout.setOnClickListener(clickListener);
        platformLayout = (RelativeLayout) findViewById(R.id.rlPlatform);
        platformLayout.setOnClickListener(clickListener);
        portraitLayout = (RelativeLayout) findViewById(R.id.rlPortrait);
        portraitLayout.setOnClickListener(clickListener);
        portraitView = (ImageView) findViewById(R.id.imageViewPortrait);
        RelativeLayout nicknameLayout = (RelativeLayout) findViewById(R.id.rlNickname);
        nicknameLayout.setOnClickListener(clickListener);
        sexLayout = (RelativeLayout) findViewById(R.id.rlSex);
        sexLayout.setOnClickListener(clickListener);
        RelativeLayout regionLayout = (RelativeLayout) findViewById(R.id.rlRegion);
        regionLayout.setOnClickListener(clickListener);
        introduceEdit = (EditText) findViewById(R.id.etIntroduce);
        contentSizeView = (TextView) findViewById(R.id.tv_content_size);
        // Connects the introduction editor to its character counter view, passing the value 150.
        VortexUtil.bindTextCounter(introduceEdit, contentSizeView, null, 150);

        typeView = (TextView) findViewById(R.id.txtType);
        platformView = (TextView) findViewById(R.id.tv_platform);
        nicknameView = (TextView) findViewById(R.id.txtNickname);
        sexView = (TextView) findViewById(R.id.txtSex);
        regionView = (TextView) findViewById(R.id.txtRegion);
        ((TextView) findViewById(R.id.tvCommit)).setOnClickListener(clickListener);
    }

    /**
     * Sends the back arrow through onBackPressed so the same result code rule applies as for the
     * system Back key.
     */
    private void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title)).setText("入驻星主页");
        LinearLayout layBack = (LinearLayout) findViewById(R.id.ll_left);
        layBack.setVisibility(View.VISIBLE);
        ((LinearLayout) findViewById(R.id.ll_more)).setVisibility(View.GONE);
        layBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * When "firstLoad" is true, only base info is loaded. Otherwise saved auth info is requested
     * as well, so the platforms and introduction are prefilled. The two requests run side by side
     * and their callbacks fill different views.
     */
    private void loadData() {
        isFirstLoad = getIntent().getBooleanExtra("firstLoad", false);
        if (isFirstLoad) {
            requestUserBaseInfo(false);
        } else {
            requestUserBaseInfo(false);
            loadAuthInfo();
        }
    }

    /**
     * Sends an empty parameter map. On success fillAuthInfo rebuilds the platform data and the
     * introduction from the reply.
     */
    private void loadAuthInfo() {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(ResultData data) {
                NetAuthInfo info = ((NetAuthBean) data).getResult().getData();
                fillAuthInfo(info);
            }

            @Override
            public void onFailure(int code, String message) {
                VortexUtil.handleResultError(code, message, activity.getApplicationContext());
            }
        };

        HashMap<String, String> params = new HashMap<String, String>();
        VolleyRequestManager.getInstance(activity).sendPost(callback, new NetAuthBean(),
                "getAddVInfo", "http://www.app-host.example/kp-fd/service/personal/user/getUserAuthInfo",
                params);
    }

    /**
     * Posts one field for the current user. A type of "icon" adds sec_iconUrl and "sex" adds
     * sec_sex, while any other type sends only sec_userId. On success it re-enables the view,
     * reloads base info and, for "icon", also stores the new URL in the cached login user.
     */
    public void updatePersonalData(final Activity activity, final View view, final String type, final String value) {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(ResultData data) {
                view.setEnabled(true);
                requestUserBaseInfo(true);
                if (type.equals("icon")) {
                    LoginManager.getUserInfo(AddVHomeActivity.this.activity).setIconUrl(value);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                view.setEnabled(true);
                VortexUtil.handleResultError(code, message, activity);
            }
        };

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sec_userId", LoginManager.getUserId(activity));
        switch (type) {
            case "icon":
                params.put("sec_iconUrl", value);
                break;
            case "sex":
                params.put("sec_sex", value);
                break;
        }
        VolleyRequestManager.getInstance(activity).sendPost(callback, new UserPersonalBean(),
                "doUserPersonalData", "https://www.app-host.example/kp-web/service/base/app/updateUser",
                params);
    }

    /**
     * The second argument receives the portrait's base64 text from imageHandler and is sent as
     * sec_file. On success the returned URL goes to updatePersonalData as the new icon, whose
     * success reloads base info so fillUserInfo loads the new image.
     */
    public void uploadPortrait(final View view, String path) {

        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(ResultData data) {
                IdentifyResultBean resultBean = (IdentifyResultBean) data;
                String portraitUrl = resultBean.getResult().getData();
                updatePersonalData(activity, view, "icon", portraitUrl);
            }

            @Override
            public void onFailure(int code, String message) {
                VortexUtil.handleResultError(code, message, getApplicationContext());
            }
        };

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sec_file", path);
        VolleyRequestManager.getInstance(this).sendPost(callback, new IdentifyResultBean(),
                "postImage", "https://www.app-host.example/kp-web/service/app/imgUpload",
                params);
    }

    /**
     * Clears jobList, because job types are not restored from auth info, so a new type choice is
     * needed before commit. Each saved account adds a commit entry and a picker entry to
     * platformInfoList, which is appended to here and not cleared.
     */
    public void fillAuthInfo(NetAuthInfo info) {
        jobList.clear();
        ArrayList<PlatFormCommitBean> fdNetAuthZbAccList = info.getFdNetAuthZbAccList();
        platformCommitList.clear();
        String platformStr = "";
        for (PlatFormCommitBean account : fdNetAuthZbAccList) {
            // Builds a label of names each followed by a space. For example, accounts named A and
            // B give "A B ".
            platformStr += account.getZbName() + " ";
            PlatFormCommitBean commitBean = new PlatFormCommitBean();
            commitBean.setZbAcc(account.getZbAcc());
            commitBean.setZbCode(account.getZbCode());
            commitBean.setZbName(account.getZbName());
            platformCommitList.add(commitBean);

            AddVPlatformInfo platformInfo = new AddVPlatformInfo();
            platformInfo.setKey(account.getZbCode());
            platformInfo.setNickName(account.getZbAcc());
            platformInfo.setDescription(account.getZbName());
            platformInfoList.add(platformInfo);
        }
        platformView.setText(platformStr + "");

        // The introduction is replaced only when the server value is non-empty, and the cursor is
        // then moved to its end.
        if (!(TextUtil.isEmpty(info.getSelfInfo()))) {
            introduceEdit.setText(info.getSelfInfo() + "");
            introduceEdit.setSelection(info.getSelfInfo().length());

        }
    }

    /**
     * Each field shows the server value or the placeholder. Any non-empty sex code other than "W"
     * shows male and sets "M". cityCode changes only when a city name is present.
     */
    public void fillUserInfo() {
        userInfoLoaded = true;
        ImageLoader2.getInstance().loadImage(activity, userInfo.getIconUrl(), portraitView);
        if (userInfo.getNickName() != null && !userInfo.getNickName().equals("")) {
            nicknameView.setText(userInfo.getNickName() + "");
        } else {
            nicknameView.setText("未设置");
        }
        if (userInfo.getSexCode() != null && !userInfo.getSexCode().equals("")) {
            if (userInfo.getSexCode().equals("W")) {
                sexView.setText("女");
                sexCode = "W";
            } else {
                sexView.setText("男");
                sexCode = "M";
            }
        } else {
            sexView.setText("未设置");
        }
        if (userInfo.getCityName() != null && !userInfo.getCityName().equals("")) {
            cityCode = userInfo.getCityCode();
            regionView.setText(userInfo.getCityName() + "");
        } else {
            regionView.setText("未设置");

        }

    }

    /**
     * The decoded photo, shared with the worker thread, which recycles it and sets it to null once
     * the file is saved.
     */
    protected Bitmap selectedBitmap = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Photo results come first, then the picker results are matched by their request codes.
        if (requestCode == requestTakePhoto || requestCode == requestPickPicture) {
            if (resultCode == RESULT_OK) {
                // When the SD card is unavailable, an OK photo result is dropped and no toast is
                // shown.
                if (AppInfo.isSdCardAvailable()) {
                    if (requestCode == requestTakePhoto) {
                        selectedBitmap = BitmapLoader.getInstance().loadBitmap(StoragePaths.photoDir + photoFileName);
                    } else if (requestCode == requestPickPicture) {
                        try {
                            Uri originalUri = data.getData();
                            // The whole image is read into memory. A null byte array gets the
                            // too-large hint and stops the flow.
                            InputStream inputStream = getContentResolver().openInputStream(Uri.parse(originalUri.toString()));
                            byte[] bytes = VortexUtil.readStream(inputStream);
                            if (null == bytes) {
                                ToastUtil.showShortToast(this, getString(R.string.photo_toolargehint));
                                return;
                            }
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // Chooses the decode subsampling by file size. Above 5 MiB (5,242,880
                            // bytes) the factor is 8, from 2 MiB (2,097,152) it is 4, and below
                            // that it is 2. For example, 3,000,000 bytes decode at a quarter of
                            // the width and height.
                            if (bytes.length > 1024 * 5 * 1024) {
                                options.inSampleSize = 8;
                            } else if (bytes.length >= 1024 * 2 * 1024) {
                                options.inSampleSize = 4;
                            } else {
                                options.inSampleSize = 2;
                            }
                            selectedBitmap = VortexUtil.decodeBitmapBytes(bytes, options);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.showShortToast(this, getString(R.string.photo_failhint));
                            return;
                        }
                    }
                    if (null == selectedBitmap) {
                        ToastUtil.showShortToast(this, getString(R.string.photo_failhint));
                    } else {
                        // Saving runs on a new thread to keep compression off the UI thread. The
                        // result reaches the UI thread only through imageHandler.
                        new Thread() {
                            @Override
                            public void run() {
                                BitmapUtils.saveCompressed(selectedBitmap, StoragePaths.photoDir, "user_portrait.jpg", 200 * 1024);
                                String path = StoragePaths.photoDir + "user_portrait.jpg";
                                // Recycling frees the pixel memory once the file exists. The
                                // handler decodes the saved file again rather than using this
                                // bitmap.
                                if (selectedBitmap != null && !selectedBitmap.isRecycled()) {
                                    selectedBitmap.recycle();
                                    selectedBitmap = null;
                                }
                                Bundle bundle = new Bundle();
                                bundle.putString("filePath", path);
                                Message msg = new Message();
                                // Message code 0 selects the success branch of imageHandler, which
                                // reads "filePath".
                                msg.what = requestPermissionCode;
                                msg.setData(bundle);
                                imageHandler.sendMessage(msg);
                            }
                        }.start();
                    }
                }
            } else {
                // Any photo result other than RESULT_OK, such as a cancel, is reported with the
                // failure toast.
                imageHandler.sendEmptyMessage(failCode);
            }
        } else if (requestCode == requestNickname) {
            if (resultCode == RESULT_OK) {
                String nickName = data.getStringExtra("nickName");
                // The new nickname is only shown here. No server call is made for it in this
                // method.
                nicknameView.setText(nickName);
            }
        } else if (requestCode == requestType) {
            if (resultCode == RESULT_OK) {
                // The list is cleared first so it holds only the latest selection. A null intent
                // leaves it empty and blanks the label, so commit will then ask for a type.
                jobList.clear();
                if (data == null) {
                    typeView.setText("");
                } else {
                    // Stores the returned list so the next opening of the type picker starts from
                    // it. Each item's key and value become jobCode and jobName.
                    typeInfoList = (ArrayList<PublishTypeInfo>) data.getSerializableExtra("type");
                    String typestr = "";
                    for (PublishTypeInfo item : typeInfoList) {
                        typestr += item.getValue() + " ";
                        JobCommitBean bean = new JobCommitBean();
                        bean.setJobCode(item.getKey());
                        bean.setJobName(item.getValue());
                        jobList.add(bean);
                    }
                    typeView.setText(typestr + "");
                }
            }
        } else if (requestCode == requestRegion) {
            if (resultCode == RESULT_OK) {
                String city = data.getStringExtra("adress");
                regionView.setText(city + "");
                cityCode = data.getStringExtra("cityCode");
            }
        } else if (requestCode == requestPlatform) {
            if (resultCode == RESULT_OK) {
                if (platformInfoList == null) {
                    platformView.setText("");
                } else {
                    platformInfoList = (ArrayList<AddVPlatformInfo>) data.getSerializableExtra("type");
                    platformCommitList.clear();
                    String platformStr = "";
                    // Maps nickname to zbAcc, key to zbCode and description to zbName, the reverse
                    // of the mapping in fillAuthInfo.
                    for (AddVPlatformInfo platformInfo : platformInfoList) {
                        platformStr += platformInfo.getDescription() + " ";
                        PlatFormCommitBean commitBean = new PlatFormCommitBean();
                        commitBean.setZbAcc(platformInfo.getNickName());
                        commitBean.setZbCode(platformInfo.getKey());
                        commitBean.setZbName(platformInfo.getDescription());
                        platformCommitList.add(commitBean);
                    }
                    platformView.setText(platformStr + "");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!userInfoLoaded) {
            finish();
        } else {
            setResult(4);
            finish();
        }
    }

    /**
     * Selections passed to the pickers and replaced by their results. The platform list is also
     * prefilled by fillAuthInfo.
     */
    ArrayList<AddVPlatformInfo> platformInfoList = new ArrayList<>();
    ArrayList<PublishTypeInfo> typeInfoList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addv_verify);
        // Checks login before any view setup. A user who is not logged in is sent to login and the
        // activity finishes without initViews or any request.
        isLoggedIn = LoginManager.isLogin(this);
        if (!isLoggedIn) {
            VortexUtil.logoutToLogin(this);
            finish();
        } else {
            initViews();
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
