/*
 * Shows system messages in a pull-to-refresh list. The first load and each pull both send the same
 * POST with fixed parameters: msgType SYS, an empty page and 20 rows. The reply callback stops the
 * refresh spinner and passes the returned list to the adapter through showMessages.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.adapter.SystemMessageAdapter;
import com.kp.vortex.bean.MessageInfo;
import com.kp.vortex.bean.UserMessageBean;
import com.kp.vortex.controls.AppManager;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemMessageActivity extends BaseActivity implements OnClickListener {

	/**
	 * Set to this in onCreate before initViews, which gives it to the adapter; requestMessages
	 * also passes it to the request manager.
	 */
	Activity activity;
	SwipeRefreshLayout refreshLayout;
	
	private String pageToken = "";
	private ListView listView;
	private SystemMessageAdapter adapter;
	/**
	 * Replaced wholesale by the list from each successful reply; it is a different list from the
	 * one the adapter is created with.
	 */
	ArrayList<MessageInfo> messages = new ArrayList<MessageInfo>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_message);
		AppManager.getInstance().addActivity(this);
		activity = this;
		initViews();
		loadMessages();
	}

	public void initViews() {
		initTitleBar();
		listView = (ListView)findViewById(R.id.listView);
		refreshLayout = (SwipeRefreshLayout)findViewById(R.id.srlRefresh);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				pageToken = "";
				final int type = resolvePageIndex(0);
				requestMessages(type);
			}
		});
		
		// This local shadows the messages field, so the adapter starts with an empty list and
		// receives data only through setMessages.
		ArrayList<MessageInfo> messages = new ArrayList<MessageInfo>();
		adapter = new SystemMessageAdapter(activity, messages,null);
		listView.setAdapter(adapter);
	}
	
	public void loadMessages(){
        final int type = resolvePageIndex(0);
        requestMessages(type);
    }
	
	final void requestMessages(int type) {
		MessageListCallback callback = new MessageListCallback(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("msgType", "SYS");
		params.put("page", "");
		// String.valueOf on a String returns it unchanged, so rows is sent as "20".
		params.put("rows", String.valueOf("20"));
		VolleyRequestManager.getInstance(activity).sendPost(callback,new UserMessageBean(),"tradeMessageList","http://www.portal.example/web/service/app/msg/list",params);
	}
	
	private void initTitleBar() {
		((TextView)findViewById(R.id.tvTitle)).setText("系统提醒");
		LinearLayout btnBack = (LinearLayout)findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		LinearLayout btnAction = (LinearLayout)findViewById(R.id.btnAction);
		btnAction.setVisibility(View.GONE);
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		
		default:
			break;
		}
	}
	
	private void showMessages(ArrayList<MessageInfo> messages) {
		// A null list is ignored and the messages already shown stay; an exception thrown by the
		// adapter is printed and swallowed.
		if (messages != null){
			try {
				adapter.setMessages(messages);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Index 0 clears pageToken and returns 0; any other index, such as 3, returns 1 and leaves
	 * pageToken untouched.
	 */
	final int resolvePageIndex(int pageIndex){
		if (pageIndex == 0){
			pageToken = "";
			return 0;
		}else {
			return 1;
		}
	}

	/**
	 * 消息列表返回，交给showMessages
	 */
	static class MessageListCallback extends ResultCallback {
		private final SystemMessageActivity activity;

		MessageListCallback(SystemMessageActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(ResultData result) {
			// The spinner is stopped before the reply is checked, so it also stops when the reply
			// carries no data; onFailure does the same.
			activity.refreshLayout.setRefreshing(false);
			UserMessageBean bean = (UserMessageBean) result;
			if (bean.getResult() != null && bean.getResult().getData() != null) {
				activity.messages = bean.getResult().getData().getList();
				activity.showMessages(activity.messages);
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			activity.refreshLayout.setRefreshing(false);
			VortexUtil.handleResultError(errorNo, strMsg, activity.getApplicationContext());
		}
	}
}
