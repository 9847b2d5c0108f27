/*
 * Shows the user's income and expense history as a list loaded ten rows at a time. CustomListView
 * and LoadingHelper post codes to listHandler: 65536 and 9952 reload from the start, and 65537
 * fetches the next page using the last row's pay time as a cursor. loadPage posts the request with
 * that cursor, and showResult replaces or extends incomeList and passes the page's row count to
 * the list. onCreate shows the loading indicator, builds the view, then loads the first page.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.MyAssetsIncomeAdapter;
import com.kp.vortex.bean.IncomeStatement;
import com.kp.vortex.bean.IncomeStatementBean;
import com.kp.vortex.controls.CustomListView;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MyAssetsDetailsActivity extends BaseActivity implements View.OnClickListener {

	private Activity activity;
	private CustomListView listView;//收支明细
	private MyAssetsIncomeAdapter adapter;//适配器
	private ArrayList<IncomeStatement> incomeList = new ArrayList<IncomeStatement>();// 收入数据
	/**
	 * An empty value means the first page; otherwise it is sent as lastTm so the server continues
	 * after that row.
	 */
	private String lastPayTm = "";// 最后交易时间
	/**
	 * Makes showResult hide the loading indicator only after the first response.
	 */
	private boolean firstLoad = true;// 首次加载

	private Handler listHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// 刷新
			case 65536:
				lastPayTm = "";
				loadPage(65536);
				break;

			// 加载下一页
			case 65537:
				try {
					final int size = incomeList.size();
					// The cursor is the pay time of the last row already shown.
					lastPayTm = incomeList.get(size - 1).getPayTm();
					loadPage(65537);

				} catch (Exception e) {
					// 列表为空时不加载
				}
				break;

			case 9952:
				// 重新加载
				lastPayTm = "";
				loadPage(65536);
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * 初始化显示结果
	 * 
	 * @param statements
	 */
	@SuppressWarnings("unchecked")
	private void showResult(ArrayList<IncomeStatement> statements, int mode) {
		try {
			int recordCount = 0;
			if (statements != null) {
				if (incomeList == null) {
					incomeList = new ArrayList<IncomeStatement>();
				}
				// 首页数据替换列表，其余追加
				if (mode == 65536) {
					// The first page replaces the list with the response object itself; later
					// pages are appended and the list's load-more state is updated.
					incomeList = statements;

				} else {
					incomeList.addAll(statements);
					listView.setLoadMore();
				}
				adapter.setData(incomeList);
				// Counts only this page's rows, and is 0 when the response has no data.
				recordCount = statements.size();
			}
			if (firstLoad) {
				LoadingHelper.hideComplete(activity, null);
				firstLoad = false;
			}
			// 每页10条
			listView.setRefreshMode(10, recordCount);
		} catch (Exception e) {
			// Exceptions are printed and swallowed, so the list keeps what it showed before.
			e.printStackTrace();
		}

	}

	/**
	 * 加载页面
	 */
	private void loadPage(final int mode) {
		ResultCallback resultCallback = new ResultCallback() {

			@Override
			public void onFailure(int errorNo, String strMsg) {
				// listHandler is passed to LoadingHelper; it is the same handler that serves the
				// refresh, next-page and reload codes.
				VortexUtil.handleResultError(errorNo, strMsg, activity.getApplicationContext());
				// The list's refreshing state is reset on failure as well as on success.
				listView.setRefreshing();
				LoadingHelper.stopComplete(activity, listHandler);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(ResultData data) {
				IncomeStatementBean incomeStatementBean = (IncomeStatementBean) data;

				// getData may give null, which showResult treats as a page of zero rows.
				ArrayList<IncomeStatement> statements = incomeStatementBean.getResult().getData();

				showResult(statements, mode);
				listView.setRefreshing();

			}

		};

		HashMap<String, String> parames = new HashMap<String, String>();

		parames.put("rows", "10");
		// lastTm is sent only for next-page loads; the refresh and reload codes clear lastPayTm
		// before calling.
		if(lastPayTm.length() > 0){
			parames.put("lastTm", lastPayTm);
		}

		VolleyRequestManager.getInstance(activity).sendPost(resultCallback, new IncomeStatementBean(),
				"incomestatementList", "http://www.app-server.example/kp-web/service/bill/app/findPayHis", parames);

	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		// 标题
		TextView titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("收支明细");

		// 返回按钮
		LinearLayout backLayout = (LinearLayout) this.findViewById(R.id.ll_left);
		backLayout.setVisibility(View.VISIBLE);

		// 更多按钮
		LinearLayout moreLayout = (LinearLayout) this.findViewById(R.id.ll_more);
		moreLayout.setVisibility(View.GONE);

		// 返回事件设置
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});

	}

	public void initView() {
		// 初始化标题栏
		initTitleBar();
		// 收支明细
		listView = (CustomListView) this.findViewById(R.id.clvincomestatement);
		listView.init(activity, listHandler);
		// 适配器
		adapter = new MyAssetsIncomeAdapter(activity, incomeList, listHandler);
		listView.setAdapter(adapter);

	}

	/**
	 * 刷新数据
	 */
	public void refresh() {
		// Loads from the start without clearing lastPayTm, so it relies on the cursor already
		// being empty, as it is when onCreate calls it.
		loadPage(65536);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_wechat:

			break;
		case R.id.bt_add:

			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assets_details);
		// 保存当前Activity
		activity = this;
		// 设置提示
		LoadingHelper.showComplete(activity, listHandler);
		// 初始化视图
		initView();
		// 刷新
		refresh();

	}

}
