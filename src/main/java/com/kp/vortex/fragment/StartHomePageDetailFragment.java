package com.kp.vortex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.fmk.net.HttpRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.StartHomePageAdapter;
import com.kp.vortex.bean.StartHomePageBean;
import com.kp.vortex.bean.StartHomePageUgcInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class StartHomePageDetailFragment extends BaseFragment {

	private static final String TAG = StartHomePageDetailFragment.class
			.getName();

	FragmentActivity activity;

	private View rootView;

	private RecyclerView recycler;

	StartHomePageAdapter pageAdapter;

	private boolean initialLoaded = false;

	private boolean loadingEnabled = true;

	boolean canLoadMore = true;

	ArrayList<StartHomePageUgcInfo> ugcList = new ArrayList<StartHomePageUgcInfo>();

	String dateCursor = "";

	private String channelId = "";

	private String starUserId = "";

	private Handler callbackHandler = new Handler(new StartHomePageHandlerCallback(
			this));

	@Override
	public Handler getHandler() {
		return callbackHandler;
	}

	public StartHomePageDetailFragment() {
	}

	@Override
	public View a(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_star_home_page_detail,
				container, false);
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setStarUserId(String starUserId) {
		this.starUserId = starUserId;
	}

	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		rootView = o();
		activity = h();

		initRecycler();
	}

	private void initRecycler() {

		recycler = (RecyclerView) rootView
				.findViewById(R.id.star_home_page_recycle);
		recycler.setOverScrollMode(View.OVER_SCROLL_NEVER);

		LinearLayoutManager layoutManager = new LinearLayoutManager(g());
		recycler.setLayoutManager(layoutManager);
		recycler.setItemAnimator(new DefaultItemAnimator());

		pageAdapter = new StartHomePageAdapter(activity,
				new ArrayList<StartHomePageUgcInfo>(), baseHandler);
		recycler.setAdapter(pageAdapter);
		
		recycler.setOnScrollListener(new StartHomePageScrollListener(this));
	}

	public void updateLoadMoreState(int pageSize, int resultSize) {
		if (resultSize < pageSize) {
			pageAdapter.setLoadMoreEnabled(false);
			pageAdapter.c();
			canLoadMore = false;
		} else {
			pageAdapter.setLoadMoreEnabled(true);
			canLoadMore = true;
		}
	}

	private void requestMore(int mode) {
		StartHomePageRequestCallback cb = new StartHomePageRequestCallback(this,
				mode);

		String url = "http://www.server.example/kp-fd/service/ugc/getUgcList";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("chId", channelId);
		params.put("rows", String.valueOf(10));
		params.put("starUserId", starUserId);
		params.put("dateTm", dateCursor);

		HttpRequestManager.getInstance(activity).request(cb, new StartHomePageBean(),
				"requestMoreList", url, params);
	}

	private void handleList(int reqId, ArrayList<StartHomePageUgcInfo> list) {
		try {
			if (reqId == 65536) {
				ugcList = list;
				initialLoaded = true;
			} else {
				ugcList.addAll(list);
			}

			if (ugcList != null && ugcList.size() > 0) {
				dateCursor = ugcList.get(ugcList.size() - 1).getCreateTm();
			}

			pageAdapter.setData(ugcList);

			updateLoadMoreState(10, list.size());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void refreshList() {
		pageAdapter.c();
	}

	@Override
	public View getScrollableView() {
		return recycler;
	}

	@Override
	public void p() {
		super.p();
	}

	@Override
	public void r() {
		super.r();
	}
}
