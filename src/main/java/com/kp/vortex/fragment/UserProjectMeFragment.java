/*
 * Lists projects for the current user in a grid, requested ten rows at a time with a time cursor,
 * using the same layout resource as the followed-projects fragment. After onActivityCreated binds
 * the views, loadData fetches the first page, and pull-to-refresh does the same. A scroll to the
 * bottom or a footer tap calls loadMore for the next page. Replies pass through the callback made
 * in loadProjects to onProjectsLoaded, which swaps or grows the list behind the adapter and shows
 * or hides the footer. loadingEnabled throttles scroll-bottom loads, loadingMore blocks
 * overlapping next-page requests and hasMore records whether the last page was full.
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

public class UserProjectMeFragment extends BaseFragment {
	
	private FragmentActivity activity;
	private View rootView;
	private CustomGridView gridView;
	private SwipeRefreshLayout refreshLayout;
	private LinearLayout moreLayout;
	private TextView moreText;
	private ProgressBar moreProgress;
	private ScrollBottomScrollView scrollView;
	private MyProjectAdapter adapter;
	/**
	 * The adapter receives this list first; a first-page reply replaces the field with the
	 * response list, and next pages are appended to it.
	 */
	private ArrayList<MyProjectInfo> projects = new ArrayList<MyProjectInfo>();
	/**
	 * Passed to the adapter; its callback returns false for every message.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			return false;
		}
	});
	/**
	 * Empty for first-page requests; loadMore sets it to the focus time of the last item before
	 * asking for the next page.
	 */
	private String lastTime = "";
	private boolean loadingEnabled = true;
	/**
	 * Set by updateMoreVisibility: true only when a reply had 10 or more rows.
	 */
	private boolean hasMore = false;
	/**
	 * True while a next-page request is in flight.
	 */
	private boolean loadingMore = false;

	@Override
	public View getScrollableView() {
		return null;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.user_project_attention_fragment, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rootView = getView();
		activity = getActivity();
		// The callbacks use refreshLayout, the footer views and the adapter, so initViews has to
		// run before any request.
		initViews();
		loadData();
	}

	/**
	 * 加载界面数据
	 */
	@Override
	protected void loadData() {
		loadProjects(pageOf(0));//加载首次界面数据
	}

	/**
	 * 初始化操作
	 */
	private void initViews() {
		// 初始化控件
		gridView = (CustomGridView) rootView.findViewById(R.id.clvFinish);
		refreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.swipe_refresh);
		// 设置监听事件
		refreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// 加载数据
						loadProjects(pageOf(0));
						// Turns the spinner off after 5000 ms whether or not the reply has
						// arrived.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								refreshLayout.setRefreshing(false);
							}
						}, 5000);
					}
				});
		// 初始化“更多”控件
		initMoreView();
		// 创建数据适配器
		adapter = new MyProjectAdapter(activity, projects, handler);
		// 加载数据适配器
		gridView.setAdapter(adapter);
		/*
		 * 扩展ScrollView控件功能，使其实现滑动到底部时刷新屏幕
		 */
		scrollView = (ScrollBottomScrollView) rootView
				.findViewById(R.id.scrollView);
		// 设置监听事件
		scrollView.setScrollBottomListener(new ScrollBottomScrollView.ScrollBottomListener() {

			@Override
			public void onScrollToBottom() {
				// A scroll to the bottom loads only when the last page was full and no load began
				// within the last 2000 ms or since the previous page was appended.
				if (hasMore && loadingEnabled) {
					loadingEnabled = false;
					loadMore(); // 加载更多项目
					// 延迟一定的时间，以便在滑动到底部时不至于刷新太快
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							loadingEnabled = true;
						}
					}, 2000);
				}
			}
		});

	}

	/**
	 * 加载项目列表信息
	 * 
	 * @param page
	 *            为1时表示加载更多
	 */
	private void loadProjects(final int page) {
		// The final page argument lets the callback tell a first-page reply from a next-page
		// reply.
		ResultCallback callBack = new ResultCallback() {

			public void onSuccess(ResultData rd) {
				MyProjectListBean rs = (MyProjectListBean) rd;
				ArrayList<MyProjectInfo> lm = rs.getResult().getData();

				if (UserProjectMeFragment.this.isAdded()) {
					// The page is applied only while isAdded() returns true. The spinner is stopped in
					// both cases.
					onProjectsLoaded(lm, page);
				}
				refreshLayout.setRefreshing(false);
				// For next pages the flag is cleared and the footer is reset to the fixed
				// load-more tip string.
				if (page != 0) {
					loadingMore = false;
					moreProgress.setVisibility(View.GONE);
					moreText.setText(R.string.loadmore_tip);
				}
			}

			@Override
			public void onFailure(int errorCode, String reason) {
				// 401 is passed to the auth handler with fixed arguments; other codes go to the
				// general handler.
				if (errorCode == 401) {
					VortexUtil.handleAuthError(401, 40701,
							reason, false, activity);

				} else {
					VortexUtil.handleResultError(errorCode, reason, activity);
				}
				refreshLayout.setRefreshing(false);
				// A failed next page clears the flag and leaves the load-failure text on the
				// footer, so a tap can retry.
				if (page != 0) {
					loadingMore = false;
					showLoading(false);
				}
			}
		};
		// 加载列表
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("lastTm", lastTime);
		// Ten rows per request, the same number updateMoreVisibility compares against.
		map.put("rows", String.valueOf(10));
		VolleyRequestManager.getInstance(activity).sendPost(callBack,
				new MyProjectListBean(),
				"myProjectList",
				"https://www.app-backend.example/kp-web/service/movie/xfapp/getUserCollByUserId", map);

	}

	/**
	 * 加载完项目时，会调用该方法
	 */
	private void onProjectsLoaded(ArrayList<MyProjectInfo> projects,
			int page) {
		int count = 0;
		try {
			if (projects != null) {
				count = projects.size();
				if (this.projects == null) {
					this.projects = new ArrayList<MyProjectInfo>();
				}
				if (page == 0) {
					// The response list is used directly, so appends after this go into the object
					// the server reply produced.
					this.projects = projects;
				} else {
					this.projects.addAll(projects);
					// An appended page lifts the scroll throttle right away instead of waiting for
					// the 2000 ms timer.
					loadingEnabled = true;
				}
				adapter.setProjects(this.projects);
				// Example: 10 rows keep the footer visible and hasMore true; 4 rows hide it and
				// stop further scroll loads.
				updateMoreVisibility(10, count);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示分页加载的提示
	 * 
	 * @param show
	 */
	private void showLoading(boolean show) {
		if (show) {
			moreText.setText(R.string.waiting);
			moreProgress.setVisibility(View.VISIBLE);
		} else {
			moreText.setText(R.string.loadFail);
			moreProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载更多
	 */
	private void loadMore() {
		// Footer taps skip the scroll throttle, so only this flag prevents a second outstanding
		// next-page request.
		if (loadingMore) {
			return;
		}
		showLoading(true);
		// If the list is empty no request is made and the flag stays false.
		if (projects != null && projects!= null
				&& projects.size() > 0) {
			int count = projects.size();
			// The last item's focus time becomes the cursor; pageOf(1) then keeps it.
			lastTime = String
					.valueOf(projects.get(count - 1).getFocTm());
			// 加载更多
			loadingMore = true;
			loadProjects(pageOf(1));
		}
	}

	/**
	 * 根据游标确定加载的页数
	 */
	private int pageOf(int cursor) {
		// Cursor 0 empties lastTime and returns page 0; every other value returns 1 and leaves
		// lastTime set.
		if (cursor == 0) {
			lastTime = "";
			return 0;
		}

		return 1;
	}

	/**
	 * 初始化分页加载更多的控件
	 */
	private void initMoreView() {
		moreLayout = (LinearLayout) rootView.findViewById(R.id.layoutMoreBg);
		// 设置控件不可见
		moreLayout.setVisibility(View.GONE);
		// 设置监听事件
		moreLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadMore(); // 加载更多
			}
		});
		moreText = (TextView) rootView.findViewById(R.id.txtMore);
		moreProgress = (ProgressBar) rootView
				.findViewById(R.id.progressLoadMore);
	}

	/**
	 * 根据加载的每页项目数是否小于指定的项目数，确定是否显示“更多”功能
	 */
	private void updateMoreVisibility(int totalRows, int count) {
		if (count < totalRows) {
			moreLayout.setVisibility(View.GONE);
			hasMore = false;
		} else {
			moreLayout.setVisibility(View.VISIBLE);
			hasMore = true;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
