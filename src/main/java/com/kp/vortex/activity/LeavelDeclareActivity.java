/*
 * Shows a two-tab screen with a fans page and a major-shareholder page for one channel, provided
 * the user is logged in. onCreate sends a logged-out user to login and finishes. Otherwise
 * initView puts two LeavelDeclareFragment1 pages into a ViewPager whose tab titles come from a
 * typed-array resource, and initData reads the channel id, star name and role type from the
 * launching Intent. With a channel id, loadData posts it and hands the response bean to both
 * fragments. Changing tabs sends the selected fragment a message code, and the title array is
 * recycled in onDestroy.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.bean.LeavelDeclareBean;
import com.kp.vortex.controls.observablescrollview.SlidingTabLayout;
import com.kp.vortex.controls.observablescrollview.TabPagerAdapter;
import com.kp.vortex.fragment.BaseFragment;
import com.kp.vortex.fragment.LeavelDeclareFragment1;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class LeavelDeclareActivity extends BaseFragmentActivity{
	
	private static final String TAG = CampListActivity.class.getCanonicalName();

	private ViewPager viewPager;              //页卡内容   
	/**
	 * Holds the fans page at index 0 and the shareholder page at index 1, the same positions that
	 * TabAdapter and showTab use.
	 */
	private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
	private TabAdapter adapter;
	private Activity activity;
	//粉丝页面
	LeavelDeclareFragment1 fansFragment = new LeavelDeclareFragment1();
	//大股东页面
	LeavelDeclareFragment1 shareholderFragment = new LeavelDeclareFragment1();
	
	private String channelId;
	protected boolean loggedIn;
	
	private String starName;
    private String userRoleType;
	
	private Handler handler = new Handler(new Handler.Callback(){
		public boolean handleMessage(Message msg) {
			switch(msg.what)
			{		
				default:
					break;
			}
			
			return false;	
		}
		
	});

	/**
	 * Starts as an empty bean and is replaced by the response object in loadData's onSuccess.
	 */
	private LeavelDeclareBean declareBean = new LeavelDeclareBean();
	
	
	/**
	 * Maps the selected page to its fragment and code: 0 sends 4112 to fansFragment, 1 sends 4113
	 * to shareholderFragment, and any other index does nothing.
	 */
	private void showTab(int index)
	{
		switch(index)
		{
		case 0:
			//粉丝
			VortexUtil.sendFragmentMessageCode(this, fansFragment, 4112);
			break;
		case 1:
			//股东
			VortexUtil.sendFragmentMessageCode(this, shareholderFragment, 4113);
			break;
		}
	}
	
	/**
	 * 初始化标题栏
	 */
	private void initTitleBar()
	{
		//标题
		TextView titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("勋章说明");
		
		//返回按钮
		LinearLayout backLayout = (LinearLayout)this.findViewById(R.id.ll_left);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(new View.OnClickListener(){
		
		
			@Override
			public void onClick(View v) {
				finish();
			}
				  
		});
		
		//更多按钮
		TextView txtMore = (TextView)findViewById(R.id.txtMore);
		 
		LinearLayout moreLayout = (LinearLayout)this.findViewById(R.id.ll_more);
		// The "more" button is hidden and its click listener is empty.
		moreLayout.setVisibility(View.GONE);
		moreLayout.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
			}
				  
		});
		
	}
	

	private void initView()
	{
		//初始化标题栏
		initTitleBar();
		//初始化Tab
		//粉丝
		fansFragment.setType("粉丝");
		shareholderFragment.setType("大股东");
		
		fragments.add(fansFragment);
		fragments.add(shareholderFragment);
		
		// The length of this array sets the page count in TabAdapter.getCount, so it may hold at
		// most two entries; a third title would make getItem index past the fragments list.
		TypedArray titles = this.getResources().obtainTypedArray(R.array.leavelNavigationNameList);

		adapter = new TabAdapter(this.getSupportFragmentManager(), titles,fragments);
		viewPager = (ViewPager) this.findViewById(R.id.pagerProject);

		// A limit of 3 is more than the two pages, so once created both fragments stay attached
		// while the user swipes between them.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(adapter);
		//头部标签
		final SlidingTabLayout indicator = (SlidingTabLayout) this.findViewById(R.id.sliding_tabs);
		indicator.setCustomTabView(R.layout.tab_indicator, R.id.tabName);
		indicator.setSelectedIndicatorColors(this.getResources().getColor(R.color.style_color_default_deep));
		indicator.setDistributeEvenly(true);
		indicator.setViewPager(viewPager);
		
		// Only onPageSelected acts, passing the selected tab index to showTab. The other two callbacks do
		// nothing.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int value) {
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}

			@Override
			public void onPageSelected(int index) {
				showTab(index);
			}
		});
	}
	/**
	 * Pairs title i with fragment i and returns the same fragment instances held by the activity,
	 * so setData calls made on those fields reach the pages on screen.
	 */
	public class TabAdapter extends TabPagerAdapter {
		
		private TypedArray titles = null;
		private ArrayList<BaseFragment> fragments = null;

		public TabAdapter(FragmentManager fm, TypedArray titles,ArrayList<BaseFragment> fragments) {
			super(fm);
			this.titles = titles;
			this.fragments = fragments;
		}

		@Override
		public int getCount() {
			return titles.length();
		}

		@Override
		protected Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.getText(position);
		}
	}
	

	/**
	 * Posts the channel id as chId. On success it casts the result to LeavelDeclareBean and gives
	 * it to both fragments together with starName and userRoleType. On failure it passes the error
	 * to the shared handler with the activity, which onCreate assigns before this can run.
	 */
	private void loadData()
	{
		ResultCallback resultCallback = new ResultCallback() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				VortexUtil.handleResultError(errorNo, strMsg, activity);
				
			}

			@Override
			public void onSuccess(ResultData data) {
				declareBean = (LeavelDeclareBean)data;
				fansFragment.setData(declareBean, starName, userRoleType);
				shareholderFragment.setData(declareBean, starName,userRoleType);
			}
			
		};
		
		HashMap<String, String> parames = new HashMap<String, String>();
		parames.put("chId", channelId);
		// A fresh LeavelDeclareBean goes in with the request, and onSuccess casts its result to
		// that same type.
		VolleyRequestManager.getInstance(activity).sendPost(resultCallback, new LeavelDeclareBean(),
				"URL_FocsUser", "http://www.app-server.example/kp-fd/service/starHome/getChFocsUserInfo", parames);
			
	}
	
	/**
	 * 初始化数据
	 */
	public void initData()
	{
		Intent intent = getIntent();
		channelId = intent.getStringExtra("chId");
		starName = intent.getStringExtra("starName");
		userRoleType = intent.getStringExtra("userRoleType");

		// A null or empty chId means no request is sent, and the fragments never receive data.
		if (!TextUtils.isEmpty(channelId)) {

			loadData();
		}
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income);
		activity = this;
		
		loggedIn = LoginManager.isLogin(this);
		// When the user is not logged in, initView never runs, so adapter stays null.
		if (!loggedIn) {

			VortexUtil.logoutToLogin(this);
			finish();
		} else {
			initView();
			// initView runs first so the pager and tabs exist before the request is sent.
			initData();
		}
		
	}
	
	@Override  
	protected void onDestroy() {
	    super.onDestroy();  
	    // The null check covers the logged-out path where no adapter or TypedArray was created;
	    // recycle releases the array obtained in initView.
	    if (adapter != null) {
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
}
