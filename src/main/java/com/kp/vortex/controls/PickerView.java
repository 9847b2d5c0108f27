/*
 * Wheel picker that draws strings around selectedIndex, with moveOffset as the drag shift within a
 * row. A drag adds to moveOffset and, each time it passes half a row, moves selectedIndex by one
 * and pulls moveOffset back by a row height. Release animates moveOffset to zero and reports the
 * selected string. Row height is a fifth of the view height, and text size and alpha shrink with
 * distance from the center.
 */
package com.kp.vortex.controls;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖向排列一组文字，中间一行为选中项，越远离中间字越小越淡。
 * 上下拖动选择，松手后对齐到最近的一项并回调onSelect；循环模式下首尾相接。
 */
public class PickerView extends View {

	public interface OnSelectListener {
		void onSelect(String text);
	}

	private static final int VISIBLE_ROWS = 5;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float maxTextSize;
	private final float minTextSize;
	private List<String> dataList = new ArrayList<String>();
	private int selectedIndex;
	private float moveOffset;
	private float lastY;
	private boolean loop = true;
	private boolean canScroll = true;
	private ValueAnimator snapAnimator;
	private OnSelectListener selectListener;

	public PickerView(Context context) {
		this(context, null);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float scaled = getResources().getDisplayMetrics().scaledDensity;
		maxTextSize = 20 * scaled;
		minTextSize = 12 * scaled;
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(0xFF333333);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.selectListener = listener;
	}

	public void setData(List<String> data) {
		dataList = data == null ? new ArrayList<String>() : data;
		selectedIndex = 0;
		moveOffset = 0;
		invalidate();
	}

	public void setSelected(int index) {
		if (index >= 0 && index < dataList.size()) {
			selectedIndex = index;
			moveOffset = 0;
			invalidate();
		}
	}

	public void setIsLoop(boolean loop) {
		this.loop = loop;
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	private float getRowHeight() {
		return getHeight() / (float) VISIBLE_ROWS;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int desiredHeight = (int) (maxTextSize * 2 * VISIBLE_ROWS);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(desiredHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int size = dataList.size();
		if (size == 0) {
			return;
		}
		float rowHeight = getRowHeight();
		float centerY = getHeight() / 2f;
		// Paints one extra row above and below the five visible ones (i from -3 to 3), so rows
		// sliding in during a drag are already drawn.
		int half = VISIBLE_ROWS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = selectedIndex + i;
			if (loop) {
				// The double modulo keeps negative indices in 0..size-1; size 4 and index -1 give
				// ((-1 % 4) + 4) % 4 = 3.
				index = ((index % size) + size) % size;
			} else if (index < 0 || index >= size) {
				continue;
			}
			float y = centerY + i * rowHeight + moveOffset;
			// Scale is 1 at the center and 0 at half the height away. With height 500, a row 100px
			// off center gets 0.8, so its text size is min plus 0.8 of the range and its alpha is
			// 80 + 140 = 220.
			float scale = Math.max(0f, 1f - Math.abs(y - centerY) / (getHeight() / 2f));
			paint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
			paint.setAlpha((int) (80 + 175 * scale));
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Subtracting the mean of the font's top and bottom centers the glyphs on y instead of
			// sitting them on it.
			float baseline = y - (fm.bottom + fm.top) / 2f;
			canvas.drawText(dataList.get(index), getWidth() / 2f, baseline, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!canScroll || dataList.isEmpty()) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (snapAnimator != null) {
				snapAnimator.cancel();
			}
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		case MotionEvent.ACTION_MOVE:
			moveOffset += event.getY() - lastY;
			lastY = event.getY();
			// Dragging down selects earlier items and dragging up selects later ones; without
			// loop, canMove halts at either end and leaves the extra offset for the snap back.
			float rowHeight = getRowHeight();
			// 拖过半行就换到相邻一项
			while (moveOffset > rowHeight / 2 && canMove(-1)) {
				moveOffset -= rowHeight;
				moveBy(-1);
			}
			while (moveOffset < -rowHeight / 2 && canMove(1)) {
				moveOffset += rowHeight;
				moveBy(1);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			snapToCenter();
			return true;
		default:
			return true;
		}
	}

	private boolean canMove(int step) {
		int index = selectedIndex + step;
		return loop || (index >= 0 && index < dataList.size());
	}

	private void moveBy(int step) {
		int size = dataList.size();
		// Wraps the same way as onDraw; callers check canMove first, so the wrap only matters in
		// loop mode.
		selectedIndex = ((selectedIndex + step) % size + size) % size;
	}

	private void snapToCenter() {
		snapAnimator = ValueAnimator.ofFloat(moveOffset, 0f);
		snapAnimator.setDuration(150);
		snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				moveOffset = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		snapAnimator.start();
		// The listener runs right away on release with the final item, without waiting for the
		// snap animation to end.
		if (selectListener != null) {
			selectListener.onSelect(dataList.get(selectedIndex));
		}
	}
}
