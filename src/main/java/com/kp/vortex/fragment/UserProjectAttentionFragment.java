/*
 * Shows the user's followed projects in a grid, fetched from the backend ten rows at a time with a
 * timestamp cursor. onActivityCreated binds the views and then calls loadData for the first page,
 * and pull-to-refresh asks for that first page again. Reaching the scroll bottom or tapping the
 * footer calls loadMore, which takes the cursor from the last item and requests the next page.
 * Every reply goes through the callback built in loadProjects into onProjectsLoaded, which
 * replaces or extends the shared list, hands it to the adapter and sets hasMore from the row
 * count. The flags loadingEnabled, moreLoading and hasMore decide when another next-page request
 * may start.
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
import com.kp.vortex.adapter.AttentionProjectAdapter;
import com.kp.vortex.bean.AttentionProjectInfo;
import com.kp.vortex.bean.AttentionProjectListBean;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.ScrollBottomScrollView;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

/*
 * 用户关注的项目
 */
public class UserProjectAttentionFragment extends BaseFragment {
	
	private FragmentActivity activity;
	private View rootView;
	private CustomGridView gridView;
	private SwipeRefreshLayout refreshLayout;
	private LinearLayout moreLayout;
	private TextView moreText;
	private ProgressBar moreProgress;
	private ScrollBottomScrollView scrollView;
	private AttentionProjectAdapter adapter;
	/**
	 * Handed to the adapter at construction. After a first-page reply this field points at the
	 * list from the response, and later pages are appended to that list.
	 */
	private ArrayList<AttentionProjectInfo> projects = new ArrayList<AttentionProjectInfo>();
	/**
	 * Given to the adapter; its callback returns false for every message and does nothing else.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			return false;
		}
	});
	/**
	 * Sent as lastTm: empty for a first-page request, otherwise the focus time of the last loaded
	 * item.
	 */
	private String lastTime = "";
	/**
	 * Cleared when a scroll-bottom load starts and set again after 2000 ms or when an appended
	 * page arrives, so repeated bottom events in that window start no new load.
	 */
	private boolean loadingEnabled = true;
	/**
	 * True only when the last reply held at least 10 rows; the scroll listener loads more only
	 * then.
	 */
	private boolean hasMore = false;
	/**
	 * True while a next-page request is in flight.
	 */
	private boolean moreLoading = false;
	/**
	 * Footer text shown when no next-page request is running.
	 */
	private CharSequence moreIdleText;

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
		// Views must be bound before loadData, because the response callbacks write to
		// refreshLayout, the footer views and the adapter.
		initViews();
		loadData();
	}

	/**
	 * 加载界面数据
	 */
	@Override
	protected void loadData() {
		// pageOf(0) clears the cursor, so this request goes out with an empty lastTm.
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
						// Stops the spinner after 5000 ms even if no reply has come; the callbacks
						// also stop it when they run.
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
		adapter = new AttentionProjectAdapter(activity, projects, handler);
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
		// page is captured so the callback can tell a first-page reply (replace the list) from a
		// next-page reply (append it and reset the footer).
		ResultCallback callBack = new ResultCallback() {

			public void onSuccess(ResultData rd) {
				AttentionProjectListBean rs = (AttentionProjectListBean) rd;
				ArrayList<AttentionProjectInfo> lm = rs.getResult().getData();

				if (UserProjectAttentionFragment.this.isAdded()) {
					// Results are applied only while isAdded() returns true, but the spinner is stopped
					// either way.
					onProjectsLoaded(lm, page);
				}
				refreshLayout.setRefreshing(false);
				// Only next-page requests touch the footer: the in-flight flag is cleared and the
				// text saved in initMoreView is shown again.
				if (page != 0) {
					moreLoading = false;
					moreProgress.setVisibility(View.GONE);
					moreText.setText(moreIdleText);
				}
			}

			@Override
			public void onFailure(int errorCode, String reason) {
				// A 401 goes to the auth handler with fixed arguments; any other code goes to the
				// general result handler.
				if (errorCode == 401) {
					VortexUtil.handleAuthError(401, 40701,
							reason, false, activity);

				} else {
					VortexUtil.handleResultError(errorCode, reason, activity);
				}
				refreshLayout.setRefreshing(false);
				// A failed next page leaves the footer showing the load-failure text, and a tap on
				// it runs loadMore again.
				if (page != 0) {
					moreLoading = false;
					showLoading(false);
				}
			}
		};
		// 加载列表
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("lastTm", lastTime);
		// The page size of 10 matches the threshold given to updateMoreVisibility.
		map.put("rows", String.valueOf(10));
		VolleyRequestManager.getInstance(activity).sendPost(callBack,
				new AttentionProjectListBean(),
				"AttentionProjectList",
				"https://www.app-backend.example/kp-web/service/movie/xfapp/getUserFocusByUserId", map);

	}

	/**
	 * 加载完项目时，会调用该方法
	 */
	private void onProjectsLoaded(ArrayList<AttentionProjectInfo> projects,
			int page) {
		int count = 0;
		try {
			if (projects != null) {
				count = projects.size();
				if (this.projects == null) {
					this.projects = new ArrayList<AttentionProjectInfo>();
				}
				if (page == 0) {
					// The response list itself becomes the data, not a copy, so later appends go
					// into it.
					this.projects = projects;
				} else {
					this.projects.addAll(projects);
					loadingEnabled = true;
				}
				adapter.setProjects(this.projects);
				// Example: a reply of 7 rows hides the footer and clears hasMore; a reply of
				// exactly 10 keeps it shown, even if the following page turns out empty.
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
		// A footer tap arrives here without the scroll throttle, so this flag is what stops a
		// second request while one is outstanding.
		if (moreLoading) {
			return;
		}
		showLoading(true);
		// With an empty list no request is sent and moreLoading stays false.
		if (projects != null && projects!= null
				&& projects.size() > 0) {
			int count = projects.size();
			// The cursor is set here, before pageOf(1), which leaves lastTime as it is.
			lastTime = String
					.valueOf(projects.get(count - 1).getFocTm());
			// 加载更多
			moreLoading = true;
			loadProjects(pageOf(1));
		}
	}

	/**
	 * 根据游标确定加载的页数
	 */
	private int pageOf(int cursor) {
		// Cursor 0 resets lastTime and yields page 0; any other value keeps lastTime and yields 1.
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
		// Read from the layout before any load changes the text, so the same wording can be put
		// back after each next page.
		moreIdleText = moreText.getText();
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
