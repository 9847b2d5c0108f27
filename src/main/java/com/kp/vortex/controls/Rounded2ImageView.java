/*
 * An ImageView that clips its drawing to the view bounds with the top two corners rounded by 16 px
 * and the bottom corners square. The clip is applied before super.onDraw, so the image is painted
 * inside it.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class Rounded2ImageView extends ImageView {
	
	/**
	 * Radii are x,y pairs for the top-left, top-right, bottom-right and bottom-left corners. The
	 * array is static and public, so a change reshapes every instance at its next draw.
	 */
	public static float[] cornerRadii = {16,16,16,16,0,0,0,0 };
	
	public Rounded2ImageView(Context context) {
		super(context);
	}
	
	public Rounded2ImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public Rounded2ImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
	    Path clipPath = new Path();
	    int w = this.getWidth();
	    int h = this.getHeight();
	    
	    clipPath.addRoundRect(new RectF(0, 0, w, h), cornerRadii,Path.Direction.CW);
	    canvas.clipPath(clipPath);
	    super.onDraw(canvas);
	}
	
}
