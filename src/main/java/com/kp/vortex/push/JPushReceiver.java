/*
 * Receives JPush broadcasts and turns custom messages into notifications. onReceive saves the
 * registration id under "channelId" in the "jpush" preferences, and it sends the message JSON to
 * handleMessage. handleMessage reads title, description and custom_content with its code, type and
 * value, then filters by the static switches and the login state. showNotification builds a custom
 * RemoteViews notification whose tap intent depends on the code, and it uses the numeric code as
 * the notification id.
 */
package com.kp.vortex.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import cn.jpush.android.api.JPushInterface;

import com.kp.vortex.R;
import com.kp.vortex.activity.Home1Activity;
import com.kp.vortex.activity.ScreatMessageChatActivity;
import com.kp.vortex.activity.UserLoginActivity;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 极光推送接受者
 */
public class JPushReceiver extends BroadcastReceiver {

    /**
     * All four switches start false. With pushEnabled false, handleMessage follows its login-only
     * branch.
     */
    public static boolean messageEnabled = false, systemEnabled, sharesEnabled, pushEnabled;

    private static NotificationManager notificationManager;

    /**
     * The manager is created lazily and cached in a static field that onReceive also fills.
     */
    public static NotificationManager getNotificationManager(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    private void handleMessage(Context context, String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                JSONObject data = new JSONObject(json);
                // A missing title, description, custom_content or code throws JSONException, which
                // the outer catch handles, so no notification is shown.
                String title = data.getString("title");
                String text = data.getString("description");

                String customContent = data.getString("custom_content");
                JSONObject customData = new JSONObject(customContent);
                String code = customData.getString("code");
                String type = "";
                try {
                    // type is optional and stays empty when absent, while a missing or JSON-null
                    // value leaves value null.
                    type = customData.getString("type");
                }catch (JSONException e){
                    e.printStackTrace();
                }

                String value = null;
                if (!customData.isNull("value") && customData.getString("value") != null) {
                    value = customData.getString("value");
                }
                if(pushEnabled){

                    // When systemEnabled is off, codes 8-13 and 15 are suppressed. Codes 1-4 are
                    // suppressed only when systemEnabled is on and sharesEnabled is off.
                    if(!systemEnabled){
                        if(code.equals("8")||code.equals("9")||code.equals("10")||code.equals("15")
                                ||code.equals("11")||code.equals("12")||code.equals("13")){
                            return;
                        }
                    }else if(!sharesEnabled){
                        if(code.equals("1")||code.equals("2")||code.equals("3")||code.equals("4")){
                            return;
                        }
                    }else if(!messageEnabled){
                    }

                    // A code 15 message is skipped while ScreatMessageChatActivity is the top
                    // activity, and any other code is shown.
                    if(!code.equals("15")||!VortexUtil.isTopActivity(context, ScreatMessageChatActivity.class.getName())){
                        this.showNotification(context, title, text, code, value, type);
                    }

                }else{
                    // With pushEnabled off, only code "0" reaches a logged-in user, and a logged-out
                    // user gets nothing.
                    if(LoginManager.getUserInfo(context).isLogin()){
                        if(!code.equals("0")){
                            return;
                        }
                    }else{
                        return;
                    }

                    if(!code.equals("15")||!VortexUtil.isTopActivity(context, ScreatMessageChatActivity.class.getName())){
                        this.showNotification(context, title, text, code, value, type);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public PendingIntent createPendingIntent(Context context, String code, String value, String type) {
        PendingIntent pendingIntent;
        switch (code) {
            case "0":
                LoginManager.logout(context);
                // Logout runs when the intent is built, which is when the notification is shown,
                // not when it is tapped. Tapping restarts the task at Home1Activity with
                // UserLoginActivity on top.
                pendingIntent = PendingIntent.getActivities(context, 0, new Intent[]{Intent.makeRestartActivityTask(new ComponentName(context, Home1Activity.class)), new Intent(context, UserLoginActivity.class)}, PendingIntent.FLAG_CANCEL_CURRENT);
                break;
            default:
                Intent intent1 = Intent.makeRestartActivityTask(new ComponentName(context, Home1Activity.class));
                intent1.putExtra("code", code);
                intent1.putExtra("value", value);
                intent1.putExtra("type", type);
                // The request code is code.hashCode(), so each code gets its own PendingIntent.
                // FLAG_CANCEL_CURRENT replaces an earlier one for the same code, so a tap carries
                // the latest value and type.
                pendingIntent = PendingIntent.getActivity(context, code.hashCode(), intent1, PendingIntent.FLAG_CANCEL_CURRENT);
                break;
        }
        return pendingIntent;
    }

    public void showNotification(Context context, String title, String text, String code, String value, String type) {
        // The vibrate pattern starts with no delay, vibrates for 300 ms, then pauses for 500 ms.
        Notification notification = new Notification();

        // 通知的图标
        notification.icon = R.mipmap.ic_launcher;
        // 震动
        notification.vibrate = new long[]{0, 300, 500};
        // 默认提示音
        notification.defaults = Notification.DEFAULT_SOUND;

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.message_reciver_layout);

        notification.contentView = contentView;
        contentView.setImageViewResource(R.id.message_icon, R.mipmap.ic_launcher);
        contentView.setTextViewText(R.id.message_title, "" + title);
        contentView.setTextViewText(R.id.message_contents, "" + text);
        contentView.setTextViewText(R.id.message_time, "" + DateUtils.formatMillis(System.currentTimeMillis(), "HH:mm"));
        // 当用户点击通知时要执行的操作
        if(!TextUtils.isEmpty(code)&&!TextUtils.isEmpty(type)&&code.equals("13")&&type.equals("SYS")){

        }else{
            // Code 13 with type SYS gets no content intent, so tapping that notification opens
            // nothing.
            notification.contentIntent = createPendingIntent(context, code, value, type);
        }

        notification.flags = Notification.FLAG_AUTO_CANCEL;


        int timestamp = (int) System.currentTimeMillis();
        int id = 0;
        try{
            // A numeric code becomes the id, so "15" gives 15 and a newer message with the same
            // code replaces the older one. A non-numeric code throws and keeps the id 0.
            id = Integer.valueOf(code);
        }catch (Exception e){
        }
        getNotificationManager(context).notify(id, notification);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.d("JPushReceiver", "JPush用户注册成功" + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));
            String registrationId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            if (!TextUtils.isEmpty(registrationId)) {
                SharedPreferences mSharedPreferences = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
                // An empty or missing registration id is not stored, so any earlier stored value
                // remains.
                mSharedPreferences.edit().putString("channelId", bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID)).apply();
            }
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d("JPushReceiver", "极光推送 结果" + bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));

            // Only custom message broadcasts reach handleMessage. Notification broadcasts are just
            // logged.
            this.handleMessage(context, bundle.getString(JPushInterface.EXTRA_MESSAGE));

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d("JPushReceiver", "接受到推送下来的通知标题" + bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d("JPushReceiver", "用户点击打开了通知");
        } else {
            Log.d("JPushReceiver", "Unhandled intent - " + intent.getAction());
        }
    }

}
