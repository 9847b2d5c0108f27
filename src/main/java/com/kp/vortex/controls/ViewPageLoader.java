/*
 * Shows a row of pages, one per image address, in a swipeable pager with a dot indicator, and
 * reports taps on the picture area to a caller's handler. The constructors build nothing. setData
 * inflates the pager layout, has inflatePages create one page per address, wraps that page list in
 * a PageAdapter and ties the indicator to the pager. Calling setData again first discards the old
 * content. A tap on the header posts MSG_HEADER_CLICK with the pager's current item, so the header
 * only exists once setData has run with a non-empty list.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kp.vortex.R;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

public class ViewPageLoader extends LinearLayout {

	/** 图片区域被点击，arg1为当前页 */
	public static final int MSG_HEADER_CLICK = 0x1401;

	private Context context;
	private LayoutInflater inflater = null;
	private RelativeLayout rootView = null;
	ViewPager viewPager;
	LinearLayout header;
	/**
	 * Shared by reference with the PageAdapter: inflatePages fills it and the adapter reads the
	 * same list. That is why setData clears it before adding new pages.
	 */
	private ArrayList<View> views = new ArrayList<View>();
	private PageAdapter adapter;
	private ArrayList<String> urls = new ArrayList<String>();
	private CirclePageIndicator indicator;
	Handler handler;

	public ViewPageLoader(Context context) {
		super(context);
	}

	public ViewPageLoader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(Context context, Handler handler, ArrayList<String> urls, boolean removeCurrentPage) {
		removeAllViews();
		views.clear();
		// A null or empty list hides the whole control and returns after the old pages are
		// removed. The context, handler and urls from the earlier call stay in the fields.
		if (urls == null || urls.size() == 0) {
			setVisibility(GONE);
			return;
		} else {
			setVisibility(VISIBLE);
		}
		this.context = context;
		this.handler = handler;
		this.urls = urls;
		try {
			inflater = LayoutInflater.from(context);
			rootView = (RelativeLayout) inflater.inflate(R.layout.view_pager, null);
			header = (LinearLayout) rootView.findViewById(R.id.view_pager_header);
			header.setOnClickListener(new HeaderClickListener(this));
			indicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
			viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
			// Keeps two pages on each side of the current one alive, instead of the pager's
			// default of one.
			viewPager.setOffscreenPageLimit(2);
			inflatePages(removeCurrentPage);
			adapter = new PageAdapter(this, context, views);
			viewPager.setAdapter(adapter);
			viewPager.addOnPageChangeListener(new PageChangeListener(this));
			indicator.setViewPager(viewPager);
			// With a single image there is nothing to page between, so the indicator is hidden
			// while the pager still holds that one page.
			if(urls.size() == 1) {
				indicator.setVisibility(GONE);
			}
			this.addView(rootView);
		} catch (Exception e) {

		}
	}

	/**
	 * 为每个图片地址生成一页
	 * 
	 * @param removeCurrentPage
	 */
	private void inflatePages(boolean removeCurrentPage) {

		if (urls != null) {
			for (int i = 0; i < urls.size(); i++) {
				View page = LayoutInflater.from(context).inflate(R.layout.page_starboard, null);
				ImageView img = (ImageView) page.findViewById(R.id.image_starboard);
				// Each image view's id is replaced by its position, so the ids run 0, 1, 2 and so
				// on across the pages.
				img.setId(i);
				ImageLoader2.getInstance().loadImage(context, urls.get(i), img);
				views.add(page);
			}
		}
	}

	/**
	 * 点击图片区域：通知页面（what为{@link #MSG_HEADER_CLICK}，arg1为当前页）
	 */
	static class HeaderClickListener implements View.OnClickListener {
		private final ViewPageLoader loader;

		HeaderClickListener(ViewPageLoader loader) {
			this.loader = loader;
		}

		@Override
		public void onClick(View v) {
			if (loader.handler != null) {
				Message msg = loader.handler.obtainMessage(MSG_HEADER_CLICK);
				// The current item is read when the tap happens, so after swiping to the third
				// image the message carries 2.
				msg.arg1 = loader.viewPager.getCurrentItem();
				msg.sendToTarget();
			}
		}
	}

	/**
	 * 每个图片地址一页
	 */
	static class PageAdapter extends PagerAdapter {
		private final ArrayList<View> pages;

		PageAdapter(ViewPageLoader loader, Context context, ArrayList<View> pages) {
			this.pages = pages;
		}

		@Override
		public int getCount() {
			return pages == null ? 0 : pages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity comparison
			// is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = pages.get(position);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the view. It stays in the pages list, and instantiateItem adds the
			// same instance back when the user swipes to it again, so the adapter never loads its
			// image a second time.
			container.removeView((View) object);
		}
	}

	/**
	 * 翻页（页码指示由CirclePageIndicator自己跟随，这里无需处理）
	 */
	static class PageChangeListener implements ViewPager.OnPageChangeListener {
		private final ViewPageLoader loader;

		PageChangeListener(ViewPageLoader loader) {
			this.loader = loader;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}
}
