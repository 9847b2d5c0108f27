package com.kp.vortex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.fmk.net.HttpRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.ProjectGridAdapter;
import com.kp.vortex.bean.ProjectBaseInfo;
import com.kp.vortex.bean.ProjectLabelInfo;
import com.kp.vortex.bean.ProjectListBean;
import com.kp.vortex.controls.CustomListView;
import com.kp.vortex.controls.DataLoader;
import com.kp.vortex.util.LoadingUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ProjectListFragment extends BaseFragment {

	private static final String TAG = ProjectListFragment.class.getName();

	FragmentActivity activity;

	// 本Fragment的View
	private View rootView;

	private ProjectLabelInfo label;

	CustomListView listView;

	private int requestId = 65552;

	// 异步请求回调的Handler
	private Handler handler = new Handler(new ProjectListHandlerCallback(this));

	private ProjectGridAdapter listAdapter;

	DataLoader loader;

	String sortRanking = "";

	ArrayList<ProjectBaseInfo> projects = new ArrayList<ProjectBaseInfo>();

	public ProjectListFragment() {
	}

	public void setLabel(ProjectLabelInfo info) {
		label = info;
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_project_list, container,
				false);
	}

	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		rootView = o();
		activity = h();
		LoadingUtil.showLoading(rootView);
		initList();
		initLoader();
	}

	private void initList() {
		listView = (CustomListView) rootView
				.findViewById(R.id.fragment_project_list_view);
		listView.init(activity, handler);

		ArrayList<ProjectBaseInfo> list = new ArrayList<ProjectBaseInfo>();
		listAdapter = new ProjectGridAdapter(activity, list, handler);
		listView.bindAdapter(listAdapter);
	}

	private void initLoader() {
		loader = new DataLoader(activity);
		int labelId = 0;
		try {
			labelId = Integer.valueOf(label.getId());
		} catch (Exception e) {
		}
		requestId = 65552 + labelId;
		loadAsync(requestId);
	}

	public void loadAsync(int key) {
		ProjectListLoadThread loadFileThread = new ProjectListLoadThread(this,
				key);
		loadFileThread.start();
	}

	private void applyToLoader(ProjectListBean bean) {
		if (bean != null) {
			loader.saveData(requestId, bean);
		}
	}

	private void requestList(int mode) {
		ProjectListRequestCallback cb = new ProjectListRequestCallback(this,
				mode);
		String url = "http://www.server.example/kp-web/service/movie/xfapp/findXfAppCollList";

		if (label != null) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("ranking", sortRanking);
			params.put("movType", label.getKey());
			params.put("rows", String.valueOf(10));
			HttpRequestManager.getInstance(activity).request(cb, new ProjectListBean(),
					"requestProjectList", url, params);
		}
	}

	private void handleResult(int reqId, ProjectListBean bean) {
		try {
			ArrayList<ProjectBaseInfo> list = bean.getResult().getData();
			int count = 0;
			if (list != null) {
				if (projects == null) {
					projects = new ArrayList<ProjectBaseInfo>();
				}
				if (reqId == 65536) {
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
	public void p() {
		super.p();
	}

	@Override
	public void q() {
		super.q();
	}

	@Override
	public void r() {
		super.r();
	}

	@Override
	public View getScrollableView() {
		return null;
	}

}
