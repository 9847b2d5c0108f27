/*
 * Shows a paged list of projects for one label, first from a cache and then from the server.
 * onActivityCreated builds the list, then reads the cache on a background thread under the key
 * 65552 plus the label id. The handler shows a cached list and requests fresh data when there is
 * none or it is older than a minute. A first page (65536) replaces the list and rewrites the
 * cache, while a later page (65537) is appended after being fetched with the last item's ranking.
 * Requests are sent only once setLabel has supplied a label, and the same handler is given to both
 * the list view and the adapter.
 */
package com.kp.vortex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.ProjectGridAdapter;
import com.kp.vortex.bean.ProjectBaseInfo;
import com.kp.vortex.bean.ProjectLabelInfo;
import com.kp.vortex.bean.ProjectListBean;
import com.kp.vortex.controls.CustomListView;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ProjectListFragment extends BaseFragment {

	private static final String TAG = ProjectListFragment.class.getName();

	FragmentActivity activity;

	// 本Fragment的View
	private View rootView;

	/**
	 * Must be set before onActivityCreated. Without it the cache key falls back to label id 0 and
	 * requestList sends nothing.
	 */
	private ProjectLabelInfo label;

	CustomListView listView;

	/**
	 * Recomputed in initLoader; the handler compares msg.what with it to recognise the cache-load
	 * reply.
	 */
	private int cacheType = 65552;

	// 异步请求回调的Handler
	private Handler handler = new Handler(new ProjectListHandlerCallback(this));

	private ProjectGridAdapter listAdapter;

	DataCacheHandler loader;

	/**
	 * Empty for a first page; set to the last loaded item's ranking before a load-more request.
	 */
	String sortRanking = "";

	/**
	 * Replaced by a first page and appended to by each later page.
	 */
	ArrayList<ProjectBaseInfo> projects = new ArrayList<ProjectBaseInfo>();

	public ProjectListFragment() {
	}

	public void setLabel(ProjectLabelInfo info) {
		label = info;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_project_list, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rootView = getView();
		activity = getActivity();
		LoadingHelper.showWaiting(rootView);
		initList();
		initLoader();
	}

	private void initList() {
		listView = (CustomListView) rootView
				.findViewById(R.id.fragment_project_list_view);
		listView.init(activity, handler);

		// The adapter starts empty; handleResult supplies the real list.
		ArrayList<ProjectBaseInfo> list = new ArrayList<ProjectBaseInfo>();
		listAdapter = new ProjectGridAdapter(activity, list, handler);
		listView.setAdapter(listAdapter);
	}

	private void initLoader() {
		loader = new DataCacheHandler(activity);
		// Example: label id "3" gives cacheType 65555, while a non-numeric id or a null label
		// leaves labelId at 0 and gives 65552.
		int labelId = 0;
		try {
			labelId = Integer.valueOf(label.getId());
		} catch (Exception e) {
		}
		cacheType = 65552 + labelId;
		loadAsync(cacheType);
	}

	public void loadAsync(int key) {
		ProjectListLoadThread loadFileThread = new ProjectListLoadThread(this,
				key);
		loadFileThread.start();
	}

	private void applyToLoader(ProjectListBean bean) {
		if (bean != null) {
			loader.updateCacheData(cacheType, bean);
		}
	}

	/**
	 * mode travels with the callback back to handleResult: 65536 replaces the list, and any other
	 * value appends to it.
	 */
	private void requestList(int mode) {
		ProjectListRequestCallback cb = new ProjectListRequestCallback(this,
				mode);
		String url = "http://www.server.example/kp-web/service/movie/xfapp/findXfAppCollList";

		if (label != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("ranking", sortRanking);
			params.put("movType", label.getKey());
			// Page size 10, the same value passed to setRefreshMode in handleResult.
			params.put("rows", String.valueOf(10));
			VolleyRequestManager.getInstance(activity).sendPost(cb, new ProjectListBean(),
					"requestProjectList", url, params);
		}
	}

	/**
	 * Example: a 10-item page calls setRefreshMode(10, 10) and a 4-item page calls
	 * setRefreshMode(10, 4); a null list still calls it with count 0. Any exception is printed,
	 * and the list is left as it was.
	 */
	private void handleResult(int reqId, ProjectListBean bean) {
		try {
			ArrayList<ProjectBaseInfo> list = bean.getResult().getData();
			int count = 0;
			if (list != null) {
				if (projects == null) {
					projects = new ArrayList<ProjectBaseInfo>();
				}
				if (reqId == 65536) {
					// A first page replaces the list reference itself, and only a first page is
					// written to the cache.
					projects = list;
					applyToLoader(bean);
				} else {
					projects.addAll(list);
					listView.setLoadMore();
				}
				listAdapter.setData(projects);
				count = list.size();
			}
			listView.setRefreshMode(10, count);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View getScrollableView() {
		return null;
	}

	/**
	 * 缓存读取完毕(cacheType)、下拉刷新(65536)、加载更多(65537)
	 */
	static class ProjectListHandlerCallback implements Handler.Callback {
		private final ProjectListFragment fragment;

		ProjectListHandlerCallback(ProjectListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean handleMessage(Message msg) {
			// Checked before the switch because cacheType is computed at run time and so cannot be
			// a case label.
			if (msg.what == fragment.cacheType) {
				// 先显示缓存，缓存不存在或超过1分钟再请求网络
				DataCacheHandler.CacheEntry entry = (DataCacheHandler.CacheEntry) msg.obj;
				if (entry != null && entry.getData() instanceof ProjectListBean) {
					fragment.handleResult(65536, (ProjectListBean) entry.getData());
					LoadingHelper.hideWaiting(fragment.rootView);
					if (DateUtils.minutesSince(entry.getDateTime()) > 1) {
						fragment.sortRanking = "";
						fragment.requestList(65536);
					}
				} else {
					fragment.sortRanking = "";
					fragment.requestList(65536);
				}
				return false;
			}
			switch (msg.what) {
			case 65536: // 下拉刷新
				fragment.sortRanking = "";
				fragment.requestList(65536);
				break;
			case 65537: // 加载更多
				if (fragment.projects != null && fragment.projects.size() > 0) {
					// Example: if the last loaded project has ranking r, the next request sends r
					// as ranking. With an empty list the field keeps its previous value.
					fragment.sortRanking = fragment.projects.get(fragment.projects.size() - 1)
							.getRanking();
				}
				fragment.requestList(65537);
				break;
			default:
				break;
			}
			return false;
		}
	}

	/**
	 * 在后台线程读取缓存，结果发回页面handler
	 */
	static class ProjectListLoadThread extends Thread {
		private final ProjectListFragment fragment;
		private final int key;

		ProjectListLoadThread(ProjectListFragment fragment, int key) {
			this.fragment = fragment;
			this.key = key;
		}

		@Override
		public void run() {
			DataCacheHandler.CacheEntry entry = null;
			try {
				// A failed read is swallowed and posted as a null entry, which the handler treats
				// as having no cache.
				entry = fragment.loader.getCacheData(key);
			} catch (Exception e) {
			}
			fragment.handler.obtainMessage(key, entry).sendToTarget();
		}
	}

	/**
	 * 项目列表返回，交给handleResult
	 */
	static class ProjectListRequestCallback extends ResultCallback {
		private final ProjectListFragment fragment;
		private final int mode;

		ProjectListRequestCallback(ProjectListFragment fragment, int mode) {
			this.fragment = fragment;
			this.mode = mode;
		}

		@Override
		public void onSuccess(ResultData result) {
			fragment.listView.setRefreshing();
			fragment.handleResult(mode, (ProjectListBean) result);
			LoadingHelper.hideWaiting(fragment.rootView);
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			fragment.listView.setRefreshing();
			// On failure setLoadMore is always called, whereas on success handleResult calls it
			// only for appended pages.
			fragment.listView.setLoadMore();
			LoadingHelper.hideWaiting(fragment.rootView);
			VortexUtil.handleResultError(errorNo, strMsg, fragment.activity.getApplicationContext());
		}
	}

}
