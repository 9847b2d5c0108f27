/*
 * Horizontally scrolling AdapterView that creates one child per adapter item, with no view
 * recycling. Data changes set dataChanged and request layout; onLayout then rebuilds and measures
 * all children, derives maxScroll from their total width, and positionChildren shifts each child
 * left by scrollPosition. Drags move scrollPosition directly, flings run a Scroller that
 * computeScroll steps each frame, and taps and long presses are mapped to a child by its hit
 * rectangle.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向列表：适配器的各项从左到右排成一行，手指左右拖动或甩动浏览，
 * 点击、长按某项时回调AdapterView的OnItemClickListener / OnItemLongClickListener。
 */
public class MyHorizenListView extends AdapterView<ListAdapter> {

	private ListAdapter adapter;
	private int scrollPosition;
	private int maxScroll;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	/**
	 * Starts true so the first layout builds the children, and is cleared once onLayout has
	 * rebuilt them.
	 */
	private boolean dataChanged = true;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			dataChanged = true;
			// Unlike onChanged, invalidation also returns to the start; onChanged keeps the offset
			// and lets onLayout clamp it to the new maxScroll.
			scrollPosition = 0;
			requestLayout();
		}
	};

	public MyHorizenListView(Context context) {
		this(context, null);
	}

	public MyHorizenListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Stopping any running fling on touch down makes a new drag start from where the
				// list currently sits.
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Keeps the parent from taking over the gesture once a drag is under way.
				getParent().requestDisallowInterceptTouchEvent(true);
				scrollToPosition(scrollPosition + (int) distanceX);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The x range is 0..maxScroll, and the velocity is negated because a leftward
				// swipe (negative velocityX) must increase scrollPosition.
				scroller.fling(scrollPosition, 0, (int) -velocityX, 0, 0, maxScroll, 0, 0);
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				int index = childIndexAt(e);
				if (index >= 0) {
					performItemClick(getChildAt(index), index, adapter.getItemId(index));
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				int index = childIndexAt(e);
				if (index >= 0 && getOnItemLongClickListener() != null) {
					getOnItemLongClickListener().onItemLongClick(MyHorizenListView.this,
							getChildAt(index), index, adapter.getItemId(index));
				}
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(dataObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataObserver);
		}
		scrollPosition = 0;
		dataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private int childIndexAt(MotionEvent e) {
		Rect rect = new Rect();
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).getHitRect(rect);
			if (rect.contains((int) e.getX(), (int) e.getY())) {
				return i;
			}
		}
		return -1;
	}

	private void scrollToPosition(int position) {
		// Clamps to 0..maxScroll; with maxScroll 300, a request of 340 gives 300.
		scrollPosition = Math.max(0, Math.min(maxScroll, position));
		positionChildren();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (adapter == null) {
			removeAllViewsInLayout();
			return;
		}
		if (dataChanged) {
			removeAllViewsInLayout();
			int height = bottom - top - getPaddingTop() - getPaddingBottom();
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
				// Children with a positive fixed width are measured at exactly that width and the
				// others at their natural width; height is capped at the inner height.
				int widthSpec = params.width > 0
						? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
						: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			}
			dataChanged = false;
		}
		int totalWidth = getPaddingLeft() + getPaddingRight();
		for (int i = 0; i < getChildCount(); i++) {
			totalWidth += getChildAt(i).getMeasuredWidth();
		}
		// Three 200px children with no padding in a 450px view give 600 - 450 = 150; if the
		// content fits, the result is 0 and dragging has no effect.
		maxScroll = Math.max(0, totalWidth - (right - left));
		scrollPosition = Math.min(scrollPosition, maxScroll);
		positionChildren();
	}

	private void positionChildren() {
		int x = getPaddingLeft() - scrollPosition;
		int top = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			child.layout(x, top, x + w, top + child.getMeasuredHeight());
			x += w;
		}
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollToPosition(scroller.getCurrX());
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = gestureDetector.onTouchEvent(ev);
		// The detector sees every event before normal dispatch, and the event counts as handled if
		// either path consumed it.
		return super.dispatchTouchEvent(ev) | handled;
	}
}
