package com.kp.vortex.controls;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kp.vortex.R;
import com.kp.vortex.util.AppUtil;

import java.util.ArrayList;

/**
 * Shows one pager page per image URL, with a dot indicator. It hides itself entirely when given a
 * null or empty URL list.
 */
public class ViewPageLoader extends LinearLayout {

	private Context context;
	private LayoutInflater inflater = null;
	private RelativeLayout rootView = null;
	ViewPager viewPager;
	LinearLayout header;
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
		// Clearing first means each call rebuilds from scratch. Repeated calls never stack pagers
		// or keep pages from an earlier list.
		removeAllViews();
		views.clear();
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
			// Keeps up to two pages on each side of the current one alive, so nearby images are
			// not rebuilt on every swipe.
			viewPager.setOffscreenPageLimit(2);
			inflatePages(removeCurrentPage);
			adapter = new PageAdapter(this, context, views);
			viewPager.setAdapter(adapter);
			viewPager.a(new PageChangeListener(this));
			indicator.setViewPager(viewPager);
			// With a single image there is nothing to page between, so the indicator is hidden.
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
				// Each image takes its list index as view id, so the image on page i has id i.
				img.setId(i);
				AppUtil.loadImage(context, urls.get(i), img,
						null);
				views.add(page);
			}
		}
	}
}
