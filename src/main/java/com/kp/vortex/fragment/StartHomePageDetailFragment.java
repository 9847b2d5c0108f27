/*
 * Shows a paged UGC list in a RecyclerView that its parent drives by message. The parent can hand
 * over a whole first page, clear the list, or ask for a reload from the first page. Further pages
 * load when scrolling stops on the last item, using the createTm of the last loaded item as the
 * dateTm cursor. handleList is where the list is replaced or appended, the cursor moves, and
 * updateLoadMoreState decides whether another page may be requested. canLoadMore is cleared before
 * each request and set true again only when a page of at least 10 arrives.
 */
package com.kp.vortex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.UgcListAdapter;
import com.kp.vortex.bean.StartHomePageBean;
import com.kp.vortex.bean.StartHomePageUgcInfo;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class StartHomePageDetailFragment extends BaseFragment {

	private static final String TAG = StartHomePageDetailFragment.class
			.getName();

	FragmentActivity activity;

	private View rootView;

	private RecyclerView recycler;

	UgcListAdapter pageAdapter;

	private boolean initialLoaded = false;

	private boolean loadingEnabled = true;

	/**
	 * Starts true, but the scroll check also needs a non-empty list, so nothing loads before a
	 * first page.
	 */
	boolean canLoadMore = true;

	ArrayList<StartHomePageUgcInfo> ugcList = new ArrayList<StartHomePageUgcInfo>();

	/**
	 * Empty for the first page; otherwise the createTm of the last item held.
	 */
	String dateCursor = "";

	private String channelId = "";

	private String starUserId = "";

	/**
	 * Exposed to the parent through getMessageHandler.
	 */
	private Handler callbackHandler = new Handler(new StartHomePageHandlerCallback(
			this));

	@Override
	public Handler getMessageHandler() {
		return callbackHandler;
	}

	public StartHomePageDetailFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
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
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rootView = getView();
		activity = getActivity();

		initRecycler();
	}

	private void initRecycler() {

		recycler = (RecyclerView) rootView
				.findViewById(R.id.star_home_page_recycle);
		recycler.setOverScrollMode(View.OVER_SCROLL_NEVER);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		recycler.setLayoutManager(layoutManager);
		recycler.setItemAnimator(new DefaultItemAnimator());

		pageAdapter = new UgcListAdapter(activity,
				new ArrayList<StartHomePageUgcInfo>(), parentHandler);
		recycler.setAdapter(pageAdapter);
		
		recycler.setOnScrollListener(new StartHomePageScrollListener(this));
	}

	/**
	 * Example: with pageSize 10, 7 results hide the load-more footer and stop paging, while 10
	 * results keep it shown. Only the hiding branch calls refresh.
	 */
	public void updateLoadMoreState(int pageSize, int resultSize) {
		if (resultSize < pageSize) {
			pageAdapter.setShowLoadMore(false);
			pageAdapter.refresh();
			canLoadMore = false;
		} else {
			pageAdapter.setShowLoadMore(true);
			canLoadMore = true;
		}
	}

	/**
	 * mode travels with the callback to handleList: 65536 replaces the list, and 65537 appends to
	 * it.
	 */
	private void requestMore(int mode) {
		StartHomePageRequestCallback cb = new StartHomePageRequestCallback(this,
				mode);

		String url = "http://www.server.example/kp-fd/service/ugc/getUgcList";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("chId", channelId);
		params.put("rows", String.valueOf(10));
		params.put("starUserId", starUserId);
		params.put("dateTm", dateCursor);

		VolleyRequestManager.getInstance(activity).sendPost(cb, new StartHomePageBean(),
				"requestMoreList", url, params);
	}

	private void handleList(int reqId, ArrayList<StartHomePageUgcInfo> list) {
		try {
			if (reqId == 65536) {
				// A first page takes the caller's list object itself, so later pages are appended
				// into that same object.
				ugcList = list;
				initialLoaded = true;
			} else {
				ugcList.addAll(list);
			}

			if (ugcList != null && ugcList.size() > 0) {
				// Example: after a page whose last item has createTm T, the next request sends
				// dateTm T.
				dateCursor = ugcList.get(ugcList.size() - 1).getCreateTm();
			}

			pageAdapter.setUgcList(ugcList);

			// Load-more state depends on the size of this page, not on the total held.
			updateLoadMoreState(10, list.size());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void refreshList() {
		pageAdapter.refresh();
	}

	@Override
	public View getScrollableView() {
		return recycler;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 父页面送来的消息：34 整张UGC列表，35 清空，33 从第一页重新加载
	 */
	static class StartHomePageHandlerCallback implements Handler.Callback {
		private final StartHomePageDetailFragment fragment;

		StartHomePageHandlerCallback(StartHomePageDetailFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		@SuppressWarnings("unchecked")
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 34:
				// The cursor is cleared, and handleList sets it again from the end of the supplied
				// list.
				fragment.dateCursor = "";
				fragment.handleList(65536, (ArrayList<StartHomePageUgcInfo>) msg.obj);
				break;
			case 35:
				fragment.dateCursor = "";
				fragment.ugcList = new ArrayList<StartHomePageUgcInfo>();
				if (fragment.pageAdapter != null) {
					fragment.pageAdapter.setShowLoadMore(false);
					fragment.pageAdapter.setUgcList(fragment.ugcList);
				}
				fragment.canLoadMore = false;
				break;
			case 33:
				fragment.dateCursor = "";
				// Paging stays off until handleList processes the reply.
				fragment.canLoadMore = false;
				fragment.requestMore(65536);
				break;
			default:
				break;
			}
			return false;
		}
	}

	/**
	 * 滚动停在最后一条且还有更多时加载下一页
	 */
	static class StartHomePageScrollListener extends RecyclerView.OnScrollListener {
		private final StartHomePageDetailFragment fragment;

		StartHomePageScrollListener(StartHomePageDetailFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			// All conditions must hold: scrolling has stopped, the last layout position is
			// visible, paging is allowed, and a list is already loaded. The last check prevents a
			// request before any first page exists.
			if (newState == RecyclerView.SCROLL_STATE_IDLE
					&& layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1
					&& fragment.canLoadMore && fragment.ugcList != null
					&& fragment.ugcList.size() > 0) {
				// Cleared before sending, so further idle events at the bottom do not send
				// duplicate requests.
				fragment.canLoadMore = false;
				fragment.requestMore(65537);
			}
		}
	}

	/**
	 * 分页返回，交给handleList
	 */
	static class StartHomePageRequestCallback extends ResultCallback {
		private final StartHomePageDetailFragment fragment;
		private final int mode;

		StartHomePageRequestCallback(StartHomePageDetailFragment fragment, int mode) {
			this.fragment = fragment;
			this.mode = mode;
		}

		@Override
		public void onSuccess(ResultData result) {
			fragment.handleList(mode, ((StartHomePageBean) result).getResult().getData());
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			VortexUtil.handleResultError(errorNo, strMsg, fragment.activity.getApplicationContext());
			// A failure is treated as an empty page, which turns paging off until the parent sends
			// a new list or asks for a reload.
			fragment.updateLoadMoreState(10, 0);
		}
	}
}
