/*
 * Shows a paged list of withdrawal statements, fetched by POST requests of ten rows each. onCreate
 * shows a loading view, builds the list and adapter, and calls refresh() for the first page. The
 * same handler is given to the list control, the adapter and the loading helper. Its messages
 * either reload from the top with an empty lastTime, or page forward using the request time of the
 * last loaded statement as the cursor. Each response passes through showStatements, which replaces
 * or extends the statements list and reports to the list control how many rows arrived.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.WithdrawAdapter;
import com.kp.vortex.bean.WithdrawDetailsBean;
import com.kp.vortex.bean.WithdrawStatement;
import com.kp.vortex.controls.CustomListView;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class WithDrawDetailsActivity extends BaseActivity implements
		OnClickListener {
	private Activity activity;
	private CustomListView listView;
	private WithdrawAdapter adapter;
	private ArrayList<WithdrawStatement> statements = new ArrayList<WithdrawStatement>();
	/**
	 * Cursor sent as lastTm: empty for the top of the list, otherwise the request time of the last
	 * statement already shown.
	 */
	private String lastTime = "";
	/**
	 * Stays true until the first response is shown, so the loading view is hidden only once.
	 */
	private boolean firstLoad = true;
	private Handler handler = new Handler(new Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 65536:
				lastTime = "";
				loadStatements(65536);
				break;
			case 65537:
				// Pages forward. With 10 rows loaded, the request time of row 10 becomes the
				// cursor. With an empty list, get(-1) throws, the exception is caught, and no
				// request is sent.
				try {
					int size = statements.size();
					lastTime = statements.get(size - 1).getReqTm();
					loadStatements(65537);
				} catch (Exception e) {
				}
				break;
			// Reloads from the top, as 65536 does.
			case 9952:
				lastTime = "";
				loadStatements(65536);
				break;
			}
			// Returning false lets Handler.handleMessage run after this callback, and the plain
			// Handler built here does nothing there.
			return false;
		}
	});

	/**
	 * Flag 65536 makes the response list replace the field, and the adapter receives that same
	 * list object. Any other flag appends to the current list and takes the list control out of
	 * its load-more state. A null response changes no data and counts as 0 rows.
	 */
	private void showStatements(ArrayList<WithdrawStatement> statements,
			int flag) {
		try {
			int size = 0;
			if (statements != null) {
				if (this.statements == null) {
					this.statements = new ArrayList<>();
				}
				if (flag == 65536) {
					this.statements = statements;
				} else {
					this.statements.addAll(statements);
					listView.setLoadMore();
				}
				adapter.setStatements(this.statements);
				size = statements.size();
			}
			if (firstLoad) {
				LoadingHelper.hideComplete(activity, null);
				firstLoad = false;
			}
			// Passes the page size 10 and the row count of this response, for example 10 and 7 for
			// a short last page.
			listView.setRefreshMode(10, size);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests 10 rows after the current lastTime, so callers set lastTime first, as the handler
	 * does. The flag travels through the callback to showStatements, where it chooses between
	 * replace and append.
	 */
	private void loadStatements(final int flag) {
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onFailure(int errorCode, String message) {
				VortexUtil.handleResultError(errorCode, message,
						activity.getApplicationContext());
				listView.setRefreshing();
				// The loading view is stopped on failure so it does not keep spinning; it receives
				// the handler.
				LoadingHelper.stopComplete(activity, handler);
			}

			@Override
			public void onSuccess(ResultData result) {
				// The cast relies on the response being parsed into the WithdrawDetailsBean type
				// passed to sendPost.
				WithdrawDetailsBean withdrawBean = (WithdrawDetailsBean) result;
				ArrayList<WithdrawStatement> statements = withdrawBean
						.getResult().getData();
				showStatements(statements, flag);
				listView.setRefreshing();
			}
		};

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("rows", "10");
		params.put("lastTm", lastTime);
		VolleyRequestManager.getInstance(activity).sendPost(callback,
				new WithdrawDetailsBean(), "withdrawList",
				"https://www.service.example/kp-web/service/bill/app/findwithdraws", params);
	}

	private void initTitleBar() {
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("提现明细");
		LinearLayout left = (LinearLayout) findViewById(R.id.ll_left);
		left.setVisibility(View.VISIBLE);
		LinearLayout right = (LinearLayout) findViewById(R.id.ll_more);
		right.setVisibility(View.GONE);
		left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void initListView() {
		initTitleBar();
		listView = (CustomListView) findViewById(R.id.clvincomestatement);
		listView.init(activity, handler);
		// The adapter starts with the initially empty list. showStatements hands it each newer
		// list through setStatements.
		adapter = new WithdrawAdapter(activity, statements, handler);
		listView.setAdapter(adapter);
	}

	/**
	 * Leaves lastTime as it is; at startup it still holds its initial value, so the top page is
	 * fetched.
	 */
	public void refresh() {
		loadStatements(65536);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_details);
		activity = this;
		// Shown before the first request. It is hidden by the first showStatements call, or
		// stopped in onFailure.
		LoadingHelper.showComplete(activity, handler);
		initListView();
		refresh();

	}

}
