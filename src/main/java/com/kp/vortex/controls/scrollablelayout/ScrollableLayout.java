/*
 * Scrolls itself by up to maxY, the header's measured height, before handing vertical gestures to
 * the current page's inner view through ScrollableHelper. onInterceptTouchEvent takes a vertical
 * drag only when the header can still move in that direction. onTouchEvent then scrolls by each
 * move and flings a Scroller on release; computeScroll follows it and passes leftover upward speed
 * to the inner view. Every scroll goes through the clamping scrollTo, which also reports the
 * position to OnScrollListener.
 */
package com.kp.vortex.controls.scrollablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * 头部可滚走的竖向布局：第一个子控件是头部，其余（标签、ViewPager）在下面。
 * 上滑时先把头部滚出屏幕，头部滚完后滚动交给当前页面的内部控件（见ScrollableHelper）；
 * 下滑时内部控件回到顶部后才把头部拉回来。
 */
public class ScrollableLayout extends LinearLayout {

	public interface OnScrollListener {
		void onScroll(int currentY, int maxY);
	}

	private final ScrollableHelper helper = new ScrollableHelper();
	private final Scroller scroller;
	private final int touchSlop;
	private final int minimumVelocity;
	private final int maximumVelocity;
	private VelocityTracker velocityTracker;
	private OnScrollListener onScrollListener;
	private int maxY;
	private float downX;
	private float downY;
	private float lastY;
	private boolean flingUp;

	public ScrollableLayout(Context context) {
		this(context, null);
	}

	public ScrollableLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minimumVelocity = configuration.getScaledMinimumFlingVelocity();
		maximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	public ScrollableHelper getHelper() {
		return helper;
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		View header = getChildCount() > 0 ? getChildAt(0) : null;
		if (header != null) {
			// Measured with unbounded height, so maxY is the header's full height whatever the
			// parent allows.
			measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
			maxY = header.getMeasuredHeight();
		}
		// 整体高度多出头部的高度，头部滚走后下面的内容正好占满
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
				MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
		// Reports only the parent's height, so the extra maxY of children stays below the visible
		// area until scrolled up.
		setMeasuredDimension(getMeasuredWidth(), MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	public void scrollTo(int x, int y) {
		// Clamps y to between 0 and maxY; e.g. with maxY 400, a fling reaching 520 stops at 400.
		// scrollBy also goes through here, so drags are clamped too.
		if (y > maxY) {
			y = maxY;
		}
		if (y < 0) {
			y = 0;
		}
		super.scrollTo(x, y);
		if (onScrollListener != null) {
			onScrollListener.onScroll(y, maxY);
		}
	}

	private boolean canScrollUp(float dy) {
		// dy<0：手指上移，头部还没滚完；dy>0：手指下移，内部控件已在顶部且头部有滚出部分
		return (dy < 0 && getScrollY() < maxY) || (dy > 0 && getScrollY() > 0 && helper.isTop());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isEnabled()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			lastY = downY;
			// A new touch stops a running fling so the finger takes over.
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			obtainTracker().addMovement(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx) && canScrollUp(dy)) {
				// lastY restarts at the intercept point, so the first move in onTouchEvent does
				// not jump by the slop.
				lastY = ev.getY();
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled()) {
			return false;
		}
		obtainTracker().addMovement(ev);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves up, which scrolls the header away.
			int deltaY = (int) (lastY - ev.getY());
			lastY = ev.getY();
			if (deltaY < 0 && !helper.isTop()) {
				// 内部控件不在顶部时不拉回头部
				return true;
			}
			scrollBy(0, deltaY);
			return true;
		case MotionEvent.ACTION_UP:
			// Pixels per second, capped at the system maximum.
			velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
			int velocityY = (int) velocityTracker.getYVelocity();
			if (Math.abs(velocityY) > minimumVelocity) {
				flingUp = velocityY < 0;
				// Flings from the current offset with the velocity inverted and open bounds;
				// computeScroll decides where it stops.
				scroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
				postInvalidateOnAnimation();
			}
			recycleTracker();
			return true;
		case MotionEvent.ACTION_CANCEL:
			recycleTracker();
			return true;
		default:
			return true;
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			if (flingUp) {
				if (y >= maxY) {
					// 头部已滚完，剩余的惯性交给内部控件
					scrollTo(0, maxY);
					// getCurrVelocity gives a magnitude, so the positive value flings the inner
					// view toward its end.
					helper.smoothScrollBy((int) scroller.getCurrVelocity());
					scroller.forceFinished(true);
					return;
				}
				scrollTo(0, y);
			} else {
				// A downward fling moves the header only while the inner view is at its top;
				// otherwise frames pass without scrolling until the Scroller runs out.
				if (helper.isTop()) {
					scrollTo(0, y);
					if (y <= 0) {
						scroller.forceFinished(true);
						return;
					}
				}
			}
			postInvalidateOnAnimation();
		}
	}

	private VelocityTracker obtainTracker() {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		return velocityTracker;
	}

	private void recycleTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}
}
