/*
 * Base dialog that uses the transparent dialog style and, once created, stretches its window over
 * the whole screen with a translucent status bar.
 */
package com.kp.vortex.controls.videoselectview;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.kp.vortex.R;

/**
 * 全屏透明背景的选择对话框基类
 */
public class BaseDialog extends Dialog {

    protected Context context;

    public BaseDialog(Context context) {
        super(context, R.style.dialogTransparent);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 铺满整个屏幕，状态栏透明（子类自行留出状态栏高度）
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older systems keep an opaque status
        // bar.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
