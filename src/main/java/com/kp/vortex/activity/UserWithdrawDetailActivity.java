/*
 * Shows one withdrawal record from intent extras: amount, request time, account number, account
 * label, name and audit state. initViews must run before initData, because initData writes
 * straight into the views it finds. The label reads 支付宝账号 for "ZFB", 微信id for "WX" and 银行卡号
 * otherwise. The audit state becomes 审核中, 审核通过 or 审核失败 with the reject reason, and any other state
 * hides the state line.
 */
package com.kp.vortex.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.adapter.WithdrawAdapter;

// 提现详情Activity
public class UserWithdrawDetailActivity extends BaseActivity implements View.OnClickListener {

	private TextView bankNameView;
	private TextView bankNoView;
	private TextView requestTimeView;
	private TextView amountView;
	private TextView auditStateView;
	private TextView auditReasonView;
	private String amount = null;
	private String requestTime = null;
	private String recBankNo = null;
	private String auditState = null;
	private String auditReason = null;

	private TextView accountLabelView;

	private void initTitleBar() {
		((TextView) findViewById(R.id.tv_title)).setText("提现详情");
		LinearLayout leftBt = (LinearLayout) findViewById(R.id.ll_left);
		leftBt.setVisibility(View.VISIBLE);
		leftBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		LinearLayout rightBt = (LinearLayout) findViewById(R.id.ll_more);
		TextView txtMore = (TextView) findViewById(R.id.txtMore);
		txtMore.setVisibility(View.GONE);
	}

	private void initData() {
		// Expects the extras bundle to be present; every field below is read from it.
		amount = this.getIntent().getExtras().getString("amt");
		amountView.setText(amount);
		requestTime = this.getIntent().getExtras().getString("reqTm");
		// reqTm must be a numeric string; it is parsed as a long and formatted by
		// WithdrawAdapter.formatTime.
		requestTimeView.setText(WithdrawAdapter.formatTime(Long.parseLong(requestTime)));
		recBankNo = this.getIntent().getExtras().getString("recBankNo");
		bankNoView.setText(recBankNo);

		// The label is looked up here rather than in initViews, just before it is set.
		accountLabelView = (TextView) findViewById(R.id.textView13);
		String bankName = this.getIntent().getExtras().getString("recBankName");
		// An empty or missing name, or any name other than "ZFB" or "WX", falls back to the
		// bank-card label.
		if (TextUtils.isEmpty(bankName)) {
			accountLabelView.setText("银行卡号");
		} else {
			if (bankName.equals("ZFB")) {
				accountLabelView.setText("支付宝账号");
			} else if (bankName.equals("WX")) {
				accountLabelView.setText("微信id");
			} else {
				accountLabelView.setText("银行卡号");
			}
		}
		// The name field shows the "no" extra, not recBankName.
		bankNameView.setText(this.getIntent().getExtras().getString("no"));

		
		auditReason = this.getIntent().getExtras().getString("auditReason");
		auditState = this.getIntent().getExtras().getString("auditState");
		// Expects an auditState extra; the comparisons call equals on it directly.
		if (auditState.equals("UNAUDIT")) {
			auditStateView.setText("审核状态：审核中");
		} else if (auditState.equals("OK")) {
			auditStateView.setText("审核状态：审核通过");
		} else if (auditState.equals("REJECT")) {
			auditStateView.setText("审核状态：审核失败");
			// Only the REJECT case fills the reason line; in the other cases it keeps its layout
			// text.
			auditReasonView.setText("驳回原因：" + auditReason);
		} else {
			// An unknown state hides the state line, while the reason line stays visible.
			auditStateView.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		initTitleBar();
		amountView = (TextView) findViewById(R.id.txtWthMny);
		requestTimeView = (TextView) findViewById(R.id.txtReqTm);
		bankNoView = (TextView) findViewById(R.id.txtBankNo);
		bankNameView = (TextView) findViewById(R.id.txtBnkNme);
		auditStateView = (TextView) findViewById(R.id.txtAudSta);
		auditReasonView = (TextView) findViewById(R.id.txtAudRes);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_withdrawdetail);
		// Views first, then data, since initData sets text on the fields found here.
		initViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			finish();
			break;
		default:
			break;
		}
	}

}
