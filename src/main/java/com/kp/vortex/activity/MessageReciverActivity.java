/*
 * Entry menu for message lists, open only to logged-in users. Others are sent to the login flow
 * and the screen closes without building views. When logged in, three rows are wired to this
 * activity's onClick, which opens SystemMessageActivity or PriceMessageActivity with explicit
 * intents.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.controls.AppManager;
import com.kp.vortex.util.VortexUtil;
import com.kp.vortex.util.LoginManager;

/**
 * 消息管理界面（系统消息、电影提醒、票价提醒）
 */
public class MessageReciverActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read once in onCreate; it is not refreshed when the screen resumes.
     */
    protected boolean loggedIn;

    private Activity context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagereciver);
        AppManager.getInstance().addActivity(this);

        context=this;
        // The login check must come after setContentView but before initViews, so a logged-out
        // user never gets listeners wired.
        loggedIn= LoginManager.isLogin(this);

        if(!loggedIn)
        {
            VortexUtil.toLogin(this);
            // finish right after toLogin removes this screen, so returning from login does not
            // land back here.
            finish();
        }
        else
        {
            initViews();
        }

    }

    /**
     * Called only when logged in; it assumes the layout set in onCreate holds every row id looked
     * up here.
     */
    public void initViews()
    {
        initTitleBar();
        RelativeLayout movieLayout=(RelativeLayout)findViewById(2131689800);
        RelativeLayout systemLayout=(RelativeLayout)findViewById(R.id.rel_system);
        RelativeLayout priceLayout=(RelativeLayout)findViewById(R.id.rel_pricereminder);

        movieLayout.setOnClickListener(this);
        systemLayout.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.img_titlebar_title)).setText("消息列表");

        // 初始化返回按钮
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.lay_titlebar_left);
        backLayout.setVisibility(View.VISIBLE);

        LinearLayout rightLayout = (LinearLayout) findViewById(R.id.lay_titlebar_right);
        rightLayout.setVisibility(View.GONE);

        // Back closes only this screen; the message screens started from onClick are separate
        // activities.
        backLayout.setOnClickListener(new MessageReciverBackClickListener(this));

    }

    @Override
    public void onClick(View v) {
        // Each handled case builds its own explicit intent using the stored context, which is this
        // activity.
        switch(v.getId())
        {
            case R.id.rel_system:
                Intent systemIntent=new Intent();
                systemIntent.setClass(context,SystemMessageActivity.class);
                startActivity(systemIntent);
                break;
            case R.id.rel_pricereminder:
                Intent priceIntent=new Intent();
                priceIntent.setClass(context,PriceMessageActivity.class);
                startActivity(priceIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 返回
     */
    static class MessageReciverBackClickListener implements View.OnClickListener {
        private final MessageReciverActivity activity;

        MessageReciverBackClickListener(MessageReciverActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }
}
