/*
 * Base for fragment activities that keeps a reference to itself for subclasses and reports resume
 * and pause to MobclickAgent.
 */
package com.kp.vortex.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;

/**
 * 带Fragment页面的基类：保存当前页面引用，并上报页面统计
 */
public class BaseFragmentActivity extends FragmentActivity {

    protected FragmentActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned in onCreate, so it is still null in subclass code that runs before
        // super.onCreate.
        activity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
