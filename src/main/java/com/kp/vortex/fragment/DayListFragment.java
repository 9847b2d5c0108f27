/*
 * Shows one day's ranking list for an activity: the first-ranked entry's image and name go on a
 * cover at the top, and the full list goes in a grid below. Each page holds up to 10 rows and is
 * fetched by sending the ranking of the last row already held. A first page (offset 0) replaces
 * the list, and later pages add to it. Pull-to-refresh, `refresh()` and the first load in
 * onActivityCreated fetch the first page. Tapping the footer or scrolling to the bottom fetches
 * the next page. The canLoadMore flag stops a second page request while one is still running.
 */
package com.kp.vortex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.TopListAdapter;
import com.kp.vortex.bean.CampDayListBean;
import com.kp.vortex.bean.CampTopInfo;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.ScrollBottomScrollView;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class DayListFragment extends BaseFragment {
	private ScrollView contentScroll; // 滚动条
	private LinearLayout topBgLayout; // top区域布局
	private ImageView avatarView; // 用户头像
	private TextView nameView; // 用户姓名
	private ImageView coverView; // 封面
	private CustomGridView gridView; // 列表容器

	private FragmentActivity activity;
	private View rootView;
	private SwipeRefreshLayout refreshLayout;

	private LinearLayout moreLayout;
	private TextView moreText;
	private CharSequence moreIdleText;
	private ProgressBar moreProgress;
	private ScrollBottomScrollView scrollBottomView;

	private String actName;
	private String actNo;

	private TopListAdapter adapter; // 适配器
	private ArrayList<CampTopInfo> topList = new ArrayList<CampTopInfo>();
	/**
	 * Every message goes to the default branch and returns false, so this callback acts on none of
	 * them. setParams can replace this field.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Paging cursor sent as "ranking". An empty string asks for the first page; after that it
	 * holds the ranking of the last row held.
	 */
	private String lastRanking = "";
	private boolean canLoadMore = true;
	private boolean hasMore = false;

	/**
	 * An offset of 0 means first page and 1 means next page. `pageOffset` must run first, because
	 * it clears or keeps `lastRanking`, which this method reads when it builds the params.
	 */
	private void requestList(final int offset) {
		ResultCallback dayCallBack = new ResultCallback() {

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				VortexUtil.handleResultError(errorCode, errorMsg, activity);
				// Only a next-page request set canLoadMore to false and showed the footer spinner,
				// so only that case undoes them and shows the failure text.
				if (offset != 0) {
					canLoadMore = true;
					showLoading(false);
				}
				refreshLayout.setRefreshing(false);
			}

			@Override
			public void onSuccess(ResultData result) {
				final ArrayList<CampTopInfo> list = ((CampDayListBean) result).getResult().getData();
				applyTopList(list, offset);
				if (offset != 0) {
					canLoadMore = true;
					moreText.setText(moreIdleText);
					moreProgress.setVisibility(View.GONE);
				}
				refreshLayout.setRefreshing(false);
			}

		};
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("rows", 10 + "");
		params.put("actNo", actNo);
		params.put("ranking", lastRanking);
		VolleyRequestManager.getInstance(activity).sendPost(dayCallBack, new CampDayListBean(), "dayList",
				"https://www.app-server.example/kp-web/service/vote/app/appFindToDayRankingList", params);
	}

	/**
	 * On offset 0 the list from the server becomes `topList`. Otherwise its rows go on the end.
	 * The cover always shows element 0 of the combined list.
	 */
	private void applyTopList(final ArrayList<CampTopInfo> list, final int offset) {
		try {
			if (null != list) {
				contentScroll.setVisibility(View.VISIBLE);
				if (topList == null) {
					topList = new ArrayList<CampTopInfo>();
				}
				if (offset == 0) {
					topList = list;
				} else {
					topList.addAll(list);
					canLoadMore = true;
				}
				if (topList.size() > 0) {
					topBgLayout.setBackgroundResource(R.drawable.top_list_bg_selector);
				}
				adapter.setData(topList, actName, actNo);
				// Passes the size of this page, not the running total. A page of 7 rows is fewer
				// than 10, so the footer is hidden and hasMore turns false.
				updateLoadMore(10, list.size());
				showTopInfo(topList.get(0));
			} else {
				contentScroll.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showLoading(final boolean loading) {
		if (loading) {
			moreText.setText(R.string.waiting);
			moreProgress.setVisibility(View.VISIBLE);
		} else {
			moreText.setText(R.string.loadFail);
			moreProgress.setVisibility(View.GONE);
		}
	}

	private void initLoadMore() {
		moreLayout = (LinearLayout) rootView.findViewById(R.id.layoutMoreBg);
		moreLayout.setVisibility(View.GONE);
		moreLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (canLoadMore) {
					canLoadMore = false;
					loadMore();
				}
			}
		});
		moreText = (TextView) rootView.findViewById(R.id.txtMore);
		// Saves the footer's text from the layout so a finished next-page load can put it back in
		// place of the waiting text.
		moreIdleText = moreText.getText();
		moreProgress = (ProgressBar) rootView.findViewById(R.id.progressLoadMore);
	}

	/**
	 * 滚动到底部加载数据
	 */
	private void loadMore() {
		if (null != topList && null != topList && topList.size() > 0) {
			showLoading(true);
			int size = topList.size();
			// For example, if the last row held has ranking 20, the next request sends ranking
			// "20".
			lastRanking = String.valueOf(topList.get(size - 1).getRanking());
			requestList(pageOffset(1));
		}
	}

	/**
	 * dir 0 means refresh: it clears the cursor and returns 0. Any other value keeps the cursor
	 * and returns 1.
	 */
	private int pageOffset(int dir) {
		boolean refresh = dir == 0;
		if (refresh) {
			// 第一页的时候数据要清空
			lastRanking = "";
		}
		return refresh ? 0 : 1;
	}

	private void initViews() {
		topBgLayout = (LinearLayout) rootView.findViewById(R.id.ll_bg);
		contentScroll = (ScrollView) rootView.findViewById(R.id.sc_fund);
		contentScroll.scrollTo(0, 0);
		nameView = (TextView) rootView.findViewById(R.id.tv_name);
		avatarView = (ImageView) rootView.findViewById(R.id.iv_avator);
		coverView = (ImageView) rootView.findViewById(R.id.iv_cover);
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
		// The cover height is 54% of the screen width. On a 1080-pixel-wide screen that is (int)
		// 583.2 = 583.
		p.height = (int) (getResources().getDisplayMetrics().widthPixels * 0.54);
		coverView.setLayoutParams(p);
		gridView = (CustomGridView) rootView.findViewById(R.id.clvFinish);
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				requestList(pageOffset(0));
				// Stops the refresh spinner after 5 s even if no response has come.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshLayout.setRefreshing(false);
					}
				}, 5000);
			}
		});
		initLoadMore();
		adapter = new TopListAdapter(activity, topList, handler);
		gridView.setAdapter(adapter);
		// 滑到底部监听
		scrollBottomView = (ScrollBottomScrollView) rootView.findViewById(R.id.scrollView);
		scrollBottomView.setScrollBottomListener(new ScrollBottomScrollView.ScrollBottomListener() {
			@Override
			public void onScrollToBottom() {
				if (hasMore && canLoadMore) {
					canLoadMore = false;
					loadMore();
					// Turns loading back on after 2 s even if the request has not finished. A
					// response that comes in will also turn it back on.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							canLoadMore = true;
						}
					}, 2000);
				}
			}
		});
	}

	private void updateLoadMore(int pageSize, int total) {
		if (total < pageSize) {
			moreLayout.setVisibility(View.GONE);
			hasMore = false;
		} else {
			moreLayout.setVisibility(View.VISIBLE);
			hasMore = true;
		}
	}

	public void refresh() {
		requestList(pageOffset(0));
	}

	public void showTopInfo(final CampTopInfo top) {
		ImageLoader2.getInstance().loadImage(activity, top.getIconUrl(), coverView);
		nameView.setText(top.getNickName() + "占领了封面");
	}

	/**
	 * Every request sends actNo, so this must be called before onActivityCreated starts the first
	 * load. The handler passed in reaches the adapter only if this runs before initViews.
	 */
	public void setParams(final String actName, final String actNo, final Handler handler) {
		this.actName = actName;
		this.actNo = actNo;
		this.handler = handler;
	}

	@Override
	public View getScrollableView() {
		return null;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.camp_day_list_fragment, container, false);
	}

	@Override
	protected void loadData() {
		requestList(pageOffset(0));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rootView = getView();
		activity = getActivity();
		initViews();
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		coverView.setFocusable(true);
		coverView.setFocusableInTouchMode(true);
		coverView.requestFocus();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
