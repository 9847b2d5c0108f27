/*
 * A dialog that lets the user take a photo with the camera, pick images or videos through
 * MediaSelectDialog, and optionally crop the result with the system crop activity. The mode passed
 * to the constructor decides which buttons show. The camera and crop steps start activities for
 * result on the host Activity with request codes 4 and 5. The host must forward those results to
 * handleResult, which reads the shared photoUri: the camera click sets it to the capture file, and
 * cropImage overwrites it with the crop output. Camera, crop and image results go to
 * PhotoCallback, while video picks go to ListCallback.
 */
package com.kp.vortex.controls.videoselectview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.kp.vortex.R;
import com.kp.vortex.util.CameraUtil;
import com.kp.vortex.util.StoragePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class PhotoChoiceDialog extends BaseDialog {
    private Button btnCancel;
    private Button btnTakePhoto;
    private Button btnPhoto;
    private Button btnVideo;
    private Button btnRecord;
    private Activity activity;
    /**
     * File URI of the pending camera capture or crop output. It must be set, by the camera click
     * or by cropImage, before handleResult receives code 4 or 5.
     */
    private Uri photoUri;
    /**
     * Directory of the last capture; handleResult builds its media-scan broadcast from it.
     */
    private File photoDir;
    /**
     * Name from createPhotoName; also passed as the MediaStore title when the capture is inserted.
     */
    private String photoName = "";
    /**
     * Handed unchanged to every MediaSelectDialog this dialog opens.
     */
    private ArrayList<String> imagePaths;
    private PhotoCallback callback;
    private ListCallback listCallback;

    /**
     * When true, a camera capture or the first picked item goes through cropImage before being
     * reported. setCropMode also forces maxCount to 1 in that case.
     */
    private boolean cropAfterSelect = false;
    private int maxCount = 5; // 允许选取的最大数量

    /**
     * -1 for camera, 0 for images, 1 for video; the picker buttons pass it to MediaSelectDialog as
     * the media type.
     */
    private int selectType = 0;
    /**
     * Mode 1 shows only the video button, and any other value shows only the picture button;
     * cancel is never hidden here.
     */
    private int mode = 0;//如果mode为0，则只显示拍照和图片
    /**
     * Holds the path of the first picked item just before it is handed to cropImage.
     */
    private String selectedPath = "";

    private int aspectX = 1;// 裁剪框图片的宽高比例，默认为1:1
    private int aspectY = 1;
    private int outputX = 320;// 裁切需要的图片的宽高像素值
    private int outputY = 320;

    /**
     * Keeps the fragment as well; the other constructor leaves fragment null.
     */
    public PhotoChoiceDialog(Context context, Activity activity, Fragment f, ArrayList<String> imagePaths, int modes) {
        super(context);
        this.activity = activity;
        this.imagePaths = imagePaths;
        this.fragment = f;
        this.mode = modes;
    }

    public PhotoChoiceDialog(Context context, Activity activity, ArrayList<String> imagePaths, int modes) {
        super(context);
        this.activity = activity;
        this.imagePaths = imagePaths;
        this.mode = modes;
    }

    /**
     * Camera captures are written here, and the camera click creates the directory with mkdirs if
     * it is missing.
     */
    public String getPhotoDir() {
        return StoragePaths.dcimDir;
    }

    /**
     * Replaces all four crop values at once; they are read only when cropImage builds its intent,
     * so call this first.
     */
    public void setCropSize(int aspectX, int aspectY, int outputX, int outputY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        this.outputX = outputX;
        this.outputY = outputY;
    }

    /**
     * Any result other than RESULT_OK is ignored, as are request codes other than 4 (camera) and 5
     * (crop).
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if ((requestCode == 4)) {//相机拍照

                //向系统发送广播，通知相册更新照片
                try {
                    // Copies the capture into the MediaStore under photoName; a
                    // FileNotFoundException is only logged, so the scan and callback still run.
                    MediaStore.Images.Media.insertImage(context.getContentResolver(), photoUri.getPath(), photoName, null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + photoDir.getPath())));
                // Without crop, the capture path is reported at once. With crop, cropImage starts
                // request 5, and this method runs again when that result arrives.
                if (!cropAfterSelect) {
                    if (callback != null) {
                        callback.onPathSelected(photoUri.getPath());
                    }
                    dismiss();
                } else {
                    cropImage(new File(photoUri.getPath()));
                }
            } else if (requestCode == 5) {
                if (callback != null) {
                    callback.onPathSelected(photoUri.getPath());
                }
                dismiss();
            }
        }
    }

    public void setCallback(PhotoCallback callback) {
        this.callback = callback;
    }

    private Fragment fragment;

    /**
     * 调用系统裁剪功能裁剪图片
     *
     * @param file 要裁剪的图片
     */
    public void cropImage(File file) {
        // 调用系统的裁剪功能
        Intent intent = new Intent();
        // The crop activity is found by this action string, so the result depends on whatever
        // installed app handles it.
        intent.setAction("com.android.camera.action.CROP");
        if (Build.VERSION.SDK_INT >= 24) {
            Uri contentUri = FileProvider.getUriForFile(context.getApplicationContext(), "com.kp.vortex.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "image/*");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "image/*");
        }
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);// 裁剪框水平方向比例
        intent.putExtra("aspectY", aspectY); // 裁剪框垂直方向比例
        intent.putExtra("outputX", outputX);// 裁切需要的图片的宽高像素值
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", false); // 黑边
        intent.putExtra("return-data", false); // 不返回图片，保存到output的路径
        // The output goes to savePath when set, with missing parent folders created. Otherwise it
        // goes to a fixed name joined to StoragePaths.photoDir by plain concatenation, so photoDir
        // must end with a separator.
        Uri path = null;
        if (savePath != null) {
            File file2 = new File(savePath);
            if (!file2.getParentFile().exists()) file2.getParentFile().mkdirs();
            path = Uri.fromFile(file2);
        } else {
            path = Uri.fromFile(new File(StoragePaths.photoDir + "cut_avator.jpg"));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, path); // 返回路径
        // Stored so that handleResult with code 5 reports this output path.
        photoUri = path;
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); // bitMap转成JPEG
        intent.putExtra("noFaceDetection", true); // 关闭人脸识别
        // Started on the activity, so the result reaches that activity's onActivityResult with
        // request code 5.
        activity.startActivityForResult(intent, 5);
    }

    /**
     * 裁剪后文件的保存路径
     */
    private String savePath;

    /**
     * Only affects crops started after this call; null falls back to the default output file.
     */
    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    /**
     * 设置模式
     *
     * @param crop     选择图片后是否需要裁切
     * @param maxCount 最大能够选取的图片数量，如果crop为true，会自动设为1
     */
    public void setCropMode(boolean crop, int maxCount) {
        // Example: setCropMode(true, 9) leaves maxCount at 1, while setCropMode(false, 9) leaves
        // it at 9.
        this.cropAfterSelect = crop;
        this.maxCount = maxCount;
        if (this.cropAfterSelect) {
            this.maxCount = 1;
        }
    }

    /**
     * The name is the current millisecond count plus .jpg, so two captures in the same millisecond
     * would share a name.
     */
    public String createPhotoName() {
        return System.currentTimeMillis() + ".jpg";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choice_photo_layout);
        btnTakePhoto = (Button) findViewById(R.id.btn_takephoto);
        btnPhoto = (Button) findViewById(R.id.btn_photo);
        btnVideo = (Button) findViewById(R.id.btn_video);
        btnRecord = (Button) findViewById(R.id.btn_recode);
        btnCancel = (Button) findViewById(R.id.btn_cancel);
        RelativeLayout root = (RelativeLayout) findViewById(R.id.rl_root);

        // Tapping the root layout closes the dialog the same way cancel does.
        root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if (mode == 0) {
            btnTakePhoto.setVisibility(View.VISIBLE);
            btnPhoto.setVisibility(View.VISIBLE);
            btnVideo.setVisibility(View.GONE);
            btnRecord.setVisibility(View.GONE);
        } else if (mode == 1) {
            btnTakePhoto.setVisibility(View.GONE);
            btnPhoto.setVisibility(View.GONE);
            btnVideo.setVisibility(View.VISIBLE);
            btnRecord.setVisibility(View.GONE);
        } else {
            btnTakePhoto.setVisibility(View.GONE);
            btnPhoto.setVisibility(View.VISIBLE);
            btnVideo.setVisibility(View.GONE);
            btnRecord.setVisibility(View.GONE);
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // photoUri is set before the camera starts so that handleResult can find the file
        // afterwards. Without both storage permissions it requests them with code 2, and the user
        // must tap again once they are granted. When storage is not mounted only a toast shows and
        // the dialog stays open.
        btnTakePhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectType = -1;
                String storageState = Environment.getExternalStorageState();
                if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(context, "当前存储卡不可用", Toast.LENGTH_SHORT).show();
                } else {
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        photoDir = new File(getPhotoDir());
                        if (!photoDir.exists()) photoDir.mkdirs();
                        photoName = createPhotoName();
                        photoUri = Uri.fromFile(new File(photoDir, photoName));

                        //开启拍照，并把拍照获取的uri保存到本地
                        if (fragment != null) {
                            CameraUtil.startCapture(activity, new File(photoDir, photoName), 4);
                        } else {
                            CameraUtil.startCapture(activity, new File(photoDir, photoName), 4);
                        }
                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }
                    dismiss();
                }
            }
        });

        // Opens the image picker with maxCount. On confirm with crop on and a non-empty list, only
        // the first image is cropped, and any exception from cropImage is logged. Otherwise the
        // whole list, which may be null or empty, goes to onImagesSelected.
        btnPhoto.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectType = 0;
                String storageState = Environment.getExternalStorageState();
                if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(context, "当前存储卡不可用", Toast.LENGTH_SHORT).show();
                } else {
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

                        MediaSelectDialog photoSelectDialog = new MediaSelectDialog(context, activity, selectType, imagePaths);
                        photoSelectDialog.setMaxCount(maxCount);
                        photoSelectDialog.show();
                        photoSelectDialog.setResultCallback(new MediaSelectDialog.ResultCallback() {

                            @Override
                            public void onImagesConfirmed(List<ImgBean> List) {
                                if (cropAfterSelect && List != null && List.size() > 0) {
                                    try {
                                        selectedPath = List.get(0).getPath();
                                        cropImage(new File(List.get(0).getPath()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onImagesSelected(List);
                                    }
                                    dismiss();
                                }
                            }
                        });
                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                    }
                    // This dialog closes as soon as the picker or permission request starts. The
                    // picker's listener still uses this instance for callbacks and cropping.
                    dismiss();
                }
            }
        });

        // Same flow as the image picker, but it uses PickListener and reports to listCallback.
        // With crop on, listCallback receives the list first and then the first item is cropped.
        btnVideo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectType = 1;
                String storageState = Environment.getExternalStorageState();
                if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(context, "当前存储卡不可用", Toast.LENGTH_SHORT).show();
                } else {
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                            android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        MediaSelectDialog photoSelectDialog = new MediaSelectDialog(context, activity, selectType, imagePaths);
                        photoSelectDialog.setMaxCount(maxCount);
                        photoSelectDialog.show();
                        photoSelectDialog.setPickListener(new MediaSelectDialog.PickListener() {

                            @Override
                            public void onImagesPicked(List<ImgBean> list) {
                                if (cropAfterSelect && list != null && list.size() > 0) {
                                    if (listCallback != null) {
                                        listCallback.onImagesSelected(list);
                                    }
                                    try {
                                        selectedPath = list.get(0).getPath();
                                        cropImage(new File(list.get(0).getPath()));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    if (listCallback != null) {
                                        listCallback.onImagesSelected(list);
                                    }
                                    dismiss();
                                }

                            }
                        });
                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                    }
                    dismiss();
                }
            }
        });

        // Requests permissions with code 3 when either is missing; either way it then only closes
        // the dialog.
        btnRecord.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectType = 1;
                String storageState = Environment.getExternalStorageState();
                if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(context, "当前存储卡不可用", Toast.LENGTH_SHORT).show();
                } else {
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            android.support.v4.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                    }
                    dismiss();
                }
            }
        });

    }

    /**
     * onPathSelected carries one file path from the camera or crop step; onImagesSelected carries
     * the image picker's list when no crop happens.
     */
    public interface PhotoCallback {
        public void onPathSelected(String path);

        public void onImagesSelected(List<ImgBean> List);

    }

    /**
     * Receives the video picker's list, with or without a following crop.
     */
    public interface ListCallback {
        public void onImagesSelected(List<ImgBean> list);
    }

}
