/*
 * Wraps the activity in a SwipeBackLayout inflated from swipeback_base and tints the status bar as
 * that layout reports swipe progress. onCreate attaches the layout, creates the color evaluator,
 * registers the activity as listener and reads the dark primary color. Each progress callback then
 * blends that color toward transpColor.
 */
package com.kp.vortex.base;

import android.animation.ArgbEvaluator;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;

import com.kp.vortex.R;
import com.kp.vortex.activity.BaseActivity;
import com.kp.vortex.controls.SwipeBackLayout;

public class SwipeBackActivity extends BaseActivity implements SwipeBackLayout.SwipeListener {
    protected SwipeBackLayout swipeBackLayout;
    private ArgbEvaluator argbEvaluator;
    private int primaryDarkColor;

    @Override
    public void onSwipeProgress(double progress) {
        // The fraction picks a color between the two ends: 0 gives the dark primary color, 1 gives
        // transpColor, and 0.5 puts each ARGB channel halfway between them.
        int blendColor = (Integer) argbEvaluator.evaluate((float) progress, primaryDarkColor, ContextCompat.getColor(this, R.color.transpColor));
        getWindow().setStatusBarColor(blendColor);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.swipeback_base, null);
        swipeBackLayout.attach(this);
        argbEvaluator = new ArgbEvaluator();
        swipeBackLayout.setSwipeListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            primaryDarkColor = getResources().getColor(R.color.colorPrimaryDark, null);
        } else {
            primaryDarkColor = getResources().getColor(R.color.colorPrimaryDark);
        }
    }
}
