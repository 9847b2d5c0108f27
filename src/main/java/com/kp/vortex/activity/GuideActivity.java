/*
 * Shows a four-page auto-scrolling guide with a dot indicator. Pages are inflated from the image
 * array, wrapped in a pager adapter and bound to the indicator. Reaching the last page stops
 * auto-scroll and reveals the start button. Pressing the button saves the guide version and opens
 * the home screen for a logged-in user, or otherwise the login screen with forceLogin. The guide
 * then closes.
 */
package com.kp.vortex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.kp.vortex.R;
import com.kp.vortex.WelcomeActivity;
import com.kp.vortex.controls.AutoScrollViewPager;
import com.kp.vortex.controls.CirclePageIndicator;
import com.kp.vortex.util.LoginManager;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

	private AutoScrollViewPager viewPager;
	private CirclePageIndicator indicator;
	private GuidePagerAdapter adapter;
	private LinearLayout startButton;

	private ArrayList<View> pages = new ArrayList<View>();

	/**
	 * The page count and order come from this array, and onPageSelected uses its length to find
	 * the last page.
	 */
	private int[] guideImages = { R.mipmap.guide1, R.mipmap.guide2,
			R.mipmap.guide3, R.mipmap.guide4 };

	private void initViews() {
		indicator = (CirclePageIndicator) findViewById(R.id.dot_marks);

		viewPager = (AutoScrollViewPager) findViewById(R.id.mViewPager);
		viewPager.startAutoScroll();
		// Pages must exist before the adapter is built, since the adapter keeps this list and
		// reads its size for getCount.
		addGuidePages();
		adapter = new GuidePagerAdapter(this, pages);
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);

		// The listener is set on the indicator, which is bound to the pager on the line before.
		indicator.setOnPageChangeListener(new PageChangeListener());
		
		startButton = (LinearLayout)this.findViewById(R.id.llStart);
		startButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				WelcomeActivity.saveGuideVersion(GuideActivity.this);
				Intent i = new Intent();  
				
				//添加强制登录
				if (LoginManager.isLogin(activity)) {
					i.setClass(GuideActivity.this.getApplication(),  
							Home1Activity.class);
				} else {
					i.setClass(GuideActivity.this.getApplication(),  
							UserLoginActivity.class);
					// Marks that the login screen is being opened because there is no logged-in
					// session.
					i.putExtra("forceLogin", true);
				}
                startActivity(i);  
				
                // Finishing removes the guide from the back stack, so pressing Back on the next
                // screen does not return here.
                GuideActivity.this.finish();
			}
		});
	}

	View.OnClickListener itemClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
			}
		}
	};

	private void addGuidePages() {
		if (guideImages != null) {
			for (int i = 0; i < guideImages.length; i++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.banner_item, null);
				ImageView imageView = (ImageView) view
						.findViewById(R.id.iv_banner);
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View clickedView) {
					}

				});
				imageView.setImageResource(guideImages[i]);

				pages.add(view);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.guide_layout);// 设置显示主视图

		initViews();
	}

	class GuidePagerAdapter extends PagerAdapter {
		private List<View> pages;

		public GuidePagerAdapter(Context context, List<View> pages) {
			this.pages = pages;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each position's view is created once in addGuidePages and reused here. It is
			// inserted at index 0 of the container and returned as its own key.
			container.addView(pages.get(position), 0);
			return pages.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// This only detaches the view from the container; it stays in pages for when the
			// position is shown again.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Comparing identity works because instantiateItem returns the page view itself as the
			// key.
			return view == object;
		}

		@Override
		public int getCount() {
			return pages.size();
		}

	}

	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset,
								   int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// With four images only position 3 matches. Stopping auto-scroll there keeps the start
			// button on screen, and moving back to any earlier page hides the button again.
			if (position == guideImages.length -1 ) {
				viewPager.stopAutoScroll(); // 停在最后一页，开始按钮一直显示
				startButton.setVisibility(View.VISIBLE);
			} else {
				startButton.setVisibility(View.GONE);
			}
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}
}
