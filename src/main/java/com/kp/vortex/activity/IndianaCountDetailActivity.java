/*
 * Shows how one game's result was calculated. onCreate shows the loading page, sets up the title
 * bar, reads the "gameNo" extra and posts it to the prize-calculation service. On success, the
 * response handler either sends INIT_NO_LOGIN through the Handler for an expired login or passes
 * the info to showCountDetail, which fills the text views and closes the loading page. On failure
 * it stops the loading page and forwards an INIT_FAILED_DATA message to the request handler's
 * callback.
 */
package com.kp.vortex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.net.KpHttpRequestHandler;
import com.kp.fmk.net.MessageBean;
import com.kp.fmk.net.BaseBean;
import com.kp.vortex.R;
import com.kp.vortex.util.ConstantUtil;
import com.kp.vortex.bean.IndianaCountDetailBean;
import com.kp.vortex.bean.IndianaCountDetailInfo;
import com.kp.vortex.controls.AppManager;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.VortexUtil;

import java.util.HashMap;

/**
 *  夺宝计算详情页
 */
public class IndianaCountDetailActivity extends BaseActivity {

	private static final String TAG = IndianaCountDetailActivity.class.getCanonicalName();

	private String gameNo;
	/** 主线程，用于处理异步返回数据给UI */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			
			case ConstantUtil.INIT_NO_LOGIN:
				VortexUtil.logoutToLogin(IndianaCountDetailActivity.this);
				break;

			default:
				break;
			}
			return false;
		}
	});

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indiana_count_detail);

		AppManager.getInstance().addActivity(this);

		// 显示加载页
		LoadingHelper.showLoading(this, handler);

		initViews();
		initData();
	}

	private void initTitleBar() {
		TextView titleText = (TextView) findViewById(R.id.top_bar_title_text);
		titleText.setText("计算详情");

		LinearLayout goBackBtn = (LinearLayout) findViewById(R.id.back_btn);

		goBackBtn.setVisibility(View.VISIBLE);
		goBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void initViews() {
		initTitleBar();
	}

	private void initData() {
		// gameNo must be read before requestCountDetail because it is the request's only
		// parameter; a missing extra leaves it null.
		gameNo = getIntent().getStringExtra("gameNo");
		requestCountDetail();
	}

	// 加载详情
	private void requestCountDetail() {

		KpHttpRequestHandler httpRequestListener = new KpHttpRequestHandler(this) {

			@Override
			public void onDataLoaded(BaseBean result, String functionCode) {
				IndianaCountDetailBean countDetailBean = (IndianaCountDetailBean) result;

				// The expired-login check returns before showCountDetail, so on this path the
				// loading page is not hidden here.
				if (null != countDetailBean && BaseBean.LOGIN_OVER_TIME.equals(countDetailBean.getPublicHeader().getRetCode())) {
					handler.sendEmptyMessage(ConstantUtil.INIT_NO_LOGIN);
					return;
				}

				// The nested info object is what showCountDetail fills the views from.
				IndianaCountDetailInfo detailInfo = countDetailBean.getIndianaCountDetailInfo();

				IndianaCountDetailActivity.this.showCountDetail(detailInfo);
			}

			@Override
			@SuppressWarnings("unchecked")
			public void onDataError(BaseBean result, String functionCode) {
				// 展示错误与跳转
				LoadingHelper.stopLoading(IndianaCountDetailActivity.this, handler);

				// 将加载结果还给callback处理
				if (null != callback) {
					MessageBean messageBean = new MessageBean();
					messageBean.setMessageBean(result);
					Message msg = Message.obtain();
					msg.what = ConstantUtil.INIT_FAILED_DATA;
					msg.obj = messageBean;
					callback.sendMessage(msg);
				}
			}
		};

		HashMap<String, String> parameter = new HashMap<String, String>();
		parameter.put("gameNo", gameNo);
		VolleyRequestManager.getInstance(this).sendPost(httpRequestListener,
				new IndianaCountDetailBean(), "requestCountDetailData",
				"http://www.lottery-service.example/web/service/game/app/prizeCal", parameter);
	}

	// 展示详情
	private void showCountDetail(IndianaCountDetailInfo info) {
		try {
			if (null != info) {
				TextView numberText = (TextView) findViewById(R.id.lottery_number_text);
				numberText.setText(info.getRes());

				// Commas are stripped from the lottery code before it is prepended to the issue
				// text; for example "1,2,3" becomes "123" followed by the indiana_count_issueno
				// string.
				String lotteryCode = info.getLotteryCode().replaceAll(",", "");
				String issueNo = this.getString(R.string.indiana_count_issueno, info.getIssueNo());
				TextView issueText = (TextView) findViewById(R.id.issue_no);
				issueText.setText(lotteryCode + issueNo);

				TextView paramAText = (TextView) findViewById(R.id.hua_xin_text);
				paramAText.setText(info.getParamA());

				TextView paramBText = (TextView) findViewById(R.id.hua_xin_text_a);
				paramBText.setText(info.getParamB());

				// Both values are parsed as long and their sum is shown, e.g. "120" and "35" give
				// 155; non-numeric text throws, lands in the catch below and skips hideLoading.
				long paramA = Long.valueOf(info.getParamA());
				long paramB = Long.valueOf(info.getParamB());

				long sumValue = paramA + paramB;

				TextView sumText = (TextView) findViewById(R.id.hua_xin_text_b);
				sumText.setText("" + sumValue);
			}

			// 关闭加载页
			LoadingHelper.hideLoading(IndianaCountDetailActivity.this, null);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
