/*
 * Hosts one StartFocusMainFragment in the container, opened on channel "0". The fragment gets the
 * activity's handler, that channel id and the starting tab from the "selectTab" intent extra,
 * which defaults to 0.
 */
package com.kp.vortex.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.kp.vortex.R;
import com.kp.vortex.fragment.StartFocusMainFragment;

/**
 * 选择明星
 */
public class PublishStarSelectActivity extends BaseActivity {

    StartFocusMainFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_select);
        initView();
    }

    private void initView() {
        showFragment("0");
    }

    private void showFragment(String channelId) {
        FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.short_menu_pop_in, R.anim.short_menu_pop_out);
        // The fragment is reused, so a repeated call reconfigures the same instance.
        // commitAllowingStateLoss lets the replace go ahead even after the state has been saved.
        if (fragment == null) {
            fragment = new StartFocusMainFragment();
        }
        fragment.setParentHandler(handler);
        fragment.setChannelId(channelId);
        fragment.setCurrentTab(getIntent().getIntExtra("selectTab", 0));
        ft.replace(R.id.fragment_container, fragment);
        ft.commitAllowingStateLoss();
    }
}
