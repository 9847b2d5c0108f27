/*
 * Makes every startScroll use a 300 ms duration, whatever duration the caller passes; fling goes
 * to Scroller unchanged.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.widget.Scroller;

/**
 * Scroller to provide a fixed duration for scrolling.
 */

public class FixedDurationScroller extends Scroller {
    private int duration = 300;

    public FixedDurationScroller(Context context) {
        super(context);
    }

    @Override
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        super.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int dur) {
        // The dur argument is ignored, so a caller asking for 600 ms still gets a 300 ms scroll.
        super.startScroll(startX, startY, dx, dy, duration);
    }
}
