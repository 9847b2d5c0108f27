/*
 * List of past results with pull-to-refresh and load-more. loadList requests the first page with
 * loadfrom 65536 and an empty lastTm; scrolling to the last item while idle requests the next page
 * with loadfrom 65537 and the last item's openTm as the cursor. handleList replaces or appends to
 * overList, then updateLoadState sets hasMore by comparing the page size with 10. loadingMore
 * prevents overlapping load-more requests, and the handler's INIT_FAILED_DATA case stops the
 * loading page and the refresh spinner.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.net.KpHttpRequestHandler;
import com.kp.fmk.net.MessageBean;
import com.kp.fmk.net.BaseBean;
import com.kp.vortex.R;
import com.kp.vortex.util.ConstantUtil;
import com.kp.vortex.adapter.OverListAdapter;
import com.kp.vortex.bean.IndianaOverInfo;
import com.kp.vortex.bean.IndianaOverListBean;
import com.kp.vortex.controls.AppManager;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 *  往期揭晓列表
 */
public class IndianaOverListActivity extends BaseActivity {

	private static final String TAG = IndianaOverListActivity.class
			.getCanonicalName();
	
	SwipeRefreshLayout refreshLayout;

	private Activity activity;
	private RecyclerView recyclerView;
	private OverListAdapter adapter;
	/**
	 * Stays true until a page returns fewer than 10 items; a first-page load resets it.
	 */
	boolean hasMore = true;
	/**
	 * Set before a load-more request and cleared by its response or error, so only one load-more
	 * runs at a time.
	 */
	private boolean loadingMore = false;
	private boolean firstPage = true;
	/**
	 * The list given to the adapter; a first-page load replaces it with the server's list, and
	 * load-more appends to it.
	 */
	ArrayList<IndianaOverInfo> overList = new ArrayList<IndianaOverInfo>();

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case ConstantUtil.INIT_NO_LOGIN:
				VortexUtil.logoutToLogin(IndianaOverListActivity.this);
				break;

			// Stops the loading page and the pull-to-refresh spinner after a failed request.
			case ConstantUtil.INIT_FAILED_DATA: {
				// 网络不给力
				LoadingHelper.stopLoading(activity, null);
				refreshLayout.setRefreshing(false);
				break;
			}
			default:
				break;
			}
			return false;
		}
	});

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indiana_over_list);
		AppManager.getInstance().addActivity(this);
		activity = this;

		initViews();
		loadList();
	}

	private void initTitleBar() {
		TextView titleText = (TextView) findViewById(R.id.top_bar_title_text);
		titleText.setText("往期揭晓");

		LinearLayout backButton = (LinearLayout) findViewById(R.id.back_btn);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	private void initViews() {
		initTitleBar();

		refreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_layout);
		// Pull-to-refresh reloads the first page, replacing the list.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
		   		@Override
		    	public void onRefresh() {
		    		loadList();
		    	}              
			}
		);
		
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);

		// 滚动到底部加载更多
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				int lastVisibleItem = ((LinearLayoutManager) recyclerView .getLayoutManager()).findLastVisibleItemPosition();
				int totalItemCount = recyclerView.getLayoutManager() .getItemCount();
				// A load-more fires only when scrolling has stopped, the last visible position is
				// the final item, more pages exist and no load-more is running.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == totalItemCount && hasMore && !loadingMore) {
					loadingMore = true;
					firstPage = false;
					// The cursor is the openTm of the last loaded item; an empty list sends "",
					// the same as a refresh.
					requestOverList(65537, overList.isEmpty() ? "" : overList.get(overList.size() - 1).getOpenTm());
				}
			}
	
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
	
			}
		});

		adapter = new OverListAdapter(this, overList, handler);
		recyclerView.setAdapter(adapter);

	}
	
	private void loadList() {
		requestOverList(65536, "");
	}

	// 加载列表
	private void requestOverList(final int loadfrom, String lastTm) {

		KpHttpRequestHandler httpRequestListener = new KpHttpRequestHandler(this) {

			@Override
			public void onDataLoaded(BaseBean result, String functionCode) {

				IndianaOverListBean overListBean = (IndianaOverListBean) result;

				// loadingMore is cleared before the login check, so even an expired-login response
				// does not block later paging.
				if (loadfrom == 65537) {
					loadingMore = false;
				}

				if (null != overListBean && BaseBean.LOGIN_OVER_TIME.equals(overListBean.getPublicHeader().getRetCode())) {
					handler.sendEmptyMessage(ConstantUtil.INIT_NO_LOGIN);
					return;
				}

				// The spinner is stopped before the null check, so a null response still ends the
				// refresh.
				refreshLayout.setRefreshing(false);

				if (null == overListBean) {
					return;
				}
				
				IndianaOverListActivity.this.handleList(loadfrom, overListBean.getHisWinnerModels());
			}

			@Override
			public void onDataError(BaseBean result, String functionCode) {

				// Clearing the flag on error as well lets the next scroll retry the page.
				if (loadfrom == 65537) {
					loadingMore = false;
				}

				if (null != callback) {

					MessageBean messageBean = new MessageBean();
					messageBean.setMessageBean(result);

					Message msg = Message.obtain();
					msg.what = ConstantUtil.INIT_FAILED_DATA;
					msg.obj = messageBean;
					callback.sendMessage(msg);
				}
			}
		};

		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("lastTm", lastTm);
		// 10 rows per request, matching the page size handleList passes to updateLoadState.
		parameter.put("rows", String.valueOf(10));

		VolleyRequestManager.getInstance(this).sendPost(httpRequestListener, new IndianaOverListBean(),
				"comments", "http://www.lottery-service.example/web/service/game/app/winners", parameter);
	}

	private void handleList(int loadfrom, ArrayList<IndianaOverInfo> overListInfos) {
		// A null list from the server throws inside this block; the exception is caught and
		// printed.
		try {
			// 65536 makes the server's list the new overList; 65537 appends to the existing one.
			if (loadfrom == 65536) {

				overList = overListInfos;

			} else if (loadfrom == 65537) {

				overList.addAll(overListInfos);
			}

			// A first-page load resets the paging flags before updateLoadState recomputes hasMore.
			if (loadfrom == 65536) {
				firstPage = true;
				hasMore = true;
			}

			adapter.setData(overList);
			// The page just received decides hasMore: 10 items keep it true, 7 set it false.
			updateLoadState(10, overListInfos.size());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateLoadState(int pageSize, int reslutSize) {
		// A page shorter than pageSize means no more data, and the adapter is told too; an exact
		// page size keeps paging on.
		if (reslutSize < pageSize) {
			adapter.setHasMore(false);
			hasMore = false;
		} else {
			adapter.setHasMore(true);
			hasMore = true;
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

}
