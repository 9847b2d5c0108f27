/*
 * Shows a list of image URLs as an auto-scrolling banner pager with a dot indicator. setBanners
 * resets the control and hides it for an empty or null list. Otherwise it inflates the banner
 * layout, has loadBanners build one page per URL into pageViews, and passes that same list to
 * BannerPagerAdapter. Tapping a page opens the image browser at that page's index.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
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
import java.util.List;

public class ImageListView extends LinearLayout{
	
	private AutoScrollViewPager viewPager;
	private BannerPagerAdapter adapter;//图片适配器
	/**
	 * Shared with the adapter, so it must be filled before setAdapter; each setBanners call clears
	 * it.
	 */
	private ArrayList<View> pageViews = new ArrayList<View>();
	private CirclePageIndicator pageIndicator;
	private Context context = null;
	private LayoutInflater inflater = null;
	private RelativeLayout bannerView = null;
	 private ArrayList<String> imageUrls = new ArrayList<String>();
	 private Handler handler = null;

	public ImageListView(Context context) {
		super(context);
	}

	public ImageListView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	
	/**
	 * Uses the context and imageUrls stored by setBanners; neither constructor sets them.
	 */
	private void loadBanners(boolean isSale){
		if(imageUrls != null){
			for (int i = 0; i  < imageUrls.size(); i++) {
				View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
				ImageView bannerImg = (ImageView) view.findViewById(R.id.iv_banner);
				// The id carries the page index, which the click handler reads back through
				// v.getId() as the browser's start position.
				bannerImg.setId(i);
				bannerImg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						VortexUtil.openImageBrowser(context, v.getId(), imageUrls,(ImageView)v);
					}
				});
				ImageLoader2.getInstance().loadImage(context, imageUrls.get(i), bannerImg);
				pageViews.add(view);
			}
			
		}
	}
	
	public void setBanners(Context context, Handler handler, ArrayList<String> imageUrls, boolean isSale){
		this.removeAllViews();
		pageViews.clear();

		if(imageUrls != null && imageUrls.size() != 0){
			this.setVisibility(View.VISIBLE);
		}else{
			this.setVisibility(View.GONE);
			// Returns before storing the new arguments, so the earlier context and URLs stay in
			// the fields.
			return;
		}
		
		this.context = context;
		this.handler = handler;
		this.imageUrls = imageUrls;
		
		try{
			inflater = LayoutInflater.from(context);
			bannerView = (RelativeLayout) inflater.inflate(R.layout.custom_banner_view, null);
			pageIndicator = (CirclePageIndicator) bannerView.findViewById(R.id.dot_marks);
			viewPager = (AutoScrollViewPager) bannerView.findViewById(R.id.mViewPager);
			viewPager.startAutoScroll(3000);
			// Keeps two pages on each side of the current one attached.
			viewPager.setOffscreenPageLimit(2);
			loadBanners(isSale);
			adapter = new BannerPagerAdapter(context, pageViews);
			viewPager.setAdapter(adapter);
			pageIndicator.setViewPager(viewPager); //这里需要对 viewpag 进行绑定了
			// A single banner needs no dots, so the indicator is hidden.
			if(imageUrls.size() == 1){
				pageIndicator.setVisibility(View.GONE);
			}
			// An exception anywhere above is swallowed before this line runs, which leaves the
			// control visible but empty.
			this.addView(bannerView);
		}catch(Exception ex){
		}
	}
	
	
	class BannerPagerAdapter extends PagerAdapter {
		private List<View> pages;

		public BannerPagerAdapter(Context context, List<View> pages) {
			this.pages = pages;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			
			// Each page is one view object held in the list, so it is added at index 0 and
			// returned as its own key; destroyItem removes it before it can be added again.
			container.addView(pages.get(position),0);
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Pages are their own keys, so identity decides the match.
			return arg0 == arg1;
		}
		

		@Override
		public int getCount() {
			return pages.size();
		}

	}

}
