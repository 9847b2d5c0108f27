/*
 * Shows the signed-in user's profile and lets them change the portrait and sex here, and other
 * text fields through separate editor screens. onCreate sends a signed-out user to login;
 * otherwise it binds the views, and loadUserInfo fetches the profile, which fillUserInfo renders.
 * A portrait goes through pick or capture, then a crop (request 2), then saveCroppedBitmap, the
 * handler, uploadImage and updateUserField("icon"). photoUri carries the temporary image between
 * these steps so it can be deleted after the crop. A confirmed update reloads the profile with a
 * hint and sets profileChanged, which onBackPressed reports to the caller as result code 4.
 */
package com.kp.vortex.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.BitmapUtils;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.IdentifyResultBean;
import com.kp.vortex.bean.UserContentBean;
import com.kp.vortex.bean.UserContentInfo;
import com.kp.vortex.bean.UserPersonalBean;
import com.kp.vortex.util.CameraUtil;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.PermissionChecker;
import com.kp.vortex.util.StoragePaths;
import com.kp.vortex.util.VortexUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

/**
 * 编辑个人资料
 * 
 */
public class UserDataEditActivity extends BaseActivity {
    /**
     * Request code shared by the nickname, phone, region and sign editor screens; a RESULT_OK
     * under it reloads the profile with the success hint.
     */
    private final int requestCode = 8192;
    /**
     * onActivityResult matches these as the literals 0 and 1, and the crop as 2, so changing a
     * constant means changing those case labels too.
     */
    protected final int requestPick = 0;
    protected final int requestCamera = 1;
    /** Permission screen result; kept apart from the image-flow and text-editor codes. */
    private final int requestPermission = 3;
    /**
     * Created with clickListener as its handler, so its choices are handled there; it is dismissed
     * before a picker starts and after the upload begins.
     */
    private Dialog pickDialog;
    /** 头像Bitmap */
    private Bitmap headBitmap;
    /**
     * Last profile returned by loadUserInfo; fillUserInfo reads it, so it must be set before that
     * runs.
     */
    private UserContentInfo userInfo;
    /**
     * Set to the camera file before capture. cropImageFile replaces it with the crop output, the
     * camera branch then with the gallery copy's URI, and it is cleared after a crop result.
     */
    private Uri photoUri;

    // UI
    private RelativeLayout portraitLayout, sexLayout,nameLayout;
    private ImageView portraitImage, nameImage;
    private TextView nicknameText, sexText, signText, regionText, phoneText, nameText;
    private Dialog sexDialog;
    /**
     * Set only after an edit is confirmed by a reload with showHint; onBackPressed turns it into
     * result code 4.
     */
    private boolean profileChanged=false;

    /**
     * 处理裁剪后的头像：成功时解码并上传，失败时提示
     */
    private Handler handler = new Handler(new Handler.Callback() {

        // Message 0 carries the cropped file path: the file is decoded, scaled to its own width
        // and height, Base64-encoded and uploaded. If decoding fails, decodeFile returns null and
        // getWidth throws, so the catch shows the failure toast instead. Message 1 only shows that
        // toast. Returning false passes the message on to the Handler's own handling.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    Bundle bundle = msg.getData();
                    String filePath = bundle.getString("filePath");
                    try {
                        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                        headBitmap = BitmapUtils.scale(bitmap, bitmap.getWidth(), bitmap.getHeight());
                        // 上传头像
                        uploadImage(portraitLayout, BitmapUtils.toBase64(headBitmap));
                        pickDialog.dismiss();
                    } catch (Exception e) {
                        ToastUtil.showShortToast(getApplication(), getString(R.string.photo_failhint));
                        if (pickDialog != null)
                            pickDialog.dismiss();
                    }
                    break;
                }
                case 1: {
                    ToastUtil.showShortToast(getApplication(), getString(R.string.photo_failhint));
                    break;
                }
            }
            return false;
        }
    });
    private Intent intent = null;
    /**
     * Directory for the camera file, created on demand before each capture.
     */
    File imageDir;

    /**
     * Posts the current userId; on success it stores the returned data in userInfo and redraws the
     * views. showHint is true only after an edit, so the success toast and profileChanged come
     * only then, not on the first load. On failure the shared error handler runs and userInfo
     * keeps its old value.
     */
    private void loadUserInfo(final boolean showHint) {
        ResultCallback callback = new ResultCallback() {

            @Override
            public void onSuccess(ResultData results) {
                UserContentBean bean = (UserContentBean) results;
                userInfo = bean.getResult().getData();
                fillUserInfo();
                if (showHint) {
                    ToastUtil.showShortToast(activity, "用户资料修改成功");
                    profileChanged = true;
                }
            }

            @Override
            public void onFailure(int resultCode, String resultMsg) {
                VortexUtil.handleResultError(resultCode, resultMsg, activity.getApplicationContext());
            }
        };

        HashMap<String, String> myRequestParams = new HashMap<String, String>();
        myRequestParams.put("userId", LoginManager.getUserId(activity));
        VolleyRequestManager.getInstance(activity).sendPost(callback, new UserContentBean(), "requestUserBastInfo", "https://www.app-service.example/kp-web/service/personal/app/index", myRequestParams);
    }

    /**
     * 保存裁剪的图片
     */
    private void saveCroppedBitmap(Intent picdata) {
        // When extras exist, their "data" bitmap is written as a quality-100 JPEG to the crop
        // output path; otherwise the file the crop wrote through its output URI is used.
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            BitmapUtils.saveJpeg(StoragePaths.photoDir, portraitFileName, photo, 100);
        }
        // The path always names the crop output file, so message 0 is sent even when no extras
        // came back.
        String filePath = StoragePaths.photoDir + portraitFileName;
        Bundle bundle = new Bundle();
        bundle.putString("filePath", filePath);

        Message msg = new Message();
        msg.what = 0;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    private void initViews() {
        // Title bar first, then each row gets clickListener, which dispatches on the row's id.
        this.initTitleBar();
        this.portraitLayout = (RelativeLayout) findViewById(R.id.rlPortrait);
        this.portraitLayout.setOnClickListener(clickListener);
        this.portraitImage = (ImageView) findViewById(R.id.imageViewPortrait);
        ((RelativeLayout) findViewById(R.id.rlNickname)).setOnClickListener(clickListener);
        this.sexLayout = (RelativeLayout) findViewById(R.id.rlSex);
        this.sexLayout.setOnClickListener(clickListener);
        ((RelativeLayout) findViewById(R.id.rlSign)).setOnClickListener(clickListener);
        ((RelativeLayout) findViewById(R.id.rlRegion)).setOnClickListener(clickListener);
        ((RelativeLayout) findViewById(R.id.rlSynopsis)).setOnClickListener(clickListener);
        nameLayout=(RelativeLayout) findViewById(R.id.rlName);
        nameLayout.setOnClickListener(clickListener);

        nicknameText = (TextView) findViewById(R.id.txtNickname);
        sexText = (TextView) findViewById(R.id.txtSex);
        signText = (TextView) findViewById(R.id.txtSign);
        regionText = (TextView) findViewById(R.id.txtRegion);
        phoneText = (TextView) findViewById(R.id.txtSynopsis);
        nameText = (TextView) findViewById(R.id.txtName);
        nameImage = (ImageView) findViewById(R.id.ivName);
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        TextView tv = (TextView) this.findViewById(R.id.tv_title);
        tv.setText("编辑个人资料");

        LinearLayout ll_left = (LinearLayout) this.findViewById(R.id.ll_left);
        ll_left.setVisibility(View.VISIBLE);
        LinearLayout ll_more = (LinearLayout) this.findViewById(R.id.ll_more);
        ll_more.setVisibility(View.GONE);

        ll_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * First load, without the success hint.
     */
    private void refreshUserInfo() {
        loadUserInfo(false);
    }

    /**
     * 更新用户信息
     * 
     * @param field
     *            ="sex"/"icon"
     */
    public void updateUserField(final Activity context, final View view, final String field, final String value) {
        // Sends sec_userId plus one field: sec_iconUrl for "icon" or sec_sex for "sex"; any other
        // field sends the userId alone. On success the view is re-enabled and the profile reloads
        // with the hint. For "icon" the cached login info also gets the new URL.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure(int resultCode, String resultMsg) {
                view.setEnabled(true);
                VortexUtil.handleResultError(resultCode, resultMsg, context);
            }

            @Override
            public void onSuccess(ResultData results) {
                view.setEnabled(true);
                loadUserInfo(true);
                if (field.equals("icon")) {
                    LoginManager.getUserInfo(activity).setIconUrl(value);
                }
            }
        };

        HashMap<String, String> myRequestParams = new HashMap<String, String>();
        myRequestParams.put("sec_userId", LoginManager.getUserId(context));

        switch (field) {
            case "icon":
                myRequestParams.put("sec_iconUrl", value);
                break;
            case "sex":
                myRequestParams.put("sec_sex", value);
                break;
        }

        VolleyRequestManager.getInstance(context).sendPost(callback, new UserPersonalBean(), "doUserPersonalData", "https://www.app-service.example/kp-web/service/base/app/updateUser", myRequestParams);
    }

    /**
     * Crop settings shared by both crop intents: a 1:1 square scaled to 560×560 pixels.
     */
    private int aspectX = 1;
    private int aspectY = 1;
    private int outputX = 560;
    private int outputY = 560;
    /**
     * Crop output name under StoragePaths.photoDir; the handler decodes and uploads this file.
     */
    private String portraitFileName = "headimg.jpg";
    /**
     * Raw camera capture name; deleted after the crop result along with its gallery copy.
     */
    private String cameraFileName = "headimgbase.jpg";

    /**
     * Crop for a gallery pick, passing the picked URI unchanged. The result comes back as request
     * 2, and the output is written to the portrait file through a file URI. return-data false asks
     * the crop not to put a bitmap in the result extras.
     */
    public void cropImage(Uri uri) {
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 是否裁剪
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        // 是否支持缩放
        intent.putExtra("scale", true);
        // 是否将数据保留在Bitmap中返回
        intent.putExtra("return-data", false);
        intent.putExtra("output", Uri.fromFile(new File(StoragePaths.photoDir + portraitFileName)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); // 图片格式
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 2);
    }

    /**
     * Posts the Base64 image as sec_file. The response's data is the stored image URL, which
     * updateUserField then saves as the user's icon.
     */
    public void uploadImage(final View view, String fileContent) {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure(int resultCode, String resultMsg) {
                VortexUtil.handleResultError(resultCode, resultMsg, getApplicationContext());

            }

            @Override
            public void onSuccess(ResultData results) {
                IdentifyResultBean bean = (IdentifyResultBean) results;
                String picUrl = bean.getResult().getData();
                updateUserField(activity, view, "icon", picUrl);
            }
        };

        HashMap<String, String> myRequestParams = new HashMap<String, String>();
        myRequestParams.put("sec_file", fileContent);
        VolleyRequestManager.getInstance(this).sendPost(callback, new IdentifyResultBean(), "postImage", "https://www.app-service.example/kp-web/service/app/imgUpload", myRequestParams);
    }

    /**
     * Crop for the camera file, with the same square settings and output file as cropImage.
     */
    public void cropImageFile(File file) {
        Intent intent = new Intent();
        intent.setAction("com.android.camera.action.CROP");
        // From API 24 a file URI may not be passed to another app, so the file is shared through
        // the FileProvider with a read grant; older versions pass the plain file URI.
        if (Build.VERSION.SDK_INT >= 24) {
            Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), "com.kp.vortex.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(fileUri, "image/*");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "image/*");
        }

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        // 是否支持缩放
        intent.putExtra("scale", true);
        // 是否将数据保留在Bitmap中返回
        intent.putExtra("return-data", false);
        Uri outputUri = Uri.fromFile(new File(StoragePaths.photoDir + portraitFileName));
        intent.putExtra("output", outputUri);
        // The camera branch replaces this with the gallery copy's URI once the crop has started.
        photoUri = outputUri;
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); // 图片格式
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, 2);
    }

    /**
     * Finds the file behind a media-store URI by reading its DATA column, newest row first. It
     * deletes that file, then the media-store row with the same path. A null URI, a null cursor or
     * no row leaves path empty, and nothing is deleted.
     */
    public void deleteTempImage(Uri uri) {
        if (uri != null) {
            Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
                    null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
            if (cursor != null) {
                String path = "";
                if (cursor.moveToNext()) {
                    path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                }
                cursor.close();
                if (!path.equals("")) {
                    new File(path).delete();
                    getContentResolver().delete(uri, MediaStore.Images.Media.DATA+"=?", new String[]{path});
                }
            }
        }
    }



    /**
     * One listener for the screen's rows and for the rows of the pick and sex dialogs, which are
     * created with it.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.rlPortrait:
                    // Both storage permissions must be held before the pick dialog opens;
                    // otherwise the permission screen starts under requestPermission.
                    // onActivityResult takes no action on that code, so the user taps the portrait
                    // again afterwards.
                    boolean readDenied = new PermissionChecker(activity).isPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE);
                    boolean writeDenied = new PermissionChecker(activity).isPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (readDenied || writeDenied){
                        PermissionsActivity.startForResult(activity,
                                requestPermission,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }else{
                        pickDialog = DialogFactory.createPersonalDialog(UserDataEditActivity.this, "选择",
                                clickListener);
                    }

                    break;
                case R.id.rlPicture:
                    if (pickDialog != null)
                        pickDialog.dismiss();
                    // This local intent stays in scope for the later cases, which assign it
                    // afresh.
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent, requestPick);
                    break;

                // Each editor receives the value currently shown and returns under requestCode.
                case R.id.rlNickname:
                    intent = new Intent(getApplicationContext(), UserNickNameActivity.class);
                    intent.putExtra("nickName", nicknameText.getText().toString().trim());
                    startActivityForResult(intent, requestCode);
                    break;

                case R.id.rlPhotograph: {
                    if (pickDialog != null)
                        pickDialog.dismiss();

                    // The capture writes its temporary file to external storage, so it must be
                    // mounted.
                    if (!Environment.getExternalStorageState().equals("mounted")) {
                        Toast.makeText(activity, "当前存储卡不可用", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 权限获取
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // After asking for the permissions the capture is not started; the user
                        // taps again once they are granted.
                        ActivityCompat.requestPermissions(activity, new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                requestCamera);
                        break;
                    }

                    imageDir = new File(StoragePaths.photoDir);
                    if (!imageDir.exists()) {
                        imageDir.mkdirs();
                    }
                    // photoUri points at the camera file so the requestCamera result can read it.
                    photoUri = Uri.fromFile(new File(imageDir, cameraFileName));
                    CameraUtil.startCapture(activity, new File(imageDir, cameraFileName), requestCamera);
                    break;
                }

                case R.id.rlSynopsis:
                    intent = new Intent(getApplicationContext(), UserNickPhoneActivity.class);
                    intent.putExtra("nickPhone", phoneText.getText().toString().trim());
                    startActivityForResult(intent, requestCode);
                    break;

                // Closes the sex dialog without sending anything.
                case R.id.rlCancel:
                    ToastUtil.showShortToast(activity, "取消");
                    if (sexDialog != null)
                        sexDialog.dismiss();
                    break;
                case R.id.rlRegion:
                    intent = new Intent(getApplicationContext(), PlaceChooseActivity.class);
                    intent.putExtra("regin", regionText.getText().toString().trim());
                    startActivityForResult(intent, requestCode);
                    break;

                case R.id.rlSex:
                    sexDialog = DialogFactory.createSexDialog(activity, this);
                    sexDialog.show();
                    break;

                case R.id.rlSign:
                    intent = new Intent(getApplicationContext(), UserNickSignActivity.class);
                    intent.putExtra("nickSign", signText.getText().toString().trim());
                    startActivityForResult(intent, requestCode);
                    break;

                // "M" and "W" are the codes fillUserInfo maps back to labels; the tapped row is
                // the view that updateUserField re-enables.
                case R.id.rlMan:
                    updateUserField(activity, view, "sex", "M");
                    if (sexDialog != null)
                        sexDialog.dismiss();
                    break;

                case R.id.rlWomen:
                    updateUserField(activity, view, "sex", "W");
                    if (sexDialog != null)
                        sexDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Null or empty fields get placeholder text. Sex code "W" shows 女 and any other non-empty code
     * shows 男. The portrait loads from the icon URL.
     */
    public void fillUserInfo() {
        ImageLoader2.getInstance().displayImage(activity, userInfo.getIconUrl(), portraitImage);
        if (userInfo.getNickName() != null && !userInfo.getNickName().equals("")) {
            nicknameText.setText("" + userInfo.getNickName());
        } else {
            nicknameText.setText("未设置");
        }
        if (userInfo.getSexCode() != null && !userInfo.getSexCode().equals("")) {
            if (userInfo.getSexCode().equals("W")) {
                sexText.setText("女");
            } else {
                sexText.setText("男");
            }
        } else {
            sexText.setText("未设置");
        }
        if (userInfo.getSelfInfo() != null && !userInfo.getSelfInfo().equals("")) {
            signText.setText("" + userInfo.getSelfInfo());
        } else {
            signText.setText("用一句话来介绍自己吧");
        }
        if (userInfo.getCityName() != null && !userInfo.getCityName().equals("")) {
            regionText.setText("" + userInfo.getCityName());
        } else {
            regionText.setText("未设置");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the image flow, RESULT_OK routes by step, and any other result sends handler message
        // 1, the failure toast. A pick crops the returned URI; a capture first copies the camera
        // file into the gallery, then crops it.
        if (requestCode == this.requestPick || requestCode == this.requestCamera || requestCode == 2) {
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case 0:
                        cropImage(data.getData());
                       break;
                    // 相机
                    case 1:
                    try {
                            // insertImage returns the new gallery entry's URI as a string, or
                            // null. It throws FileNotFoundException when the camera file is
                            // missing, which skips the crop.
                            String galleryCopy = MediaStore.Images.Media.insertImage(getContentResolver(), photoUri.getPath(), cameraFileName, null);
                            cropImageFile(new File(photoUri.getPath()));
                            // Keeps the gallery copy's URI so the crop-result branch can remove it.
                            photoUri = galleryCopy != null ? Uri.parse(galleryCopy) : null;
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                        break;
                    // 裁剪
                    case 2:
                        // Without result data nothing is uploaded, but the temporary images below
                        // are still removed.
                        if (null != data) {
                            saveCroppedBitmap(data);
                        }
                        // After a capture, photoUri holds the gallery copy. Deleting that copy and
                        // the raw camera file, then clearing photoUri, keeps a later crop from
                        // deleting them again.
                        if (photoUri != null) {
                            deleteTempImage(photoUri);
                            new File(StoragePaths.photoDir + cameraFileName).delete();
                            photoUri = null;
                        }
                        break;
                }
            } else {
                handler.sendEmptyMessage(1);
            }
        }
        // An editor screen saved a change, so the profile reloads with the hint and profileChanged
        // is set.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            loadUserInfo(true);// 再次加载数据
        }
    }


    @Override
    public void onBackPressed() {
        // Result code 4 tells the caller the profile changed; with no change no result is set
        // before finishing.
        if(profileChanged){
            setResult(4);
            finish();
        }else{
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_userinfo);
        // Without a login the screen finishes straight away and loads nothing.
        loggedIn = LoginManager.isLogin(this);// 判断是否登录
        if (!loggedIn) {
            VortexUtil.logoutToLogin(this);
            this.finish();
        } else {
            initViews();
            refreshUserInfo();
        }
    }

    protected boolean loggedIn;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
