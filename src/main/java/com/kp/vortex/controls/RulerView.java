/*
 * Horizontal ruler whose ticks scroll under a fixed center pointer. setValue sets the range and
 * step, and a drag changes the value by perValue for every gap pixels moved. On release the value
 * rounds to the nearest tick counted from minValue. Each change, including setValue, calls
 * onValueChange, whose default forwards to onValueChanged, so a listener may override either one.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 横向刻度尺：中间的指针指向当前值，左右拖动刻度改变数值，松手后对齐到最近的刻度。
 * 每10格一根长刻度并标出数值。数值变化时回调OnValueChangeListener。
 */
public class RulerView extends View {

	/** 数值变化的回调，两个方法名都可覆写，刻度尺只调用onValueChange */
	public interface OnValueChangeListener {
		/**
		 * The default delegates, so an implementation that overrides only onValueChanged still
		 * receives updates.
		 */
		default void onValueChange(float value) {
			onValueChanged(value);
		}

		default void onValueChanged(float value) {
		}
	}

	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Pixel distance between adjacent ticks, 8dp scaled by density.
	 */
	private final float gap;
	private float value = 0;
	private float minValue = 0;
	private float maxValue = 100;
	private float perValue = 1;
	private float lastX;
	private OnValueChangeListener listener;

	public RulerView(Context context) {
		this(context, null);
	}

	public RulerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		gap = 8 * density;
		linePaint.setColor(Color.parseColor("#BBBBBB"));
		linePaint.setStrokeWidth(density);
		textPaint.setColor(Color.parseColor("#666666"));
		textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		textPaint.setTextAlign(Paint.Align.CENTER);
		pointerPaint.setColor(Color.parseColor("#FF5A5F"));
		pointerPaint.setStrokeWidth(2 * density);
	}

	public void setOnValueChangeListener(OnValueChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * @param selectorValue 当前值
	 * @param minValue      最小值
	 * @param maxValue      最大值
	 * @param per           每一格代表的数值
	 */
	public void setValue(float selectorValue, float minValue, float maxValue, float per) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		// A non-positive step falls back to 1, so the tick math never divides by zero or counts
		// backward.
		this.perValue = per > 0 ? per : 1;
		this.value = clamp(selectorValue);
		invalidate();
		notifyValue();
	}

	private float clamp(float v) {
		return Math.max(minValue, Math.min(maxValue, v));
	}

	private void notifyValue() {
		if (listener != null) {
			listener.onValueChange(value);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerX = getWidth() / 2f;
		float height = getHeight();
		int total = Math.round((maxValue - minValue) / perValue);
		for (int i = 0; i <= total; i++) {
			float tickValue = minValue + i * perValue;
			// Positions are relative to the current value: with perValue 0.5, gap 16px and value
			// 10, the tick for 11 lies 2 steps right, 32px from center.
			float x = centerX + (tickValue - value) / perValue * gap;
			if (x < -gap || x > getWidth() + gap) {
				continue;
			}
			// Every tenth tick counted from minValue is major, so labels fall on minValue,
			// minValue + 10*perValue, and so on.
			boolean major = i % 10 == 0;
			float lineHeight = major ? height / 3 : height / 6;
			canvas.drawLine(x, 0, x, lineHeight, linePaint);
			if (major) {
				canvas.drawText(String.valueOf((int) tickValue), x, lineHeight + textPaint.getTextSize() + 4, textPaint);
			}
		}
		canvas.drawLine(centerX, 0, centerX, height / 2, pointerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Dragging right lowers the value: a 24px move with gap 8px and perValue 1 subtracts
			// 3.
			value = clamp(value - (event.getX() - lastX) / gap * perValue);
			lastX = event.getX();
			invalidate();
			notifyValue();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Snaps relative to minValue: with min 5, step 2 and value 8.7, round(1.85) = 2,
			// giving 9.
			value = clamp(minValue + Math.round((value - minValue) / perValue) * perValue);
			invalidate();
			notifyValue();
			return true;
		default:
			return true;
		}
	}
}
