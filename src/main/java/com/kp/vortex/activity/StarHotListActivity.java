/*
 * Shows a StartHotFragment in R.id.fragment_container under a title bar that has a back arrow and
 * no right-hand action. onCreate sets the layout and the activity field, then initFragment builds
 * the title bar and puts the fragment in place with one committed transaction.
 */
package com.kp.vortex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.fragment.StartHotFragment;

/**
 * 热门推荐列表
 */
public class StarHotListActivity extends BaseFragmentActivity {
    private static final String className = CampListActivity.class.getCanonicalName();

    private void initTitleBar() {
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("热门推荐");

        LinearLayout backBtn = (LinearLayout) findViewById(R.id.ll_left);
        backBtn.setVisibility(View.VISIBLE);

        // The back arrow only finishes and sets no result.
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        TextView t = (TextView) findViewById(R.id.txtMore);
        ((LinearLayout) findViewById(R.id.ll_more)).setVisibility(View.GONE);
    }

    /**
     * Needs setContentView to have run first, because the title views and the container are both
     * looked up in the inflated layout.
     */
    private void initFragment() {
        initTitleBar();

        FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager
                .beginTransaction();
        final Fragment fragment = new StartHotFragment();
        // replace rather than add, so any fragment already in the container is removed first; each
        // onCreate call creates a new fragment.
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    public void initExtras() {}

    private Handler messageHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_hot);

        // Set before initFragment and initExtras run.
        this.activity = StarHotListActivity.this;
        initFragment();
        initExtras();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
