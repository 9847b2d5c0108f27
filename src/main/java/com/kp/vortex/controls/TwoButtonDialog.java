/*
 * Shows a dialog with a title, a message and two tappable areas, and reports the tapped area
 * through an optional Handler. Each constructor stores the texts, builds the dialog with
 * createDialog and shows it at once, so creating the object is what displays it. A tap posts a
 * message whose what and arg1 are 9001 for the left area or 9002 for the right one, with the
 * payload as obj, and then cancels the dialog.
 */
package com.kp.vortex.controls;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;

/**
 * 两个自定义按钮的dialog弹出框
 */
public class TwoButtonDialog {
    private Dialog                          dialog;
    private int requestCode = 0;
    /**
     * Sent as the message obj; stays null when the constructor without a payload is used.
     */
    private Object payload;
    // 标题名
    private String title = null;
    //内容名
    private String    content    = null;
    //按钮名
    private String leftText = null;
    private String    rightText    = null;
    private Handler handler;
    public TwoButtonDialog(Context context, int requestCode,
                           Handler handler, Object payload, String title, String content, String leftText, String rightText) {
        this.requestCode = requestCode;
        this.handler = handler;
        this.payload = payload;
        this.title = title;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
        dialog = createDialog(context);
        dialog.show();
    }
    public TwoButtonDialog(Context context, int requestCode,
                           Handler handler, String title, String content, String leftText, String rightText) {
        this.requestCode = requestCode;
        this.handler = handler;
        this.title = title;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
        dialog = createDialog(context);
        dialog.show();
    }

    /**
     * With a null handler nothing is sent, but the tap still closes the dialog.
     */
    private void postResult(int code) {
        Message msg = new Message();
        msg.what = code;
        msg.arg1 = code;
        msg.obj = payload;
        if(handler != null) {
            handler.sendMessage(msg);
        }
    }

    public Dialog createDialog(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_view, null);
        LinearLayout container = (LinearLayout) dialogView
                .findViewById(R.id.dialog_view);
        TextView txtTitle = (TextView) dialogView.findViewById(R.id.txtTitle);

        TextView txtContent = (TextView) dialogView
                .findViewById(R.id.txtContent);

        LinearLayout leftLayout =  (LinearLayout) dialogView.findViewById(R.id.ll_left);
        LinearLayout rightLayout =  (LinearLayout) dialogView.findViewById(R.id.ll_right);

        TextView txtLeft = (TextView) dialogView
                .findViewById(R.id.tv_left);
        TextView txtRight = (TextView) dialogView
                .findViewById(R.id.tv_right);

        txtTitle.setText(title);
        txtContent.setText(content);
        txtLeft.setText(leftText);
        txtRight.setText(rightText);

        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postResult(9001);
                // This dialog is the field, not the local variable declared further down, because
                // that local is not yet in scope here. The field is set when the constructor's
                // createDialog call returns, before any tap can happen.
                dialog.cancel();
            }
        });
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postResult(9002);
                dialog.cancel();
            }
        });

        Dialog dialog = new Dialog(context, R.style.finish_dialog);
        // Cancelling with the back key closes the dialog without posting a result, since no cancel
        // listener is set.
        dialog.setCancelable(true);
        dialog.setContentView(container, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        return dialog;
    }
}
