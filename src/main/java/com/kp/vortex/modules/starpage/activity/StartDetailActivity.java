/*
 * Hosts a StartHomePageFragment for the channel id passed in the "chId" extra and relays star-page
 * notice broadcasts to it as message 5122. The fragment can close the activity by sending 4608 to
 * callbackHandler. On pause the channel id is saved as the last one viewed.
 */
package com.kp.vortex.modules.starpage.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.kp.vortex.R;
import com.kp.vortex.activity.BaseFragmentActivity;
import com.kp.vortex.bean.StarBroadcastBean;
import com.kp.vortex.fragment.HomeStarSquareFragment;
import com.kp.vortex.modules.starpage.fragment.StartHomePageFragment;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

public class StartDetailActivity extends BaseFragmentActivity {
    private static final String TAG = StartDetailActivity.class.getCanonicalName();
    StartHomePageFragment homePageFragment = new StartHomePageFragment();
    private String channelId;
    /**
     * Returning false lets the Handler's own handleMessage run after this callback.
     */
    private Handler callbackHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 4608:
                    finish();
                    break;
            }
            return false;
        }
    });

    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ft.replace(R.id.llLayout, homePageFragment);

        // Allowing state loss avoids an exception if state was already saved, but the transaction
        // can then be dropped on restore.
        ft.commitAllowingStateLoss();
    }

    private void initData() {
        channelId = getIntent().getStringExtra("chId");
        // Null, empty and "0" ids leave the shared cacheKey unchanged.
        if (!TextUtils.isEmpty(channelId) && !channelId.equals("0")) {
            HomeStarSquareFragment.cacheKey = channelId;
        }
        // 进入明星
        homePageFragment.init(channelId, 0, callbackHandler);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.broadcast.starpage.notice");
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        VortexUtil.registerAppReceiver(this, starReceiver, filter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.start_detail_main);

        // initData runs first so the fragment gets its channel and handler before it is attached.
        initData();
        initFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (starReceiver != null) {
            unregisterReceiver(starReceiver);
        }
    }

    public BroadcastReceiver starReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.broadcast.starpage.notice")) {
                StarBroadcastBean mStarBroadcastBean = (StarBroadcastBean) intent.getSerializableExtra("StarBroadcastBean");

                // The broadcast bean travels as the message object, under code 5122 for the
                // fragment.
                Message msg = new Message();
                msg.what = 5122;
                msg.obj = mStarBroadcastBean;
                VortexUtil.sendFragmentMessage(StartDetailActivity.this, homePageFragment, msg);
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // channelId is null here when the intent had no "chId" extra.
        LoginManager.saveLastStarChId(getApplicationContext(), channelId);
    }

}
