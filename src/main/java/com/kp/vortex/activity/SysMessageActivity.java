/*
 * Shows the signed-in user's system messages in a grid, fetched by POST in batches of ten. Opening
 * the screen or pulling to refresh clears the time cursor and replaces the list. Scrolling to the
 * bottom sends the last shown message's send time as the cursor and appends the next batch.
 * canLoadMore blocks another bottom-scroll request until the current one answers, and the footer
 * shows a loading state meanwhile. Users who are not logged in are sent to login, and the screen
 * closes before any view is built.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.kp.fmk.net.BaseBean;
import com.kp.fmk.net.RequestListener;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.MessageAdapter;
import com.kp.vortex.bean.MessageInfo;
import com.kp.vortex.bean.UserMessageBean;
import com.kp.vortex.controls.AppManager;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.ScrollBottomScrollView;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;
import com.kp.vortex.util.LoadingHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class SysMessageActivity extends BaseActivity implements OnClickListener {
	Activity activity;
	SwipeRefreshLayout refreshLayout;
	/**
	 * Guard for bottom-scroll loading. loadNextPage clears it before a request, and the request
	 * sets it again when it answers or fails, so repeated scroll-bottom events send only one
	 * request at a time.
	 */
	boolean canLoadMore = true;
	boolean footerVisible = false;
	ArrayList<MessageInfo> messages = new ArrayList<MessageInfo>();
	private MessageAdapter messageAdapter;
	private CustomGridView messageGridView;
	private ScrollBottomScrollView scrollView;
	private LinearLayout footerLayout;
	private TextView footerText;
	private ProgressBar footerProgress;
	/**
	 * Time cursor sent as lastTm. It is empty for a fresh load (resolvePage(0) clears it);
	 * otherwise it holds the send time of the last message in messageList.
	 */
	private String lastTime = "";
	/**
	 * Backing list for the adapter. A first page replaces it wholesale, and later pages append to
	 * it.
	 */
	private ArrayList<MessageInfo> messageList = new ArrayList<MessageInfo>();
	/**
	 * The callback returns false for every message, so nothing posted to this handler is acted on
	 * here. It is only passed to the adapter and to LoadingHelper.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			return false;
		}
	});

	/**
	 * Shows the footer only when the last batch was full. With maxCount 10, a batch of 10 keeps
	 * the footer visible so another page can be loaded. A batch of 7 hides it.
	 */
	private void updateFooter(int maxCount, int size) {
		if (size < maxCount) {
			footerLayout.setVisibility(View.GONE);
			footerVisible = false;
		} else {
			footerLayout.setVisibility(View.VISIBLE);
			footerVisible = true;
		}
	}

	/**
	 * 请求网络接口获取消息列表
	 */
	private void requestMessages(final int page, final boolean clearData) {
		final String method = "tradeMessageList";
		String url = "http://www.media-service.example/app-web/service/app/msg/list";
		// Success and error both re-enable bottom-scroll loading, restore the footer's idle text
		// and stop the refresh spinner, so a failed request does not leave the screen stuck in a
		// loading state.
		RequestListener listener = new RequestListener() {

			@Override
			public void onResponse(BaseBean response) {
				UserMessageBean bean = (UserMessageBean) response;
				if (bean != null) {
					// page is passed through so handleMessages knows whether to replace or append.
					handleMessages(bean.getResult().getData().getList(), page);
				}
				canLoadMore = true;
				showLoading(false);
				refreshLayout.setRefreshing(false);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				canLoadMore = true;
				showLoading(false);
				refreshLayout.setRefreshing(false);
			}
		};
		UserMessageBean bean = new UserMessageBean();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("page", "");
		// Paging is carried by lastTm and rows. rows is the same 10 that handleMessages passes to
		// updateFooter as a full batch.
		params.put("lastTm", lastTime);
		params.put("rows", String.valueOf("10"));
		VolleyRequestManager.getInstance(activity).sendPost(listener, bean, method, url, params);
	}

	/**
	 * A null list leaves the screen unchanged. Page 0 makes the response list the new backing
	 * list, and any other page appends to it. The adapter then gets the result, and the footer is
	 * set from the size of this batch alone. Exceptions are caught and printed.
	 */
	private void handleMessages(ArrayList<MessageInfo> messages, int page) {
		try {
			if (messages != null) {
				if (messageList == null) {
					messageList = new ArrayList<MessageInfo>();
				}
				if (page == 0) {// 刷新
					messageList = messages;
				} else {
					messageList.addAll(messages);
					canLoadMore = true;
				}
				messageAdapter.setMessages(messageList);
				updateFooter(10, messages.size());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showLoading(boolean loading) {
		if (loading) {
			footerText.setText(R.string.loading);
			footerProgress.setVisibility(View.VISIBLE);
		} else {
			footerText.setText(R.string.load_page);
			footerProgress.setVisibility(View.GONE);
		}
	}

	/**
	 * Maps a request to page 0 or 1. For 0 it also clears lastTime, so the request goes out with
	 * an empty cursor.
	 */
	final int resolvePage(int page) {
		if (page == 0) {
			lastTime = "";
			return 0;
		}
		return 1;
	}

	private void initTitleBar() {
		((TextView) findViewById(R.id.title_text)).setText("系统消息");
		final LinearLayout backLayout = (LinearLayout) findViewById(R.id.title_left);
		backLayout.setVisibility(View.VISIBLE);
		LinearLayout clickLayout = (LinearLayout) findViewById(R.id.title_right);
		clickLayout.setVisibility(View.GONE);
		backLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initFooter() {
		footerLayout = (LinearLayout) findViewById(R.id.default_layout);
		footerLayout.setVisibility(View.GONE);
		footerLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		footerText = (TextView) findViewById(R.id.footer_text);
		footerProgress = (ProgressBar) findViewById(R.id.pro_small);
	}

	/**
	 * Takes the send time of the last shown message as the cursor and clears canLoadMore before
	 * requesting, so the new batch is appended after that message. With no messages shown, no
	 * request is sent.
	 */
	final void loadNextPage() {
		showLoading(true);
		if (messageList != null && messageList != null
				&& messageList.size() > 0) {
			int size = messageList.size();
			lastTime = messageList.get(size - 1).getSendtime();
			canLoadMore = false;
			requestMessages(resolvePage(1), false);
		}
	}

	public void initViews() {
		initTitleBar();
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				requestMessages(resolvePage(0), false);
			}
		});
		messageGridView = (CustomGridView) findViewById(R.id.message_grid);
		initFooter();
		// The adapter starts on messageList. Later lists reach it through setMessages in
		// handleMessages.
		messageAdapter = new MessageAdapter(activity, messageList, handler);
		messageGridView.setAdapter(messageAdapter);
		scrollView = (ScrollBottomScrollView) findViewById(R.id.scrollview);
		scrollView.setScrollBottomListener(new ScrollBottomScrollView.ScrollBottomListener() {

			@Override
			public void scrollBottom(ScrollBottomScrollView view) {
				if (canLoadMore) {
					loadNextPage();
				}
			}
		});
	}

	public void loadFirstPage() {
		requestMessages(resolvePage(0), true);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_list);
		AppManager.getInstance().addActivity(this);
		// Must be set before initViews and loadFirstPage, which pass activity to the adapter and
		// the request manager.
		activity = this;
		boolean isLogin = LoginManager.isLogin(this);
		// Not logged in: open login and finish, skipping view setup and the first request.
		if (!isLogin) {
			VortexUtil.toLogin(this);
			finish();
		} else {
			LoadingHelper.hideLoading(activity, handler);
			initViews();
			loadFirstPage();
		}
	}
}
