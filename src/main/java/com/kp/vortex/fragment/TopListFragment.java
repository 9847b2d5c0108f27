/*
 * Shows an activity's ranking list in a grid, with the top entry featured as a cover image, avatar
 * and name, and pages in further rankings on demand. Requests go through requestList, which posts
 * the activity number and the last ranking held as a cursor. Its callback passes the list to
 * onDataLoaded, which replaces or extends topList, updates the adapter and the cover, and sets
 * hasMore from the page size. canLoad gates load-more from the footer and from the scroll-bottom
 * listener, and a timer or the callback reopens it. setParams supplies actNo and campName, which
 * every request and every data update reads.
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
import com.kp.vortex.adapter.CampTopAdapter;
import com.kp.vortex.bean.CampTopInfo;
import com.kp.vortex.bean.CampTopListBean;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.ScrollBottomScrollView;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 星探活动 - 排行榜
 */
public class TopListFragment extends BaseFragment {

	private FragmentActivity activity;
	private View rootView; // 缓存Fragment view

	private LinearLayout backgroundLayout; // 背景
	private TextView nameText; // 占领封面的用户名
	private ImageView avatarView; // 头像
	private ImageView coverView; // 封面
	private CustomGridView gridView;
	private ArrayList<CampTopInfo> topList = new ArrayList<CampTopInfo>();
	private CampTopAdapter adapter = null;
	private LinearLayout loadMoreLayout; // 加载更多项
	private TextView loadMoreText;
	/**
	 * The footer text as inflated; restored once a successful load-more replaces the waiting text.
	 */
	private CharSequence loadMoreIdleText;
	private ProgressBar loadMoreProgress;
	private ScrollBottomScrollView scrollView;
	private ScrollView contentScrollView;
	/**
	 * Load-more cursor: the ranking of the last item held, or empty on refresh so the server
	 * starts from the top.
	 */
	private String lastRanking = ""; // 最后的排名
	private boolean canLoad = true;
	private boolean hasMore = false;
	private String campName; // 活动名
	private String actNo; // 活动编号

	private SwipeRefreshLayout swipeRefresh;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.camp_top_list_fragment, container,
				false);
	}

	@Override
	protected void loadData() {
		requestList(getRequestType(0));
	}

	@Override
	public View getScrollableView() {
		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rootView = getView();
		activity = getActivity();
		initViews();
		// Views are bound before the first request, since the callbacks write to them.
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume makes the cover image focusable and gives it focus.
		coverView.setFocusable(true);
		coverView.setFocusableInTouchMode(true);
		coverView.requestFocus();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 初始化所有View
	private void initViews() {
		backgroundLayout = (LinearLayout) rootView.findViewById(R.id.ll_bg);
		contentScrollView = (ScrollView) rootView.findViewById(R.id.sc_fund);
		contentScrollView.scrollTo(0, 0);
		nameText = (TextView) rootView.findViewById(R.id.tv_name);
		avatarView = (ImageView) rootView.findViewById(R.id.iv_avator);
		coverView = (ImageView) rootView.findViewById(R.id.iv_cover);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
		// The cover height is 54% of the screen width, truncated: a 1080-pixel-wide screen gives
		// 583 pixels.
		lp.height = (int) (getResources().getDisplayMetrics().widthPixels * 0.54);
		coverView.setLayoutParams(lp);
		gridView = (CustomGridView) rootView.findViewById(R.id.clvFinish);

		swipeRefresh = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_refresh);
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Requests the first page again; the callback or, at the latest, a five-second
				// timer clears the spinner.
				requestList(getRequestType(0));
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						swipeRefresh.setRefreshing(false);
					}
				}, 5000);
			}
		});

		// 添加加载更多
		initLoadMoreView();

		// The adapter keeps the handler held at this point, so a handler passed through setParams
		// reaches it only if set before onActivityCreated.
		adapter = new CampTopAdapter(activity, topList, handler);
		gridView.setAdapter(adapter);

		scrollView = (ScrollBottomScrollView) rootView
				.findViewById(R.id.scrollView);
		scrollView
				.setScrollBottomListener(new ScrollBottomScrollView.ScrollBottomListener() {
					@Override
					public void onScrollBottom() {
						// hasMore keeps the listener idle after a short page; canLoad stops
						// repeated bottom events from sending overlapping requests.
						if (hasMore && canLoad) {
							canLoad = false;
							loadMore();

							// 两秒后设为true，防止用户使劲上拉加载
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									canLoad = true;
								}
							}, 2 * 1000);
						}
					}
				});
	}

	/**
	 * 向服务器请求列表
	 * 
	 * @param requestType
	 *            0-刷新，1-加载更多
	 */
	private void requestList(final int requestType) {
		ResultCallback resultCallback = new ResultCallback() {
			@Override
			public void onFailure(int statusCode, String msg) {
				VortexUtil.handleResultError(statusCode, msg, activity);
				// Only a failed load-more touches the footer, showing the failure text and
				// reopening canLoad.
				if (requestType != 0) {
					canLoad = true;
					showLoadState(false);
				}
				swipeRefresh.setRefreshing(false);
			}

			@Override
			public void onSuccess(ResultData result) {
				CampTopListBean topListBean = (CampTopListBean) result;
				ArrayList<CampTopInfo> infos = topListBean.getResult()
						.getData();
				onDataLoaded(infos, requestType);
				// After a load-more the footer returns to its idle text without the progress bar;
				// onDataLoaded has already hidden the footer if the page was short.
				if (requestType != 0) {
					canLoad = true;
					loadMoreText.setText(loadMoreIdleText);
					loadMoreProgress.setVisibility(View.GONE);
				}
				swipeRefresh.setRefreshing(false);
			}
		};

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("rows", String.valueOf(10));
		params.put("actNo", actNo);
		// Empty on refresh; on load-more, the last held ranking that loadMore set just before this
		// call.
		params.put("ranking", lastRanking);
		VolleyRequestManager.getInstance(activity).sendPost(resultCallback,
				new CampTopListBean(), "topList",
				"http://www.service.example/kp-web/service/vote/app/findRankingList",
				params);
	}

	/**
	 * 解析数据，并加载到视图
	 * 
	 * @param infos
	 * @param requestType
	 */
	private void onDataLoaded(ArrayList<CampTopInfo> infos, int requestType) {
		try {
			// A null list hides the whole content area; an empty, non-null list keeps it visible
			// and clears the cover.
			if (null != infos) {
				contentScrollView.setVisibility(View.VISIBLE);
				if (topList == null) {
					topList = new ArrayList<CampTopInfo>();
				}

				// 刷新
				if (requestType == 0) {
					// A refresh adopts the returned list itself as topList, so later load-mores
					// append to it.
					topList = infos;
				} else {
					// 加载更多
					topList.addAll(infos);
					canLoad = true;
				}
				// The list background is applied once there is at least one entry, and a later
				// empty refresh leaves it in place.
				if (topList.size() > 0) {
					backgroundLayout
							.setBackgroundResource(R.drawable.top_list_bg_selector);
				}
				// campName and actNo come from setParams and are passed along with each update.
				adapter.setData(topList, campName, actNo);

				// 更新“加载更多”状态
				updateLoadMoreVisibility(10, infos.size());

				// 显示封面信息
				if (topList.size() > 0) {
					// The first entry, the top ranking, fills the cover area.
					showCoverInfo(topList.get(0));
				} else {
					nameText.setText("");
					coverView.setImageDrawable(null);
					avatarView.setImageDrawable(null);
				}
			} else {
				contentScrollView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示加载更多的状态
	 * 
	 * @param isLoad
	 *            是否在加载中
	 */
	private void showLoadState(boolean isLoad) {
		if (isLoad) {
			loadMoreText.setText(R.string.waiting);
			loadMoreProgress.setVisibility(View.VISIBLE);
		} else {
			loadMoreText.setText(R.string.loadFail);
			loadMoreProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化加载更多项
	 */
	private void initLoadMoreView() {
		loadMoreLayout = (LinearLayout) rootView.findViewById(R.id.layoutMoreBg);
		loadMoreLayout.setVisibility(View.GONE);
		loadMoreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (canLoad) {
					canLoad = false;
					loadMore();
				}
			}
		});
		loadMoreText = (TextView) rootView.findViewById(R.id.txtMore);
		loadMoreIdleText = loadMoreText.getText();
		loadMoreProgress = (ProgressBar) rootView
				.findViewById(R.id.progressLoadMore);
	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		showLoadState(true);
		// Without a last item there is no ranking to continue from, so no request is sent and the
		// footer keeps the waiting text.
		if (topList != null && topList != null && topList.size() > 0) {
			int size = topList.size();
			lastRanking = String.valueOf(topList.get(size - 1).getRanking());
			requestList(getRequestType(1));
		}
	}

	// 不同的操作类型对应不同的行为
	private int getRequestType(int requestCode) {
		// Returns 0 for 0 and 1 for any other code; a refresh code also resets lastRanking.
		int reqType = 0;
		if (requestCode == 0) {
			// 刷新，最后排名设为空
			lastRanking = "";
			reqType = 0;
		} else {
			reqType = 1;
		}
		return reqType;
	}

	/**
	 * 更新“加载更多”状态
	 * 
	 * @param total
	 *            每页条数
	 * @param current
	 *            本次返回的条数
	 */
	private void updateLoadMoreVisibility(int total, int current) {
		// Example: 10 returned rows keep the footer visible; 4 rows hide it.
		if (current < total) {
			loadMoreLayout.setVisibility(View.GONE);
			hasMore = false;
		} else {
			loadMoreLayout.setVisibility(View.VISIBLE);
			hasMore = true;
		}
	}

	/**
	 * 刷新列表
	 */
	public void reload() {
		// Clears the ranking cursor and requests the first page, the same path as pull-to-refresh.
		requestList(getRequestType(0));
	}

	/**
	 * 显示封面信息
	 * 
	 * @param info
	 */
	public void showCoverInfo(CampTopInfo info) {
		// The same icon URL fills both the large cover and the avatar, through two different
		// loader calls.
		ImageLoader2.getInstance().loadImage(activity, info.getIconUrl(),
				coverView);
		// The name line is the nickname followed by a fixed suffix.
		nameText.setText(info.getNickName() + "占领了封面");
		ImageLoader2.getInstance().displayImage(activity, info.getIconUrl(),
				avatarView);
	}

	/**
	 * 传递参数
	 * 
	 * @param campName
	 *            活动名称
	 * @param actNo
	 *            活动编号
	 */
	public void setParams(String campName, String actNo, Handler handler) {
		// Should be called before requests are sent, since actNo goes out with each one.
		this.campName = campName;
		this.actNo = actNo;
		this.handler = handler;
	}

	/**
	 * 传给列表适配器的消息处理器，默认不处理任何消息
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			int what = msg.what;
			// Returning false leaves every message unhandled.
			return false;
		}
	});
}
