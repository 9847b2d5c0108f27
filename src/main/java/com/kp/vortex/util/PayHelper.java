/*
 * Runs a balance payment for a red-packet item behind a pay password. verifyPayPassword requires
 * login and asks the server whether a pay password exists. It then shows either the password-entry
 * dialog or an offer to open PayPasswordActivity to set one. Entered passwords are RSA-encrypted
 * with a freshly fetched public key and posted with the product id. On success a waiting dialog
 * shows for a time the server gives, and the caller's Handler gets a message. Dialogs and the
 * Handler live in static fields, so a new flow replaces the Handler of the previous one.
 */
package com.kp.vortex.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.activity.PayPasswordActivity;
import com.kp.vortex.bean.ProjectPayResultBean;
import com.kp.vortex.bean.PublicKeyBean;
import com.kp.vortex.controls.gridpasswordview.GridPasswordView;

import java.util.HashMap;

public class PayHelper {

    /**
     * Assigned before show, so the click listeners below can dismiss the dialog through this
     * field.
     */
    public static Dialog confirmDialog;
    public static Dialog passwordDialog;
    private static Dialog waitingDialog;
    private static Handler payHandler = null;

    public static void showPayConfirmDialog(final Activity activity) {
        confirmDialog = DialogFactory.createSetPasswordDialog(activity,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(activity, PayPasswordActivity.class);
                        activity.startActivity(intent);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
        confirmDialog.show();
    }

    public static void verifyPayPassword(final Activity activity,
            final Handler handler, final String name, final String id) {
        // When not logged in, no request is sent.
        if (!LoginManager.isLogin(activity)) {
            VortexUtil.logoutToLogin(activity);
        } else {
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onSuccess(ResultData resultData) {
                    showPasswordInputDialog(activity, handler, name, id);
                }

                @Override
                public void onFailure(int code, String message) {
                    // Any failure reported by the check is treated as "no password set", so the
                    // user is offered to set one.
                    showPayConfirmDialog(activity);
                }
            };
            // A plain ResultData takes the response, and only whether the call succeeded or failed
            // is used. The params stay empty.
            ResultData R = new ResultData();
            String url = "https://www.payservice.example/app-web/service/user/app/tdpwd/isHave";
            HashMap<String, String> params = new HashMap<String, String>();
            String what = "setPayPassword";
            VolleyRequestManager.getInstance(activity).sendPost(callback,
                    R, what, url, params);
        }
    }

    private static Dialog createWaitingDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.dialogTransparent);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(
                R.layout.dialg_red_packge_wait_layout, null);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Both sizes come from the screen width, with integer division done first. At 1080 px,
        // 1080/5 = 216, giving 648 wide and 432 high. At 1081 px the result is the same.
        int width = dm.widthPixels / 5 * 3;
        int height = dm.widthPixels / 5 * 2;
        // 设置内容视图的最小宽度和高度

        contentView.setMinimumWidth(width);
        contentView.setMinimumHeight(height);

        // 垂直居中
        WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
        attr.gravity = Gravity.CENTER_VERTICAL;
        // Applies the changed gravity to the dialog's window.
        dialog.onWindowAttributesChanged(attr);
        // Neither back presses nor outside touches close it. Only the delayed dismiss or the catch
        // branch in payBalance do.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Must come before setContentView, because the platform requires window features to be
        // requested before content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(contentView);
        return dialog;

    }

    private static void showPasswordInputDialog(final Activity activity,
            Handler handler, String name, final String id) {
        String title = "发红包看图片（元）";
        passwordDialog = DialogFactory.createRewardPayDialog(activity, name,
                title, new GridPasswordView.PasswordInputListener() {

                    @Override
                    public void onInputFinish(String password) {
                        // The key fetch starts before the dialog closes, and the rest of the flow
                        // runs in network callbacks.
                        fetchPublicKey(activity, password, id);
                        passwordDialog.dismiss();
                    }

                    @Override
                    public void onTextChanged(String text) {
                    }
                });
        passwordDialog.show();
        // This is the only place the Handler is stored, so payBalance notifies whichever Handler
        // opened the most recent password dialog.
        payHandler = handler;
    }

    private static void fetchPublicKey(final Activity activity,
            final String password, final String id) {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(ResultData resultData) {
                PublicKeyBean publicKey = (PublicKeyBean) resultData;
                // The key string goes to RsaEncrypter as base64, which parses it as an X.509
                // public key.
                String keyStr = publicKey.getResult().getData();
                String rsaStr = RsaEncrypter.rsaEncrypt(password, keyStr);
                payBalance(activity, rsaStr, id);
            }

            @Override
            public void onFailure(int code, String message) {
                VortexUtil.handleResultError(code, message, activity);
            }
        };
        ResultData R = new PublicKeyBean();
        String url = "https://www.payservice.example/app-web/service/system/pubkey";
        HashMap<String, String> params = new HashMap<String, String>();
        String what = "requestPublicKey";
        VolleyRequestManager.getInstance(activity).sendPost(callback,
                R, what, url, params);
    }

    private static void payBalance(final Activity activity,
            final String rsaStr, String id) {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(ResultData resultData) {
                final ProjectPayResultBean payResult = (ProjectPayResultBean) resultData;
                // Everything sits inside try, so an exception here, such as a null result in the
                // response, still notifies the Handler in the catch.
                try {
                    waitingDialog = createWaitingDialog(activity);
                    waitingDialog.show();
                    String orderNum = payResult.getResult().getOrderNo();
                    // Delay in milliseconds before the waiting dialog closes. The Handler message
                    // below is sent right away, not after this delay.
                    int waitingTime = payResult.getResult().getWaitingTime();// 毫秒
                    // new Handler() binds to the calling thread's Looper, so this callback must
                    // run on a thread that has one, such as the main thread.
                    Handler dismissHandler = new Handler();
                    dismissHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            waitingDialog.dismiss();
                        }
                    }, waitingTime);
                    if (payHandler != null) {
                        Message msg = new Message();
                        msg.what = 69777;
                        payHandler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // Dismisses only if the dialog got as far as showing.
                    if (waitingDialog != null && waitingDialog.isShowing()) {
                        waitingDialog.dismiss();
                    }
                    // Sends the same message code as the success path, so the Handler cannot tell
                    // the two outcomes apart.
                    if (payHandler != null) {
                        Message msg = new Message();
                        msg.what = 69777;
                        payHandler.sendMessage(msg);
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // A 401 goes to the auth handler with the extra code 40701 and false. Other codes
                // go to the general error handler.
                if (code == 401) {
                    VortexUtil.handleAuthError(401, 40701, message, false,
                            activity);
                } else {
                    VortexUtil.handleResultError(code, message, activity);
                }
            }
        };
        ResultData R = new ProjectPayResultBean();
        String url = "https://www.payservice.example/app-web/service/app/pay/balance";
        HashMap<String, String> params = new HashMap<String, String>();
        // The fixed fields describe one unit of type FD-F-RED. Only productId and tradePasswd vary
        // between calls.
        params.put("productName", "");
        params.put("productDesc", "");
        params.put("productId", id);
        params.put("productNum", "1");
        params.put("productType", "FD-F-RED");
        params.put("tradePasswd", rsaStr);
        String what = "doPayBalance";
        VolleyRequestManager.getInstance(activity).sendPost(callback,
                R, what, url, params);
    }
}
