/*
 * Offers three ways to invite friends: share a registration web page to a WeChat chat, share it to
 * the WeChat timeline, or open a QR code screen. onCreate creates the WeChat API object that the
 * share path uses. Each share builds a webpage message whose address carries the logged-in user's
 * id and ticket, with the launcher icon as thumbnail. Before sharing, the code checks that WeChat
 * is installed and, for the timeline, that the installed version is supported, showing a toast
 * otherwise.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.WxShareHelper;
import com.kp.vortex.wxapi.WxApiHelper;
import com.kp.fmk.toast.ToastUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class InviteFriendsActivity extends BaseActivity implements View.OnClickListener{
    private Activity activity;
    protected IWXAPI wxApi;
    /**
     * Decoded once in initViews and reused as the thumbnail for both share targets.
     */
    Bitmap launcherIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        activity = this;
        wxApi =WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID");
        initViews();
    }

    /**
     * Taps on schedule and more are registered but do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_invite_wx:
                // Chat sharing needs only an installed WeChat. Timeline sharing also needs
                // WxApiHelper.isSupportedVersion to pass.
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtil.showShortToast(activity, activity.getString(R.string.noWx));
                } else {
                    shareToWeChat(SendMessageToWX.Req.WXSceneSession, launcherIcon);
                }
                break;
            case R.id.ll_invite_wxFriend:
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtil.showShortToast(activity, activity.getString(R.string.noWx));
                } else {
                    if (!WxApiHelper.isSupportedVersion(activity)) {
                        ToastUtil.showShortToast(activity, activity.getString(R.string.tooLVersionWx));
                    } else {
                        shareToWeChat(SendMessageToWX.Req.WXSceneTimeline, launcherIcon);
                    }
                }
                break;
            case R.id.ll_invite_face:
                Intent intent = new Intent(activity,QRCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_invite_schedule:
                break;
            case R.id.tv_invite_more:
                break;
        }
    }


    /**
     * Must run after setContentView, since every view here is found by id.
     */
    public void initViews(){
        initTitleBar();
        launcherIcon = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
        LinearLayout mLlInviteWx = (LinearLayout) findViewById(R.id.ll_invite_wx);
        LinearLayout mLlInviteWxFriend = (LinearLayout) findViewById(R.id.ll_invite_wxFriend);
        LinearLayout mLlInviteFace = (LinearLayout) findViewById(R.id.ll_invite_face);
        TextView mTvInviteSchedule = (TextView) findViewById(R.id.tv_invite_schedule);
        TextView mTvInviteMore = (TextView) findViewById(R.id.tv_invite_more);
        mLlInviteWx.setOnClickListener(this);
        mLlInviteWxFriend.setOnClickListener(this);
        mLlInviteFace.setOnClickListener(this);
        mTvInviteSchedule.setOnClickListener(this);
        mTvInviteMore.setOnClickListener(this);
    }

    private void initTitleBar() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("邀请好友");
        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_left);
        llBack.setVisibility(View.VISIBLE);
        LinearLayout llMore = (LinearLayout) findViewById(R.id.ll_more);
        llMore.setVisibility(View.GONE);
        llBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InviteFriendsActivity.this.finish();
            }
        });
    }



    /**
     * Wraps the invite address in a media message with the title and description strings, then
     * adds the thumbnail bytes from WxShareHelper. The request's scene chooses chat or timeline. A
     * thumbnail failure is ignored, so the share still goes out without an image. Any earlier
     * exception is printed and nothing is sent.
     */
    private void shareToWeChat(final int scene, Bitmap thumb) {
        try {
            WXWebpageObject webpageObject = new WXWebpageObject();
            // The user id and ticket are read from LoginManager when the share is made, not when
            // the activity is created.
            webpageObject.webpageUrl = "http://www.appserver.example/dist/xfapp-h5/xuanFengRegister/appInvateRegister.html?userId="
                    + LoginManager.getUserId(getApplicationContext())+"&ticket="+LoginManager.getTicketChr(getApplicationContext());

            WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
            mediaMessage.title = getString(R.string.inviteTitle);
            mediaMessage.description = getString(R.string.inviteContent);
            try {
                mediaMessage.thumbData = WxShareHelper.thumbData(thumb);
            } catch (Exception e) {
            }

            SendMessageToWX.Req request = new SendMessageToWX.Req();
            // WxApiHelper builds the transaction string from the "webPage" label; it tags this
            // request.
            request.transaction = WxApiHelper.buildTransaction("webPage");
            request.message = mediaMessage;
            request.scene = scene;
            wxApi.sendReq(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
