/*
 * A ScrollView that stops taking over a touch gesture once the gesture has moved farther sideways
 * than up or down, so children that scroll horizontally keep it. It adds up the absolute X and Y
 * travel since ACTION_DOWN in the instance fields.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollViewExtend extends ScrollView {
    public ScrollViewExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float xDistance = 0, yDistance = 0, lastX = 0, lastY = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new gesture resets the totals, and its first point seeds lastX and lastY.
                xDistance = yDistance = 0f;
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                final float curX = ev.getX();
                final float curY = ev.getY();
                xDistance += Math.abs(curX - lastX);
                yDistance += Math.abs(curY - lastY);
                lastX = curX;
                lastY = curY;
                // The running totals decide, not the latest step: after moves of (5,1) and then
                // (1,4), X is 6 and Y is 5, so the child keeps the touch.
                if (xDistance > yDistance)
                    return false;
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

}
