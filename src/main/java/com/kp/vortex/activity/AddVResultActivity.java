/*
 * Shows the user's verification status, passed as the "isVerify" extra with any reject reason in
 * "isVerifyReason", and offers a button that opens StarVerifyActivity. onCreate sends logged-out
 * users to login and finishes. Otherwise it folds the state code into one of three screens through
 * showState. Every button starts StarVerifyActivity for a result and then finishes this page at
 * once. Back opens the star market page only when the user arrived from verification and is
 * approved.
 */
package com.kp.vortex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

/* 该页面为加V入口页面，展示用户验证状态并提供跳转功能 */
public class AddVResultActivity extends BaseActivity implements
		View.OnClickListener {

	protected boolean isLoggedIn;
	/**
	 * The same request code is used for every launch, and onActivityResult does not check it.
	 */
	private final int requestCode = 1;

	/* 组件 */
	private String verifyState;
	private String verifyReason;
	private RelativeLayout verifyLayout;
	ImageView verifyImage;
	TextView verifyTitle;
	TextView verifyReasonView;
	TextView resetButton;
	TextView verifyButton;

	/* 配置titlebar */
	private void setupTitleBar() {
		((TextView) findViewById(R.id.tv_title)).setText("入驻星主页");

		LinearLayout mLlLeft = (LinearLayout) findViewById(R.id.ll_left);
		mLlLeft.setVisibility(View.VISIBLE);
		LinearLayout mLlMore = (LinearLayout) findViewById(R.id.ll_more);
		mLlMore.setVisibility(View.GONE);

		mLlLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/* 显示验证状态 */
	public void showState(String state) {
		// The title bar is set up only here, so a state that never reaches showState leaves it
		// unconfigured.
		setupTitleBar();
		verifyLayout = (RelativeLayout) findViewById(R.id.name_verify);
		verifyImage = (ImageView) findViewById(R.id.iv_verify_image);
		verifyTitle = (TextView) findViewById(R.id.tv_virify_top);
		verifyReasonView = (TextView) findViewById(R.id.tv_virify_reason);
		resetButton = (TextView) findViewById(R.id.tv_verify_reset);
		verifyButton = (TextView) findViewById(R.id.tv_to_verify);
		switch (state) {
		case "0":
		case "3": // 审核中
			verifyLayout.setVisibility(View.VISIBLE);
			verifyImage.setBackgroundResource(R.mipmap.verifying);
			verifyTitle.setText("您的入驻星主页申请已提交审核，请耐心等待。");
			verifyReasonView.setVisibility(View.GONE);
			resetButton.setVisibility(View.VISIBLE);
			resetButton.setText("更新星主页资料");
			resetButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, StarVerifyActivity.class);
					intent.putExtra("firstLoad", false);
					startActivityForResult(intent, requestCode);
					finish();
				}
			});
			break;
		case "1": // 通过
			verifyLayout.setVisibility(View.VISIBLE);
			verifyImage.setBackgroundResource(R.mipmap.verify);
			// Opaque red. The span from 12 to 15 covers characters 12 to 14, the second "星主页" in
			// the message.
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xffff0000);
			SpannableStringBuilder style = new SpannableStringBuilder(
					"您已成功入驻星主页，畅玩星主页吧！");
			style.setSpan(colorSpan, 12, 15,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);							
			verifyTitle.setText(style);
			verifyReasonView.setVisibility(View.GONE);
			resetButton.setVisibility(View.GONE);
			resetButton.setText("更新星主页资料");
			resetButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,
							StarVerifyActivity.class);
					intent.putExtra("firstLoad", false);
					startActivityForResult(intent, requestCode);
					finish();
				}
			});
			break;
		case "2":// 拒绝,审核失败
			verifyLayout.setVisibility(View.VISIBLE);
			verifyImage.setBackgroundResource(R.mipmap.not_verify);
			verifyTitle.setText("您的入驻星主页申请被驳回，请重新申请！");
			verifyReasonView.setVisibility(View.VISIBLE);
			verifyReasonView.setText("驳回原因:" + verifyReason);
			resetButton.setVisibility(View.VISIBLE);
			resetButton.setText("重新申请");
			resetButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,
							StarVerifyActivity.class);
					intent.putExtra("firstLoad", false);
					startActivityForResult(intent, requestCode);
					finish();
				}
			});
			break;
		case "4": // 更新资料失败
			verifyLayout.setVisibility(View.VISIBLE);
			verifyImage.setBackgroundResource(R.mipmap.not_verify);
			verifyTitle.setText("您的入驻星主页申请更新认证资料被驳回，请根据驳回原因修改资料后再次提交申请！");
			verifyReasonView.setVisibility(View.VISIBLE);
			verifyReasonView.setText("驳回原因:" + verifyReason);
			resetButton.setVisibility(View.VISIBLE);
			resetButton.setText("更新星主页资料");
			resetButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity,
							StarVerifyActivity.class);
					intent.putExtra("firstLoad", false);
					startActivityForResult(intent, requestCode);
					finish();
				}
			});
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addv_control);
		isLoggedIn = LoginManager.isLogin(this);
		if (!isLoggedIn) {
			VortexUtil.logoutToLogin(this);
			finish();
		} else {
			verifyState = getIntent().getStringExtra("isVerify");
			verifyReason = getIntent().getStringExtra("isVerifyReason");
			// Code 3 is shown with the state 0 screen and code 4 with the state 2 screen, so
			// showState's own 3 and 4 cases are reached only by calling it directly. Any other
			// value shows nothing.
			if (verifyState.equals("1")) { // 通过
				showState("1");
			} else if (verifyState.equals("0") || verifyState.equals("3")) { // 审核中
				showState("0");
			} else if (verifyState.equals("2") || verifyState.equals("4")) { // 拒绝
																				// ,更新资料驳回
				showState("2");	
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// "fromVerify" defaults to false, so without that extra Back simply finishes.
		if (getIntent().getBooleanExtra("fromVerify", false)
				&& verifyState.equals("1")) {
			VortexUtil.openMarketStar(activity,"");
			finish();
		} else {

			finish();
		}
	}
}
