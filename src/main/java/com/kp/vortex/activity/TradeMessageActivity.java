/*
 * Shows the user's transfer reminder messages in a list with pull-to-refresh. onCreate builds the
 * title bar, the list and an empty MessageAdapter, then loadData posts one request for messages of
 * type TRADE, 20 rows at a time. On success the returned list replaces the adapter's contents.
 * Both the first load and each refresh go through loadMessages, whose callback stops the refresh
 * spinner on success and on failure.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.MessageAdapter;
import com.kp.vortex.bean.MessageInfo;
import com.kp.vortex.bean.UserMessageBean;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 转让提醒列表
 */
public class TradeMessageActivity extends BaseActivity implements
		View.OnClickListener {
	private ListView listView;
	private MessageAdapter messageAdapter;
	private SwipeRefreshLayout refreshLayout;
	private Activity currentActivity;
	private String pageParam = "";

	/**
	 * A null list leaves the current rows in place. An exception thrown by the adapter is printed
	 * and not passed on, so one bad response does not end the activity.
	 */
	private void updateMessages(ArrayList<MessageInfo> dataList) {
		if (dataList != null) {
			try {
				messageAdapter.setMessages(dataList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 请求转让提醒列表
	 */
	private void loadMessages(int page) {
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onSuccess(ResultData result) {
				UserMessageBean userMessageBean = (UserMessageBean) result;
				userMessageBean.getResult().getData().getTotalPage();
				ArrayList<MessageInfo> dataList = userMessageBean.getResult()
						.getData().getList();
				updateMessages(dataList);
				refreshLayout.setRefreshing(false);

			}

			@Override
			public void onFailure(int stateCode, String strMsg) {
				refreshLayout.setRefreshing(false);

				// A 401 status goes to the login-error handler with the fixed code 40701. Every
				// other status goes to the general result-error handler.
				if (stateCode == 401) {
					VortexUtil.handleAuthError(401, 40701, strMsg, false,
							currentActivity);
				} else {
					VortexUtil.handleResultError(stateCode, strMsg, currentActivity);
				}
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("msgType", "TRADE");
		params.put("page", "");
		params.put("rows", String.valueOf("20"));
		VolleyRequestManager.getInstance(currentActivity).sendPost(callback,
				new UserMessageBean(), "tradeMessageList",
				"https://www.stockapp.example/kp-web/service/app/msg/list", params);
	}

	/**
	 * Index 0 clears pageParam and gives page 0; any other index, such as 3, gives 1. Both current
	 * callers pass 0.
	 */
	private int resolvePage(int pageIndex) {
		int page = 0;
		if (pageIndex == 0) {
			pageParam = "";
			page = 0;
		} else {
			page = 1;
		}
		return page;
	}

	private void initTitleBar() {
		/** 标题 **/
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("转让提醒");
		/** 左侧返回按钮 **/
		LinearLayout btnBack = (LinearLayout) findViewById(R.id.ll_left);
		btnBack.setVisibility(View.VISIBLE);
		LinearLayout llMoreLayout = (LinearLayout) findViewById(R.id.ll_more);
		llMoreLayout.setVisibility(View.GONE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shares_message);
		currentActivity = this;
		initViews();
		loadData();
	}

	public void initViews() {
		initTitleBar();
		this.listView = (ListView) this.findViewById(R.id.clvFinish);
		refreshLayout = (SwipeRefreshLayout) this
				.findViewById(R.id.swipe_refresh);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// The delayed reset turns the spinner off after 5 seconds even if no request
				// callback arrives. If the callback comes first, the later reset only sets the
				// same state again.
				loadMessages(resolvePage(0));
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						refreshLayout.setRefreshing(false);
					}
				}, 5000);
			}
		});
		// The adapter starts with an empty list and a null third argument; updateMessages later
		// swaps in the server data.
		ArrayList<MessageInfo> datas = new ArrayList<MessageInfo>();
		messageAdapter = new MessageAdapter(currentActivity, datas, null);
		listView.setAdapter(messageAdapter);
	}

	public void loadData() {
		loadMessages(resolvePage(0));
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
}
