/*
 * Shows the upgrade prompt for an UpgradeInfo, and the constructor builds and shows the dialog at
 * once. The left button starts DownloadService to fetch the package, but first sends the user to
 * grant storage permissions if either is missing. The right button closes the dialog. The action
 * type passed in is only forwarded to the download service.
 */
package com.kp.fmk.update;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.activity.PermissionsActivity;
import com.kp.vortex.bean.UpgradeInfo;
import com.kp.vortex.util.PermissionChecker;
import com.kp.vortex.util.StoragePaths;

//升级弹框
public class UpgradeDialog {
	private Dialog dialog;
	private Activity activity;
	private UpgradeInfo upgradeInfo;
	private int actionType;

	public UpgradeDialog(Activity activity, int actionType,UpgradeInfo bean) {
		this.activity = activity;
		this.upgradeInfo= bean;
		this.actionType=actionType;
		dialog = createDialog(activity);
		dialog.show();
	}


	public Dialog createDialog(final Context context) {
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_view_update, null);
		TextView txtTitle = (TextView) layout.findViewById(R.id.txtTitle);
		TextView txtContent = (TextView) layout.findViewById(R.id.txtContent);
		RelativeLayout llLeft = (RelativeLayout)layout.findViewById(R.id.ll_left);
		RelativeLayout llRight = (RelativeLayout)layout.findViewById(R.id.ll_right);
		TextView txtLeft = (TextView) layout.findViewById(R.id.txtLeft);
		TextView txtRight = (TextView) layout.findViewById(R.id.txtRight);
		final String buttonUpdateText = context.getString(R.string.update_now_button);
		// The right button reads as the update-next label when flg is "2" and as the exit label
		// for any other value.
		final String buttonExitText = "2".equals(upgradeInfo.getFlg()) ? context.getString(R.string.update_next) : context.getString(R.string.exit_dialog_button);

		txtTitle.setText(upgradeInfo.getTitel());
		txtContent.setText(upgradeInfo.getDesc());
		txtLeft.setText(buttonUpdateText);
		txtRight.setText(buttonExitText);

		llLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both read and write storage permissions are checked; if either is denied,
				// PermissionsActivity starts with request code 0 and no download begins on this
				// tap.
				boolean readDenied = new PermissionChecker(context).isPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE);
				boolean writeDenied = new PermissionChecker(context).isPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if(readDenied||writeDenied){
					PermissionsActivity.startForResult((Activity)context, 0, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
				}else {
					// The service gets the download URL, the update directory, the fixed file name
					// and the constructor's action type.
					Intent intent = new Intent(activity, DownloadService.class);
					intent.putExtra("url", upgradeInfo.getUrl());
					intent.putExtra("downloadPath", StoragePaths.updateDir);
					intent.putExtra("fileName", "kaipai.apk");
					intent.putExtra("action_type", actionType);
					context.startService(intent);
				}
			}
		});
		llRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(
						"1".equals(upgradeInfo.getFlg())){

				}
				// This refers to the dialog field, which the constructor sets from createDialog's
				// return value.
				dialog.cancel();
			}
		});
		Dialog dialog = new Dialog(context, R.style.finish_dialog);
		// Back presses and outside touches are ignored, so the right button is the only way to
		// close the prompt.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		return dialog;
	}


}
