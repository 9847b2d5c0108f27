/*
 * Shows the logged-in user's subscriptions screen. onCreate checks the login state and either
 * sends the user to log in and closes, or sets up the title bar and places a UserProjectMeFragment
 * in fragment_container. The title bar's back area finishes the activity, and its more area is
 * hidden.
 */
package com.kp.vortex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.fragment.UserProjectAttentionFragment;
import com.kp.vortex.fragment.UserProjectMeFragment;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

/**
 *  个人中心我的申购界面。
 *
 */
public class UserProjectActivity extends BaseFragmentActivity {


    private static final String TAG = UserProjectActivity.class.getCanonicalName();
    protected boolean loggedIn;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private UserProjectMeFragment meFragment = new UserProjectMeFragment();
    private UserProjectAttentionFragment attentionFragment = new UserProjectAttentionFragment();

    /**
     * 标题栏设置
     */
    private void initTitleBar() {

        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        titleTextView.setText("我的申购");
        //返回
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.ll_left);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UserProjectActivity.this.finish();
            }
        });
        TextView moreTextView = (TextView) findViewById(R.id.txtMore);
        LinearLayout moreLayout = (LinearLayout) findViewById(R.id.ll_more);
        moreLayout.setVisibility(View.GONE);
    }

    /**
     * 个人中心我的申购
     */
    private void showMeFragment() {
        initTitleBar();
        // When the activity is recreated, for example after rotation, the fragment manager
        // restores the earlier fragment into the container; returning here keeps a second instance
        // from being stacked on top of it.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) {
            return;
        }
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        // Adds a new fragment instance into fragment_container when none is there yet.
        trans.add(R.id.fragment_container, new UserProjectMeFragment());
        trans.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_project_main);
        loggedIn = LoginManager.isLogin(this);
        // 如果未登录
        if (!loggedIn) {
            // finish() closes this screen right after handing off to login, so showMeFragment and
            // its fragment transaction never run for a logged-out user.
            VortexUtil.logoutToLogin(this);
            finish();
        } else {
            showMeFragment();
        }

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * Its callback handles no message kind and returns false for every message.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                default:
                    break;
            }
            return false;
        }
    });

}
