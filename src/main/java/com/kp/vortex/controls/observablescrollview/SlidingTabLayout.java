/*
 * Builds one tab per adapter page inside a horizontal TabStrip and keeps the tabs in step with a
 * ViewPager through InternalPageChangeListener, which also forwards every event to the optional
 * outside listener. While pages scroll, the strip's selectedPosition and selectionOffset slide the
 * indicator between neighbouring tabs, and the bar scrolls along. A settled selection sets each
 * tab's selected state. setCustomTabView and setDistributeEvenly affect only tabs built later, so
 * call them before setViewPager.
 */
package com.kp.vortex.controls.observablescrollview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标签栏：为ViewPager适配器的每个页面标题显示一个标签，点击标签切换页面，
 * 标签下方的指示条跟随页面滑动，选中的标签处于selected状态并滚动到可见位置。
 */
public class SlidingTabLayout extends HorizontalScrollView {

	private static final int TITLE_OFFSET_DIPS = 24;
	private static final int INDICATOR_HEIGHT_DIPS = 2;

	private final TabStrip tabStrip;
	/**
	 * Gap left before any scrolled-to tab except the first; 24 dp, e.g. 72 px at density 3.
	 */
	private final int titleOffset;
	private int tabViewLayoutId;
	private int tabViewTextViewId;
	private boolean distributeEvenly;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;
	/**
	 * A single instance, so setViewPager can remove it from the old pager before adding it to the
	 * new one.
	 */
	private final ViewPager.OnPageChangeListener internalPageChangeListener = new InternalPageChangeListener();

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		setFillViewport(true);
		titleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
		tabStrip = new TabStrip(context);
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/** 标签使用的布局及其中显示标题的TextView的id */
	public void setCustomTabView(int layoutResId, int textViewId) {
		tabViewLayoutId = layoutResId;
		tabViewTextViewId = textViewId;
	}

	/** 指示条颜色，多个颜色时按标签位置轮流使用 */
	public void setSelectedIndicatorColors(int... colors) {
		// The strip uses the array as given; an empty array makes it draw no indicator.
		tabStrip.indicatorColors = colors;
		tabStrip.invalidate();
	}

	/** true时各标签平分宽度 */
	public void setDistributeEvenly(boolean distributeEvenly) {
		this.distributeEvenly = distributeEvenly;
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	public void setViewPager(ViewPager viewPager) {
		// Tabs are always cleared; passing null detaches from the old pager and leaves the bar
		// empty.
		tabStrip.removeAllViews();
		if (this.viewPager != null) {
			this.viewPager.removeOnPageChangeListener(internalPageChangeListener);
		}
		this.viewPager = viewPager;
		if (viewPager != null) {
			viewPager.addOnPageChangeListener(internalPageChangeListener);
			populateTabStrip();
		}
	}

	/** 适配器标题变化后重新读取各标签的标题 */
	public void setTabTitle() {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		PagerAdapter adapter = viewPager.getAdapter();
		// When the page count has changed, the tabs are rebuilt rather than retitled.
		if (tabStrip.getChildCount() != adapter.getCount()) {
			tabStrip.removeAllViews();
			populateTabStrip();
			return;
		}
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			TextView titleView = findTitleView(tabStrip.getChildAt(i));
			if (titleView != null) {
				titleView.setText(adapter.getPageTitle(i));
			}
		}
	}

	private TextView findTitleView(View tabView) {
		// With a custom layout, the title is found by id inside it; a default tab is itself the
		// TextView. Otherwise null is returned and the tab gets no title.
		if (tabViewLayoutId != 0) {
			View v = tabView.findViewById(tabViewTextViewId);
			return v instanceof TextView ? (TextView) v : null;
		}
		return tabView instanceof TextView ? (TextView) tabView : null;
	}

	private TextView createDefaultTabView(Context context) {
		TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);
		return textView;
	}

	private void populateTabStrip() {
		PagerAdapter adapter = viewPager.getAdapter();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			View tabView;
			if (tabViewLayoutId != 0) {
				tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
			} else {
				tabView = createDefaultTabView(getContext());
			}
			TextView titleView = findTitleView(tabView);
			if (titleView != null) {
				titleView.setText(adapter.getPageTitle(i));
			}
			// When spread evenly, width 0 with weight 1 gives each of n tabs 1/n of the strip,
			// which fillViewport keeps at least as wide as the bar. Otherwise each tab takes its
			// content width.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					distributeEvenly ? 0 : LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			if (distributeEvenly) {
				lp.weight = 1;
			}
			final int position = i;
			tabView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(position);
				}
			});
			tabStrip.addView(tabView, lp);
			tabView.setSelected(i == viewPager.getCurrentItem());
		}
		// Puts the indicator under the current page right away, before any scroll callback.
		tabStrip.selectedPosition = viewPager.getCurrentItem();
		tabStrip.selectionOffset = 0f;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (viewPager != null) {
			scrollToTab(viewPager.getCurrentItem(), 0);
		}
	}

	private void scrollToTab(int tabIndex, int positionOffset) {
		if (tabIndex < 0 || tabIndex >= tabStrip.getChildCount()) {
			return;
		}
		View selectedChild = tabStrip.getChildAt(tabIndex);
		// Targets the tab's left edge plus the fraction of its width already scrolled, minus
		// titleOffset except at the very start. E.g. tab at left 300, halfway across its 150 px
		// width, offset 72: 300 + 75 - 72 = 303.
		int targetScrollX = selectedChild.getLeft() + positionOffset;
		if (tabIndex > 0 || positionOffset > 0) {
			targetScrollX -= titleOffset;
		}
		scrollTo(targetScrollX, 0);
	}

	private class InternalPageChangeListener implements ViewPager.OnPageChangeListener {
		private int scrollState;

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// Positions without a built tab only reach the outside listener.
			if (position >= 0 && position < tabStrip.getChildCount()) {
				tabStrip.onViewPagerPageChanged(position, positionOffset);
				View selectedTitle = tabStrip.getChildAt(position);
				int extraOffset = (int) (positionOffset * selectedTitle.getWidth());
				scrollToTab(position, extraOffset);
			}
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			scrollState = state;
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(int position) {
			// Only when the pager is idle, meaning the change came without scroll callbacks, do
			// the indicator and the bar jump here; otherwise onPageScrolled already moved them.
			if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
				tabStrip.onViewPagerPageChanged(position, 0f);
				scrollToTab(position, 0);
			}
			for (int i = 0; i < tabStrip.getChildCount(); i++) {
				tabStrip.getChildAt(i).setSelected(position == i);
			}
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
		}
	}

	/** 放标签的横向条，在底部画出选中标签的指示条 */
	private static class TabStrip extends LinearLayout {
		private final Paint indicatorPaint = new Paint();
		private final int indicatorHeight;
		/**
		 * Colors cycle by position; e.g. with two colors, tab 3 uses index 1.
		 */
		int[] indicatorColors = {0xFF33B5E5};
		int selectedPosition;
		float selectionOffset;

		TabStrip(Context context) {
			super(context);
			setWillNotDraw(false);
			indicatorHeight = (int) (INDICATOR_HEIGHT_DIPS * getResources().getDisplayMetrics().density);
		}

		void onViewPagerPageChanged(int position, float positionOffset) {
			selectedPosition = position;
			selectionOffset = positionOffset;
			invalidate();
		}

		private int colorAt(int position) {
			return indicatorColors[position % indicatorColors.length];
		}

		@Override
		protected void onDraw(Canvas canvas) {
			int childCount = getChildCount();
			if (childCount == 0 || indicatorColors.length == 0) {
				return;
			}
			// Clamped so a selectedPosition past the last tab still finds a child.
			View selectedTitle = getChildAt(Math.min(selectedPosition, childCount - 1));
			int left = selectedTitle.getLeft();
			int right = selectedTitle.getRight();
			int color = colorAt(selectedPosition);
			if (selectionOffset > 0f && selectedPosition < childCount - 1) {
				View nextTitle = getChildAt(selectedPosition + 1);
				// Linear blend toward the next tab; e.g. offset 0.25 from left 0 toward a next
				// left of 200 gives 50. Past halfway the color switches to the next tab's.
				left = (int) (selectionOffset * nextTitle.getLeft() + (1.0f - selectionOffset) * left);
				right = (int) (selectionOffset * nextTitle.getRight() + (1.0f - selectionOffset) * right);
				if (selectionOffset > 0.5f) {
					color = colorAt(selectedPosition + 1);
				}
			}
			indicatorPaint.setColor(color);
			int height = getHeight();
			// A bar along the strip's bottom edge, indicatorHeight tall.
			canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
		}
	}
}
