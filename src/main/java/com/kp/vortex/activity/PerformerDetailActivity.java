/*
 * Shows a performer's detail page: a photo banner sized from the screen width, several counters,
 * and three tabs (summary, fans, comments) in a ViewPager inside a scrollable layout. onCreate
 * first builds the views and tabs, then reads the camp info and ids from the intent and requests
 * the detail data. The response fills the header and is passed to the summary fragment as a
 * message. Selecting a tab points the scrollable layout at that tab's fragment and posts a
 * message, which the handler forwards to the fans or comment fragment. The share and vote buttons
 * use the loaded detail and the intent data.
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
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.CampTopInfo;
import com.kp.vortex.bean.PerformerDetailBean;
import com.kp.vortex.bean.PerformerDetailInfo;
import com.kp.vortex.bean.PerformerImageInfo;
import com.kp.vortex.controls.ImageListView;
import com.kp.vortex.controls.observablescrollview.SlidingTabLayout;
import com.kp.vortex.controls.observablescrollview.TabPagerAdapter;
import com.kp.vortex.controls.scrollablelayout.ScrollableLayout;
import com.kp.vortex.controls.timeselectview.TextUtil;
import com.kp.vortex.fragment.BaseFragment;
import com.kp.vortex.fragment.PerformerCommentListFragment;
import com.kp.vortex.fragment.PerformerFansListFragment;
import com.kp.vortex.fragment.PerformerSummaryFragment;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.VortexUtil;
import com.kp.vortex.util.WxShareHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class PerformerDetailActivity extends BaseFragmentActivity {
	private static final String TAG = PerformerDetailActivity.class.getCanonicalName();
	private Activity activity;
	/**
	 * voteSignId comes from the intent's camp info, while actNo and collNo are intent extras.
	 * voteSignId and actNo identify the performer to the detail request and to the list fragments.
	 */
	private String actNo, collNo, voteSignId;
	private PerformerDetailInfo performerDetail;
    
    private ImageListView imageListView;
    private PerformerPagerAdapter pagerAdapter;
    private ScrollableLayout scrollableLayout;
    private ViewPager viewPager;
    private TextView nicknameView, countsView, rankingView, likesView, joinCountView;

    /**
     * Tab order matters: index 0 is the summary, 1 the fans list and 2 the comments. This must
     * match sendTabMessage's positions and the navigation names array.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
    PerformerSummaryFragment summaryFragment = new PerformerSummaryFragment();
    PerformerFansListFragment fansListFragment = new PerformerFansListFragment();
    PerformerCommentListFragment commentListFragment = new PerformerCommentListFragment();
    private CampTopInfo campInfo;
    
    // 4096: summary tab, 4097: fans list tab, 4098: comment list tab
    private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {					
			// Only 4097 and 4098 are forwarded. 4096 from the summary tab does nothing here,
			// because the summary receives its data directly from bindPerformerDetail.
			switch(msg.what) {
			case 4097:
				// A new Message is built because the Looper recycles msg once handleMessage
				// returns.
				Message fansMsg = new Message();
				fansMsg.what = 4097;
				VortexUtil.sendFragmentMessage(PerformerDetailActivity.this, fansListFragment, fansMsg);
				break;
			case 4098:
				Message commentMsg = new Message();
				commentMsg.what = 4098;
				VortexUtil.sendFragmentMessage(PerformerDetailActivity.this, commentListFragment, commentMsg);
				break;
			}
			
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

    View.OnClickListener viewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			v.getId();
		}
	};
	
	private void bindPerformerDetail(PerformerDetailBean result) {
		performerDetail = result.getResult().getData();
		
		nicknameView.setText(performerDetail.getNickName());
		
		String counts = "" + VortexUtil.formatYi(performerDetail.getCounts(), true);
		countsView.setText(counts);
		
		rankingView.setText(String.valueOf(performerDetail.getRanking()));
		likesView.setText(String.valueOf(performerDetail.getLikes()));
		joinCountView.setText(performerDetail.getJoinVoteUserCount()+"");

		ArrayList<String> bannerList = new ArrayList<String>();
		ArrayList<PerformerImageInfo> imageList = result.getResult().getList(); 
		// The banner uses every image URL in list order. When the list is null or empty it falls
		// back to the single icon URL, so the banner always gets at least one entry.
		if (imageList!=null && imageList.size()>0) {
			for (int i = 0; i < imageList.size(); i++) {
				bannerList.add(imageList.get(i).getUserImgUrl());
			}
		} else{
			bannerList.add(performerDetail.getIconUrl());
		}
		imageListView.setBanners(this,handler,bannerList,true);
		
        // Code 4096 carries the detail object to the summary fragment.
        Message summaryMsg = new Message();             
        summaryMsg.what = 4096;
        summaryMsg.obj = performerDetail;
        VortexUtil.sendFragmentMessage(this, summaryFragment, summaryMsg);
	}

	/**
	 * Tab count and titles come from the TypedArray, while pages come from the shared fragment
	 * list. The array must therefore not have more entries than the list holds (3), or getItem
	 * indexes past its end.
	 */
	public class PerformerPagerAdapter extends TabPagerAdapter {
		private TypedArray navNames;
		private ArrayList<BaseFragment> fragments;
		
		public PerformerPagerAdapter(FragmentManager fm, TypedArray navNames, 
				ArrayList<BaseFragment> fragments) {
			super(fm);
			this.navNames = navNames;
			this.fragments = fragments;
		}

		@Override
		public int getCount() {
			return navNames.length();
		}
		
		@Override  
	    public CharSequence getPageTitle(int position) {
			return navNames.getText(position);
	    }

		@Override
		protected Fragment getItem(int position) {
			return fragments.get(position);
		}
	}
	
	/**
	 * Maps a tab index to a message code: 0 to 4096, 1 to 4097, 2 to 4098; other indexes send
	 * nothing. The message is queued on the handler, so forwarding happens on a later dispatch.
	 */
	private void sendTabMessage(int position) {
		switch(position) {
		case 0:
			Message msg = new Message();
			msg.what = 4096;
			handler.sendMessage(msg);
			break;
		case 1:
			Message tab2Msg = new Message();
			tab2Msg.what = 4097;
			handler.sendMessage(tab2Msg);
			break;
		case 2:
			Message tab3Msg = new Message();
			tab3Msg.what = 4098;		
			handler.sendMessage(tab3Msg);
			break;
		}
	}
	
	//初始化标题栏
	private void initTitleBar() {
		// The title view also serves as nicknameView: it shows a fixed title until
		// bindPerformerDetail replaces it with the performer's nickname.
		nicknameView = (TextView) findViewById(R.id.tv_title);
		nicknameView.setText("演员详情");
		LinearLayout ll_left = (LinearLayout) findViewById(R.id.ll_left);
		ll_left.setVisibility(View.VISIBLE);
		ll_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		LinearLayout ll_more = (LinearLayout) findViewById(R.id.ll_more);
		ll_more.setVisibility(View.VISIBLE);
		View v_more = findViewById(R.id.txtMore);
		v_more.setBackgroundResource(R.mipmap.share_icon);
		ll_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShareDialog();
			}
		});
	}
    
    private void initViews() {
    	initTitleBar();

    	// Only the summary fragment is given the handler.
    	summaryFragment.setParentHandler(handler);
    	
        fragments.add(summaryFragment);
        fragments.add(fansListFragment); 
        fragments.add(commentListFragment); 
        
        TypedArray navNames = getResources().obtainTypedArray(R.array.performerDetailNavigationNameList);
        pagerAdapter = new PerformerPagerAdapter(this.getSupportFragmentManager(), navNames, fragments);
        
        viewPager = (ViewPager) findViewById(R.id.pagerProject);
        // A limit of 3 exceeds the number of other pages, so all three tab fragments stay alive
        // while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        
        scrollableLayout = (ScrollableLayout) findViewById(R.id.sl_root);
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
            }
        });
        // 默认加载第一顿页
        scrollableLayout.getHelper().setScrollableContainer(fragments.get(0));

        SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
    	tabs.setCustomTabView(R.layout.tab_indicator, R.id.tabName);
    	tabs.setSelectedIndicatorColors(getResources().getColor(R.color.style_color_default_deep));
    	tabs.setDistributeEvenly(true);
    	tabs.setViewPager(viewPager);
    	
    	tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int pageIndex) {
		        // The outer scrollable layout follows the selected tab's fragment, so scrolling
		        // continues into that tab's content.
		        scrollableLayout.getHelper().setScrollableContainer(fragments.get(pageIndex));
		        sendTabMessage(pageIndex);
			}
    	});
    	
    	RelativeLayout rlLayout = (RelativeLayout) findViewById(R.id.rl_layout);
    	
    	LinearLayout.LayoutParams rlLayoutParams = (LinearLayout.LayoutParams) rlLayout.getLayoutParams();
    	int screenWidth = getResources().getDisplayMetrics().widthPixels;
    	// The header height is 70% of the screen width; for example, a screen 1080 px wide gives
    	// 756 px.
    	rlLayoutParams.height = (int) (screenWidth * 0.7);
    	rlLayout.setLayoutParams(rlLayoutParams);
    	
    	imageListView = (ImageListView)findViewById(R.id.imageListView);    	
    	countsView = (TextView) findViewById(R.id.txtCounts);
    	rankingView = (TextView) findViewById(R.id.txtRanking);
    	likesView = (TextView) findViewById(R.id.txtPraiseCounts);
    	joinCountView = (TextView) findViewById(R.id.txtCount);
    	//打开选演页面action
    	LinearLayout layout_vote = (LinearLayout) findViewById(R.id.llVote);
		layout_vote.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// CampMarketActivity.lastVoteNum is static state, read at click time rather than
				// when the page loads.
				VortexUtil.openCampVote(activity,campInfo, collNo, CampMarketActivity.lastVoteNum);
			}
		});
    }
    
    private void loadIntentData() {
    	Intent i = getIntent();
    	
    	// campInfo must be in the intent, because its voteSignId is read right away.
    	campInfo = (CampTopInfo) i.getSerializableExtra("campInfo");
    	voteSignId = campInfo.getVoteSignId();
    	
    	actNo = i.getStringExtra("actNo");
    	collNo = i.getStringExtra("collNo");
        requestPerformerDetail();
    	
        // Both list fragments receive the same voteSignId and actNo that the detail request uses.
        fansListFragment.setVoteIds(voteSignId, actNo);
        commentListFragment.setVoteIds(voteSignId, actNo);
    }
    
    //加载详情数据
    private void requestPerformerDetail() {
		ResultCallback performerDetailCallback = new ResultCallback() {

			@Override
			public void onSuccess(ResultData result) {
				PerformerDetailBean detailResult = (PerformerDetailBean) result;
				bindPerformerDetail(detailResult);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				VortexUtil.handleResultError(errorNo, strMsg, PerformerDetailActivity.this.getApplicationContext());
				
				LoadingHelper.stopLoading(PerformerDetailActivity.this, handler);
			}
		};
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("voteSignId", voteSignId);
		params.put("actNo", actNo);
		VolleyRequestManager.getInstance(this).sendPost(performerDetailCallback, new PerformerDetailBean(), 
				"PerformerDetail", "http://api.service.example/web/service/vote/app/findActor", params);
	}
    
    //分享
	private void showShareDialog() {
		try{
			// Sharing needs loaded detail with a non-empty share URL; until the response arrives,
			// performerDetail is null and a toast is shown instead.
			if (performerDetail == null || TextUtil.isEmpty(performerDetail.getShareUrl())) {
				
				ToastUtil.showShortToast(activity, "分享地址不存在");
			} else {
				// The icon stays an empty string when the detail has no share icon URL.
				String campIcon = "";
				if (!TextUtil.isEmpty(performerDetail.getShareIconUrl())) {
					campIcon = performerDetail.getShareIconUrl();
				}
				WxShareHelper mshareHelper = new WxShareHelper(this);
				String shareUrl = performerDetail.getShareUrl();
				mshareHelper.setShareContent("", campIcon,
						performerDetail.getShareTitle() + "",
						performerDetail.getShareDesc() + "", shareUrl, 0);
				mshareHelper
						.setShareCallback(new WxShareHelper.ShareCallback() {
						});
				mshareHelper.showShareDialog();
			}
		}catch(Exception e ){ }
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.performer_detail);
        activity=this;
        // initViews must run before loadIntentData because bindPerformerDetail writes to the views
        // it assigns.
        initViews();
        loadIntentData();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pagerAdapter != null) {
            // The TypedArray from obtainTypedArray is recycled once, here, when the activity is
            // destroyed.
            pagerAdapter.navNames.recycle();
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
