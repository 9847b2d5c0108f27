/*
 * Collects a sign-up form for an activity role (name, phone with SMS code, social account numbers,
 * stage name, body and hobby details, birth date, constellation, up to three photos) and posts it
 * to the sign-up service. Photos come from the camera or gallery; a worker thread compresses each
 * to disk, then the main-thread handler scales and Base64-encodes it and uploads it. The returned
 * image id is stored at the chosen slot. The same handler receives constellation picks, photo-slot
 * taps, photo results and the verify-code countdown ticks. On submit, the image ids are joined
 * with commas and sent with the form fields.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.fmk.toast.AppInfo;
import com.kp.fmk.toast.BitmapUtils;
import com.kp.fmk.toast.BitmapLoader;
import com.kp.fmk.toast.ToastUtil;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.CampAvatorAdapter;
import com.kp.vortex.bean.IdentifyResultBean;
import com.kp.vortex.controls.timeselectview.TimeSelector;
import com.kp.vortex.util.CameraUtil;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.PermissionChecker;
import com.kp.vortex.util.StoragePaths;
import com.kp.vortex.util.VortexUtil;

import io.bugtags.ui.view.HorizontalListView;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CampUserDataEditActivity extends BaseActivity {

    private EditText nameEdit, phoneEdit, phoneCodeEdit,
            liveNumberEdit, weiboNumberEdit, stageNameEdit,
            heightEdit, hobbyEdit, gradeEdit, skillEdit,
            introduceEdit, reportEdit;
    private Button verifyButton, commitButton;
    private TextView sexText, birthText, constellationText;
    /**
     * Set once in onCreate; when false, the views are never initialised and the screen finishes
     * straight away.
     */
    protected boolean loggedIn;

    /**
     * 倒计时秒数
     */
    private int countdown;
    private final int bufferSize = 8192;

    /**
     * Request codes matched in onActivityResult; the camera and gallery results share one branch
     * and are told apart by these values.
     */
    protected final int requestCamera = 0x1001;
    protected final int requestGallery = 0x1002;
    protected final int requestCrop = 0x1003;

    protected final String cameraFileName = "camp.jpg";
    protected final int permissionRequestCode = 0;
    protected final int choiceRequestCode = 1;

    private boolean uploading = false;
    /**
     * Sent as the sex field: "M" by default and after choosing the first option, "W" after
     * choosing the second.
     */
    private String gender = "";
    /**
     * Rebuilt from imageIds on every submit, so earlier values are discarded.
     */
    private String imageUrls = "";
    private String phoneNumber = "";
    /**
     * Both stay empty until onCreate reads the "actNo" and "roleId" extras; they are sent as the
     * activity and role ids.
     */
    private String actNo = "";
    private String roleId = "";

    private Dialog sexDialog;
    private Dialog constellationDialog;
    private Dialog photoDialog;
    private RelativeLayout portraitLayout;
    private HorizontalListView photoList;
    /**
     * Scaled bitmap of the latest photo, held until its upload succeeds and it is placed in
     * previewBitmaps.
     */
    private Bitmap previewBitmap;
    /**
     * Holds the uploaded photos followed by a trailing null slot that the adapter shows as the add
     * entry; once three photos exist, the null is removed.
     */
    private ArrayList<Bitmap> previewBitmaps = new ArrayList<>();
    /**
     * Slot the next successful upload writes to; set before the photo source dialog opens.
     */
    private int photoIndex = -1;
    /**
     * True when the upload should overwrite the photo at photoIndex, false when it should be
     * inserted there.
     */
    private boolean replacingPhoto = false;
    /**
     * Server ids of the uploaded photos, in the same order as the non-null entries of
     * previewBitmaps.
     */
    private ArrayList<String> imageIds = new ArrayList<>();
    private CampAvatorAdapter photoAdapter;
    private TimeSelector timeSelector;

    /**
     * 倒计时任务
     */
    private class CountdownTask implements Runnable {
        @Override
        public void run() {
            // Each tick decrements first, so startCountdown(90) shows 89 on the first run, reposts
            // every second, and re-enables the button when the count reaches 0.
            countdown--;
            if (countdown > 0) {
                verifyButton.setText(getString(R.string.requestauth_later, countdown));

                handler.postDelayed(this, 1000);
            } else {
                verifyButton.setEnabled(true);
                verifyButton.setText(getString(R.string.requestauth_hint));


                handler.removeCallbacks(this);
            }
        }
    }

    /**
     * 秒数，开始倒计时
     *
     * @param second
     */
    private void startCountdown(int second) {
        // The task is posted with no delay, so the label changes at once; the handler is created
        // here only if the field is still null.
        countdown = second;
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(new CountdownTask(), 0);
    }

    /**
     * 初始化布局文件
     */
    private void initViews(){
        initTitleBar();
        portraitLayout = (RelativeLayout) findViewById(R.id.rlPortrait);
        //图片横向列表
        photoList = (HorizontalListView) findViewById(R.id.lv_horizon);
        // The adapter gets the shared handler, so messages it posts are handled by returnHandler.
        photoAdapter = new CampAvatorAdapter(activity,previewBitmaps,handler);

        photoList.setAdapter(photoAdapter);

        // Starts the list with only the add placeholder, so the first upload goes to index 0.
        previewBitmaps.add(0,null);
        photoAdapter.setBitmaps(previewBitmaps);
        nameEdit=(EditText)findViewById(R.id.et_name);
        phoneEdit=(EditText)findViewById(R.id.edtVerifyCode);
        phoneCodeEdit=(EditText)findViewById(R.id.et_code);
        liveNumberEdit=(EditText)findViewById(R.id.et_number);
        weiboNumberEdit=(EditText)findViewById(R.id.et_blog_number);
        stageNameEdit=(EditText)findViewById(R.id.et_art_name);
        heightEdit=(EditText)findViewById(R.id.et_high);
        constellationText=(TextView)findViewById(R.id.tv_constellation);
        hobbyEdit=(EditText)findViewById(R.id.et_like);
        gradeEdit=(EditText)findViewById(R.id.et_grade);
        skillEdit=(EditText)findViewById(R.id.et_skill);
        introduceEdit=(EditText)findViewById(R.id.et_introduce);
        reportEdit=(EditText)findViewById(R.id.et_report);

        verifyButton = (Button) findViewById(R.id.btnGetVerify);
        sexText=(TextView)findViewById(R.id.tv_sex);
        // These defaults match the label and value of the first sex option and the first
        // constellation.
        sexText.setText("男");
        gender = "M";
        constellationText.setText("白羊座");
        constellationText.setOnClickListener(clickListener);
        birthText=(TextView)findViewById(R.id.tv_birth);
        // The birth date defaults to today, in the same pattern that submitSign parses.
        birthText.setText(DateUtils.formatNow("yyyy-MM-dd"));

        commitButton = (Button) findViewById(R.id.bt_commit);

        verifyButton.setOnClickListener(clickListener);
        sexText.setOnClickListener(clickListener);
        birthText.setOnClickListener(clickListener);
        commitButton.setOnClickListener(clickListener);
    }
    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // 设置标题
        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        titleTextView.setText("报名");
        // 显示返回键
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.ll_left);
        backLayout.setVisibility(View.VISIBLE);
        ((LinearLayout) findViewById(R.id.ll_more)).setVisibility(View.GONE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CampUserDataEditActivity.this.onBackPressed();
            }
        });
    }

    /**
     * Also caches the raw text in phoneNumber; on failure it shows a toast and moves focus back to
     * the phone field.
     */
    private boolean checkPhoneInput() {
        phoneNumber = phoneEdit.getText().toString();
                if (!VortexUtil.isPhoneNumber(phoneNumber))
                {
                    ToastUtil.showShortToast(activity,getString(R.string.plinput_rightPhone));
                    phoneEdit.requestFocus();
                    return false;
                }


        return true;
    }

    /**
     * 点击“获取验证码”按钮时，发送验证码请求
     */
    private void requestVerifyCode() {
        // The button stays disabled until the request fails or the countdown ends.
        if (checkPhoneInput()) {
            verifyButton.setEnabled(false);

            sendVerifyCodeRequest();
         }
    }
    /**
     * 点击“获取验证码”按钮时，发送验证码请求
     */
    private void sendVerifyCodeRequest() {
        // Failure re-enables the button at once; success starts a 90-second countdown that keeps
        // it disabled.
        ResultCallback verifyCodeCallback = new ResultCallback() {

            @Override
            public void onFailure(int code, String message) {
                VortexUtil.handleResultError(code, message,getApplicationContext());
                verifyButton.setEnabled(true);
            }

            @Override
            public void onSuccess(ResultData result) {
                startCountdown(90);
            }
        };
        ResultData verifyCodeResult = new ResultData();
        Map<String, String> codeParams = new HashMap<String, String>();
        // Trimmed here, but submitSign sends the phone text untrimmed.
        codeParams.put("sec_phoneNo", phoneEdit.getText().toString().trim());
        VolleyRequestManager.getInstance(getApplicationContext()).sendPost(verifyCodeCallback, verifyCodeResult,
                "requestVerifyCode", "http://www.signup.example/kp-web/service/phone/getMsgCode", codeParams);
    }
    /**
     * 提交报名信息
     */
    public void  submitSign(final Activity activity,final View commitButton) {
        // Called only after validateInput passes, so imageIds holds at least one id here; both
        // callbacks re-enable the commit button.
        ResultCallback signCallback = new ResultCallback() {

            @Override
            public void onFailure(int code, String message) {
                commitButton.setEnabled(true);
                VortexUtil.handleResultError(code, message, activity);
            }

            @Override
            public void onSuccess(ResultData result) {
                commitButton.setEnabled(true);
                ToastUtil.showShortToast(CampUserDataEditActivity.this.activity,"报名成功");
                VortexUtil.hideKeyboardAndFinish(CampUserDataEditActivity.this.activity);
            }
        };
            ResultData signResult = new ResultData();
        final Map<String, String> params = new HashMap<String, String>();
        params.put("sec_mediaId", "");
        params.put("sec_actId", actNo);
        params.put("sec_phoneNo", phoneEdit.getText().toString());
        params.put("sec_phoneCode", phoneCodeEdit.getText().toString());
        params.put("sec_name", nameEdit.getText().toString());
        params.put("sec_remark", introduceEdit.getText().toString());
        params.put("sec_actRoleId", roleId);
        // The birth label text, for example "1995-07-23", is parsed with yyyy-MM-dd and sent as
        // epoch milliseconds.
        params.put("sec_birthDate", String.valueOf(DateUtils.parseTimeMillis(birthText.getText().toString(),"yyyy-MM-dd")));
        params.put("sec_sex", gender);
        params.put("sec_habbit", hobbyEdit.getText().toString());
        params.put("sec_height", heightEdit.getText().toString());
        params.put("sec_xinCode", constellationText.getText().toString());
        params.put("sec_colleauge", gradeEdit.getText().toString());
        params.put("sec_specKill", skillEdit.getText().toString());
        //图片地址集合
        imageUrls = "";
        for (int i=0;i<imageIds.size()-1;i++){
            imageUrls+=imageIds.get(i)+",";
        }
        imageUrls+=imageIds.get(imageIds.size()-1);
        params.put("sec_img",imageUrls);
        params.put("sec_stageName", stageNameEdit.getText().toString());
        params.put("sec_weiboNo", weiboNumberEdit.getText().toString());
        params.put("sec_wechatNo", "");
        params.put("sec_fansRetDesc", reportEdit.getText().toString());
        params.put("sec_liveNo", liveNumberEdit.getText().toString());
        VolleyRequestManager.getInstance(activity).sendPost(signCallback, signResult,
                "postSign", "http://www.signup.example/kp-web/service/vote/app/addSigns", params);
    }

    /**
     * 上传图片，成功后更新图片列表
     */
    public void uploadImage(View avatarLayout, final String imgData) {
        // On success, the new id and previewBitmap are written to photoIndex; on failure, the
        // lists stay unchanged.
        ResultCallback uploadAvatarCallback = new ResultCallback() {
            @Override
            public void onFailure(int code, String message) {
                VortexUtil.handleResultError(code, message, getApplicationContext());
            }

            @Override
            public void onSuccess(ResultData result) {
                final String imgId = ((IdentifyResultBean) result).getResult().getData();
                if (replacingPhoto) {
                    // At index 3 or above there is no slot to replace, so the upload result is
                    // dropped.
                    if (photoIndex >= 3) {
                        replacingPhoto = false;
                        return;
                    } else {
                        previewBitmaps.set(photoIndex, previewBitmap);
                        imageIds.set(photoIndex, imgId);
                        replacingPhoto = false;
                    }
                } else {
                    // Inserting before the trailing null keeps it last; for example, [p0, null]
                    // with photoIndex 1 becomes [p0, p1, null].
                    previewBitmaps.add(photoIndex, previewBitmap);
                    imageIds.add(photoIndex, imgId);
                    // The third insert gives [p0, p1, p2, null]; removing index 3 drops the
                    // placeholder, which caps the list at three photos.
                    if (photoIndex == 2) {
                        previewBitmaps.remove(3);
                    }
                }
                photoAdapter.setBitmaps(previewBitmaps);
            }
        };

        ResultData uploadResult = new IdentifyResultBean();
        Map<String, String> uploadParams = new HashMap<String, String>();
        uploadParams.put("sec_file", imgData);
        VolleyRequestManager.getInstance(this).sendPost(uploadAvatarCallback, uploadResult,
                "postImage", "http://www.signup.example/kp-web/service/app/imgUpload", uploadParams);
    }


    /**
     * Written on the main thread in onActivityResult, then saved, recycled and cleared by the
     * worker thread.
     */
    protected Bitmap pendingBitmap = null;

    /**
     * Checks the fields in order and stops at the first empty one, showing its toast and focusing
     * it; height and grade are not checked.
     */
    public boolean validateInput() {
        boolean result = false;
        Log.e("urlList", "头像" + imageIds.toString());
        if (imageIds.size() == 0) {
            ToastUtil.showShortToast(activity, "头像不能为空");
            portraitLayout.requestFocus();
        } else if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            ToastUtil.showShortToast(activity, "真实姓名不能为空");
            nameEdit.requestFocus();
        } else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            ToastUtil.showShortToast(activity, "手机号不能为空");
            phoneEdit.requestFocus();
        } else if (TextUtils.isEmpty(phoneCodeEdit.getText().toString())) {
            ToastUtil.showShortToast(activity, "验证码不能为空");
            phoneCodeEdit.requestFocus();
        } else if (TextUtils.isEmpty(liveNumberEdit.getText().toString())) {
            ToastUtil.showShortToast(activity, "直播号不能为空");
            liveNumberEdit.requestFocus();
        } else if (TextUtils.isEmpty(weiboNumberEdit.getText().toString())) {
            ToastUtil.showShortToast(activity, "微博号不能为空");
            weiboNumberEdit.requestFocus();
        } else if (TextUtils.isEmpty(stageNameEdit.getText().toString())) {
            ToastUtil.showShortToast(activity, "艺名不能为空");
            stageNameEdit.requestFocus();
        } else if (TextUtils.isEmpty(hobbyEdit.getText().toString())) {
            ToastUtil.showShortToast(activity, "爱好不能为空");
            hobbyEdit.requestFocus();
        } else if (TextUtils.isEmpty(skillEdit.getText().toString())) {
            ToastUtil.showShortToast(activity, "个人技能不能为空");
            skillEdit.requestFocus();
        } else if (TextUtils.isEmpty(introduceEdit.getText().toString())) {
            ToastUtil.showShortToast(activity, "个人介绍不能为空");
            introduceEdit.requestFocus();
        } else if (TextUtils.isEmpty(reportEdit.getText().toString())) {
            ToastUtil.showShortToast(activity, "粉丝回报不能为空");
            reportEdit.requestFocus();
        } else {
            result = true;
        }
        return result;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Loads the chosen image into pendingBitmap, then passes the save to a worker, which
        // reports back with message 0; a cancelled pick sends message 1.
        switch (requestCode) {
            case requestCamera:
            case requestGallery:
                if (resultCode == Activity.RESULT_OK) {
                    if (AppInfo.isSdCardAvailable()) {
                        if (requestCode == requestCamera) {
                            // The camera wrote its output to the same file that rlPortrait's
                            // capture request named.
                            pendingBitmap = BitmapLoader.getInstance().loadBitmap(StoragePaths.photoDir + cameraFileName);
                        } else if (requestCode == requestGallery) {


                            try {
                                Uri uri = data.getData();
                                // Reads the whole picked stream into memory; null bytes are
                                // reported with the too-large hint.
                                InputStream inputStream = getContentResolver().openInputStream(Uri.parse(uri.toString()));
                                byte[] bytes = VortexUtil.readStream(inputStream);

                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                if (bytes == null) {

                                    ToastUtil.showShortToast(activity,
                                            getResources().getString(R.string.photo_toolargehint));
                                    return;
                                }
                                // Files over 5 MiB are decoded at a quarter of their width and
                                // height, and smaller ones at half.
                                if (bytes.length > 5242880) {
                                    opts.inSampleSize = 4;
                                } else {
                                    opts.inSampleSize = 2;
                                }

                                pendingBitmap = VortexUtil.decodeBitmapBytes(bytes, opts);
                            } catch (Exception ex) {
                                ex.printStackTrace();

                                ToastUtil.showShortToast(this,getString(R.string.photo_failhint));
                                return;
                            }

                        }
                        // A null bitmap here means the decode or camera load failed.
                        if (pendingBitmap == null) {

                            ToastUtil.showShortToast(this,getString(R.string.photo_failhint));

                        } else {
                            // Compressing and writing the file happens off the main thread; the
                            // result comes back through the handler.
                            new Thread() {
                                @Override
                                public void run() {
                                    BitmapUtils.saveCompressed(pendingBitmap, StoragePaths.photoDir, "camp_portrait.jpg", 2097152);
                                    String fileName = StoragePaths.photoDir + "camp_portrait.jpg";
                                    // The bitmap is recycled once it is saved, because message 0
                                    // decodes the file again instead of using this bitmap.
                                    if (pendingBitmap != null
                                            && !pendingBitmap.isRecycled()) {
                                        pendingBitmap.recycle();
                                        pendingBitmap = null;
                                    }

                                    Bundle bundle = new Bundle();
                                    bundle.putString("filePath", fileName);
                                    Message msg = new Message();
                                    msg.what = 0;
                                    msg.setData(bundle);
                                    // Message 0 carries the saved file path to returnHandler,
                                    // which scales the image and uploads it.
                                    handler.sendMessage(msg);
                                }
                            }.start();
                        }
                    }
                } else {

                    // Any non-OK result, such as a cancelled pick, is reported through message 1
                    // as a failure toast.
                    handler.sendEmptyMessage(1);
                }
                break;
        }
    }

    /**
     * 点击事件监听类
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // rlMan, rlWomen, rlPhotograph and rlPicture are views of the dialogs built with this
            // listener, not of the layout itself.
            switch (v.getId()) {
                case R.id.btnGetVerify:
                    requestVerifyCode();
                    break;
                case R.id.rlMan:
                    sexText.setText("男");
                    gender="M";
                    if (sexDialog != null) {
                        sexDialog.dismiss();
                    }
                    break;
                case R.id.rlWomen:
                    sexText.setText("女");
                    gender="W";
                    if (sexDialog != null) {
                        sexDialog.dismiss();
                    }
                    break;
                case R.id.tv_sex:
                    sexDialog = DialogFactory.createSexDialog(activity,this);
                    sexDialog.show();
                    break;
                case R.id.rlPhotograph:
                    // The photo folder must exist before the camera is asked to write camp.jpg
                    // into it.
                    File dir = new File(StoragePaths.photoDir);
                    if (!dir.exists()) {
                        try {
                            dir.mkdirs();
                        } catch (Exception ex) {
                        }
                    }

                    CameraUtil.startCapture(activity, new File(StoragePaths.photoDir, cameraFileName), requestCamera);
                    break;
                case R.id.rlPicture:
                    // An ACTION_GET_CONTENT request for any image type; the result arrives with
                    // the requestGallery code.
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, requestGallery);
                    break;
                case R.id.tv_birth:
                    // The selector runs from 1980-01-01 to the current minute and uses
                    // year-month-day mode.
                    String endTime = DateUtils.formatNow("yyyy-MM-dd HH:mm");
                    timeSelector = new TimeSelector(activity, new TimeSelector.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelected(String str) {
                            birthText.setText("" + str);
                            // Characters 5–6 give the month and 8–9 the day; for example,
                            // "1995-07-23" gives month 7 and day 23, and both go into the
                            // constellation lookup.
                            String xingzuo=DateUtils.getZodiacSign(Integer.parseInt(str.substring(5, 7)),Integer.parseInt(str.substring(8, 10)));
                            constellationText.setText(""+xingzuo);

                        }
                    }, "1980-01-01 00:00", endTime, "");
                    timeSelector.setMode(TimeSelector.MODE.YMD);
                    timeSelector.setLoop(true);
                    timeSelector.show();
                    break;
                case R.id.tv_constellation:
                    ArrayList<String> cList=new ArrayList<String>();
                    cList.add("白羊座");
                    cList.add("金牛座");
                    cList.add("双子座");
                    cList.add("巨蟹座");
                    cList.add("狮子座");
                    cList.add("处女座");
                    cList.add("天秤座");
                    cList.add("天蝎座");
                    cList.add("射手座");
                    cList.add("摩羯座");
                    cList.add("水瓶座");
                    cList.add("双鱼座");

                    // The chosen name comes back to the shared handler as message 100, with the
                    // name in obj.
                    constellationDialog=DialogFactory.createChooseCollectDialog(activity,"选择星座",100,cList,handler);
                    constellationDialog.show();
                    break;
                case R.id.bt_commit:
                    // Disabled before validation and re-enabled at once if it fails; otherwise the
                    // submit callbacks enable it again.
                    commitButton.setEnabled(false);
                    if(validateInput()){
                        submitSign(activity,commitButton);
                    }else {
                        commitButton.setEnabled(true);
                    }
                    break;
                case R.id.rlPortrait:
                    // Without both storage permissions, only the permission screen opens and no
                    // photo slot is chosen.
                    if (new PermissionChecker(activity).isPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
                            || new PermissionChecker(activity).isPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PermissionsActivity.startForResult(activity, permissionRequestCode, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        // With a trailing null, the slot is the placeholder and an insert is made;
                        // with three photos, the slot is the last photo, index 2, and it is
                        // replaced.
                        if (previewBitmaps.size() <= 3 && previewBitmaps.get(previewBitmaps.size() - 1) == null) {
                            photoIndex = previewBitmaps.size() - 1;
                            replacingPhoto = false;
                        } else {
                            photoIndex = previewBitmaps.size() - 1;
                            replacingPhoto = true;
                        }
                        // This dialog's options call back into clickListener through rlPhotograph
                        // or rlPicture.
                        photoDialog = DialogFactory.createPersonalDialog(CampUserDataEditActivity.this, "选择", clickListener);
                    }
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
       VortexUtil.hideKeyboardAndFinish(activity);
    }

    /**
     * Declared before the handler field, so it is already set when that field's initialiser passes
     * it to new Handler.
     */
    Handler.Callback returnHandler = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // Message 100 comes from the constellation dialog, with the chosen name in obj.
                case 100:
                    constellationText.setText((String)message.obj);
                    if(constellationDialog!=null){
                        constellationDialog.dismiss();
                    }

                    break;
                // Message 200 has a slot index in obj and inserts a photo there, after the same
                // storage-permission check as rlPortrait.
                case 200:
                    if (new PermissionChecker(activity).isPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
                            || new PermissionChecker(activity).isPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PermissionsActivity.startForResult(activity, permissionRequestCode, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        photoIndex = (Integer) message.obj;
                        replacingPhoto = false;
                        photoDialog = DialogFactory.createPersonalDialog(CampUserDataEditActivity.this, "选择", clickListener);
                    }
                    break;
                // Message 300 has a slot index in obj and replaces the photo there.
                case 300:
                    if (new PermissionChecker(activity).isPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
                            || new PermissionChecker(activity).isPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PermissionsActivity.startForResult(activity, permissionRequestCode, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    } else {
                        photoIndex = (Integer) message.obj;
                        replacingPhoto = true;
                        photoDialog = DialogFactory.createPersonalDialog(CampUserDataEditActivity.this, "选择", clickListener);
                    }
                    break;
                // Message 0 comes from the save thread. The file is decoded and scaled to 75% in
                // each dimension, for example 1200x1600 to 900x1200, then Base64-encoded and
                // uploaded.
                case 0:
            String fileName=message.getData().getString("filePath");
            try{
                previewBitmap = BitmapUtils.scale(BitmapFactory.decodeFile(fileName),
                        (int) (BitmapFactory.decodeFile(fileName).getWidth() * 0.75),
                        (int) (BitmapFactory.decodeFile(fileName).getHeight() * 0.75));
                uploadImage(portraitLayout, BitmapUtils.toBase64(previewBitmap));
                // The source dialog closes only after the upload has been started; a decode error
                // leaves it open and shows the failure toast.
                photoDialog.dismiss();
            }catch (Exception e){
                ToastUtil.showShortToast(activity, getString(R.string.photo_failhint));
            }


            break;
        // Message 1 is sent when the camera or gallery returns without RESULT_OK.
        case 1:
           ToastUtil.showShortToast(getApplication(),getString(R.string.photo_failhint));
            break;
            }
            return false;
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_camp_userinfo);
        // The login check runs before any view lookup, because a logged-out user is sent to login
        // and this screen finishes.
        loggedIn = LoginManager.isLogin(this);
        if(loggedIn){
            initViews();
            // The extras are read after the views are set up; missing extras leave these as null,
            // not empty.
            actNo = getIntent().getStringExtra("actNo");
            roleId = getIntent().getStringExtra("roleId");
        }else {
            VortexUtil.logoutToLogin(this);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks and photo messages, so none of them reach views after the
        // screen is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }



    /**
     * 处理图片、星座选择消息，并执行倒计时任务
     */
    private Handler handler = new Handler(returnHandler);



}
