/*
 * Lists pending stock orders and lets the user revoke one. Each row shows name, order count, price
 * to four decimals and a time. Tapping a row disables it, collects its fields as strings and opens
 * a confirm dialog. Confirming shows a processing dialog and posts a cancel request. The result
 * reaches handleCancelResult, which on success waits 1.5 s before sending message 100 to the
 * owner's handler and dismissing the dialog, and on failure reports the error and dismisses it at
 * once. The viewHolder, confirmDialog and loadingDialog fields are shared across rows, so each
 * holds the most recent one.
 */
package com.kp.vortex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.ExchangeDetailsInfo;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 撤单的Adapter
 */
public class CancelOrderAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Reassigned in every getView call, so it refers to the holder of the row bound last, and the
	 * dialog buttons re-enable that row's container.
	 */
	CancelViewHolder viewHolder = null;
	private ArrayList<ExchangeDetailsInfo> orders;
	private Handler handler;
	private Dialog confirmDialog;
	private Dialog loadingDialog;

	public CancelOrderAdapter(Context context, ArrayList<ExchangeDetailsInfo> orders, Handler handler) {
		this.context = context;
		this.orders = orders;
		this.handler = handler;
		inflater = LayoutInflater.from(this.context);
	}

	/**
	 * 取消订单/撤销委托
	 * 
	 * @param pNo
	 *            委托编号
	 * @param stockCode
	 *            股票代码
	 */
	public void cancelOrder(final int position, String pNo, String stockCode) {
		// Both outcomes end in handleCancelResult so the loading dialog opened by showLoading is
		// dismissed whether the request succeeds or fails.
		ResultCallback resultCallback = new ResultCallback() {
			@Override
			public void onFailure(int code, String message) {
				VortexUtil.handleResultError(code, message, context.getApplicationContext());
				handleCancelResult(false);
			}

			@Override
			public void onSuccess(ResultData data) {
				handleCancelResult(true);
			}
		};

		Hashtable<String, String> params = new Hashtable<String, String>();
		params.put("", pNo);
		params.put("qdCode", "");
		params.put("stockCode", stockCode);
		// The request is tied to the logged-in user, looked up from the context at send time.
		params.put("userId", LoginManager.getUserId(context));
		VolleyRequestManager.getInstance(context).sendPost(resultCallback, new ResultData(), "cancelOrder", "https://www.trade.example/xf-trade-web/service/proxy/cancelStockOrder", params);
	}

	/**
	 * Called after the row's container has been disabled; both dialog buttons re-enable it, and
	 * only the confirm button goes on to showLoading and cancelOrder.
	 */
	public void showCancelConfirm(final int position, final String pNo, final String stockCode, final String price, final String stockName, final String orderNum, final String tradeAmt) {
		confirmDialog = DialogFactory.createExchangeConfirmDialog(context, stockName, price, orderNum, tradeAmt, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
				viewHolder.container.setEnabled(true);// 可点击
				showLoading(context);
				cancelOrder(position, pNo, stockCode);
			}
		}, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewHolder.container.setEnabled(true);// 可点击
				confirmDialog.dismiss();
			}
		});
		confirmDialog.show();
	}

	public void showLoading(Context context) {
		loadingDialog = DialogFactory.createExchangeProcessingDialog(context);
		loadingDialog.show();
	}

	public void updateData(ArrayList<ExchangeDetailsInfo> orders) {
		this.orders = orders;
		notifyDataSetChanged();
	}

	/**
	 * 处理撤单结果
	 * 
	 * @param success
	 *            是否成功
	 */
	public void handleCancelResult(boolean success) {
		if (success) {
			// The 1.5 s delay keeps the processing dialog up before the owner is told through
			// message 100; the null check covers a result arriving when no loading dialog was
			// shown.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					handler.sendEmptyMessage(100);
					ToastUtil.showShortToast(context, "");
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
				}
			}, 1500);
		} else {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	}

	@Override
	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cancel_order_fragment_item, null);
			viewHolder = new CancelViewHolder();
			viewHolder.container = (LinearLayout) convertView.findViewById(R.id.ed_ll);
			viewHolder.name = (TextView) convertView.findViewById(R.id.edName);
			viewHolder.number = (TextView) convertView.findViewById(R.id.edNumber);
			viewHolder.value = (TextView) convertView.findViewById(R.id.edValue);
			viewHolder.time = (TextView) convertView.findViewById(R.id.edTime);
			viewHolder.way = (TextView) convertView.findViewById(R.id.edWay);
			viewHolder.result = (TextView) convertView.findViewById(R.id.edResult);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CancelViewHolder) convertView.getTag();
		}

		viewHolder.name.setText("" + orders.get(position).getStockName());

		// The count arrives as text and may carry decimals, so it is parsed as a double and
		// truncated to int, e.g. "1500.0" becomes 1500 before formatCount.
		double number = Double.valueOf(orders.get(position).getOrderNum());
		viewHolder.number.setText("" + VortexUtil.formatCount((int) number));
		double price = Double.valueOf(orders.get(position).getOrderPrice());
		String priceUnit = VortexUtil.formatGroupedDecimal(price, 4);
		viewHolder.value.setText("" + priceUnit);

		String tradeTm = orders.get(position).getTradeTm();
		String createTm = orders.get(position).getCreateTm();
		// Prefers the trade time and falls back to the creation time; both are epoch milliseconds
		// held as text, and the literal string "null" is treated like a missing value.
		if (tradeTm != null && !tradeTm.equals("null")) {
			String timeString = "";
			long tradeTime = Long.valueOf(orders.get(position).getTradeTm());
			timeString = DateUtils.formatMillis(tradeTime, "");
			viewHolder.time.setText(timeString);
		} else if (createTm != null && !createTm.equals("null")) {
			String timeString = "";
			long createTime = Long.valueOf(orders.get(position).getCreateTm());
			timeString = DateUtils.formatMillis(createTime, "");
			viewHolder.time.setText(timeString);
		} else {
			viewHolder.time.setText("");
		}

		if (orders.get(position).getTradeType().equals("WT_BUY")) {// 买入
			viewHolder.way.setText("");
		} else {
			viewHolder.way.setText("");
		}

		// Status "10" gets the partial-fill label; every other status shows empty text.
		if (orders.get(position).getTradeStatus().equals("10")) {
			viewHolder.result.setText("部分成交成功");
		} else {
			viewHolder.result.setText("");
		}

		viewHolder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled at once so a second tap cannot open another confirm dialog before this
				// one is answered; "" + value turns a null field into the text "null".
				viewHolder.container.setEnabled(false);
				String pNo = "" + orders.get(position).getpNo();
				String stockCode = "" + orders.get(position).getStockCode();
				String orderPrice = "" + orders.get(position).getOrderPrice();
				String stockName = "" + orders.get(position).getStockName();
				String orderNum = "" + orders.get(position).getOrderNum();
				String tradeAmt = "" + orders.get(position).getTradeAmt();
				showCancelConfirm(position, pNo, stockCode, orderPrice, stockName, orderNum, tradeAmt);
			}
		});
		return convertView;
	}

	final class CancelViewHolder {
		LinearLayout container;
		TextView name;
		TextView number;
		TextView value;
		TextView time;
		TextView way;
		TextView result;
	}
}
