/*
 * Animates an image between its thumbnail rectangle (screen coordinates from setOriginalInfo) and
 * a centered fit-inside rectangle, while fading a black background in or out. transformIn and
 * transformOut only record the direction and set pending. The next onDraw that has a drawable and
 * a size starts a ValueAnimator, which drives fraction between 0 and 1 and interpolates the box on
 * each frame. At the end the listener gets the state; after a finished out transform, nothing is
 * drawn.
 */
package com.kp.vortex.controls.imagebrowsing;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片浏览的进出场动画：transformIn从列表里原图的位置和大小（setOriginalInfo，屏幕坐标）
 * 放大到全屏居中显示，背景由透明变黑；transformOut反过来。
 * 动画结束回调TransformListener，状态1为进场结束，2为出场结束。
 */
public class SmoothImageView extends ImageView {

	public static final int STATE_TRANSFORM_IN = 1;
	public static final int STATE_TRANSFORM_OUT = 2;

	public interface TransformListener {
		void onTransformComplete(int status);
	}

	private static final long DURATION = 300;

	private int originalWidth;
	private int originalHeight;
	private int originalLocationX;
	private int originalLocationY;
	private int state;
	/**
	 * pending means a transform waits for a drawable and a size; transforming means the animator
	 * is running.
	 */
	private boolean pending;
	private boolean transforming;
	private float fraction = 1f;
	private TransformListener transformListener;

	public SmoothImageView(Context context) {
		super(context);
	}

	public SmoothImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOriginalInfo(int width, int height, int locationX, int locationY) {
		originalWidth = width;
		originalHeight = height;
		originalLocationX = locationX;
		originalLocationY = locationY;
	}

	public void setOnTransformListener(TransformListener listener) {
		this.transformListener = listener;
	}

	public void transformIn() {
		state = STATE_TRANSFORM_IN;
		fraction = 0f;
		pending = true;
		invalidate();
	}

	public void transformOut() {
		state = STATE_TRANSFORM_OUT;
		fraction = 1f;
		pending = true;
		invalidate();
	}

	private void startTransform() {
		pending = false;
		transforming = true;
		ValueAnimator animator = state == STATE_TRANSFORM_IN
				? ValueAnimator.ofFloat(0f, 1f) : ValueAnimator.ofFloat(1f, 0f);
		animator.setDuration(DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				fraction = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				transforming = false;
				invalidate();
				if (transformListener != null) {
					transformListener.onTransformComplete(state);
				}
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		// Starting from onDraw defers the animation until the target rectangle can be computed.
		if (pending && drawable != null && getWidth() > 0) {
			startTransform();
		}
		// Outside an animation, or when the drawable has no intrinsic size, normal ImageView
		// drawing is used.
		if (!transforming || drawable == null || drawable.getIntrinsicWidth() <= 0) {
			if (state == STATE_TRANSFORM_OUT && !transforming && !pending) {
				// 出场结束后不再画图片
				return;
			}
			super.onDraw(canvas);
			return;
		}
		int[] self = new int[2];
		getLocationOnScreen(self);
		// Converts the thumbnail's screen position into this view's coordinates.
		RectF from = new RectF(originalLocationX - self[0], originalLocationY - self[1],
				originalLocationX - self[0] + originalWidth, originalLocationY - self[1] + originalHeight);
		float dw = drawable.getIntrinsicWidth();
		float dh = drawable.getIntrinsicHeight();
		// Fit-inside target: a 400x300 image in a 1080x1920 view scales by min(2.7, 6.4) = 2.7 to
		// 1080x810, with its top at 555.
		float fitScale = Math.min(getWidth() / dw, getHeight() / dh);
		float tw = dw * fitScale;
		float th = dh * fitScale;
		RectF to = new RectF((getWidth() - tw) / 2, (getHeight() - th) / 2, (getWidth() + tw) / 2, (getHeight() + th) / 2);
		RectF current = new RectF(
				from.left + (to.left - from.left) * fraction,
				from.top + (to.top - from.top) * fraction,
				from.right + (to.right - from.right) * fraction,
				from.bottom + (to.bottom - from.bottom) * fraction);

		// Background alpha follows fraction: transparent at the thumbnail, fully black at the end.
		canvas.drawColor(Color.argb((int) (255 * fraction), 0, 0, 0));
		canvas.save();
		canvas.clipRect(current);
		// 按中心裁剪的方式把图片铺满当前框
		float scale = Math.max(current.width() / dw, current.height() / dh);
		// Centers the scaled image on the box. A 400x300 image in a 200x200 box scales by max(0.5,
		// 0.667) to about 267 wide, so about 33 px per side are clipped.
		canvas.translate(current.centerX() - dw * scale / 2, current.centerY() - dh * scale / 2);
		canvas.scale(scale, scale);
		drawable.setBounds(0, 0, (int) dw, (int) dh);
		drawable.draw(canvas);
		canvas.restore();
	}
}
