/*
 * LinearLayoutManager whose vertical scrolling is allowed only while scrollEnabled is true and the
 * base manager allows it.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {
	private boolean scrollEnabled = true;
	
    public CustomLinearLayoutManager(Context context) {
        super(context);
    }
 
 
    // 由scrollEnabled控制的滚动判断
    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
