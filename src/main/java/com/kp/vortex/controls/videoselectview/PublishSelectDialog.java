/*
 * Wraps PhotoChoiceDialog so a publish screen receives every selection as one list of paths.
 * setOnSelectListener installs a PhotoCallback that turns either result kind into an ArrayList,
 * and the host forwards activity results through onActivityResult.
 */
package com.kp.vortex.controls.videoselectview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布用的图片选择框：即PhotoChoiceDialog，选中的结果统一以路径列表回调OnSelectListener。
 */
public class PublishSelectDialog extends PhotoChoiceDialog {

	public interface OnSelectListener {
		void onSelected(ArrayList<String> paths);
	}

	public PublishSelectDialog(Context context, Activity activity, Fragment f, ArrayList<String> imagePaths, int modes) {
		super(context, activity, f, imagePaths, modes);
	}

	/** 选图后是否裁切，以及最多可选几张（裁切时为1张） */
	public void setMode(boolean crop, int maxCount) {
		setCropMode(crop, maxCount);
	}

	public void setOnSelectListener(final OnSelectListener listener) {
		setCallback(new PhotoCallback() {
			@Override
			public void onPathSelected(String path) {
				// A single chosen path becomes a one-element list, so the listener sees one shape
				// for both cases.
				ArrayList<String> paths = new ArrayList<String>();
				paths.add(path);
				listener.onSelected(paths);
			}

			@Override
			public void onImagesSelected(List<ImgBean> images) {
				ArrayList<String> paths = new ArrayList<String>();
				for (ImgBean image : images) {
					paths.add(image.getPath());
				}
				listener.onSelected(paths);
			}
		});
	}

	/** 拍照、裁切等返回的结果交给选择框处理 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results arrive at the hosting Activity or Fragment, which must pass them on here for the
		// dialog to complete the choice.
		handleResult(requestCode, resultCode, data);
	}
}
