/*
 * Draws a pill-shaped button that shrinks into a spinning circle while loading, then scales out to
 * show a result. startLoading runs ProgressAnimation, which grows progressOffset so onDraw narrows
 * the rounded rectangle from both sides until it is a square. At its last frame it calls
 * startSpinning, which rotates the whole view so the drawn arc turns. showResult stops the spin
 * and sets resultShown to hide the arc, then scales the view. When the scale ends, it calls the
 * listener and resets progressOffset so the full-width button is drawn again.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;

import com.kp.vortex.R;

public class ProgressButton extends View {

	/**
	 * Durations in milliseconds for the shrink, the result scale and one full turn of the spin.
	 */
	private int loadingDuration = 200;
	private int resultDuration = 300;
	private int spinDuration = 400;
	private Paint fillPaint, textPaint, strokePaint;
	private int strokeWidth = 0;
	private int padding = 0;

	private ProgressAnimation progressAnimation;
	private ScaleAnimation scaleAnimation;
	private RotateAnimation rotateAnimation;
	/**
	 * Horizontal inset applied to each side of the drawn rectangle: 0 draws the full width, and
	 * half of (width - height) draws a square.
	 */
	private float progressOffset = 0f;
	private float cornerRadius = 0f;
	private int innerMargin = 0;
	private float arcStart = 0;
	private String text = "登录";
	/**
	 * Set by showResult to keep onDraw from drawing the loading arc, and cleared again by
	 * startLoading.
	 */
	private boolean resultShown = false;

	public ProgressButton(Context context) {
		super(context);
		initView();
	}

	public ProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ProgressButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		strokeWidth = dpToPx(2);
		padding = dpToPx(2);
		innerMargin = getMeasuredHeight() / 5;
		progressAnimation = new ProgressAnimation();

		// Rotates the view about its own centre; a repeat count of -1 keeps it turning until
		// another animation replaces it.
		rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setRepeatCount(-1);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setFillAfter(true);

		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(getResources().getColor(R.color.style_color_default_deep));
		fillPaint.setStrokeWidth(strokeWidth);

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setColor(getResources().getColor(R.color.white));
		textPaint.setTextSize(dpToPx(15));

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(getResources().getColor(R.color.white));
		// The arc is drawn at half the fill stroke width.
		strokePaint.setStrokeWidth(strokeWidth / 2);

	}

	/**
	 * Full line height from ascent to descent, used by onDraw to place the text baseline.
	 */
	public float getTextHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return fm.descent - fm.ascent;
	}

	public float getTextWidth(Paint paint, String str) {
		return paint.measureText(str);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public int dpToPx(float dpValue) {
		// Rounds to the nearest pixel: 2 dp at density 3 gives 2 * 3 + 0.5 = 6.5, which is cast to
		// 6.
		final float scale = this.getContext().getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 加载动画
	 * */
	public void startLoading() {
		resultShown = false;
		// Emptying the text leaves the shrinking button blank.
		text = "";
		// Blocks taps while loading; onDraw turns clicks back on once the shape has become a
		// circle.
		setClickable(false);
		if (progressAnimation != null) {
			clearAnimation();
		}
		progressAnimation.setDuration(loadingDuration);
		startAnimation(progressAnimation);
	}

	/**
	 * 显示结果的缩放动画，结束后回调 listener
	 */
	public void showResult(final ResultListener listener, int type) {
		clearAnimation();
		resultShown = true;
		invalidate();
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		// Type -1 widens the view horizontally only, by the integer ratio of screen width to view
		// height. Any other type scales both axes by that ratio times 3.5.
		if(type == -1){
			text = "重新登录";
			scaleAnimation = new ScaleAnimation(1.0f, (width / getMeasuredHeight()) * 1.0f, 1f, 1f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		}else{
			text = "Success";
			scaleAnimation = new ScaleAnimation(1.0f, (width / getMeasuredHeight()) * 3.5f, 1f,
					(width / getMeasuredHeight()) * 3.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
					ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		}
		scaleAnimation.setDuration(resultDuration);
		startAnimation(scaleAnimation);
		scaleAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				clearAnimation();
				listener.onFinished();
				progressOffset = 0f;
				invalidate();
			}
		});

	}

	/**
	 * Only drives progressOffset and triggers redraws; it applies no transform of its own.
	 */
	private class ProgressAnimation extends Animation {

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			// Example: width 600 and height 100 give a progressOffset of 250 at the end. That
			// leaves a rectangle 100 - 2 * padding both wide and high, which is a square.
			progressOffset = ((getMeasuredWidth() - getMeasuredHeight()) / 2.0f) * interpolatedTime;
			invalidate();
			// The final frame hands over to the endless rotation.
			if (interpolatedTime == 1) {
				// 加载完毕
				startSpinning();
			}
		}
	}

	/**
	 * 旋转动画
	 */
	public void startSpinning() {
		if (rotateAnimation != null) {
			clearAnimation();
		}
		// spinDuration is the time for one full turn.
		rotateAnimation.setDuration(spinDuration);
		startAnimation(rotateAnimation);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The rectangle is inset by padding on all sides and additionally by progressOffset on the
		// left and right.
		RectF rect = new RectF();
		rect.left = padding + progressOffset;
		rect.top = padding;
		rect.right = getMeasuredWidth() - padding - progressOffset;
		rect.bottom = getMeasuredHeight() - padding;
		// Half the inner height, so the ends are semicircles and the square becomes a circle.
		cornerRadius = (getMeasuredHeight() - padding * 2) / 2;
		canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
		// The arc appears only once the shrink is complete and no result is showing.
		if (rect.width() == rect.height() && !resultShown) {
			setClickable(true);
			RectF outerOval = new RectF();
			// The arc's bounding square is centred in the view, with a side half the circle's
			// width.
			outerOval.left = getMeasuredWidth() / 2.0f - rect.width() / 4.0f;
			outerOval.top = getMeasuredHeight() / 2.0f - rect.width() / 4.0f;
			outerOval.right = getMeasuredWidth() / 2.0f + rect.width() / 4.0f;
			outerOval.bottom = getMeasuredHeight() / 2.0f + rect.width() / 4.0f;
			// 绘制加载圆圈
			canvas.drawArc(outerOval, arcStart, 100, false, strokePaint);
		}
		// Text is drawn only when it fits inside the current rectangle. It is centred
		// horizontally, with the baseline a third of the line height below the vertical centre.
		if (rect.width() > getTextWidth(textPaint, text)) {
			canvas.drawText(text, getMeasuredWidth() / 2.0f - getTextWidth(textPaint, text) / 2.0f,
					getMeasuredHeight() / 2.0f + getTextHeight(textPaint) / 3.0f, textPaint);
		}
	}

	// 动画完成后回调
	public interface ResultListener {
		/**
		 * Called once, when the result scale animation ends.
		 */
		public void onFinished();
	}

}
