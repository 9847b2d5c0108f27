/*
 * Builds dialogs: showDialog shows a two-button AlertDialog at once, while the confirm and
 * pay-type dialogs use the finish_dialog style and are returned unshown for the caller to show. In
 * both custom dialogs the cancel choice dismisses the dialog itself. The other choice only calls
 * the caller's listener, so the dialog stays open unless that listener dismisses it.
 */
package com.kp.vortex.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;

/**
 * 通用弹框
 *
 */
public class DialogUtil {

	/** 两个按钮的提示框，创建后立即显示 */
	public static void showDialog(Context context, String title, String message,
			String negativeText, String positiveText,
			DialogInterface.OnClickListener negativeListener,
			DialogInterface.OnClickListener positiveListener) {
		// AlertDialog closes itself after either button, whether or not that button's listener is
		// null.
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setNegativeButton(negativeText, negativeListener)
				.setPositiveButton(positiveText, positiveListener)
				.show();
	}

	/** 确认框：取消关闭弹框，确定交给confirmListener（未显示，由调用方show） */
	public static Dialog createConfirmDialog(Context context, String title, String message,
			View.OnClickListener confirmListener) {
		final Dialog dialog = new Dialog(context, R.style.finish_dialog);
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_view, null);
		((TextView) layout.findViewById(R.id.txtTitle)).setText(title);
		((TextView) layout.findViewById(R.id.txtContent)).setText(message);
		((TextView) layout.findViewById(R.id.tv_left)).setText("取消");
		((TextView) layout.findViewById(R.id.tv_right)).setText("确定");
		// Clicks are taken on the ll_left and ll_right containers, not on the tv_left and tv_right
		// texts.
		layout.findViewById(R.id.ll_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		layout.findViewById(R.id.ll_right).setOnClickListener(confirmListener);
		dialog.setContentView(layout);
		return dialog;
	}

	/** 支付方式选择框（余额支付），选项点击交给clickListener（未显示，由调用方show） */
	public static Dialog createPayTypeDialog(Context context, View.OnClickListener clickListener) {
		final Dialog dialog = new Dialog(context, R.style.finish_dialog);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// One padding value from VortexUtil.dpToPx is used on all four sides of both items.
		int padding = VortexUtil.dpToPx(context, 15);

		TextView balanceItem = new TextView(context);
		balanceItem.setText("余额支付");
		balanceItem.setGravity(Gravity.CENTER);
		balanceItem.setPadding(padding, padding, padding, padding);
		// The listener gets balanceItem as its View argument.
		balanceItem.setOnClickListener(clickListener);
		layout.addView(balanceItem);

		TextView cancelItem = new TextView(context);
		cancelItem.setText("取消");
		cancelItem.setGravity(Gravity.CENTER);
		cancelItem.setPadding(padding, padding, padding, padding);
		cancelItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		layout.addView(cancelItem);

		dialog.setContentView(layout);
		// Gravity BOTTOM places the window at the foot of the screen.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		return dialog;
	}
}
