/*
 * Shows a paged grid of a channel's project entries fetched by POST: pull-to-refresh replaces the
 * list, and the footer or scrolling to the bottom appends the next page. Every request goes
 * through requestList, whose callback hands the returned list to onDataLoaded. That method swaps
 * or extends the shared projects list, pushes it to the adapter and, from the page size, sets
 * hasMore and whether the footer shows. The canLoad flag gates load-more triggers; a failed or
 * successful load-more reopens it, and so does a two-second timer after a scroll-bottom trigger.
 * initViews must run before any request, since the callbacks write to the views it binds.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.MyProjectAdapter;
import com.kp.vortex.bean.MyProjectInfo;
import com.kp.vortex.bean.MyProjectListBean;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.ScrollBottomScrollView;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 明星档-用户关注列表
 */
public class StartUserFocusFragment extends BaseFragment {
	private FragmentActivity activity;
	private View rootView; // 缓存Fragment view
	private CustomGridView gridView;
	/**
	 * Replaced by the server's list on refresh and appended to on load-more; its size also sets
	 * the page index sent for load-more.
	 */
	private ArrayList<MyProjectInfo> projects = new ArrayList<MyProjectInfo>();
	private MyProjectAdapter adapter = null;
	private LinearLayout loadMoreLayout; // 加载更多项
	private TextView loadMoreText;
	private ProgressBar loadMoreProgress;
	private ScrollBottomScrollView scrollView;

	private String lastFocusTime = ""; // 最后的关注时间
	/**
	 * False while a load-more is running; the footer click and the scroll-bottom listener both
	 * check it before starting another.
	 */
	private boolean canLoad = true;
	/**
	 * True only when the last page returned a full 10 rows; set in updateLoadMoreVisibility.
	 */
	private boolean hasMore = false;

	private SwipeRefreshLayout swipeRefresh;

	private String chId; // 频道ID

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.user_project_attention_fragment,
				container, false);
	}

	@Override
	protected void loadData() {
		// getRequestType(0) also clears lastFocusTime before the first page is requested.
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
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 初始化视图
	private void initViews() {
		gridView = (CustomGridView) rootView.findViewById(R.id.clvFinish);
		swipeRefresh = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_refresh);
		// Requests page 1 again; the callback clears the spinner when the request ends, and a
		// five-second timer clears it regardless.
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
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
		initLoadMore();
		adapter = new MyProjectAdapter(activity, projects, handler);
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
				// Status 401 goes to the auth-error handler, any other status to the generic error
				// handler.
				if (statusCode == 401) {
					VortexUtil.handleAuthError(statusCode, 40701, msg, false,
							activity);
				} else {
					VortexUtil.handleResultError(statusCode, msg, activity);
				}
				// Only a failed load-more resets the footer, to its failure text, and reopens
				// canLoad; isAdded avoids touching views once the fragment is detached.
				if (requestType == 1 && isAdded()) {
					canLoad = true;
					showLoadState(false);
				}
				swipeRefresh.setRefreshing(false);
			}

			@Override
			public void onSuccess(ResultData result) {
				MyProjectListBean myProjectsBean = (MyProjectListBean) result;
				ArrayList<MyProjectInfo> infos = myProjectsBean.getResult()
						.getData();
				// Results that arrive after the fragment is detached are dropped.
				if (isAdded()) {
					onDataLoaded(infos, requestType);
				}
				swipeRefresh.setRefreshing(false);
			}
		};

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("chId", chId);// 频道ID
		// Load-more asks for the page after the rows already held, e.g. with 20 projects 20 / 10 +
		// 1 = 3; a refresh always asks for page 1.
		params.put("index", String.valueOf(requestType == 1 ? projects.size() / 10 + 1 : 1));
		params.put("rows", String.valueOf(10));
		VolleyRequestManager.getInstance(activity).sendPost(resultCallback,
				new MyProjectListBean(), "myProjectList",
				"http://www.service.example/kp-fd/service/starHome/getChFocsUserPage",
				params);
	}

	/**
	 * 解析数据，并加载到视图
	 * 
	 * @param infos
	 * @param requestType
	 */
	private void onDataLoaded(ArrayList<MyProjectInfo> infos, int requestType) {
		try {
			// A null list leaves the current items and footer state untouched.
			if (null != infos) {
				if (projects == null) {
					projects = new ArrayList<MyProjectInfo>();
				}

				// 刷新
				if (requestType == 0) {
					// A refresh adopts the returned list itself as projects, so later load-mores
					// append to that list.
					projects = infos;
				} else {
					// 加载更多
					projects.addAll(infos);
					canLoad = true;
				}

				adapter.setProjects(projects);

				// 更新“加载更多”状态
				updateLoadMoreVisibility(10, infos.size());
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
	 * 加载更多
	 */
	private void loadMore() {
		showLoadState(true);
		// With no items there is no page to continue from, so no request is sent and the footer
		// keeps its waiting text.
		if (projects != null && projects != null && projects.size() > 0) {
			int size = projects.size();
			lastFocusTime = String.valueOf(projects.get(size - 1).getFocTm());
			requestList(getRequestType(1));
		}
	}

	// 不同的操作类型对应不同的行为
	private int getRequestType(int requestCode) {
		int reqType = 0;
		if (requestCode == 0) {
			// 刷新，最后时间设为空
			lastFocusTime = "";
			reqType = 0;
		} else {
			reqType = 1;
		}
		return reqType;
	}

	/**
	 * 初始化加载更多项
	 */
	private void initLoadMore() {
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
		loadMoreProgress = (ProgressBar) rootView
				.findViewById(R.id.progressLoadMore);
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
		// Example: a page of 10 rows shows the footer and sets hasMore; a page of 7 hides the
		// footer and clears hasMore.
		if (current < total) {
			loadMoreLayout.setVisibility(View.GONE);
			hasMore = false;
		} else {
			loadMoreLayout.setVisibility(View.VISIBLE);
			hasMore = true;
		}
	}

	/**
	 * 传给列表适配器的消息处理器，目前不处理任何消息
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
