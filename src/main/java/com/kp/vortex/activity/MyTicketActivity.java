/*
 * Lists the user's tickets ten at a time, with cursor paging, pull-to-refresh and a load-more
 * footer. loadTickets sends a GET with a row count and a timeline cursor: the first page clears
 * the cursor, and each later page uses the op time of the last ticket held. showTickets replaces
 * the list for page mode 0 or appends to it otherwise, then hides the footer when fewer than ten
 * rows arrive. canLoadMore blocks overlapping next-page requests, and hasMore stops
 * scroll-triggered loads once a short page is seen. Each successful response also sets the total
 * count label.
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
import com.kp.vortex.adapter.TicketAdapter;
import com.kp.vortex.bean.TicketInfo;
import com.kp.vortex.bean.TicketInfoBean;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.ScrollBottomScrollView;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.Hashtable;

public class MyTicketActivity extends BaseActivity {
	private Activity currentActivity;
	private CustomGridView ticketGrid;
	private TicketAdapter ticketAdapter;

	private SwipeRefreshLayout swipeRefresh;
	private ScrollBottomScrollView scrollView;// 底部刷新
	private LinearLayout loadMoreLayout;
	private TextView loadMoreText;
	private ProgressBar loadMoreProgress;

	/**
	 * Cleared when a next-page request starts. It is set again on success, when a later page
	 * fails, or two seconds after a scroll-triggered request.
	 */
	private boolean canLoadMore = true;
	/**
	 * True only after a page of at least ten rows. It gates loading from the scroll listener but
	 * not from footer taps.
	 */
	private boolean hasMore = false;

	private TextView tvCount;

	/**
	 * Cursor sent as the timeline parameter; empty means start from the first page.
	 */
	private String timeline = "";
	private ArrayList<TicketInfo> tickets = new ArrayList<TicketInfo>();

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// reload requested by the loading view
			case 9952:
				loadTickets(getPageNo(0), true);
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * pageMode 0 means reload from the top, and any other value appends. isFirstLoading decides
	 * whether the full-screen loading view is closed on success. The anonymous callback captures
	 * both parameters.
	 */
	private void loadTickets(int pageMode, boolean isFirstLoading) {
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				VortexUtil.handleResultError(errorCode, errorMessage,
						currentActivity.getApplicationContext());
				swipeRefresh.setRefreshing(false);
				// Only a failed next-page request restores the footer, showing the failure text
				// and allowing another tap.
				if (pageMode != 0) {
					canLoadMore = true;
					showLoadMoreState(false);
				}
				LoadingHelper.stopComplete(currentActivity, handler);

				VortexUtil.hideKeyboard(activity);
			}

			@Override
			public void onSuccess(ResultData result) {
				TicketInfoBean ticketBean = (TicketInfoBean) result;
				tvCount.setText(ticketBean.getResult().getTotla() + "");
				ArrayList<TicketInfo> data = ticketBean.getResult().getData();
				showTickets(data, pageMode);
				swipeRefresh.setRefreshing(false);
				if (isFirstLoading) {
					LoadingHelper.showComplete(currentActivity, null);
				}
			}

		};

		Hashtable<String, String> params = new Hashtable<String, String>();
		// This row count must match the page size that showTickets passes to
		// updateLoadMoreVisibility.
		params.put("rows", "10");
		params.put("timeline", timeline);
		VolleyRequestManager.getInstance(currentActivity).sendGet(callback,
				new TicketInfoBean(), "requestTicketList",
				"https://www.app-server.example/kp-fd/service/personal/user/getTickets",
				params);
	}

	private void showTickets(ArrayList<TicketInfo> data, int pageMode) {
		try {
			if (data != null) {
				if (this.tickets == null) {
					this.tickets = new ArrayList<TicketInfo>();
				}
				// Mode 0 swaps in the new list object, dropping previously loaded pages. A null
				// response leaves everything unchanged.
				if (pageMode == 0) {
					this.tickets = data;
				} else {
					this.tickets.addAll(data);
					canLoadMore = true;
				}
				VortexUtil.hideKeyboard(activity);
				ticketAdapter.setTickets(this.tickets);
				// For example, 10 rows keep the footer visible and hasMore true, while 7 rows hide
				// the footer and stop scroll loading.
				updateLoadMoreVisibility(10, data.size());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void updateLoadMoreVisibility(int pageSize, int dataSize) {
		if (dataSize < pageSize) {
			loadMoreLayout.setVisibility(View.GONE);
			hasMore = false;
		} else {
			loadMoreLayout.setVisibility(View.VISIBLE);
			hasMore = true;
		}
	}

	private void showLoadMoreState(boolean showLoading) {
		if (showLoading) {
			loadMoreText.setText(R.string.waiting);
			loadMoreProgress.setVisibility(View.VISIBLE);
		} else {
			loadMoreText.setText(R.string.loadFail);
			loadMoreProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns 0 or 1 as the page mode. Mode 0 also resets the cursor, so a refresh starts again
	 * from the beginning.
	 */
	private int getPageNo(int mode) {
		int pageNo = 0;
		if (mode == 0) {
			pageNo = 0;
			timeline = "";
		} else {
			pageNo = 1;
		}
		return pageNo;
	}

	private void initTitleBar() {
		TextView text = (TextView) findViewById(R.id.tv_title);
		text.setText("申购额度");
		LinearLayout left = (LinearLayout) findViewById(R.id.ll_left);
		left.setVisibility(View.VISIBLE);
		LinearLayout right = (LinearLayout) findViewById(R.id.ll_more);
		right.setVisibility(View.VISIBLE);
		TextView more = (TextView) findViewById(R.id.txtMore);
		more.setVisibility(View.VISIBLE);
		more.setBackgroundResource(R.mipmap.ticket_more);
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				VortexUtil.openWebPage(
						activity,
						"https://www.app-server.example/app-h5/activity.html?img=purchase-role.png",
						"星券申购");
			}
		});

		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void initLoadMore() {
		// The footer stays hidden until a full page shows it. A tap starts a next-page load only
		// when no other one is in flight.
		loadMoreLayout = (LinearLayout) findViewById(R.id.layoutBg);
		loadMoreLayout.setVisibility(View.GONE);
		loadMoreLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (canLoadMore) {
					canLoadMore = false;
					loadNextPage();
				}
			}
		});

		loadMoreText = (TextView) findViewById(R.id.txtLoadMore);
		loadMoreProgress = (ProgressBar) findViewById(R.id.progressLoadMore);
	}

	/**
	 * The cursor becomes the op time of the last ticket held, so each request continues after what
	 * is already shown. With no tickets, no request is sent.
	 */
	private void loadNextPage() {
		showLoadMoreState(true);
		if (tickets != null) {
			if (tickets != null && tickets.size() > 0) {
				int count = tickets.size();
				timeline = tickets.get(count - 1).getOpTm();
				loadTickets(getPageNo(1), false);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		currentActivity = this;
		setContentView(R.layout.my_ticket_layout);
		loggedIn = LoginManager.isLogin(this);
		if (!loggedIn) {
			VortexUtil.logoutToLogin(this);
			finish();
		} else {
			LoadingHelper.showLoading(currentActivity, handler);
			initViews();
			loadFirstPage();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void initViews() {
		initTitleBar();
		swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
		// Reloads page mode 0 without the full-screen loading view. The spinner stops when the
		// callback runs, and also after five seconds whatever the request does.
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadTickets(getPageNo(0), false);
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						swipeRefresh.setRefreshing(false);
					}
				}, 5000);
			}
		});

		ticketGrid = (CustomGridView) findViewById(R.id.efFinish);
		initLoadMore();

		ticketAdapter = new TicketAdapter(currentActivity, tickets);
		ticketGrid.setAdapter(ticketAdapter);
		scrollView = (ScrollBottomScrollView) findViewById(R.id.scrollView);
		scrollView
				.setScrollBottomListener(new ScrollBottomScrollView.ScrollBottomListener() {

					@Override
					public void onScrollToBottom() {
						// Scroll loads need both flags. The two-second timer re-enables loading
						// even if the request has not finished.
						if (hasMore && canLoadMore) {
							canLoadMore = false;
							loadNextPage();
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									canLoadMore = true;
								}
							}, 2000);
						}
					}
				});
		
		
		findViewById(R.id.tv_way).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		tvCount = (TextView) findViewById(R.id.tvCount);
	}

	public void loadFirstPage() {
		loadTickets(getPageNo(0), true);
	}
}
