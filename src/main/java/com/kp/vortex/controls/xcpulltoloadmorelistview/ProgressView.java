/*
 * Draws a loading indicator by handing the canvas and a gray fill paint to a controller on every
 * draw, and starts or stops the controller's animation to follow the view. Animators are built
 * once, on the first non-zero size. Until then visibility and attach events do not reach the
 * controller; afterwards visibility maps to START or END. Detaching always sends CANCEL.
 */
package com.kp.vortex.controls.xcpulltoloadmorelistview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中动画控件：用RotatingArcIndicator画出转动的圆弧，可见时动画运行，不可见或移出窗口时停止。
 */
public class ProgressView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final ProgressViewController controller = new RotatingArcIndicator();
	private boolean animatorsReady;

	public ProgressView(Context context) {
		this(context, null);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setStyle(Paint.Style.FILL);
		controller.setView(this);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (!animatorsReady && w > 0 && h > 0) {
			// 动画的起止位置取决于控件大小，所以等有了大小再创建
			controller.initAnimators();
			animatorsReady = true;
			// A view that was already hidden when it got its size is put to END at once.
			if (getVisibility() != VISIBLE) {
				controller.applyStatus(ProgressViewController.AnimStatus.END);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		controller.draw(canvas, paint);
	}

	@Override
	public void setVisibility(int visibility) {
		if (getVisibility() != visibility) {
			super.setVisibility(visibility);
			if (animatorsReady) {
				controller.applyStatus(visibility == VISIBLE
						? ProgressViewController.AnimStatus.START : ProgressViewController.AnimStatus.END);
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Detaching cancelled the animation, so a visible view restarts it when attached again.
		if (animatorsReady && getVisibility() == VISIBLE) {
			controller.applyStatus(ProgressViewController.AnimStatus.START);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		controller.applyStatus(ProgressViewController.AnimStatus.CANCEL);
	}
}
