/*
 * Asks the system camera, through an image-capture intent, to write a photo to the given file as a
 * file URI; the outcome arrives in the activity's onActivityResult under requestCode.
 */
package com.kp.vortex.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照
 *
 */
public class CameraUtil {

	/** 打开相机拍照，照片存到output，结果回到requestCode */
	public static void startCapture(Activity activity, File output, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
		activity.startActivityForResult(intent, requestCode);
	}
}
