/*
 * Shows one crowdfunding project's summary and its list of subscription reward tiers, and opens a
 * payment screen for a tapped tier. onCreate checks login, then initViews prepares the title bar
 * and list. loadCrowdDetails fills the summary from the CrowdDetailsInfo passed in the intent and
 * then posts a request with the project's collNo. The response becomes subscriptionEntry, which
 * setupAdapter turns into BenfitAdapter rows, and each row click reads crowdDetails and
 * subscriptionEntry at tap time to build the payment intent. onActivityResult, the handler's
 * message 9951 and onResume update or reload that shared entry.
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
import com.kp.vortex.bean.CrowdDetailsInfo;
import com.kp.vortex.bean.ProjectSubscriptionEntry;
import com.kp.vortex.bean.ProjectSubscriptionEntryBean;
import com.kp.vortex.bean.ProjectSubscriptionEntryBenfitInfo;
import com.kp.vortex.controls.MyProgessBar;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class ProjectEntrysActivity extends BaseActivity {

	private static final String TAG = ProjectEntrysActivity.class.getCanonicalName();

	protected boolean loggedIn;
	private Activity activity;
	private TextView tvName;
	private TextView tvComplete;
	private TextView tvCount;
	private TextView tvSurplus;
	private MyProgessBar pbProgress;
	private RecyclerView recyclerView;
	private CrowdDetailsInfo crowdDetails;
	/**
	 * Latest server result; it stays null until the first successful response, and both row clicks
	 * and onActivityResult read it.
	 */
	private ProjectSubscriptionEntry subscriptionEntry;

	private void setupAdapter(ProjectSubscriptionEntry subscriptionEntry) {
		// Any exception here, such as one from a null subscriptionEntry, is swallowed, and the
		// hide call below still runs.
		try {
			// The handler argument is null; row clicks read the activity's fields directly
			// instead.
			RecyclerView.Adapter adapter = new BenfitAdapter(this, subscriptionEntry.getBenfits(), null);
			recyclerView.setAdapter(adapter);
		} catch (Exception e) {
		}

		LoadingHelper.hideComplete(activity, null);
	}

	private void initTitleBar() {
		((TextView)findViewById(R.id.tv_title)).setText("申购回报");
		LinearLayout lLayout = (LinearLayout)this.findViewById(R.id.ll_left);
		lLayout.setVisibility(View.VISIBLE);
		lLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProjectEntrysActivity.this.finish();
			}
		});
		((LinearLayout)this.findViewById(R.id.ll_more)).setVisibility(View.GONE);
	}

	private void initViews() {
		initTitleBar();

		tvName      = (TextView)findViewById(R.id.tv_name);
		tvComplete  = (TextView)findViewById(R.id.tv_complete);
		tvCount     = (TextView)findViewById(R.id.tv_count);
		tvSurplus   = (TextView)findViewById(R.id.tv_surplus);
		pbProgress  = (MyProgessBar)findViewById(R.id.pb_progressbar);
		recyclerView = (RecyclerView)findViewById(R.id.rylView);
		recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
	}

	private void loadCrowdDetails() {
		// The intent must carry a CrowdDetailsInfo under this key; without it the getTitle call
		// below throws a NullPointerException.
		crowdDetails = (CrowdDetailsInfo)getIntent().getSerializableExtra("CrowdetailsInfo");
		tvName.setText("" + crowdDetails.getTitle());
		tvComplete.setText("已申购 " + crowdDetails.getRaisedAmount());

		tvCount.setText("申购人数 "  + crowdDetails.getRaisedUsers() + " 人");
		// The remaining-time string is truncated toward zero only to pick the branch. For example,
		// "2.7" gives 2 and prints the original "2.7", while "0.5" gives 0 and shows the ended
		// text.
		int surplusDays = Double.valueOf(crowdDetails.getSurplusTime()).intValue();
		if (surplusDays > 0){
			tvSurplus.setText("剩余天数 " + crowdDetails.getSurplusTime() + " 天");
		} else {
			tvSurplus.setText("已结束");
		}

		// Percent raised is raised*100/total; for example, 2500 of 10000 gives 25.0 and a bar
		// value of 25. A total of 0 makes the division give Infinity or NaN, which intValue turns
		// into Integer.MAX_VALUE or 0.
		Double raisedPercent = (Double.valueOf(crowdDetails.getRaisedAmount()) * 100)/Double.valueOf(crowdDetails.getTtlAmt());
		pbProgress.setProgress(raisedPercent.intValue());


		// The request needs crowdDetails for its collNo, so it runs only after crowdDetails is
		// assigned above.
		loadSubscriptionEntry();
	}

	private void loadSubscriptionEntry() {
		// The callbacks reach the activity through its fields, so each later response replaces
		// subscriptionEntry and rebuilds the adapter.
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onSuccess(ResultData resultData) {
				ProjectSubscriptionEntryBean bean = (ProjectSubscriptionEntryBean)resultData;
				subscriptionEntry = bean.getResult();

				setupAdapter(subscriptionEntry);
			}

			@Override
			public void onFailure(int errStatus, String errMsg) {
				// A 401 goes to the auth handler with the extra code 40701, and every other status
				// goes to the general error handler. Both paths then stop the loading overlay,
				// passing the handler, which requests again when it receives message 9951.
				if (errStatus == 401) {
					VortexUtil.handleAuthError(401, 40701, errMsg, false, activity);
				}else{
					VortexUtil.handleResultError(errStatus,errMsg,activity.getApplicationContext());
				}
				LoadingHelper.stopComplete(activity, handler);
			}
		};

		// HashMap accepts a null value, so building the map does not fail if collNo is null.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("collNo", crowdDetails.getCollNo());
		VolleyRequestManager manager = VolleyRequestManager.getInstance(this);
		manager.sendPost(
				callback,
				new ProjectSubscriptionEntryBean(),
				"requestSubscriptionEntry",
				"https://www.crowdfund.example/api-web/service/app/order/detail",
				map
		);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 only sets the cached trade-password flag to "1", so the next row click
		// passes that value on. Any other code with RESULT_OK, including the 0 used by the row
		// click, finishes this screen and reports RESULT_OK to its caller.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) {
				// 标记已设置交易密码
				if (subscriptionEntry != null) {
					subscriptionEntry.setIsTradePwd("1");
				}
				return;
			}

			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.project_entrys);
		activity = this;

		// Without a login the screen redirects and finishes without touching views or the network.
		loggedIn = LoginManager.isLogin(this);
		if (!loggedIn) {
			VortexUtil.logoutToLogin(this);
			finish();
		} else {

			// initViews must run before loadCrowdDetails, because loadCrowdDetails writes into the
			// text views that initViews looks up.
			LoadingHelper.showComplete(this, handler);
			initViews();
			loadCrowdDetails();
		}
	}

	@Override
	protected void onDestroy() {
		setResult(RESULT_OK);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Every resume, including the first one after onCreate, requests the entry again, so
		// returning from the payment screen refreshes the tiers and flags. This relies on
		// crowdDetails already being set by onCreate.
		loadSubscriptionEntry();
		super.onResume();
	}

	/**
	 * Created with the activity, so it already exists when onCreate passes it to the loading
	 * helper. Only what 9951 does anything, which is to request the entry again; returning false
	 * leaves every message marked unhandled.
	 */
	private Handler handler = new Handler(
			new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					switch (msg.what) {
						case 9951:
							loadSubscriptionEntry();
							break;

						default:
							break;
					}
					return false;
				}
			}
	);

	public class BenfitAdapter extends RecyclerView.Adapter {
		private List<ProjectSubscriptionEntryBenfitInfo> benfits;
		private Context context;
		private int position = 0;
		private Handler handler;

		protected BenfitAdapter(Context context, List<ProjectSubscriptionEntryBenfitInfo> benfits, Handler handler) {
			this.context = context;
			this.benfits = benfits;
			this.handler = handler;
		}

		@Override
		public int getItemCount() {
			// A null list counts as empty, so a response without tiers shows no rows instead of
			// failing.
			return benfits == null? 0 : benfits.size();
		}

		public BenfitViewHolder createItemView(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.crowdfunding_entry_item, parent, false);
			BenfitViewHolder viewHolder = new BenfitViewHolder(view);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindItem((BenfitViewHolder)holder, position);
		}

		public void bindItem(BenfitViewHolder holder, int p) {
			if (holder instanceof BenfitViewHolder) {
				// The position is stored on the holder because the click listener set below looks
				// the tier up again by that index when tapped.
				ProjectSubscriptionEntryBenfitInfo benfitInfo = benfits.get(p);

				holder.setPosition(p);
				holder.setPrice(benfitInfo.getBenfitPrice());
				// Literal backslash-n sequences and </br> tags in the server text both become real
				// line breaks, so "A\nB</br>C" shows three lines. The description must not be
				// null, or replaceAll throws.
				holder.setDesc(
						benfitInfo.getBenfitDesc()
								.replaceAll("\\\\n", "\n")
								.replaceAll("</br>", "\n")
				);
				holder.setTotal(benfitInfo.getTotal());
				// The shown count is total minus remainderCount, each truncated to int. For
				// example, total "100" and remainderCount "30.0" give "70". A non-numeric value
				// throws NumberFormatException.
				holder.setRemainder(
						"" + (Double.valueOf(benfitInfo.getTotal()).intValue()
								- Double.valueOf(benfitInfo.getRemainderCount()).intValue())
				);
				holder.bindClick();
			}
		}


		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createItemView(parent, viewType);
		}

		public class BenfitViewHolder extends RecyclerView.ViewHolder {
			private TextView tvPrice;
			private TextView tvDesc;
			private TextView tvTotal;
			private TextView tvRemainder;
			private RelativeLayout layoutBg;
			/**
			 * Index into benfits for the holder's current row. It is reset on every bind so that a
			 * recycled holder opens the right tier.
			 */
			private int position;

			public BenfitViewHolder(View itemView) {
				super(itemView);
				tvPrice       = (TextView)itemView.findViewById(R.id.txtBenfitPrice);
				tvDesc        = (TextView)itemView.findViewById(R.id.txtBenfitDesc);
				tvTotal       = (TextView)itemView.findViewById(R.id.txtTotal);
				tvRemainder   = (TextView)itemView.findViewById(R.id.txtRemainderCount);
				layoutBg      = (RelativeLayout)itemView.findViewById(R.id.layoutBg);
			}

			 public void setPrice(String price)
			 {
				 if (tvPrice != null) {
					 tvPrice.setText(price);
				 }
			 }

			 public void setDesc(String desc)
			 {
				 if (tvDesc != null) {
					 // bindItem has already converted these sequences, so this second pass only
					 // changes text from callers that pass it in raw.
					 tvDesc.setText(desc.replaceAll("\\\\n", "\n"));
				 }
			 }

			 public void setPosition(int p)
			 {
				 position = p;
			 }

			 public void setTotal(String total)
			 {
				 if (tvTotal != null) {
					 // getString comes from the enclosing activity and formats total into the
					 // R.string.ttlTotal template.
					 String strTotal = getString(R.string.ttlTotal,total);
					 tvTotal.setText(strTotal);
				 }
			 }
			 public void setRemainder(String remainder)
			 {
				 if (tvRemainder != null) {
					 String remainderText = getString(R.string.ttlRemainderCount1,remainder);
					 tvRemainder.setText(remainderText);
				 }
			 }

			 public void bindClick() {
				 // Unlike the text views, layoutBg is not null-checked, so the item layout must
				 // contain it.
				 layoutBg.setOnClickListener(
						 new View.OnClickListener() {
							 @Override
							 public void onClick(View v) {

								 Intent intent = new Intent();
								 intent.setClass(context, ProjectPayActivity.class);
								 // The tier must be Serializable for this cast. crowdDetails and
								 // subscriptionEntry are read at tap time, so a trade-password
								 // flag set in onActivityResult is passed on.
								 intent.putExtra("benfitInfo", (Serializable)benfits.get(position));
								 intent.putExtra("movName", crowdDetails.getTitle());
								 intent.putExtra("isTradePwd", subscriptionEntry.getIsTradePwd());
								 intent.putExtra("userAmt", subscriptionEntry.getUserAmt());
								 // Request code 0 makes onActivityResult close this screen with
								 // RESULT_OK when the payment screen returns RESULT_OK.
								 ProjectEntrysActivity.this.startActivityForResult(intent, 0);
							 }
						 }
				 );
			 }
		}

	}

}
