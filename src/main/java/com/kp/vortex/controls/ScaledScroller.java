/*
 * Multiplies the duration of every five-argument startScroll by a settable factor, leaving the
 * rest of Scroller's behavior as it is.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that can be slowed or sped up as per requirements.
 */

public class ScaledScroller extends Scroller {
    private double scale = 1.0;

    public ScaledScroller(Context context, Interpolator i) {
        super(context, i);
    }

    public void setScale(double s) {
        scale = s;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The product is truncated to int: scale 1.5 on a 250 ms scroll gives 375, and scale 0.5
        // on 333 ms gives 166.
        super.startScroll(startX, startY, dx, dy, (int) (duration * scale));
    }
}
