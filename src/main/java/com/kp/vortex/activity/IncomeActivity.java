/*
 * Shows the user's income as ViewPager pages, a forward fragment and a dividend fragment, under a
 * sliding tab strip. The tab titles come from the incomeNavigationNameList array. A user who is
 * not logged in is sent to login, and the activity finishes before any page setup. Selecting a
 * page sends that page's fragment a message code through VortexUtil. The adapter holds the title
 * TypedArray, which is recycled in onDestroy.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.controls.observablescrollview.SlidingTabLayout;
import com.kp.vortex.controls.observablescrollview.TabPagerAdapter;
import com.kp.vortex.fragment.BaseFragment;
import com.kp.vortex.fragment.DividendFragment;
import com.kp.vortex.fragment.ForwardFragment;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

public class IncomeActivity extends BaseFragmentActivity {

	private static final String TAG = CampListActivity.class.getCanonicalName();

	private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
	ForwardFragment forwardFragment = new ForwardFragment();
	DividendFragment dividendFragment = new DividendFragment();

	private ViewPager viewPager;
	private IncomeTabAdapter adapter;
	private Activity activity;
	public static int currentPage = 1;
	protected boolean loggedIn;

	/**
	 * Passed to both fragments as their parent handler. It takes no action on any message.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			int what = msg.what;
			return false;
		}
	});


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income);
		activity = this;
		loggedIn = LoginManager.isLogin(this);
		// When logged out, only the login redirect and finish run, so adapter stays null, which
		// onDestroy checks.
		if (!loggedIn) {
			VortexUtil.logoutToLogin(this);
			finish();
		} else {
			initPager();
			setupExtra();
		}
	}

	public void setupExtra() {
	};

	/**
	 * Position 0 sends 4112 to the forward fragment and position 1 sends 4113 to the dividend
	 * fragment; other positions send nothing. The page shown at start gets no message, because
	 * onPageSelected fires only on a change.
	 */
	private void switchPage(int position) {
		switch (position) {
		case 0:
			VortexUtil.sendFragmentMessageCode(this, forwardFragment,
					4112);
			break;
		case 1:
			VortexUtil.sendFragmentMessageCode(this, dividendFragment,
					4113);
			break;
		default:
			break;
		}
	};

	private void initToolbar() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("收益");

		LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_left);

		llBack.setVisibility(View.VISIBLE);
		llBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				IncomeActivity.this.finish();
			}
		});

		TextView txtMore = (TextView) findViewById(R.id.txtMore);
		LinearLayout llMore = (LinearLayout) findViewById(R.id.ll_more);

		llMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// The more button gets a listener that does nothing and is then hidden.
		llMore.setVisibility(View.GONE);
	}

	private void initPager() {
		initToolbar();
		forwardFragment.setParentHandler(handler);
		dividendFragment.setParentHandler(handler);
		fragments.add(forwardFragment);
		fragments.add(dividendFragment);

		TypedArray titles = getResources().obtainTypedArray(
				R.array.incomeNavigationNameList);
		adapter = new IncomeTabAdapter(getSupportFragmentManager(), titles, fragments);
		viewPager = (ViewPager) findViewById(R.id.pagerProject);
		// A limit of 3 is above the page count, so both fragments stay attached once created.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(adapter);

		SlidingTabLayout pagerTabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
		pagerTabs.setCustomTabView(R.layout.tab_indicator, R.id.tabName);
		pagerTabs.setSelectedIndicatorColors(getResources().getColor(
				R.color.style_color_default_deep));
		pagerTabs.setDistributeEvenly(true);
		pagerTabs.setViewPager(viewPager);

		pagerTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switchPage(position);
			}

			@Override
			public void onPageScrollStateChanged(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			// adapter is null when onCreate left early for login.
			adapter.titles.recycle();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * The page count and titles come from the title array, while pages come from the fragment list
	 * at the same index. The array length must therefore not exceed the number of fragments.
	 */
	public class IncomeTabAdapter extends TabPagerAdapter {

		private TypedArray titles;
		private ArrayList<BaseFragment> pageFragments;

		public IncomeTabAdapter(FragmentManager fragmentManager,
				TypedArray titles, ArrayList<BaseFragment> pageFragments) {
			super(fragmentManager);
			this.titles = titles;
			this.pageFragments = pageFragments;
		}

		@Override
		public int getCount() {
			return titles.length();
		}

		@Override
		protected Fragment createItem(int position) {
			return pageFragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.getText(position);
		}
	}
}
