/*
 * Lists viewing rights for purchase in a paged grid, for logged-in users only; others are sent to
 * login and the screen closes. The first page sends an empty "ranking" value with type "ALL". Each
 * later page sends the openTm of the last loaded item as "ranking". Page 0 replaces the list and
 * later pages append, and a page of 10 items keeps the load-more footer visible. firstLoad ties
 * the full-screen loading view to the first response only.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.ProjectGridAdapter;
import com.kp.vortex.bean.ProjectBaseInfo;
import com.kp.vortex.bean.ProjectListBean;
import com.kp.vortex.controls.AppManager;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.ScrollBottomScrollView;
import com.kp.vortex.util.VortexUtil;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 购买观影权页面
 */
public class ProjectVideoBuyActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * 用户登录判断
	 */
	protected boolean loggedIn;

	private ScrollBottomScrollView scrollView;
	Activity context;

	private CustomGridView videoGrid;
	private ArrayList<ProjectBaseInfo> videos=new ArrayList<>();
	private ProjectGridAdapter  videoAdapter;
	Handler handler;

	/**
	 * 下拉刷新布局
	 */
	SwipeRefreshLayout refreshLayout;

	/**
	 * 加载更多父布局
	 */
	private LinearLayout loadMoreLayout;
	
	/**
	 * 加载更多文字提示
	 */
	private TextView loadMoreText;
	
	/**
	 * 加载更多进度条
	 */
	private ProgressBar loadMoreProgress;
	
	/**
	 * 时间戳
	 */
	private String openTime="";
	/**
	 * 是否可以加载更多
	 */
	boolean canLoadMore = true;
	
	/**
	 * 是否显示加载更多布局
	 */
	boolean hasMore = false;

	/**
	 * True until the first list response is handled. Success then hides the loading view once;
	 * failure while it is still true stops loading with the handler.
	 */
	private boolean firstLoad=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_projectvideo_buy);
		AppManager.getInstance().addActivity(this);

		context=this;
		loggedIn= LoginManager.isLogin(this);

		if(!loggedIn)
		{
			VortexUtil.toLogin(this);
			// After finish, no handler, views or request are created for this instance.
			finish();
		}
		else {
			LoadingHelper.showLoading(context, handler);
			// 创建Handler
			createHandler();
			// Runs after createHandler, so the grid adapter receives a non-null handler.
			initViews();

			loadFirstPage();
		}
	}

	public void createHandler(){
		handler=new Handler(new ProjectVideoBuyHandlerCallback(this));
	}

	/**
	 * 初始化绑定页面控件
	 */
	public void initViews()
	{
		initTitleBar();

		//初始化下拉刷新
		refreshLayout=(SwipeRefreshLayout)findViewById(R.id.layout_swiperefresh);
		refreshLayout.setOnRefreshListener(new ProjectVideoBuyRefreshListener(this));

		//初始化观影权列表
		videoGrid=(CustomGridView)findViewById(R.id.cust_grid_project);
		// 初始化加载更多布局
		initLoadMore();
		videoAdapter=new ProjectGridAdapter(context,videos,handler);
		videoGrid.setAdapter(videoAdapter);

		scrollView = (ScrollBottomScrollView) findViewById(R.id.scrollview_main);
		scrollView.setScrollBottomListener(new ProjectVideoBuyScrollBottomListener(this));
	}

	/**
	 * 加载首页数据
	 */
	private void loadFirstPage(){
		// Shared by onCreate, pull-to-refresh and the 9951 retry. prepareOffset(0) clears openTime
		// first.
		requestVideos(prepareOffset(0));
	}
	
	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		((TextView) findViewById(R.id.img_titlebar_title)).setText("购买观影权");

		// 初始化返回按钮
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.lay_titlebar_left);
		backLayout.setVisibility(View.VISIBLE);


		LinearLayout rightLayout = (LinearLayout) findViewById(R.id.lay_titlebar_right);
		rightLayout.setVisibility(View.GONE);

		backLayout.setOnClickListener(new ProjectVideoBuyBackClickListener(this));
	}
	
	/**
	 * @param page
	 * @Title: requestVideos
	 * @Description: 请求观影权列表
	 */
	final void requestVideos(int page) {
		ProjectVideoBuyListCallback resultCallback = new ProjectVideoBuyListCallback(this,page);

		// 设置请求参数
		HashMap<String, String> dataMap = new HashMap<String, String>();
		// openTime is the paging cursor: empty for the first page, and the last item's openTm
		// afterwards.
		dataMap.put("ranking", openTime);
		dataMap.put("movType", "ALL");
		// The 10 rows must match the 10 passed to updateLoadMore.
		dataMap.put("rows", String.valueOf(10));

		//发起请求
		VolleyRequestManager.getInstance(context).sendPost(resultCallback,
				new ProjectListBean(),
				"requestProjectList", "http://www.filmapp.example/web/service/movie/xfapp/findXfAppCollList",
				dataMap);
	}
	
	/**
	 * @param projectList
	 * @Title: handleVideoList
	 * @Description: 显示观影权列表
	 */
	private void handleVideoList(ArrayList<ProjectBaseInfo> projectList,
			int type) {
		// A null list leaves the grid as it was, but firstLoad is still cleared and the loading
		// view hidden. Exceptions are printed and swallowed.
		try {
			if (projectList != null) {
				if (videos == null) {
					videos = new ArrayList<ProjectBaseInfo>();
				}
				if (type == 0)
				{
					// videos now refers to the response list itself, and later pages are appended
					// to it.
					videos = projectList;
					updateLoadMore(10, projectList.size());
				} else {
					videos.addAll(projectList);
					// Re-enabled only after an appended page, which lets the next scroll or tap
					// request another page.
					canLoadMore = true;
					updateLoadMore(10, projectList.size());
				}
				videoAdapter.setData(videos);
			}
			if(firstLoad){
				firstLoad=false;
				LoadingHelper.hideLoading(context, null);
			}
		} catch (Exception e) {
			  e.printStackTrace();
		}
	}
	
	/**
	 * @Title: initLoadMore
	 * @Description: 初始化加载更多布局
	 */
	private void initLoadMore() {
		loadMoreLayout = (LinearLayout) findViewById(R.id.lay_loadmore);
		loadMoreLayout.setVisibility(View.GONE);
		loadMoreLayout.setOnClickListener(new ProjectVideoBuyLoadMoreClickListener(this));

		loadMoreText = (TextView) findViewById(R.id.text_loadmore);
		loadMoreProgress = (ProgressBar) findViewById(R.id.progress_loadmore);
	}
	/**
	 * @Title: loadNextPage
	 * @Description: 加载下一页
	 */
	final void loadNextPage() {
		// The footer shows its loading state even if the list is empty and no request follows.
		setLoadingState(true);
		// 如果列表不为空
		if (videos != null && videos != null && videos.size() > 0) {
			int length = videos.size();
			ProjectBaseInfo info = videos.get(length - 1);
			// The last item's openTm becomes the ranking cursor for the next request.
			openTime = info.getOpenTm();
			requestVideos(prepareOffset(1));
		}
	}

	/**
	 * @Title: updateLoadMore
	 * @Description: 显示加载更多
	 */
	private void updateLoadMore(int rows, int resultSize) {
		// 返回数量不足一页时隐藏加载更多
		if (resultSize < rows) {
			loadMoreLayout.setVisibility(View.GONE);
			hasMore = false;
		} else {
			loadMoreLayout.setVisibility(View.VISIBLE);
			hasMore = true;
		}
	}

	/**
	 * @param flag
	 * @Title: setLoadingState
	 * @Description: 设置加载更多状态
	 */
	private void setLoadingState(boolean flag) {
		if (flag) {
			loadMoreText.setText(R.string.xlistview_header_hint_loading);
			loadMoreProgress.setVisibility(View.VISIBLE);
		} else {
			loadMoreText.setText(R.string.loadmore_tip);
			loadMoreProgress.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Type 0 clears the cursor and returns 0. Any other type returns 1 and keeps the cursor
	 * loadNextPage just set.
	 */
	final int prepareOffset(int type) {
		if (type == 0) {
			// 刷新时重置
			openTime = "";
			return 0;
		} else {
			return 1;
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

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			default:
				break;
		}
	}

	/**
	 * 加载失败页的重试(9951)：重新加载第一页
	 */
	static class ProjectVideoBuyHandlerCallback implements Handler.Callback {
		private final ProjectVideoBuyActivity activity;

		ProjectVideoBuyHandlerCallback(ProjectVideoBuyActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// The retry shows loading and reloads from the first page.
			case 9951:
				LoadingHelper.showLoading(activity, activity.handler);
				activity.loadFirstPage();
				break;
			default:
				break;
			}
			return false;
		}
	}

	/**
	 * 返回
	 */
	static class ProjectVideoBuyBackClickListener implements View.OnClickListener {
		private final ProjectVideoBuyActivity activity;

		ProjectVideoBuyBackClickListener(ProjectVideoBuyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/**
	 * 下拉刷新：重新加载第一页
	 */
	static class ProjectVideoBuyRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
		private final ProjectVideoBuyActivity activity;

		ProjectVideoBuyRefreshListener(ProjectVideoBuyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onRefresh() {
			activity.loadFirstPage();
		}
	}

	/**
	 * 滚动到底部时加载下一页
	 */
	static class ProjectVideoBuyScrollBottomListener implements ScrollBottomScrollView.ScrollBottomListener {
		private final ProjectVideoBuyActivity activity;

		ProjectVideoBuyScrollBottomListener(ProjectVideoBuyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onScrollToBottom() {
			// Both flags must be true. The footer must be showing after a full page of 10, and no
			// next-page request may be pending.
			if (activity.hasMore && activity.canLoadMore) {
				activity.canLoadMore = false;
				activity.loadNextPage();
			}
		}
	}

	/**
	 * 点击加载更多
	 */
	static class ProjectVideoBuyLoadMoreClickListener implements View.OnClickListener {
		private final ProjectVideoBuyActivity activity;

		ProjectVideoBuyLoadMoreClickListener(ProjectVideoBuyActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The tap path uses the same canLoadMore gate as scrolling, so a second tap does
			// nothing while a request is pending.
			if (activity.canLoadMore) {
				activity.canLoadMore = false;
				activity.loadNextPage();
			}
		}
	}

	/**
	 * 观影权列表返回，交给handleVideoList
	 */
	static class ProjectVideoBuyListCallback extends ResultCallback {
		private final ProjectVideoBuyActivity activity;
		private final int page;

		ProjectVideoBuyListCallback(ProjectVideoBuyActivity activity, int page) {
			this.activity = activity;
			this.page = page;
		}

		@Override
		public void onSuccess(ResultData result) {
			// The spinner and footer are reset before the list is handled, so they stop even if
			// handling throws.
			activity.refreshLayout.setRefreshing(false);
			activity.setLoadingState(false);
			activity.handleVideoList(((ProjectListBean) result).getResult().getData(), page);
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			activity.refreshLayout.setRefreshing(false);
			activity.setLoadingState(false);
			// Re-enabled so the failed page can be requested again.
			activity.canLoadMore = true;
			VortexUtil.handleResultError(errorNo, strMsg, activity.getApplicationContext());
			// Only a failure before any successful response stops the full-screen loading; later
			// failures leave it untouched.
			if (activity.firstLoad) {
				LoadingHelper.stopLoading(activity, activity.handler);
			}
		}
	}
}
