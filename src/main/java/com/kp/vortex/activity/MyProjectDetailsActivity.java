/*
 * Shows one held project, identified by a collection number passed in the launching Intent, and
 * lets the user open its full details. onCreate checks login, shows a loading view wired to the
 * handler, binds the views, then loadProjectDetails posts the number to the server. onSuccess
 * hands the returned record and list to showDetails, which fills the text views, the grid adapter
 * and the poster. A failed load stops the loading view with the handler, so a reload from that
 * view arrives as message 9952 and repeats the same request. Tapping the header layout opens
 * ProjectDetailsActivity for the same number.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.ExchangeBuyAdapter;
import com.kp.vortex.bean.MyProjectInfo;
import com.kp.vortex.bean.UserProjectBean;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.timeselectview.TextUtil;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MyProjectDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Held so the anonymous callbacks can reach the activity; it is set in onCreate before any
	 * request or view setup uses it.
	 */
	private Activity currentActivity;
	protected boolean isLogin;
	private ScrollView scrollView;

	private RelativeLayout layoutBg;
	private TextView tvAll;
	private TextView tvState;
	private TextView tvShares;
	private TextView tvName;
	private TextView tvPrice;
	private ImageView imgPoster;
	private CustomGridView gridList;

	private ArrayList<MyProjectInfo> projectList;
	private ExchangeBuyAdapter adapter;
	/**
	 * Read in initData. It is sent as the request parameter and forwarded when the header is
	 * tapped, and it is null if the Intent lacks the extra.
	 */
	private String collNo;

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// reload requested by the loading view
			case 9952:
				loadProjectDetails();
				break;
			default:
				break;
			}
			// Returning false lets the Handler also run its own handleMessage after this callback.
			return false;
		}
	});

	/**
	 * Sends one POST per call. The response is parsed into a UserProjectBean, whose result data
	 * supplies both the project record and the list for the grid.
	 */
	private void loadProjectDetails() {
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onFailure(int errorCode, String errorMessage) {
				VortexUtil.handleResultError(errorCode, errorMessage,
						currentActivity);
				// Passing the handler lets the loading view send 9952 back to retry.
				LoadingHelper.stopComplete(currentActivity, handler);
			}

			@Override
			public void onSuccess(ResultData result) {
				UserProjectBean bean = (UserProjectBean) result;
				ArrayList<MyProjectInfo> list = bean.getResult().getData()
						.getList();
				MyProjectInfo info = bean.getResult().getData().getData();
				showDetails(info, list);
				// Unlike the failure path, the success path passes no handler.
				LoadingHelper.showComplete(currentActivity, null);
			}
		};

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("collNo", collNo);
		VolleyRequestManager.getInstance(currentActivity).sendPost(callback,
				new UserProjectBean(),
				"myProjectDetails",
				"https://www.app-server.example/kp-web/service/movie/xfapp/getUserCollMovieInfoByUserId",
				params);
	}

	private void initTitleBar() {
		TextView text = (TextView) findViewById(R.id.tv_title);
		text.setText("持有项目");
		LinearLayout left = (LinearLayout) findViewById(R.id.ll_left);
		left.setVisibility(View.VISIBLE);
		LinearLayout right = (LinearLayout) findViewById(R.id.ll_more);
		right.setVisibility(View.GONE);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	/**
	 * Fields are filled in order. Any exception ends filling at that field and shows a short error
	 * message, and later views keep their previous content.
	 */
	public void showDetails(MyProjectInfo info, ArrayList<MyProjectInfo> list) {
		try {

			// The adapter is updated first, so the grid shows the list even if a later field
			// throws.
			adapter.setProjects(list);
			tvName.setText(info.getMovName() + "");
			// Amounts of 10000 or more go through VortexUtil.divideByWan with a 万元 suffix. For
			// example, 25000 takes that branch, while 9999 is shown as is, followed by 元.
			if (Double.valueOf(info.getEvAmt()) >= 10000) {
				tvAll.setText(VortexUtil.divideByWan(info.getEvAmt()) + "万元");
			} else {
				tvAll.setText(info.getEvAmt() + "元");
			}
			String gitNum = VortexUtil.formatWanShou(info.getGitNum());
			tvShares.setText(gitNum);
			// The switch runs only when TextUtil.isEmpty reports the state non-empty; otherwise
			// tvState keeps its previous text. Any unlisted state code falls to the default and
			// reads 申购中, the same as SALING.
			if (!TextUtil.isEmpty(info.getCollState())) {
				switch (info.getCollState()) {
				case "SALING":
					tvState.setText("申购中");
					break;
				case "TRADING":
					tvState.setText("转让中");
					break;
				case "DIVIDEND":
					tvState.setText("已分红");
					break;
				case "SALE_END":
					tvState.setText("申购结束");
					break;
				case "OPEN":
					tvState.setText("开放中");
					break;
				case "SHOWING":
					tvState.setText("已上映");
					break;
				case "DRAFT":
					tvState.setText("审核中");
					break;
				case "CLOSED":
					tvState.setText("关闭");
					break;
				case "BESPOKE":
					tvState.setText("即将申购");
					break;
				case "BESPOKE_END":
					tvState.setText("预约结束");
					break;
				default:
					tvState.setText("申购中");
					break;
				}
			}
			// The poster loads last, so any earlier exception leaves it unloaded.
			ImageLoader2.getInstance().loadImage(currentActivity,
					info.getListPicUrl(), imgPoster);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(currentActivity, "数据加载失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_project_details);
		currentActivity = this;
		// Without a login, the screen hands off to the login flow and closes before any views or
		// requests are set up.
		isLogin = LoginManager.isLogin(this);
		if (!isLogin) {
			VortexUtil.logoutToLogin(this);
			finish();
		} else {
			// Views must be bound before initData, because the request callbacks write to them and
			// to the adapter.
			LoadingHelper.showLoading(currentActivity, handler);
			initViews();
			initData();
		}
	}

	public void initViews() {
		initTitleBar();
		scrollView = (ScrollView) findViewById(R.id.sc_project_details);
		layoutBg = (RelativeLayout) findViewById(R.id.layoutBg);
		layoutBg.setOnClickListener(this);
		layoutBg.requestFocus();
		layoutBg.setFocusable(true);
		
		tvName = (TextView) findViewById(R.id.tv_name);
		tvAll = (TextView) findViewById(R.id.tv_all);
		tvState = (TextView) findViewById(R.id.tv_state);
		tvShares = (TextView) findViewById(R.id.tv_shares);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		imgPoster = (ImageView) findViewById(R.id.imgViewPoster);
		gridList = (CustomGridView) findViewById(R.id.lv_list);
		// The adapter gets the handler so it can post messages to this screen; its list is
		// replaced later through setProjects.
		adapter = new ExchangeBuyAdapter(currentActivity, projectList, handler);
		gridList.setAdapter(adapter);
		gridList.setFocusable(false);
	}

	public void initData() {
		// The extra is read under the key coNo but forwarded under collNo in onClick.
		collNo = getIntent().getStringExtra("coNo");
		
		loadProjectDetails();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		
		case R.id.layoutBg:
			Intent intent = new Intent();
			intent.setClass(MyProjectDetailsActivity.this,
					ProjectDetailsActivity.class);
			intent.putExtra("collNo", collNo);
			startActivity(intent);
			break;
		}
	}

}
