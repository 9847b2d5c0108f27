/*
 * Horizontal ProgressBar with max 100 that draws its percentage text centered over the bar after
 * the bar itself is drawn.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 横向进度条，在进度条中间写出百分比（如"25%"）。最大值为100。
 */
public class MyProgessBar extends ProgressBar {

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect textBounds = new Rect();

	public MyProgessBar(Context context) {
		this(context, null);
	}

	public MyProgessBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setIndeterminate(false);
		setMax(100);
		textPaint.setColor(Color.parseColor("#333333"));
		textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Integer math: progress 37 of max 100 gives "37%", and if max were later set to 200,
		// progress 50 would give 50*100/200 = 25.
		String text = getProgress() * 100 / getMax() + "%";
		textPaint.getTextBounds(text, 0, text.length(), textBounds);
		float x = (getWidth() - textBounds.width()) / 2f;
		// Adding the text height to the view height and halving places the glyph box vertically
		// around the middle.
		float y = (getHeight() + textBounds.height()) / 2f;
		canvas.drawText(text, x, y, textPaint);
	}
}
