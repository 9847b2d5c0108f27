/*
 * Runs the settings menu: each row opens another screen, and one row logs in or logs out depending
 * on the current state. The login row's label is recomputed in onCreate and again on every
 * onResume through refreshLoginState. When logged in, tapping that row shows a TwoButtonDialog
 * wired to logoutHandler. The logout steps run only when that handler receives message 9002. When
 * not logged in, the row goes straight to gotoLogin.
 */
package com.kp.vortex.activity;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.controls.TwoButtonDialog;
import com.kp.vortex.fragment.UserContentFragment;
import com.kp.vortex.service.UploadService;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

public class UserSettingActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * 登录或是退出按钮布局
     */
    private RelativeLayout loginLayout;

    /**
     * 根据登录状态取登录或退出的文本
     *
     * @param isLogin 是否已登录
     * @return 按钮上显示的文本
     */
    private String getLoginText(boolean isLogin) {
        // The returned string labels the login row in updateLoginText.
        return isLogin ? getString(R.string.logout) : getString(R.string.login_text);
    }

    /**
     * 逻辑处理
     */
    private Handler logoutHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 9002:// 退出登录
                    // The steps run in this order: logout, stop the upload service, broadcast the
                    // logout action, post to UserContentFragment, and finally open the login
                    // screen.
                    LoginManager.logout(UserSettingActivity.this);
                    stopService(new Intent(activity, UploadService.class));
                    VortexUtil.sendActionBroadcast(getApplicationContext(), "com.kp.vortex.logout");
                    UserContentFragment.postMessage(1);
                    gotoLogin();
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_setting_layout);

        initViews();
        refresh();
    }

    protected void onDestroy() {
        super.onDestroy();

    }

    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        // Refreshing on every resume updates the label after the user returns from another screen,
        // such as the login screen.
        refreshLoginState();
        super.onResume();
    }

    /**
     * 初始化标题
     */
    private void initTitleBar() {
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("设置");

        LinearLayout back = (LinearLayout) findViewById(R.id.ll_left);
        back.setVisibility(View.VISIBLE);
        LinearLayout more = (LinearLayout) findViewById(R.id.ll_more);
        more.setVisibility(View.GONE);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        initTitleBar();

        loginLayout = (RelativeLayout) findViewById(R.id.ll_login);
        loginLayout.setOnClickListener(this);

        RelativeLayout rlReciver = (RelativeLayout) findViewById(R.id.rlReciver);// 消息推送
        rlReciver.setOnClickListener(this);

        RelativeLayout rlUserChangePsd = (RelativeLayout) findViewById(R.id.rlUserChangePsd);// 密码管理
        rlUserChangePsd.setOnClickListener(this);

        RelativeLayout rlSuggest = (RelativeLayout) findViewById(R.id.rlSuggest);// 意见反馈
        rlSuggest.setOnClickListener(this);

        RelativeLayout rlQuestion = (RelativeLayout) findViewById(R.id.rlQuestion);// 常见问题
        rlQuestion.setOnClickListener(this);

        RelativeLayout rlAbout = (RelativeLayout) findViewById(R.id.rlAbout);// 关于
        rlAbout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rlReciver:
                intent = new Intent();
                intent.setClass(this, MessageSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.rlUserChangePsd:
                // Password management needs a signed-in user; otherwise the user is sent to log
                // in. When signed in, the screen is started with request code 2.
                if (!LoginManager.getUserInfo(activity).isLogin()) {
                    VortexUtil.logoutToLogin(activity);
                } else {
                    intent = new Intent();
                    intent.setClass(getApplication(), PasswordManagerActivity.class);
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.rlSuggest:
                intent = new Intent();
                intent.setClass(this, UserFeedBackActivity.class);
                startActivity(intent);
                break;
            case R.id.rlQuestion:
                intent = new Intent();
                intent.setClass(this, BaseWebActivity.class);
                intent.putExtra("url", "http://www.app-host.example/app-h5/help.html");
                intent.putExtra("title", "常见问题");
                startActivity(intent);
                break;
            case R.id.rlAbout:
                intent = new Intent();
                intent.setClass(this, AboutActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_login:
                // Logging out always asks for confirmation first, while logging in starts
                // immediately.
                if (loggedIn) {
                    // Constructing the dialog is all that happens here; the actual logout waits
                    // for logoutHandler to receive 9002.
                    new TwoButtonDialog(this, 0, logoutHandler, "",
                            "亲，要退出当前用户吗？", "取消", "退出登录");
                } else {
                    gotoLogin();
                }
                break;
        }
    }

    private void refresh() {
        refreshLoginState();
    }

    private void refreshLoginState() {
        // The state is loaded before the label is written, because updateLoginText reads loggedIn.
        loadLoginState();
        updateLoginText();
    }

    private void updateLoginText() {
        TextView txt = (TextView) findViewById(R.id.tv_login);
        txt.setText(getLoginText(loggedIn));
    }

    /*
     * 当进行登录或是登录操作时的跳转
     */
    private void gotoLogin() {
        // On Lollipop and later, loginLayout is animated into the login screen as a shared element
        // named "shareNames"; older versions start the screen without a transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(new Intent(this, UserLoginActivity.class),
                    ActivityOptions.makeSceneTransitionAnimation(this, loginLayout, "shareNames")
                            .toBundle());
        } else {
            Intent intent = new Intent();
            intent.setClass(getApplication(), UserLoginActivity.class);
            startActivity(intent);
        }
    }
}
