/*
 * A pull-to-refresh header row holding a spinner, an arrow and a status label, all aligned to the
 * bottom. setState takes integer states 0 to 3, compares them with the previous state, and decides
 * from that whether the arrow rotates or hides and whether the spinner shows. The bottom margins
 * come from a fixed header height.
 */
package com.kp.vortex.controls.xcpulltoloadmorelistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.util.VortexUtil;

public class RefreshHeader extends LinearLayout {

	/**
	 * This is 50dp in pixels, and the child margins are fractions of it. At density 2 it is 100px,
	 * giving the spinner a 13px margin (100/7.5), the arrow 20px (100/5) and the title 10px
	 * (100/10).
	 */
	private float headerHeight = 0f;
 	/**
 	 * Indexed directly by setState's argument, so only 0 to 3 are accepted; any other value throws
 	 * ArrayIndexOutOfBoundsException.
 	 */
 	private String[] statusTexts = new String[]{ "", "", "", ""};
    private TextView titleView;
    private ImageView arrowView;
    private ProgressView loadingView;

    private Animation rotateUp;  
    private Animation rotateDown;  
    /**
     * Previous state, needed because the arrow animations depend on the transition and not just
     * the new state.
     */
    private int state = 0;

	public RefreshHeader(Context context) {
		this(context, null);
	}

	public RefreshHeader(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RefreshHeader(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs, defStyle);
	}

	private void initView(Context context, AttributeSet attrs, int defStyle) {
		headerHeight = VortexUtil.dpToPx(context, 50);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setLayoutParams(params);
        // 背景色串为空时不设背景（空串解析不出颜色）
        String background = "";
        if (background.length() > 0) {
            setBackgroundColor(Color.parseColor(background));
        }

	        loadingView = new ProgressView(context);

        LayoutParams progressLp = new LayoutParams(VortexUtil.dpToPx(context, 25), VortexUtil.dpToPx(context, 25));
        progressLp.gravity = Gravity.BOTTOM;
		progressLp.bottomMargin =((int)(headerHeight/7.5 ));
        addView(loadingView, progressLp);
		// The spinner stays hidden until state 2.
		loadingView.setVisibility(View.GONE);

	        // 箭头
	        arrowView = new ImageView(context);
	        arrowView.setImageResource(R.mipmap.arrow_down);
	        LayoutParams arrowLp = new LayoutParams(VortexUtil.dpToPx(context, 10), VortexUtil.dpToPx(context, 10));
	        arrowLp.gravity = Gravity.BOTTOM;
		arrowLp.bottomMargin =(int)(headerHeight/5 );
	        addView(arrowView, arrowLp);
	        // 提示信息
	        titleView = new TextView(context);
	        titleView.setText(statusTexts[0]);
	        titleView.setTextColor(getResources().getColor(R.color.gray3));
	        titleView.setTextSize(10);
	        LayoutParams titleLp = new LayoutParams(VortexUtil.dpToPx(context, 100), LayoutParams.WRAP_CONTENT);
	        titleLp.gravity = Gravity.BOTTOM;
	        titleLp.leftMargin = VortexUtil.dpToPx(context, 5);
		titleLp.bottomMargin =(int)(headerHeight/10 );
	        titleView.setGravity(Gravity.CENTER);
	        addView(titleView, titleLp);
	 
	        // 动画  
	        rotateUp = new RotateAnimation(0f, -180f,  
	        		Animation.RELATIVE_TO_SELF, 0.5f,  
	        		Animation.RELATIVE_TO_SELF, 0.5f);  
	        rotateUp.setDuration(200);  
	        // fillAfter keeps the arrow flipped after the animation ends; otherwise it would snap
	        // back to its original orientation.
	        rotateUp.setFillAfter(true);  
	        rotateDown = new RotateAnimation(-180f, 0f,  
	        		Animation.RELATIVE_TO_SELF, 0.5f,  
	        		Animation.RELATIVE_TO_SELF, 0.5f);  
	        rotateDown.setDuration(200);
	        // The reverse of rotateUp; it is used both for 1 to 0 and for restoring the arrow on 3
	        // to 0.
	        rotateDown.setFillAfter(true);
	}

	/**
	 * Transitions: 0 to 1 flips the arrow up, and 1 to 0 flips it back. State 2 hides the arrow
	 * and shows the spinner, and 3 hides the spinner. After 3 the arrow stays hidden until a later
	 * 0 makes it visible and plays rotateDown.
	 */
	public void setState(int status){
		titleView.setText(statusTexts[status]);
        if( status == 1 && state == 0){
            arrowView.clearAnimation(); 
            arrowView.startAnimation(rotateUp);
		}

		if(status == 0 && state == 1){
            arrowView.clearAnimation();  
            arrowView.startAnimation(rotateDown);
		}

		if(status == 2){
			arrowView.clearAnimation();  
			arrowView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
		}

		if(status == 3){
            loadingView.setVisibility(View.GONE);
		}
		if(status == 0 && state == 3){
			arrowView.setVisibility(View.VISIBLE);  
            arrowView.startAnimation(rotateDown);
		}

		// Recorded last so that every check above compares against the state from before this
		// call.
		state = status;
    }

	public float getHeaderHeight() {
		return headerHeight;
	}

}
