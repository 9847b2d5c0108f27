/*
 * Shows the details of one exchange order, passed in the launching intent as a serialized
 * ExchangeDetailsInfo together with a TYPE string. onCreate inflates the layout, initViews looks
 * up every row and text view, and bindData then fills them, so initViews must run first. The TYPE
 * value (Wait, Buy or Sale), together with the order's trade and cancel status codes, picks the
 * result text and which status method sets the hint label. Count rows are hidden unless their
 * value is positive, and price rows are hidden when the price is zero.
 */
package com.kp.vortex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.ExchangeDetailsInfo;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.VortexUtil;

public class ExchangeDetailsInfoActivity extends BaseActivity {
	private ExchangeDetailsInfo stockInfo;
	private RelativeLayout originNumberRow;
	private RelativeLayout remainNumberRow;
	private RelativeLayout cancelNumberRow;
	private RelativeLayout tradeNumberRow;
	private RelativeLayout priceRow;
	private RelativeLayout originValueRow;

	private TextView statusHintText;
	private TextView originValueText;
	private TextView originNumberText;
	private TextView remainNumberText;
	private TextView cancelNumberText;
	private TextView tradeNumberText;
	private TextView priceText;
	
	private TextView stockNameText;
	private TextView stockCodeText;
	private TextView resultText;
	private TextView timeText;
	private TextView feeText;
	private TextView orderNoText;
	private TextView payTypeText;

	/**
	 * Matches no code: every message falls to default, and returning false leaves it to the
	 * Handler's own handleMessage.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {

				default:
					break;
			}
			return false;
		}

	});

	/**
	 * The left area closes the screen; the "more" area is hidden.
	 */
	private void initTitleBar() {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("");
		LinearLayout ll_left = (LinearLayout) findViewById(R.id.ll_left);
		ll_left.setVisibility(View.VISIBLE);
		ll_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ExchangeDetailsInfoActivity.this.finish();
			}
		});
		LinearLayout ll_more = (LinearLayout) findViewById(R.id.ll_more);
		ll_more.setVisibility(View.GONE);


	}

	private void initViews() {
		this.initTitleBar();


		originNumberRow = (RelativeLayout) findViewById(R.id.rl_NumberWay_origin);
		originNumberText  = (TextView) findViewById(R.id.efd_Number_origin);
		remainNumberRow = (RelativeLayout) findViewById(R.id.rl_NumberWay_remain);
		remainNumberText  = (TextView) findViewById(R.id.efd_Number_remian);
		cancelNumberRow = (RelativeLayout) findViewById(R.id.rl_NumberWay_cancel);
		cancelNumberText = (TextView) findViewById(R.id.efd_Number_cancel);
		tradeNumberRow = (RelativeLayout) findViewById(R.id.rl_NumberWay);
		tradeNumberText = (TextView) findViewById(R.id.efd_Number);
		priceRow = (RelativeLayout) findViewById(R.id.rl_PriceWay);
		priceText = (TextView) findViewById(R.id.efd_Price);
		originValueRow = (RelativeLayout) findViewById(R.id.rl_ValueWay_Origin);
		statusHintText = (TextView) findViewById(R.id.efd_ValueWay_origin);
		originValueText = (TextView) findViewById(R.id.efd_Value_origin);
		stockNameText = (TextView) findViewById(R.id.efd_Name);
		stockCodeText = (TextView) findViewById(R.id.efd_CodeName);
		resultText = (TextView) findViewById(R.id.efd_Result);
		timeText = (TextView) findViewById(R.id.efd_Time);
		feeText = (TextView) findViewById(R.id.efd_Pround);
		orderNoText = (TextView) findViewById(R.id.efd_No);
		payTypeText = (TextView) findViewById(R.id.efd_Surplus);

	}

	/**
	 * Requires both extras: the order object is dereferenced at once and TYPE is compared with
	 * equals.
	 */
	public void bindData() {
		stockInfo = (ExchangeDetailsInfo) getIntent().getSerializableExtra("exchangeDetailsInfo");
		String type = getIntent().getStringExtra("TYPE");

		stockNameText.setText(stockInfo.getStockName() + "");
		stockCodeText.setText(stockInfo.getStockCode() + "");
		// For Wait, trade status 10 gets a partial-fill message and any other status clears the
		// text; both branches call showWaitStatus.
		if(type.equals("Wait")){
			if(stockInfo.getTradeStatus().equals("10")){
				resultText.setText("部分成交成功");
				showWaitStatus();
			}else{
				resultText.setText("");
				showWaitStatus();
			}

		}else if(type.equals("Buy")){
			// Trade status is checked before cancel status. For example, Buy with trade status 10
			// shows the partial-buy text and showTradeDone whatever the cancel status is, while
			// trade status 00 with cancel status 11 reaches showCancelDone. If no code matches,
			// resultText and the hint keep their layout values.
			if(stockInfo.getTradeStatus().equals("11")){
				resultText.setText("");
				showTradeDone();
			}else if(stockInfo.getTradeStatus().equals("10")){
				resultText.setText("部分买入成功");
				showTradeDone();
			}else if(stockInfo.getCancelStatus().equals("11")){
				resultText.setText("");
				showCancelDone();
			}else if(stockInfo.getCancelStatus().equals("10")){
				resultText.setText("部分撤单成功");
				showCancelDone();
			}else if(stockInfo.getCancelStatus().equals("00")){
				resultText.setText("");
				showCancelDone();
			}

		}else if(type.equals("Sale")){
			// Sale follows the same order of checks as Buy, with its own partial-sale text.
			if(stockInfo.getTradeStatus().equals("11")){
				resultText.setText("");
				showTradeDone();
			}else if(stockInfo.getTradeStatus().equals("10")){
				resultText.setText("部分卖出成功");
				showTradeDone();
			}else if(stockInfo.getCancelStatus().equals("11")){
				resultText.setText("");
				showCancelDone();
			}else if(stockInfo.getCancelStatus().equals("10")){
				resultText.setText("部分撤单成功");
				showCancelDone();
			}else if(stockInfo.getCancelStatus().equals("00")){
				resultText.setText("");
				showCancelDone();
			}
		}

		//剩余数量
		if(stockInfo.getBalanceNum() > 0){
			// The count is widened to double and cast back to int before formatting; a balance of
			// 1500 becomes 1500.0, then 1500 for formatCount.
			remainNumberRow.setVisibility(View.VISIBLE);
			double remainNumber = Double.valueOf(stockInfo.getBalanceNum());
			remainNumberText.setText(VortexUtil.formatCount((int) remainNumber) + "");
		}else{
			remainNumberRow.setVisibility(View.GONE);
		}

		//取消数量
		if(stockInfo.getCancelNum() > 0){
			cancelNumberRow.setVisibility(View.VISIBLE);
			double cancelNumber = Double.valueOf(stockInfo.getCancelNum());
			cancelNumberText.setText(VortexUtil.formatCount((int) cancelNumber) + "");
		}else{
			cancelNumberRow.setVisibility(View.GONE);
		}

		//成交数量
		if(stockInfo.getTradeNum() > 0){
			tradeNumberRow.setVisibility(View.VISIBLE);
			double tradeNumber = Double.valueOf(stockInfo.getTradeNum());
			tradeNumberText.setText(VortexUtil.formatCount((int) tradeNumber) + "");
		}else{
			tradeNumberRow.setVisibility(View.GONE);
		}



		//原始委托数量
		if(stockInfo.getOrderNum()> 0){
			originNumberRow.setVisibility(View.VISIBLE);
			double orderNumber = Double.valueOf(stockInfo.getOrderNum());
			originNumberText.setText(VortexUtil.formatCount((int) orderNumber) + "");
		}else{
			originNumberRow.setVisibility(View.GONE);
		}

		//成交价格
		if(Double.valueOf(stockInfo.getTradePrice()) != 0){
			// Any nonzero price, negative included, shows the row, formatted with four decimals by
			// formatGroupedDecimal and followed by the unit string.
			priceRow.setVisibility(View.VISIBLE);
			double tradePrice = Double.valueOf(stockInfo.getTradePrice());
			priceText.setText(VortexUtil.formatGroupedDecimal(tradePrice, 4) + this.getResources().getString(R.string.unit_bit));
		}else{
			priceRow.setVisibility(View.GONE);
		}

		//委托价格
		if(Double.valueOf(stockInfo.getOrderPrice()) != 0){
			originValueRow.setVisibility(View.VISIBLE);
			double orderPrice = Double.valueOf(stockInfo.getOrderPrice());
			originValueText.setText(VortexUtil.formatGroupedDecimal(orderPrice, 4) + this.getResources().getString(R.string.unit_bit));
		}else{
			originValueRow.setVisibility(View.GONE);
		}

		// Trade time wins over creation time. Each is read as epoch milliseconds held in a string,
		// and the literal text null counts as missing just like a real null.
		if(stockInfo.getTradeTm() != null && !stockInfo.getTradeTm().equals("null")){
			String timeStamp = DateUtils.formatMillis(Long.valueOf(stockInfo.getTradeTm()), "yyyy-MM-dd HH:mm");
			timeText.setText(""+timeStamp);
		}else if(stockInfo.getCreateTm() != null && !stockInfo.getCreateTm().equals("null")){
			String timeStamp = DateUtils.formatMillis(Long.valueOf(stockInfo.getCreateTm()), "yyyy-MM-dd HH:mm");
			timeText.setText(""+timeStamp);
		}else{
			timeText.setText("");
		}

		// The fee row is always filled, formatted like the prices with four decimals and the unit.
		double fee = Double.valueOf(stockInfo.getTradeFee());


		feeText.setText(VortexUtil.formatGroupedDecimal(fee, 4) + this.getResources().getString(R.string.unit_bit));
		orderNoText.setText(""+stockInfo.getpNo());

		// A null pay type shows empty text rather than the word null that string concatenation
		// would produce.
		if(stockInfo.getPayType() == null){
			payTypeText.setText("");
		}else{
			payTypeText.setText(""+stockInfo.getPayType());
		}
	}


	/**
	 * Each status method writes only statusHintText.
	 */
	public void showTradeDone(){
		statusHintText.setText("");
	}

	public void showCancelDone(){
		statusHintText.setText("");
	}
	
	public void showWaitStatus(){
		statusHintText.setText("");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exchangefunding_details_main);
		this.initViews();
		this.bindData();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
