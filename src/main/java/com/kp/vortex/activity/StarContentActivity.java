/*
 * Shows another user's profile, and only after the viewer is logged in and a userId extra is
 * present. Two independent POST requests fill it. The base-info reply fills nickname, sex and
 * city. The second reply, keyed by chId, fills jobs, a list of platform rows and the
 * self-introduction. Both network callbacks only post a Message to the activity's Handler, so
 * every view update runs in StarContentHandlerCallback on the main thread.
 */
package com.kp.vortex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.log.AppLogger;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.bean.JobCommitBean;
import com.kp.vortex.bean.NetAuthBean;
import com.kp.vortex.bean.NetAuthInfo;
import com.kp.vortex.bean.PlatFormCommitBean;
import com.kp.vortex.bean.UserContentBean;
import com.kp.vortex.bean.UserContentInfo;
import com.kp.vortex.controls.AppManager;
import com.kp.vortex.controls.timeselectview.TextUtil;
import com.kp.vortex.util.VortexUtil;
import com.kp.vortex.util.LoginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StarContentActivity extends BaseActivity {
	private TextView nicknameView;
	private TextView jobView;
	private TextView sexView;
	private TextView cityView;
	private TextView selfInfoView;
	private LinearLayout zbContainer;
	/**
	 * Read once in onCreate; when false the activity finishes before any view is looked up or any
	 * request is sent.
	 */
	protected boolean isLoggedIn;

	/**
	 * Set by the handler from the base-info reply just before refreshUserInfo reads it; stays null
	 * until that reply arrives.
	 */
	UserContentInfo userContentInfo;
	private String chId;
	private String userId;
	/**
	 * Built in a field initializer, so it takes the Looper of the thread constructing the
	 * activity, the main thread, and messages posted from network callbacks are handled where the
	 * views may be touched.
	 */
	private Handler handler = new Handler(new StarContentHandlerCallback(this));

	/**
	 * Emptied and rebuilt on each showAuthInfo call, holding new beans that copy only the job code
	 * and name.
	 */
	private List<JobCommitBean> jobList=new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_star_content);
		AppManager.getInstance().addActivity(this);
		isLoggedIn = LoginManager.isLogin(this);
		// Going to login and finishing leaves every view field unset, so initViews and loadData
		// must stay inside the else branch.
		if (!isLoggedIn) {
			VortexUtil.toLogin(this);
			finish();
		} else {
			initViews();
			loadData();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private void initViews() {
		initTitleBar();
		nicknameView = (TextView) findViewById(R.id.nickname);
		jobView = (TextView) findViewById(R.id.job);
		sexView = (TextView) findViewById(R.id.sex);
		cityView = (TextView) findViewById(R.id.city);
		selfInfoView = (TextView) findViewById(R.id.selfInfo);
		zbContainer = (LinearLayout) findViewById(R.id.zbContainer);
	}

	private void initTitleBar() {

		((TextView) findViewById(R.id.tvTitle)).setText("个人信息");

		LinearLayout btnBack = (LinearLayout) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		LinearLayout btnAction = (LinearLayout) findViewById(R.id.btnAction);
		btnAction.setVisibility(View.GONE);

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void loadData() {
		chId = getIntent().getStringExtra("chId");
		userId = getIntent().getStringExtra("userId");
		// With no userId neither request is sent and the page keeps its layout text; otherwise
		// both requests go out together and their replies may arrive in either order, which works
		// because each one updates different views.
		if (TextUtil.isEmpty(userId)) {
			AppLogger.logError(activity, "用户信息获取失败");
		} else {
			requestUserBaseInfo();
			requestAddVInfo();
		}
	}


	/**
	 * 异步请求加V用户信息
	 */
	private void requestAddVInfo() {
		AuthInfoCallback callback = new AuthInfoCallback(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("chId", chId);
		VolleyRequestManager.getInstance(activity).sendPost(callback,
				new NetAuthBean(),
				"getAddVInfo",
				"http://www.portal.example/fd/service/starHome/getPrisonalInfo",
				params);
	}

	public void showAuthInfo(NetAuthInfo authInfo) {
		jobList.clear();
		// A null reply, which AuthInfoCallback posts when the result carries no data, only empties
		// jobList and leaves every view as it was.
		if(authInfo != null){
			ArrayList<JobCommitBean> jobs= authInfo.getJobList();
			// Each name is followed by one space and setText adds one more, so jobs A and B show
			// as "A B  "; with no jobs the view shows a single space.
			String jobStr="";
			if(jobs != null && jobs.size()>0){
				for (JobCommitBean j : jobs) {
					jobStr+=j.getJobName()+" ";
					JobCommitBean jobInfo = new JobCommitBean();
					jobInfo.setJobCode(j.getJobCode());
					jobInfo.setJobName(j.getJobName());
					jobList.add(jobInfo);
				}
			}
			jobView.setText(jobStr + " ");
			ArrayList<PlatFormCommitBean> zbs= authInfo.getZbList();
			if(zbs != null && zbs.size()>0){
				for (PlatFormCommitBean zb : zbs) {
					// One row is inflated and appended per platform entry; concatenating with ""
					// turns a null name or account into the text null.
					View view = LayoutInflater.from(activity).inflate(R.layout.layout_authv_zb_item, null);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					view.setLayoutParams(params);
					TextView tvPlatName = (TextView) view.findViewById(R.id.tvZbName);
					tvPlatName.setText(zb.getZbName() + "");
					TextView tvPlatNum = (TextView) view.findViewById(R.id.tvZbNum);
					tvPlatNum.setText(zb.getZbAcc() + "");
					zbContainer.addView(view);
				}
			}
			// The self-introduction is replaced only when non-empty, so an empty value keeps
			// whatever text the view already has.
			if(!TextUtil.isEmpty(authInfo.getSelfInfo())){
				selfInfoView.setText(authInfo.getSelfInfo()+ "");
			}
		}
	}

	/**
	 * 异步请求基础用户信息
	 */
	private void requestUserBaseInfo() {
		UserInfoCallback callback = new UserInfoCallback(this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", userId);
		VolleyRequestManager.getInstance(activity).sendPost(callback,
				new UserContentBean(),
				"requestUserBastInfo",
				"http://www.portal.example/web/service/personal/app/index",
				params);
	}

	public void refreshUserInfo() {
		// Each of the three fields falls back to 未设置 when its value is null or empty.
		if(userContentInfo.getNickName() != null && !userContentInfo.getNickName().equals("")){
			nicknameView.setText("" + userContentInfo.getNickName());
		} else {
			nicknameView.setText("未设置");
		}
		if(userContentInfo.getSexCode() != null && !userContentInfo.getSexCode().equals("")){
			// Only the exact code W maps to 女; any other non-empty code, for example M or X, shows
			// 男.
			if (userContentInfo.getSexCode().equals("W")){
				sexView.setText("女");
			}else{
				sexView.setText("男");
			}
		} else {
			sexView.setText("未设置");
		}
		if(userContentInfo.getCityName() != null && !userContentInfo.getCityName().equals("")){
			cityView.setText("" + userContentInfo.getCityName());
		} else {
			cityView.setText("未设置");
		}
	}

	OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 页面数据处理：1 基础信息已返回，2 加V信息已返回
	 */
	static class StarContentHandlerCallback implements Handler.Callback {
		static final int MSG_USER_INFO = 1;
		static final int MSG_AUTH_INFO = 2;

		private final StarContentActivity activity;

		StarContentHandlerCallback(StarContentActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_USER_INFO:
				// The reply must be stored before refreshUserInfo runs, because that method reads
				// userContentInfo without a null check.
				activity.userContentInfo = (UserContentInfo) msg.obj;
				activity.refreshUserInfo();
				break;
			case MSG_AUTH_INFO:
				activity.showAuthInfo((NetAuthInfo) msg.obj);
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well; the plain Handler
			// used here does nothing there.
			return false;
		}
	}

	/**
	 * 基础用户信息返回
	 */
	static class UserInfoCallback extends ResultCallback {
		private final StarContentActivity activity;

		UserInfoCallback(StarContentActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(ResultData result) {
			UserContentBean bean = (UserContentBean) result;
			// A reply with no result or no data posts nothing, so nickname, sex and city keep
			// their layout text.
			if (bean.getResult() != null && bean.getResult().getData() != null) {
				activity.handler.obtainMessage(StarContentHandlerCallback.MSG_USER_INFO,
						bean.getResult().getData()).sendToTarget();
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			// Uses the application context, which stays valid even if this activity has been
			// destroyed before the reply arrives.
			VortexUtil.handleResultError(errorNo, strMsg, activity.getApplicationContext());
		}
	}

	/**
	 * 加V信息返回
	 */
	static class AuthInfoCallback extends ResultCallback {
		private final StarContentActivity activity;

		AuthInfoCallback(StarContentActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onSuccess(ResultData result) {
			NetAuthBean bean = (NetAuthBean) result;
			// Only the result is checked; its data may be null and is posted as is, which
			// showAuthInfo accepts.
			if (bean.getResult() != null) {
				activity.handler.obtainMessage(StarContentHandlerCallback.MSG_AUTH_INFO,
						bean.getResult().getData()).sendToTarget();
			}
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			VortexUtil.handleResultError(errorNo, strMsg, activity.getApplicationContext());
		}
	}
}
