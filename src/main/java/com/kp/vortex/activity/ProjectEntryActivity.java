/*
 * Shows the subscription-support page for one project. After confirming the user is logged in, it
 * reads collBenId, collNo and movName from the launching intent, posts collNo to the order detail
 * service, and fills a risk notice and a list of benefit tiers from the returned entry. The
 * fetched entry is kept in a field that the list's click handler shares. That handler passes the
 * chosen tier, movName, the trade-password flag and the user amount to ProjectPayActivity for a
 * result. An OK result from that screen closes this page, and the data is fetched again on every
 * resume.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.bean.ProjectSubscriptionEntry;
import com.kp.vortex.bean.ProjectSubscriptionEntryBean;
import com.kp.vortex.bean.ProjectSubscriptionEntryBenfitInfo;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 申购支持页面
 */
public class ProjectEntryActivity extends BaseActivity {
	private static final String TAG = ProjectEntryActivity.class.getCanonicalName();
	private Activity activity;

	protected boolean isLogin;

	/** 风险提示 **/
	private TextView riskNoticeView;

	/** 项目收益列表 **/
	RecyclerView recyclerView;

	private String collBenId;
	private String collNo;
	private String movName;

	/**
	 * Last entry returned by the server, null until the first successful load; the benefit click
	 * handler and onActivityResult both read it.
	 */
	private ProjectSubscriptionEntry entry;

	// 不是按钮，是处理消息
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// This handler is given to LoadingHelper in onCreate and on load failure. A message
			// with what 9951 re-runs loadEntry, and every other code is ignored. Returning false
			// lets the Handler's own handleMessage run as well.
			switch (msg.what) {
				case 9951:
					loadEntry();
					break;
			}
			return false;
		}

	});

	/**
	 * Sets the risk notice, replaces the list adapter with one built from the entry's benefit
	 * tiers, then hides the loading indicator. An exception while building the adapter is
	 * swallowed, so the indicator is still hidden.
	 */
	private void showEntry(ProjectSubscriptionEntry entry) {
		riskNoticeView.setText(entry.getRiskNotice());
		try {
			BenefitAdapter adapter = new BenefitAdapter(this, entry.getBenfits(), null);
			recyclerView.setAdapter(adapter);
		} catch (Exception ex) {

		}

		LoadingHelper.hideComplete(activity, null);

	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		String pageTitle = "申购支持";
		((TextView) findViewById(R.id.tv_title)).setText(pageTitle);
		LinearLayout leftLayout = (LinearLayout) findViewById(R.id.ll_left);
		leftLayout.setVisibility(View.VISIBLE);
		leftLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProjectEntryActivity.this.finish();
			}
		});
		((LinearLayout) findViewById(R.id.ll_more)).setVisibility(View.GONE);

	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		// 初始化标题栏
		initTitleBar();

		// 初始化回报列表
		recyclerView = (RecyclerView) findViewById(R.id.rylView);
		// 禁用越界滚动
		recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(manager);

		// 初始化风险提示
		riskNoticeView = (TextView) findViewById(R.id.txtRiskHint);

	}

	/**
	 * 读取传递过来的参数
	 */
	private void readIntentExtras() {
		// collNo keys the detail request and movName is forwarded to the pay screen when a tier is
		// tapped. The first load starts here, after initViews has found the list and notice views
		// that showEntry writes to.
		Intent intent = getIntent();
		collBenId = intent.getStringExtra("collBenId");
		collNo = intent.getStringExtra("collNo");
		movName = intent.getStringExtra("movName");
		loadEntry();

	}

	/**
	 * 加载数据
	 */
	private void loadEntry() {

		ResultCallback callback = new ResultCallback() {

			@Override
			public void onFailure(int code, String msg) {
				// A 401 goes through the auth-error path and any other code through the generic
				// error handler. Either way the loading indicator is stopped and handed this
				// page's handler.
				if (code == 401) {
					VortexUtil.handleAuthError(401, 40701, msg, false, activity);
				} else {
					VortexUtil.handleResultError(code, msg, activity.getApplicationContext());
				}
				LoadingHelper.stopComplete(activity, handler);

			}

			@Override
			public void onSuccess(ResultData result) {
				// The request below is sent with a ProjectSubscriptionEntryBean, which is the type
				// this cast expects.
				ProjectSubscriptionEntryBean myResult = (ProjectSubscriptionEntryBean) result;
				entry = myResult.getResult();
				showEntry(entry);
			}

		};

		HashMap<String, String> paras = new HashMap<String, String>();
		paras.put("collNo", collNo);

		VolleyRequestManager volleyRequestManager = VolleyRequestManager.getInstance(this);
		volleyRequestManager.sendPost(callback, new ProjectSubscriptionEntryBean(), "requestSubscriptionEntry", "https://www.vortex.example/kp-web/service/app/order/detail", paras);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is acted on. Request code 1 means a trade password was set, so the cached
		// entry is marked "1" and later pay intents carry the new flag without a reload. Any other
		// code, such as 0 from the pay screen, closes this page with RESULT_OK.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1) { // 重设交易密码成功
				if (entry != null) {
					entry.setIsTradePwd("1");
				}
			} else {
				setResult(Activity.RESULT_OK);
				finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_entry);
		activity = this;
		isLogin = LoginManager.isLogin(this);
		// Without a login the user is sent to log in and the page finishes before any view or
		// network setup.
		if (isLogin) {
			LoadingHelper.showComplete(this, handler);
			// Views must exist before readIntentExtras starts the load whose callback writes to
			// them.
			initViews();
			readIntentExtras();
		} else {
			VortexUtil.logoutToLogin(this);
			finish();
		}

	}

	@Override
	protected void onDestroy() {
		setResult(Activity.RESULT_OK);
		super.onDestroy();
	}

	/**
	 * 回报内容列表适配器
	 */
	public class BenefitAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private Context context;
		private List<ProjectSubscriptionEntryBenfitInfo> benfits;
		private Handler handler;
		private int index = 0;

		protected BenefitAdapter(Context context, List<ProjectSubscriptionEntryBenfitInfo> benfits, Handler handler) {
			super();
			this.context = context;
			this.benfits = benfits;
			this.handler = handler;
		}

		@Override
		public int getItemCount() {
			// A null tier list gives an empty list instead of an error.
			return benfits == null ? 0 : benfits.size();
		}

		public BenefitHolder createItemHolder(ViewGroup parent, int viewType) {
			View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.crowdfunding_entry_item, parent, false);
			BenefitHolder viewHolder = new BenefitHolder(v);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindItem((BenefitHolder) holder, position);
		}

		public void bindItem(BenefitHolder holder, int position) {
			if (holder instanceof BenefitHolder) {
				ProjectSubscriptionEntryBenfitInfo info = benfits.get(position);
				// The position is stored on the holder because the click listener reads it later
				// to pick the tier. This keeps a recycled holder pointing at the row it was last
				// bound to.
				holder.setPosition(position);
				holder.setBenfitPrice(info.getBenfitPrice());
				holder.setBenfitDesc(info.getBenfitDesc());
				holder.setTotal(info.getTotal());
				holder.setRemainderCount(info.getRemainderCount());

				holder.bindClickListener();

			}

		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			return createItemHolder(viewGroup, i);
		}

		public class BenefitHolder extends RecyclerView.ViewHolder {

			private TextView priceView;
			private TextView descView;
			private TextView totalView;
			private TextView remainderView;
			private RelativeLayout layoutBg;
			private int position;

			public BenefitHolder(View itemView) {
				super(itemView);
				this.priceView = (TextView) itemView.findViewById(R.id.txtBenfitPrice);
				this.descView = (TextView) itemView.findViewById(R.id.txtBenfitDesc);
				this.remainderView = (TextView) itemView.findViewById(R.id.txtRemainderCount);
				this.layoutBg = (RelativeLayout) itemView.findViewById(R.id.layoutBg);

			}

			public void setBenfitPrice(String benfitPrice) {
				if (priceView != null) {
					priceView.setText(benfitPrice);
				}
			}

			public void setBenfitDesc(String benfitDesc) {
				if (descView != null) {
					descView.setText(benfitDesc);
				}

			}

			public void setPosition(int position) {
				this.position = position;
			}

			public void setTotal(String total) {
				if (totalView != null) {
					totalView.setText(ProjectEntryActivity.this.getString(R.string.ttlTotal, total));
				}

			}

			public void setRemainderCount(String remainedCount) {
				if (remainderView != null) {
					remainderView.setText(ProjectEntryActivity.this.getString(R.string.ttlRemainderCount1, remainedCount));
				}

			}

			/**
			 * The row's listener is replaced on each bind. A tap sends the tier at the stored
			 * position plus page-level data from entry, and starts the pay screen with request
			 * code 0. onActivityResult treats that code returning RESULT_OK as a finished
			 * purchase.
			 */
			public void bindClickListener() {
				layoutBg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(BenefitAdapter.this.context, ProjectPayActivity.class);
						intent.putExtra("benfitInfo", (Serializable) benfits.get(position));
						intent.putExtra("movName", movName);
						intent.putExtra("isTradePwd", entry.getIsTradePwd());
						intent.putExtra("userAmt", entry.getUserAmt());
						ProjectEntryActivity.this.startActivityForResult(intent, 0);
					}
				});
			}

		}

	}

	@Override
	protected void onResume() {
		// Reloading before the superclass resume means that returning from the pay or password
		// screens refreshes the remaining counts and the trade-password flag.
		loadEntry();
		super.onResume();
	}

}
