/*
 * Builds an auto-scrolling image carousel. setBanners inflates one page per banner, loads each
 * banner's icon into its page, and feeds the pages to an AutoScrollViewPager through an inline
 * PagerAdapter, with a CirclePageIndicator bound to the pager. Each call discards the previous
 * pages and layout, so it can be called again whenever the list changes.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kp.vortex.R;
import com.kp.vortex.bean.BannerInfoBean;
import com.kp.vortex.util.ImageLoader2;

import java.util.ArrayList;

public class CustomBannerView extends LinearLayout {
	// 加载布局
	private LayoutInflater inflater = null;
	private RelativeLayout rootLayout = null;
	private SwipeRefreshLayout swipeLayout;
	private ArrayList<View> views = new ArrayList<View>();
	private ArrayList<BannerInfoBean> banners = new ArrayList<BannerInfoBean>();

	public CustomBannerView(Context context) {
		super(context);
	}

	public CustomBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	
	/**
	 * 设置Swipe控件
	 * @param swipeLayout
	 */
	public void setSwipeLayout(SwipeRefreshLayout swipeLayout){
		this.swipeLayout = swipeLayout;
	}

	/**
	 * 设置轮播图: rebuilt from the given list, one page a banner, its icon loaded into the page.
	 */
	public void setBanners(Context context, Handler handler, ArrayList<BannerInfoBean> banners) {
		// The adapter reads the shared views list, so clearing it here and refilling it below
		// replaces every page; banners must not be null, as the loop dereferences it.
		this.removeAllViews();
		views.clear();
		this.banners = banners;
		inflater = LayoutInflater.from(context);
		rootLayout = (RelativeLayout) inflater.inflate(R.layout.custom_banner_view, null);
		CirclePageIndicator indicator = (CirclePageIndicator) rootLayout.findViewById(R.id.dot_marks);
		AutoScrollViewPager viewPager = (AutoScrollViewPager) rootLayout.findViewById(R.id.mViewPager);
		for (BannerInfoBean banner : banners) {
			View view = inflater.inflate(R.layout.banner_item, null);
			ImageLoader2.getInstance().loadImage(context, banner.getIconUrl(), (ImageView) view.findViewById(R.id.iv_banner));
			views.add(view);
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page is a fixed View made in setBanners, so instantiateItem only attaches
				// it and destroyItem only detaches it; isViewFromObject can compare identity
				// because the page itself is the key.
				container.addView(views.get(position), 0);
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getCount() {
				return views.size();
			}
		});
		indicator.setViewPager(viewPager);
		// The dots are hidden only when there is exactly one banner.
		if (views.size() == 1) {
			indicator.setVisibility(View.GONE);
		}
		// Auto-scroll is started with 3000 on every call, after the adapter and indicator are set.
		viewPager.startAutoScroll(3000);
		this.addView(rootLayout);
	}
}
