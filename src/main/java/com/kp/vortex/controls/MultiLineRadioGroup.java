/*
 * Flow-layout radio group. Each CompoundButton child gets a shared checked-change listener when it
 * is added, and checking one unchecks every other CompoundButton child before the child's index is
 * reported to OnItemCheckedListener. onMeasure and onLayout apply the same wrapping rule: visible
 * children go left to right, and a new row starts when the next child would overflow. GONE
 * children take no space.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

/**
 * 可换行的单选组：子控件（CompoundButton）从左到右排列，一行放不下就换行；
 * 同一时间只有一个被选中，选中变化时回调OnItemCheckedListener（参数为子控件的下标）。
 */
public class MultiLineRadioGroup extends ViewGroup {

	public interface OnItemCheckedListener {
		void onItemChecked(MultiLineRadioGroup group, int position, boolean checked);
	}

	private OnItemCheckedListener onItemCheckedListener;
	/**
	 * Set while siblings are unchecked, so their own callbacks return at once; this avoids
	 * recursion, and only the user's change is reported.
	 */
	private boolean updating;

	private final CompoundButton.OnCheckedChangeListener childListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (updating) {
				return;
			}
			if (isChecked) {
				updating = true;
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (child != buttonView && child instanceof CompoundButton) {
						((CompoundButton) child).setChecked(false);
					}
				}
				updating = false;
			}
			// Also fires with checked false when a button is unchecked directly rather than
			// through a sibling being checked.
			if (onItemCheckedListener != null) {
				onItemCheckedListener.onItemChecked(MultiLineRadioGroup.this, indexOfChild(buttonView), isChecked);
			}
		}
	};

	public MultiLineRadioGroup(Context context) {
		super(context);
	}

	public MultiLineRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemCheckedListener(OnItemCheckedListener listener) {
		this.onItemCheckedListener = listener;
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		if (child instanceof CompoundButton) {
			((CompoundButton) child).setOnCheckedChangeListener(childListener);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
		int lineWidth = 0;
		int lineHeight = 0;
		int totalHeight = 0;
		int widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// A row breaks only if it already holds a child, so an over-wide child still gets its
			// own line. With maxWidth 100 and widths 60 then 50, the total would be 110, so row
			// one closes at 60 and row two holds 50; widest becomes 60.
			if (!unbounded && lineWidth + w > maxWidth && lineWidth > 0) {
				totalHeight += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += w;
			lineHeight = Math.max(lineHeight, h);
			widest = Math.max(widest, lineWidth);
		}
		totalHeight += lineHeight;
		setMeasuredDimension(
				resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
				resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// Uses the same break test as onMeasure, so the rows placed here match the measured
			// height.
			if (x + w > maxRight && x > getPaddingLeft()) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w;
			lineHeight = Math.max(lineHeight, h);
		}
	}
}
