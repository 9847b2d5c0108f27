/*
 * Shows one channel's fan list in a RecyclerView, paged ten rows at a time, with pull-to-refresh
 * and load-more on reaching the end. setChannel must run before onActivityCreated, which builds
 * the views and then sends the first request through loadData. requestFans posts the channel, a
 * rank cursor and a page size, and onFansLoaded either replaces or extends `fans`. hasMore is the
 * shared gate between the scroll listener, the request callbacks and updateHasMore, so that only
 * one load-more runs at a time.
 */
package com.kp.vortex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.kp.vortex.adapter.StartFansAdapter;
import com.kp.vortex.bean.StartFansInfo;
import com.kp.vortex.bean.StartFansListBean;

import java.util.ArrayList;
import java.util.HashMap;

public class StartFansListFragment extends BaseFragment {


	private View rootView;
	private RecyclerView recyclerView;
	private FragmentActivity activity;
	private StartFansAdapter fansAdapter;
	private SwipeRefreshLayout swipeRefresh;
	private String channelId;
	private String sortType;
	/**
	 * Cleared before a load-more request starts. It is restored by a failed load-more or by
	 * updateHasMore after a page arrives.
	 */
	private boolean hasMore = true;

	private ArrayList<StartFansInfo> fans = new ArrayList<>();
	/**
	 * Handles no message itself: it returns false for every `what`. It is only passed to the
	 * adapter.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			int what = msg.what;
			return false;
		}
	});

	private void initViews() {

		swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// 65536 reloads the list from the start
				requestFans(65536, "");
				// Clears the spinner after 5 seconds even if no reply arrives; the request
				// callbacks clear it sooner on a reply.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						swipeRefresh.setRefreshing(false);
					}
				}, 5000);
			}
		});
		recyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerView);
		recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		LinearLayoutManager manager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(manager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		fansAdapter = new StartFansAdapter(activity, handler, fans);
		recyclerView.setAdapter(fansAdapter);

		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}

			@Override
			public void onScrollStateChanged(RecyclerView rv, int newState) {
				LinearLayoutManager layoutManager = (LinearLayoutManager) rv.getLayoutManager();
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
					// The end of the list counts as reached when the last fully visible position
					// is the adapter's last position.
					if (lastCompletelyVisibleItemPosition == layoutManager.getItemCount() - 1) {
						if (hasMore) {
							hasMore = false;
							// With an empty list get(size - 1) throws. The catch then sets
							// hasMore back.
							try {
								int size = fans.size();
								// The ranking of the last loaded fan is the cursor for the next
								// page.
								String rank = fans.get(size - 1).getRanking();
								// 65537 appends the next page
								requestFans(65537, rank);
							} catch (Exception e) {
								hasMore = true;
							}
						}
					}
				}
			}
		});
	}

	private void requestFans(final int type, String fs) {

		ResultCallback callback = new ResultCallback() {
			@Override
			public void onSuccess(ResultData data) {
				// The reply object is the StartFansListBean passed to sendPost, so the cast
				// matches that type.
				ArrayList<StartFansInfo> fanses = ((StartFansListBean) data).getResult().getList();
				onFansLoaded(type, fanses);
				swipeRefresh.setRefreshing(false);
			}

			@Override
			public void onFailure(int statusCode, String str) {
				// A failed refresh leaves hasMore unchanged; only a failed load-more reopens the
				// gate.
				if (type == 65537) {
					hasMore = true;
				}
				swipeRefresh.setRefreshing(false);
			}
		};
		HashMap<String, String> params = new HashMap<>();
		params.put("chId", channelId);
		params.put("rank", fs);
		// Page size sent to the server; it must match the 10 given to updateHasMore, or paging
		// stops early or keeps asking.
		params.put("rows", "10");
		params.put("type", "FANS");

		VolleyRequestManager.getInstance(activity).sendPost(callback, new StartFansListBean(),
				"requestFansList", "http://www.fanhub.example/kp-fd/service/starHome/getChFocsUserPage", params);
	}

	private void onFansLoaded(int type, ArrayList<StartFansInfo> fanses) {
		try {
			if (type == 65536) {
				// A refresh replaces the list object, so the adapter, built with the old list, is
				// given the new one through setData.
				fans = fanses;
			} else {
				fans.addAll(fanses);
			}
			fansAdapter.setData(fans, sortType);
			// The count passed is the size of the page just received: a page of 7 rows gives 7 < 10,
			// so hasMore turns false.
			updateHasMore(10, fanses.size());
		} catch (Exception e) {
			// If the list or its handling throws, updateHasMore is skipped and hasMore keeps the
			// value set before the request.
			e.printStackTrace();
		}
	}

	/**
	 * Call before onActivityCreated(), because loadData sends channelId in the first request.
	 */
	public void setChannel(String channelId, String sortType) {
		this.channelId = channelId;
		this.sortType = sortType;
	}
	@Override
	protected void loadData() {
		requestFans(65536, "");
	}

	public void updateHasMore(int countPerPage, int recvCount) {
		// For example, 10 rows against 10 per page gives true, and 0 rows gives false.
		hasMore = recvCount >= countPerPage;
	}

	@Override
	public View getScrollableView() {
		return null;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.start_fans_list, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rootView = getView();
		activity = getActivity();
		initViews();
		loadData();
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
