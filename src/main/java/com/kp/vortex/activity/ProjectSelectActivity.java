/*
 * Lists projects in a grid with pull-to-refresh and timestamp paging. Start-up first requests the
 * filter menu, and its success requests the first page using the current area, status and type
 * filters, all "ALL" at first. Each later page sends the createTm of the last loaded item as
 * lastTm. Page 0 replaces the list and is written to the cache, while later pages are appended.
 * showLoadMore and canLoadMore gate scroll-triggered paging, and canLoadMore is set back to true
 * when a response comes in.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.ProjectGridAdapter;
import com.kp.vortex.bean.MenuBean;
import com.kp.vortex.bean.ProjectBaseInfo;
import com.kp.vortex.bean.ProjectLabelInfo;
import com.kp.vortex.bean.ProjectListBean;
import com.kp.vortex.controls.AppManager;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.controls.ScrollBottomScrollView;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

public class ProjectSelectActivity extends BaseActivity implements
		View.OnClickListener{
	/**
	 * 下拉刷新布局
	 */
	SwipeRefreshLayout refreshLayout;


	Activity context;

	/**
	 * 列表父布局
	 */
	LinearLayout gridContainer;

	/**
	 *数据滚动布局
	 */
	private ScrollView contentScrollView;
	
	/**
	 * 项目列表
	 */
	private CustomGridView projectGrid;
	
	/**
	 * 项目列表适配器
	 */
	private ProjectGridAdapter  projectAdapter;

	/**
	 * 项目加载管理者
	 */

	private DataCacheHandler dataCache;

	/**
	 * Key under which page-0 results are stored in dataCache.
	 */
	int pageType=65552;
	
	/**
	 * 影片类型key
	 */
	public String movTypeKey="movType";
	
	/**
	 * 影片状态key
	 */
	public String statusKey="status";
	
	/**
	 * 影院片区key
	 */
	public String areasKey="areas";


	/**
	 * 页面处理handler
	 */
	Handler handler;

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
	 * 滚动scrollview
	 */
	private ScrollBottomScrollView scrollView;
	
	/**
	 * 项目标签信息
	 */
	private ProjectLabelInfo labelInfo = new ProjectLabelInfo();

	/**
	 * 时间戳
	 */
	private String lastTime="";
	/**
	 * 影片列表
	 */
	private ArrayList<ProjectBaseInfo> projects=new ArrayList<>();
	
	

	/**
	 * 是否可以加载更多
	 */
	boolean canLoadMore = true;
	
	/**
	 * 是否显示加载更多布局
	 */
	boolean showLoadMore = false;
	
	/**
	 * 影片状态
	 */
	String statusFilter = "ALL";

	/**
	 * 影片类型
	 */
	String movTypeFilter = "ALL";

	/**
	 * 影院片区
	 */
	String areasFilter = "ALL";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_projectselect);
		AppManager.getInstance().addActivity(this);
		context = this;

		LoadingHelper.showLoading(context, handler);
		
		// 创建Handler
		createHandler();

		// 初始化页面控件
		initViews();

		// 初始化页面数据
		initPresenter();
	}
	
	/**
	 * @Title: createHandler
	 * @Description: 创建Handler
	 */
	public void createHandler() {
		// Must run before initViews, because the grid adapter is built with this handler.
		handler = new Handler(new ProjectSelectHandlerCallback(this));
	}
	
	/**
	 * @Title: initViews
	 * @Description: 初始化页面控件
	 */
	public void initViews() {
		initTitleBar();

		//初始化下拉刷新布局
		gridContainer=(LinearLayout)findViewById(R.id.lay_grid);
		contentScrollView=(ScrollView)findViewById(R.id.lay_content);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.layout_swiperefresh);
		refreshLayout.setOnRefreshListener(new ProjectSelectRefreshListener(this));

		projectGrid=(CustomGridView)findViewById(R.id.cust_grid_project);

		// 初始化加载更多布局
		initLoadMore();
		// handler is already set here because createHandler ran first in onCreate.
		projectAdapter=new ProjectGridAdapter(context,projects,handler);
		projectGrid.setAdapter(projectAdapter);

		scrollView = (ScrollBottomScrollView) findViewById(R.id.scrollview_main);
		scrollView.setScrollBottomListener(new ProjectSelectScrollBottomListener(this));

	}

	/**
	 * @Title: initPresenter
	 * @Description: 初始化交互类
	 */
	private void initPresenter() {
		// The cache must exist before the first page arrives, because showProjects writes to it.
		// It is therefore created before requestMenu.
		dataCache=new DataCacheHandler(context);

		requestMenu();
	}

	/**
	 * @Title: initTitleBar
	 * @Description: 初始化标题栏
	 */
	private void initTitleBar() {
		((TextView) findViewById(R.id.img_titlebar_title)).setText("项目");

		// 初始化返回按钮
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.lay_titlebar_left);
		backLayout.setVisibility(View.VISIBLE);

		LinearLayout rightLayout = (LinearLayout) findViewById(R.id.lay_titlebar_right);
		rightLayout.setVisibility(View.GONE);

		backLayout.setOnClickListener(new ProjectSelectBackClickListener(this));
	}

	/**
	 * @Title: requestMenu
	 * @Description: 请求按钮数据
	 */
	final void requestMenu() {
		// The menu response is not read; its success only starts the first project request.
		ProjectSelectMenuCallback resultCallback = new ProjectSelectMenuCallback(this);
		Hashtable<String, String> hashTable = new Hashtable<String, String>();
		VolleyRequestManager.getInstance(context).sendPost(
				resultCallback, new MenuBean(),
				"requestMenu",
				"http://www.filmapp.example/web/service/system/movie/menu", hashTable);
	}

	/**
	 * @param projects
	 * @Title: showProjects
	 * @Description: 显示项目列表
	 */
	private void showProjects(ArrayList<ProjectBaseInfo> projects) {
		// Only page-0 results pass through here, and they are cached; the grid itself is updated
		// by the adapter in handleProjectList.
		if (projects != null) {
			dataCache.updateCacheData(pageType,projects);
		}
	}

	/**
	 * @Title: requestProjectList
	 * @Description: 请求项目列表
	 */
	private void requestProjectList(int page,String areas,String status,String movType) {
		// page goes into the callback, where 0 means replace and any other value means append.
		ProjectSelectListCallback resultCallback = new ProjectSelectListCallback(this,page);

		// 设置请求参数
		HashMap<String, String> dataMap = new HashMap<String, String>();
		// The row count of 10 must match the 10 passed to updateLoadMore; a full page of 10 keeps
		// the load-more footer visible.
		dataMap.put("rows", "10");
		// lastTm is empty for the first page and holds the last item's createTm for later pages.
		dataMap.put("lastTm",lastTime);
		dataMap.put(movTypeKey,movType);
		dataMap.put(areasKey,areas);
		dataMap.put(statusKey,status);

		//发起请求
		VolleyRequestManager.getInstance(context).sendPost(resultCallback,
				new ProjectListBean(),
				"requestProjectList", "http://www.filmapp.example/web/service/movie/app/search",
				dataMap);
	}

	/**
	 * @param projectList
	 * @Title: handleProjectList
	 * @Description: 处理项目列表
	 */
	private void handleProjectList(ArrayList<ProjectBaseInfo> projectList,
			int type) {
		// For example, a first page of 10 replaces the list and shows the footer, and a next page
		// of 4 is appended and hides it. A null list leaves the items as they were, but
		// projectSize stays 0, so the footer is hidden. Exceptions are printed and swallowed.
		try {
			int projectSize = 0;
			if (projectList != null) {
				if(projects==null){
					projects = new ArrayList<ProjectBaseInfo>();
				}
				if(type==0)
				{
					// projects now refers to the list object from the response itself.
					projects = projectList;
					showProjects(projectList);
				}
				else
				{
					projects.addAll(projectList);
					// Re-enabled only after an appended page, which allows the next
					// scroll-triggered request.
					canLoadMore = true;
				}
				projectAdapter.setData(projects);
				projectSize = projectList.size();
			}
			updateLoadMore(10, projectSize);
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
		loadMoreLayout.setOnClickListener(new ProjectSelectLoadMoreClickListener(this));

		loadMoreText = (TextView) findViewById(R.id.text_loadmore);
		loadMoreProgress = (ProgressBar) findViewById(R.id.progress_loadmore);
	}
	/**
	 * @Title: loadNextPage
	 * @Description: 加载下一页
	 */
	final void loadNextPage() {
		// The footer switches to its loading text before the check, even when there is no item to
		// page from.
		setLoadingState(true);
		// 如果列表不为空
		if (projects != null && projects != null && projects.size() > 0) {
			int length = projects.size();
			ProjectBaseInfo info = projects.get(length - 1);
			// The last loaded item's createTm becomes the cursor for the next page.
			lastTime=String.valueOf(info.getCreateTm());
			// prepareOffset(1) returns 1 and leaves lastTime as just set.
			requestProjectList(prepareOffset(1),areasFilter,statusFilter, movTypeFilter);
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
			showLoadMore = false;
		} else {
			loadMoreLayout.setVisibility(View.VISIBLE);
			showLoadMore = true;
		}
	}

	/**
	 * @param loading
	 * @Title: setLoadingState
	 * @Description: 设置加载更多状态
	 */
	private void setLoadingState(boolean loading) {
		// true shows the loading text and progress bar; false restores the tap-to-load tip and
		// hides the progress bar.
		if (loading) {
			loadMoreText.setText(R.string.xlistview_header_hint_loading);
			loadMoreProgress.setVisibility(View.VISIBLE);
		} else {
			loadMoreText.setText(R.string.loadmore_tip);
			loadMoreProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * Type 0 clears lastTime so the request starts from the newest items. For example, a refresh
	 * after paging sends lastTm "" and returns page 0.
	 */
	final int prepareOffset(int type) {
		if (type == 0) {
			lastTime = "";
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

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * 加载失败页的重试(9951)：重新请求
	 */
	static class ProjectSelectHandlerCallback implements Handler.Callback {
		private final ProjectSelectActivity activity;

		ProjectSelectHandlerCallback(ProjectSelectActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean handleMessage(Message msg) {
			// The retry starts again from the menu request, which then requests the first page.
			switch (msg.what) {
			case 9951:
				LoadingHelper.showLoading(activity, activity.handler);
				activity.requestMenu();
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
	static class ProjectSelectBackClickListener implements View.OnClickListener {
		private final ProjectSelectActivity activity;

		ProjectSelectBackClickListener(ProjectSelectActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}

	/**
	 * 下拉刷新：按当前筛选重新加载第一页
	 */
	static class ProjectSelectRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
		private final ProjectSelectActivity activity;

		ProjectSelectRefreshListener(ProjectSelectActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onRefresh() {
			// The refresh keeps the current filters and clears the cursor through
			// prepareOffset(0).
			activity.requestProjectList(activity.prepareOffset(0), activity.areasFilter,
					activity.statusFilter, activity.movTypeFilter);
		}
	}

	/**
	 * 滚动到底部时加载下一页
	 */
	static class ProjectSelectScrollBottomListener implements ScrollBottomScrollView.ScrollBottomListener {
		private final ProjectSelectActivity activity;

		ProjectSelectScrollBottomListener(ProjectSelectActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onScrollToBottom() {
			// canLoadMore is cleared before the request, so further scroll events are ignored
			// until a response sets it back to true.
			if (activity.showLoadMore && activity.canLoadMore) {
				activity.canLoadMore = false;
				activity.loadNextPage();
			}
		}
	}

	/**
	 * 点击加载更多
	 */
	static class ProjectSelectLoadMoreClickListener implements View.OnClickListener {
		private final ProjectSelectActivity activity;

		ProjectSelectLoadMoreClickListener(ProjectSelectActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Unlike the scroll path, this calls loadNextPage without checking or clearing
			// canLoadMore.
			activity.loadNextPage();
		}
	}

	/**
	 * 筛选菜单返回后按当前筛选请求第一页
	 */
	static class ProjectSelectMenuCallback extends ResultCallback {
		private final ProjectSelectActivity activity;

		ProjectSelectMenuCallback(ProjectSelectActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(ResultData result) {
			activity.requestProjectList(activity.prepareOffset(0), activity.areasFilter,
					activity.statusFilter, activity.movTypeFilter);
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			VortexUtil.handleResultError(errorNo, strMsg, activity.getApplicationContext());
			// The loading view is stopped with the handler, so the 9951 retry path can run again.
			LoadingHelper.stopLoading(activity, activity.handler);
		}
	}

	/**
	 * 项目列表返回，交给handleProjectList
	 */
	static class ProjectSelectListCallback extends ResultCallback {
		private final ProjectSelectActivity activity;
		private final int page;

		ProjectSelectListCallback(ProjectSelectActivity activity, int page) {
			this.activity = activity;
			this.page = page;
		}

		@Override
		public void onSuccess(ResultData result) {
			// The refresh spinner and footer state are reset before the list is handled.
			activity.refreshLayout.setRefreshing(false);
			activity.setLoadingState(false);
			activity.handleProjectList(((ProjectListBean) result).getResult().getData(), page);
			// Only the first page owns the full-screen loading view, so only it hides that view.
			if (page == 0) {
				LoadingHelper.hideLoading(activity, null);
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			activity.refreshLayout.setRefreshing(false);
			activity.setLoadingState(false);
			// Re-enabled so a later scroll can retry the failed page.
			activity.canLoadMore = true;
			VortexUtil.handleResultError(errorNo, strMsg, activity.getApplicationContext());
			if (page == 0) {
				LoadingHelper.stopLoading(activity, activity.handler);
			}
		}
	}

}
