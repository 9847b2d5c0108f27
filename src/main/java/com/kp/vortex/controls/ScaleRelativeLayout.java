/*
 * A RelativeLayout that plays a zoom-in animation resource on touch down and a zoom-out one on
 * release or cancel. It always consumes touch events so that the matching up or cancel arrives.
 * Each animation is forced to 80 ms and keeps its end state, so the layout stays zoomed in until
 * the zoom-out runs.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.kp.vortex.R;

public class ScaleRelativeLayout extends RelativeLayout {
	private Context context;
	
	public ScaleRelativeLayout(Context context) {
		this(context,null);
		// context is set by every constructor, after the chained
		// constructor returns.
		this.context= context;
	}

	public ScaleRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs,0);
		this.context= context;
	}

	public ScaleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context= context;
	}

    /**
     * 播放动画效果
     * 
     * @param animRes
     */
    private synchronized void playZoomAnimation(int animRes) {
        // Loads the animation from the context saved by the constructors.
        Animation mAnim = AnimationUtils.loadAnimation(context, animRes);
        // Overrides whatever duration the animation resource declares.
        mAnim.setDuration(80);
        // fillAfter holds the pressed scale after the zoom-in ends, until the release starts the
        // zoom-out.
        mAnim.setFillAfter(true);
        startAnimation(mAnim);
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
        // The superclass still receives the event, so normal click and press handling keeps
        // working while the scale animation plays.
        super.onTouchEvent(event);
		// Masking drops the pointer index. Extra fingers report pointer-down and pointer-up
		// actions, which fall through without animating.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			playZoomAnimation(R.anim.button_zoom_in);
			break;
		case MotionEvent.ACTION_UP:
			playZoomAnimation(R.anim.button_zoom_out);
			break;
		case MotionEvent.ACTION_CANCEL:
			playZoomAnimation(R.anim.button_zoom_out);
			break;
		}
		// Returning true claims the gesture even when the superclass would not. Without it, the
		// later up or cancel events, and with them the zoom-out, would not be delivered.
		return true;
	}

}
