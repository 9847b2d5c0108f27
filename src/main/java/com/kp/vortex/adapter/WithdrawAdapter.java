/*
 * Shows withdrawal statements in a ListView, each with the amount plus a unit, an audit-state
 * label, the request time and a destination label. getView reuses rows through a holder in the
 * tag. It sets a fresh click listener on each bind, which opens UserWithdrawDetailActivity with
 * the statement's fields as string extras. The public amountText and the private auditState are
 * scratch values overwritten for each row drawn.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.activity.UserWithdrawDetailActivity;
import com.kp.vortex.bean.WithdrawStatement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class WithdrawAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<WithdrawStatement> statements;
	private LayoutInflater inflater;
	private Handler handler;

	/**
	 * Holds the amount string of the most recently bound row, not of any fixed row.
	 */
	public String amountText;
	/**
	 * Scratch copy of the current row's audit state, overwritten by every getView call.
	 */
	private String auditState;

	public WithdrawAdapter(Context context, ArrayList<WithdrawStatement> statements, Handler handler) {
		this.context = context;
		this.statements = statements;
		this.handler = handler;
		inflater = LayoutInflater.from(this.context);
	}
	/**
	 * 0 maps to an empty string. Any other value is formatted as "yyyy-MM-dd HH:mm:ss" by a new
	 * SimpleDateFormat using the default time zone and locale.
	 */
	public static String formatTime(long timeStamp) {
	      return timeStamp == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
	              .format(new Date(timeStamp));
	  }

	public void setStatements(ArrayList<WithdrawStatement> statements) {
		this.statements = statements;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return statements == null ? 0 : statements.size();
	}

	@Override
	public Object getItem(int position) {
		return statements.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WithdrawViewHolder holder = null;

		// A new row looks up its views once and stores the holder in the tag; a recycled row takes
		// the holder back.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.myasserts_withdrawstatement_item, null);

			holder = new WithdrawViewHolder();
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.llWithdrawstatement);
			holder.amountText = (TextView) convertView.findViewById(R.id.txtMonAmn);
			holder.createTimeText = (TextView) convertView.findViewById(R.id.txtCrtTm);
			holder.auditText = (TextView) convertView.findViewById(R.id.txtAudSta);
			holder.typeText = (TextView) convertView.findViewById(R.id.txtType);
			// Does nothing; the click listener is set on each bind further down instead.
			holder.initListeners();
			convertView.setTag(holder);

		} else {
			holder = (WithdrawViewHolder) convertView.getTag();
		}
		holder.setPosition(position);

		// Parsing to double and printing with Double.toString normalises the text, so "100"
		// becomes "100.0" and "12.50" becomes "12.5".
		amountText = Double.toString(Double.valueOf(statements.get(position).getAmt()).doubleValue());
		holder.amountText.setText(amountText + context.getResources().getString(R.string.unit_bit));

		auditState = statements.get(position).getAuditState();
		// Visibility is reset before the branch because the last else hides the label, and a
		// recycled row could otherwise stay hidden.
		holder.auditText.setVisibility(View.VISIBLE);
		// UNAUDIT, OK and REJECT each get their own label and color (gray4, gray3, red); any other
		// state hides the label.
		if (auditState.equals("UNAUDIT")) {

			holder.auditText.setTextColor(ContextCompat.getColor(context, R.color.gray4));

			holder.auditText.setText("审核中");
		} else if (auditState.equals("OK")) {

			holder.auditText.setTextColor(ContextCompat.getColor(context, R.color.gray3));
			holder.auditText.setText("审核通过");
		} else if (auditState.equals("REJECT")) {

			holder.auditText.setTextColor(ContextCompat.getColor(context, R.color.red));
			holder.auditText.setText("审核失败");
		} else {

			holder.auditText.setVisibility(View.GONE);
		}

		// reqTm is parsed as epoch milliseconds, so "0" shows an empty time and a non-numeric
		// value throws.
		holder.createTimeText.setText(formatTime(Long.parseLong(statements.get(position).getReqTm())));

		// An empty bank name gives the plain label. The codes ZFB and WX each get their own label,
		// and any other name is shown as a bank card withdrawal.
		if (TextUtils.isEmpty(statements.get(position).getRecBankName())) {
			holder.typeText.setText("提现");
		} else {
			if (statements.get(position).getRecBankName().equals("ZFB")) {
				holder.typeText.setText("提现到支付宝");
			} else if (statements.get(position).getRecBankName().equals("WX")) {
				holder.typeText.setText("提现到微信");
			} else {
				holder.typeText.setText("提现到银行卡");
			}
		}

		// Replaced on every bind and captures this call's position. The amount extra is formatted
		// the same way as the row, and the other extras are passed as raw strings.
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(context, UserWithdrawDetailActivity.class);
				intent.putExtra("amt", Double.toString(Double.valueOf(statements.get(position).getAmt()).doubleValue()));
				intent.putExtra("reqTm",statements.get(position).getReqTm());
				intent.putExtra("auditReason",statements.get(position).getAuditReason());
				intent.putExtra("recBankName",statements.get(position).getRecBankName());
				intent.putExtra("recBankNo",statements.get(position).getRecBankNo());
				intent.putExtra("auditState",statements.get(position).getAuditState());
				intent.putExtra("no", statements.get(position).getId());
				
				context.startActivity(intent);
			}
		});

		return convertView;
	}

	final class WithdrawViewHolder {
		LinearLayout itemLayout;
		TextView amountText; // 提现项的币的数量
		TextView createTimeText; // 提现时间
		TextView auditText; // 审核状态
		TextView typeText; // 标明 是第三方还是银行卡

		/**
		 * Updated on every bind, though the click listener uses the position captured in getView.
		 */
		private int position;

		public void initListeners() {

		}

		public void setPosition(int position) {

			this.position = position;
		}

	}

}
