/*
 * Draws a full-window translucent black mask over the page and erases a rounded rectangle around
 * the target view. The four-argument constructor supplies the activity, target, padding and
 * listener. show adds the overlay to the activity's decor view and fires onShow. Any click calls
 * dismiss, which removes the overlay and fires onDismiss. Without an activity, show does nothing.
 */
package com.kp.vortex.controls.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 新手引导层：盖住整个页面的半透明遮罩，在目标控件处挖出一个（四周留出padding的）亮框，
 * 点击任意处关闭。显示和关闭时通知GuideStateHelper.GuideListener。
 */
public class GuideView extends FrameLayout {

	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF holeRect = new RectF();
	private Activity activity;
	private View targetView;
	private int padding;
	private GuideStateHelper.GuideListener listener;

	public GuideView(Context context) {
		this(context, (AttributeSet) null);
	}

	public GuideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		// CLEAR needs an offscreen layer to draw into; with the software layer the hole erases
		// only this view's mask and lets the page below show through.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		maskPaint.setColor(Color.parseColor("#B3000000"));
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		setClickable(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * @param target  要突出的控件
	 * @param padding 亮框比控件四周大出的像素
	 */
	public GuideView(Activity activity, View target, int padding, GuideStateHelper.GuideListener listener) {
		this(activity, (AttributeSet) null);
		this.activity = activity;
		this.targetView = target;
		this.padding = padding;
		this.listener = listener;
	}

	public void show() {
		// Stops a second show while the overlay is attached, since adding a view that already has
		// a parent throws.
		if (activity == null || getParent() != null) {
			return;
		}
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		decor.addView(this, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		if (listener != null) {
			listener.onShow();
		}
	}

	public void dismiss() {
		ViewGroup parent = (ViewGroup) getParent();
		// Only a dismiss that actually removes the overlay notifies the listener, so repeated
		// clicks fire onDismiss once.
		if (parent != null) {
			parent.removeView(this);
			if (listener != null) {
				listener.onDismiss();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
		// A width of 0 means the target is not laid out yet; then only the mask is drawn.
		if (targetView != null && targetView.getWidth() > 0) {
			int[] target = new int[2];
			int[] self = new int[2];
			targetView.getLocationOnScreen(target);
			getLocationOnScreen(self);
			// Subtracting both screen positions places the target inside this overlay; e.g. a
			// target at (100, 300) with the overlay at (0, 0) and padding 10 starts the hole at
			// (90, 290).
			float left = target[0] - self[0] - padding;
			float top = target[1] - self[1] - padding;
			holeRect.set(left, top, left + targetView.getWidth() + padding * 2,
					top + targetView.getHeight() + padding * 2);
			float radius = 8 * getResources().getDisplayMetrics().density;
			canvas.drawRoundRect(holeRect, radius, radius, clearPaint);
		}
	}
}
