/*
 * Main screen with three tabs. initTabs binds each tab view to an icon and title from resource
 * arrays and tags it with its index; setupPager fills a non-swipeable pager with the three
 * fragments, each given this activity's Handler. Tab clicks and HANDLER_TAB_POSITION_HUANJIANG
 * messages both go through setCurrentTab, and the page-change listener moves the selected state
 * between tab views. selectedView and selectedIndex are static, so they are shared by every
 * instance; onResume re-syncs the highlight and onDestroy drops this instance's view.
 */
package com.kp.vortex.activity;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.controls.AppManager;
import com.kp.vortex.controls.FragmentListAdapter;
import com.kp.vortex.controls.SpecialViewPager;
import com.kp.vortex.fragment.IndianaMarketFragment;
import com.kp.vortex.fragment.MyIndianaHomeFragment;
import com.kp.vortex.fragment.NewLotteryFragment;

import java.util.ArrayList;

/**
 *  夺宝主界面
 */
public class IndianaMainActivity extends BaseFragmentActivity {

	private static final String TAG = IndianaMainActivity.class.getCanonicalName();
	
	private View tabMarket, tabNewLottery,tabMine;
	private FragmentListAdapter pagerAdapter;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private IndianaMarketFragment marketFragment = new IndianaMarketFragment();
	private NewLotteryFragment newLotteryFragment = new NewLotteryFragment();
	private MyIndianaHomeFragment myHomeFragment = new MyIndianaHomeFragment();
	/**
	 * Static and read only in initTabs, to choose which tab starts selected.
	 */
	public static int selectedIndex = 0;
	/** 切到最新揭晓页 */
	public static final int HANDLER_TAB_POSITION_HUANJIANG = 0x1201;
	/**
	 * The fragments get this handler; HANDLER_TAB_POSITION_HUANJIANG switches to index 1, which is
	 * newLotteryFragment.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			
			case HANDLER_TAB_POSITION_HUANJIANG:
				IndianaMainActivity.this.setCurrentTab(1);
				break;

			default:
				break;
			}
			return false;
		}
	});
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_indiana_main);
		
		AppManager.getInstance().addActivity(this);
		
		initViews();
		setupListeners();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		
		// 刷新选中的Tab样式
		selectedView.setSelected(false);
		// The highlight is recomputed from the pager's current item, so after resuming it matches
		// the page actually shown.
		selectedView = getTabView(viewPager.getCurrentItem());
		selectedView.setSelected(true);
	}

	SpecialViewPager viewPager;
	private void initViews() {
		
		// initTabs must run before setupPager because the page-change listener expects
		// selectedView and the tab fields to be set.
		initTabs();
		setupPager();
	}

	private void setupListeners() {
		
	}
	
	private void setupPager() {

		viewPager = (SpecialViewPager) findViewById(R.id.viewpager);
		pagerAdapter = new FragmentListAdapter(getSupportFragmentManager());
		
		// A limit of 3 is at least pages minus one, so all three fragments stay alive when
		// switching tabs.
		viewPager.setOffscreenPageLimit(3);
		// 设置不可以滑动
		viewPager.setCanScroll(false);
		
		// The order here must match the tab indices 0, 1 and 2 used by initTabs, getTabView and
		// the handler.
		fragments.add(marketFragment);
		fragments.add(newLotteryFragment);
		fragments.add(myHomeFragment);
		
		marketFragment.setParentHandler(handler);
		newLotteryFragment.setParentHandler(handler);
		myHomeFragment.setParentHandler(handler);
		
		pagerAdapter.setFragments(fragments);
		viewPager.setAdapter(pagerAdapter);

		// 2.让ViewPager 页面有滑动事件处理：
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_MOVE:

					break;
				default:
					break;
				}
				return false;
			}
		});

		// 3.设置ViewPager页面滑动事件：
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {

				// Unselects the previous tab view and selects the one for the new index, via
				// getTabView.
				selectedView.setSelected(false);
				selectedView = getTabView(index);
				selectedView.setSelected(true);
			}

			@Override
			public void onPageScrollStateChanged(int index) {

			}

			@Override
			public void onPageScrolled(int index, float arg1, int arg2) {

			}
		});

	}

	// 初始化页签
	private void initTabs() {

		// 获取Tab并设置
		int[] tabIds = {R.id.tab_0, R.id.tab_1, R.id.tab_2};
		// Each tab is tagged with its index, which tabClickListener reads back.
		int[] tabIndexs = {0, 1, 2};
		
		View view = null;
		// Both typed arrays are indexed by the tab position, so each needs at least three entries;
		// they are recycled after the loop.
		TypedArray imgArray = getResources() .obtainTypedArray(R.array.main_tab_normal_icons);
		TypedArray strArray = getResources() .obtainTypedArray(R.array.main_tab_titles);
		for (int i = 0; i < tabIds.length; i++) {
			view = findViewById(tabIds[i]);
			view.setTag(Integer.valueOf(tabIndexs[i]));
			view.setOnClickListener(tabClickListener);
			final ImageView imageView = (ImageView) view .findViewById(R.id.tab_image);
			imageView.setImageDrawable(imgArray.getDrawable(i));

			final TextView textView = (TextView) view .findViewById(R.id.tab_text);
			textView.setText(strArray.getText(i));
			
			// Only the tab at selectedIndex becomes selectedView and starts selected.
			if(i == selectedIndex) {
				selectedView = view;
				selectedView.setSelected(true);
			}

			switch (i) {
			case 0:
				tabMarket = view;
				break;
			case 1:
				tabNewLottery = view;
				break;
			case 2:
				tabMine = view;
				break;
			default:
				tabNewLottery = view;
				break;
			}

		}
		imgArray.recycle();
		strArray.recycle();

	}
	
	/**
	 * Static, so the current highlight is shared across instances.
	 */
	static View selectedView;
	// 获取指定TabView
	private View getTabView(int index) {

		View view = null;
		switch (index) {
		case 0:
			view = tabMarket;
			break;
		case 1:
			view = tabNewLottery;
			break;
		case 2:
			view = tabMine;
			break;
		default:
			view = tabMarket;
			break;
		}

		return view;
	}

	// 点击Tab事件处理
	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the Integer set in initTabs.
			int index = ((Integer) v.getTag()).intValue();
			IndianaMainActivity.this.setCurrentTab(index);
		}

	};

	// 设置当前Tab
	final void setCurrentTab(int index) {

		viewPager.setCurrentItem(index, false);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static reference is cleared only when it is one of this instance's tab views,
		// releasing this activity's view; a view belonging to another instance is left alone.
		if (selectedView == tabMarket || selectedView == tabNewLottery || selectedView == tabMine) selectedView = null;
	}

}
