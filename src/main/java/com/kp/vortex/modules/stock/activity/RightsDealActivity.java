/*
 * Drives a buy-or-sell order screen for one listed item, with dealType 0 for buy and any other
 * value for sell. onCreate checks login, binds views, then initData loads the quote either from
 * the intent or by a request that re-enters initData. initData then sets the fee rate, fetches
 * cash or holdings and fills the five-level order book. The price and quantity watchers share
 * currentPrice, dealNum, availableAmount and holdNum to clamp input and refresh the amount.
 * Submission goes from the confirm dialog through the handler's 4101 message to submitTrade, while
 * broadcasts reach the handler as messages to refresh the book.
 */
package com.kp.vortex.modules.stock.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.toast.Logger;
import com.kp.fmk.toast.ToastUtil;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.activity.BaseActivity;
import com.kp.vortex.bean.RightsDetailBean;
import com.kp.vortex.bean.RightsInfo;
import com.kp.vortex.bean.StockCurrentPriceBean;
import com.kp.vortex.bean.UserAsserts;
import com.kp.vortex.bean.UserAssertsBean;
import com.kp.vortex.bean.UserHoldStockBean;
import com.kp.vortex.bean.UserHoldStockInfo;
import com.kp.vortex.controls.RightDetailControl;
import com.kp.vortex.modules.stock.service.RightsDetailService;
import com.kp.vortex.util.CalcUtil;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.GuideUtil;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.math.BigDecimal;
import java.util.HashMap;

/** 
 * @ClassName: RightsDealActivity 
 * @Description: 权证买入卖出    
 */
public class RightsDealActivity extends BaseActivity{
	
	/**
	 * Used only as the log tag in the service connection callbacks.
	 */
	private final static String TAG = RightsDealActivity.class.getCanonicalName();

	//视图
	private TextView nameText;//名称
	private TextView codeText;//代码
	private TextView priceText;//当前价格
	private TextView priceFloatText;//涨跌幅度
	private TextView priceRateText;//涨跌比例
	private TextView riseRateText;//涨幅
	private TextView openPriceText;//开盘
	private TextView maxPriceText;//最高
	private TextView minPriceText;//最低
	private TextView turnoverText;//成交量
	private TextView countFeeText;//交易费用
	private TextView tradePriceLabel;//委托价格字样
	private TextView tradeNumLabel;//委托数量字样
	private EditText tradePriceEdit;//委托价格输入框
	private EditText tradeNumEdit;//委托数量输入框
	private TextView amountText;//委托金额
	private TextView ordersText;//下单按钮文本
	private LinearLayout ordersLayout;//下单按钮
	private LinearLayout subtractLayout;//减按钮
	private LinearLayout plusLayout;//加按钮
	//五档控件
	private RightDetailControl saleDetailControl;//卖档控件
	private RightDetailControl buyDetailControl;//买档控件
	
	private TextView titleText;//标题
	private InputMethodManager inputMethodManager = null;
	/**
	 * Read from the intent extra of the same name and passed to every 401 auth-error handler.
	 */
	private boolean fromExchangeAdapter=false;
	
	/**
	 * Set in onCreate; when false the activity finishes before any view or data setup.
	 */
	protected boolean loggedIn;
	
	
	//其他数据
	private int dealType = 0;//交易类型
	/**
	 * Null until supplied by the intent or by loadStockInfo, and nearly every later method
	 * dereferences it.
	 */
	private RightsInfo stockInfo;//股票信息
	/**
	 * Written by updateCurrentPrice and again by the price watcher on every edit, so after typing
	 * it holds the entered price rather than the market price.
	 */
	private double currentPrice;//当前价格
	/**
	 * Starts at -1 until initFeeRate replaces it, which initData does before any amount is
	 * computed.
	 */
	private double feeRate = -1;//交易费用
	private double minFee = 0.01;//最低交易费用
	/**
	 * Last quantity the quantity watcher accepted; an over-limit entry on the buy side is rolled
	 * back to this value.
	 */
	private int dealNum;//委托数量
	private double availableAmount;//可用金额
	/**
	 * Counted in single units; calcMaxBuyNum shows it divided by 100 as the hint.
	 */
	private int maxBuyNum;//最大可买数量
	/**
	 * Filled by loadUserHoldStock and used as the sell-side ceiling; it stays 0 until that reply
	 * arrives.
	 */
	private int holdNum;//持仓数量
	
	private Dialog dealDialog;//交易对话框
	
	/**
	 * Compares a price with the previous close, so rate = (1.1 - 1.0) / 1.0 * 100 = 10, shown as
	 * "10.00%" in red. A zero previous close gives an infinite or NaN rate.
	 */
	private void updateRiseRate(double price){
		double preClose = stockInfo.getPreClose();
		double rate = (price - preClose) / preClose * 100;
		
        if (rate > 0){
        	riseRateText.setTextColor(getResources().getColor(R.color.chart_red));
        }else if (rate < 0){
        	riseRateText.setTextColor(getResources().getColor(R.color.chart_green));
        }else{
        	riseRateText.setTextColor(getResources().getColor(R.color.gray));
        }
        
        String rateStr = VortexUtil.formatGroupedDecimal(rate,2);
        riseRateText.setText(rateStr + "%");
	}
	
	/**
	 * Formats the change to 4 decimals and the rate to 2. A "+" sign is added only for rises,
	 * because negative values already carry their own sign. The zero case shows fixed "0.00" text
	 * instead of formatting.
	 */
	private void showPriceChange(double priceChange, double priceRate){
		String priceRateStr = VortexUtil.formatGroupedDecimal(priceRate,2);
		String priceChangeStr = VortexUtil.formatGroupedDecimal(priceChange,4);
		
        if (priceChange > 0){
        	priceFloatText.setText("+" + priceChangeStr + getResources().getString(R.string.unit_bit));
        	priceRateText.setText("+" + priceRateStr + "%");
        	priceFloatText.setTextColor(getResources().getColor(R.color.chart_red));
        	priceRateText.setTextColor(getResources().getColor(R.color.chart_red));
        	priceText.setTextColor(getResources().getColor(R.color.chart_red));
        }else if (priceChange < 0){
        	priceFloatText.setText(priceChangeStr + getResources().getString(R.string.unit_bit));
        	priceRateText.setText(priceRateStr + "%");
        	priceFloatText.setTextColor(getResources().getColor(R.color.chart_green));
        	priceRateText.setTextColor(getResources().getColor(R.color.chart_green));
        	priceText.setTextColor(getResources().getColor(R.color.chart_green));
        }else{
        	priceFloatText.setText("0.00" + getResources().getString(R.string.unit_bit));
        	priceRateText.setText("0.00%");
        	priceFloatText.setTextColor(getResources().getColor(R.color.gray));
        	priceRateText.setTextColor(getResources().getColor(R.color.gray));
        	priceText.setTextColor(getResources().getColor(R.color.gray));
        }
	}
	
	/** 提交点击事件 **/
	private void onSubmitClick(View v){
		// Empty or blank price and quantity stop here, before the numeric checks in
		// showDealDialog, so Double.valueOf is never given an empty string.
		String price = tradePriceEdit.getText().toString();
		if(TextUtils.isEmpty(price) || price.trim().length() < 1){
			ToastUtil.showShortToast(activity, "");
			tradePriceEdit.requestFocus();
			return;
		}
		String num = tradeNumEdit.getText().toString();
		if(TextUtils.isEmpty(num) || num.trim().length() < 1){
			ToastUtil.showShortToast(activity, "");
			tradeNumEdit.requestFocus();
			return;
		}
		showDealDialog(price, num);
	}
	
	/**
	 * Runs on the main thread, so broadcast receipt and dialog confirmation both reach the views
	 * safely through messages.
	 */
	private Handler handler = new Handler(new Handler.Callback(){

		@Override
		public boolean handleMessage(Message msg){
			switch (msg.what){
			// Reuses the book lists held statically by RightsDetailService when either is
			// non-empty; otherwise it fetches the book over the network.
			case 4097://更新买卖五档
				if (RightsDetailService.rightsDetails.size() > 0
						|| RightsDetailService.rightsDetailsHistory.size() > 0) {
					buyDetailControl.setData(RightsDealActivity.this,
							RightsDetailService.rightsDetails, 0,
							stockInfo.getPreClose());
					saleDetailControl.setData(RightsDealActivity.this,
							RightsDetailService.rightsDetailsHistory, 1,
							stockInfo.getPreClose());
				}else{
					loadDealDetail();
				}
				break;
			// msg.arg1 carries the order side, 0 for buy and anything else for sale, and the order
			// button is passed as the view to disable.
			case 4101://提交委托
				submitTrade(ordersLayout, msg.arg1);			
				break;
			}
			// Returning false leaves the message unconsumed by this callback.
			return false;
		}
	});
	
	/**
	 * Sends the order request using the texts currently in the two edit boxes, not the values the
	 * dialog displayed.
	 */
	private void submitTrade(final View v, final int type){
		// Disabled until either callback runs, which blocks repeated submissions while the request
		// is in flight.
		v.setEnabled(false);
		
		 ResultCallback callback =new ResultCallback() {
				
				@Override
				public void onSuccess(ResultData result) {
					v.setEnabled(true);
					ToastUtil.showShortToast(RightsDealActivity.this, "");
					RightsDealActivity.this.setResult(RESULT_OK);
					// RESULT_OK tells the caller the order went through; the screen closes only on
					// success.
					RightsDealActivity.this.finish();
				
				}
				  
				@Override
				public void onFailure(int code, String msg) {
					v.setEnabled(true);
					// A 401 reply goes to the auth handler with fromExchangeAdapter; any other
					// code goes to the generic error handler.
					if(code == 401){
						VortexUtil.handleAuthError(401, 40701,
								msg, fromExchangeAdapter, RightsDealActivity.this.activity);
					}else {
						VortexUtil.handleResultError(code, msg, getApplicationContext());
					}
					
				}
			};
				
			 HashMap<String, String> params = new HashMap<String, String>();
			 params.put("userId", LoginManager.getUserId(getApplicationContext()));
			 params.put("stockCode", stockInfo.getStockCode());
			 // type 0 maps to a buy order, and every other value maps to a sale order.
			 if(type==0){
				 params.put("orderType", "WT_BUY"); 
			 }else{
				 params.put("orderType", "WT_SALE"); 
			 }
			 params.put("opNum",tradeNumEdit.getText().toString() );
			 params.put("", tradePriceEdit.getText().toString() ); 
			 params.put("qdCode", "");
				
			VolleyRequestManager.getInstance(this).sendPost(callback,
					new ResultData(), "doTrade",
					"https://www.stockapp.example/xf-trade-web/service/proxy/wtStockOrder", params);
	}
	   
	
	/**
	 * Only logs connect and disconnect events; no binder is kept.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection(){

		@Override
		public void onServiceConnected(ComponentName name, IBinder service){
			Logger.info(TAG, "onServiceConnected");
		}

		@Override
		public void onServiceDisconnected(ComponentName name){
			Logger.info(TAG, "onServiceDisconnected");
		}
		
	};
	
	/**
	 * Shared by the order, plus and minus buttons and dispatched by view id.
	 */
	View.OnClickListener clickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v){
			switch (v.getId()){
			case R.id.llOrders:
				onSubmitClick(v);
				break;
			case R.id.llPlus:
				adjustPrice(ADJUST_PRICE_ACTION_PLUS, tradePriceEdit.getText().toString());
				// Moving focus to the button takes it from the edit boxes, whose focus listeners
				// then hide the keyboard.
				setViewFocus(v, true);
				break;
			case R.id.llSubtract:
				// Minus steps are skipped while the price is 0 or below, so repeated taps cannot
				// push it further down.
				if(currentPrice > 0){
					adjustPrice(ADJUST_PRICE_ACTION_SUBTRACT, tradePriceEdit.getText().toString());
				}
				setViewFocus(v, true);
				break;
			}
		}
		
	};
	
	/**
	 * Turns two broadcast actions into handler messages 4096 and 4097; only 4097 has a branch in
	 * the handler.
	 */
	private BroadcastReceiver priceReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context mContext, Intent intent){
			String action = intent.getAction();
			if ("ACTION_UPDATE_CURRENT_PRICE".equals(action)){
				Message msg = new Message();
				msg.what = 4096;
				handler.sendMessage(msg);
			}else if ("ACTION_UPDATE_DEAL_DETAIL".equals(action)){
				Message msg = new Message();
				msg.what = 4097;
				handler.sendMessage(msg);
			}
		}
		
	};
	
	/**设置组件获取焦点*/
	private void setViewFocus(View view, boolean focus){
		// Makes the view focusable in touch mode before requesting focus, because layouts such as
		// the plus button do not take focus otherwise.
		view.setFocusable(focus);
		view.setFocusableInTouchMode(focus);
		view.requestFocus();
		view.requestFocusFromTouch();
	}
	
	/**重新给EditView设置一个值，并让光标停留在末尾*/
	private void setTextAndSelectEnd(EditText editText, String text){
		// setText fires the watchers before the cursor moves. A null text empties the field, and
		// the cursor then lands at 0.
		editText.setText(text);
		CharSequence ss = editText.getText();
		Selection.setSelection((Editable) ss, ss.length());
	}
	
	/**
	 * Changing the text triggers the price watcher as well. The direct calcMaxBuyNum call here
	 * refreshes the buy hint right away.
	 */
	private void setPrice(String price){
		tradePriceEdit.setText(price);
		if (dealType == 0){
			calcMaxBuyNum();
		}
	}
	
	/**进入委托确认对话框*/
	private void showDealDialog(String priceStr, String numStr){
		// Both strings were already checked as non-blank. A non-numeric string still throws
		// NumberFormatException here.
		double price = Double.valueOf(priceStr);
		double num = Double.valueOf(numStr);
		if(price <= 0){
			ToastUtil.showShortToast(activity, "");
			tradePriceEdit.requestFocus();
			return;
		}
		if(num <= 0){
			ToastUtil.showShortToast(activity, "");
			tradeNumEdit.requestFocus();
			return;
		}
		
		//trade amount
		double tradeAmt = 100 * (price * num);
		//fee amount
		double feeAmt = feeRate * tradeAmt;
		// Applies the minimum fee. With price 1.5, quantity 2 and feeRate 0.0005, the trade is
		// 100*1.5*2 = 300, the fee is 0.15 (above a 0.01 minimum), and a buy confirms 300.15 while
		// a sale confirms 299.85.
		feeAmt = feeAmt > minFee ? feeAmt : minFee;
		//confirm amount
		double confirmAmt = tradeAmt;
		// Buyers pay the fee on top of the trade amount; sellers receive the amount minus the fee.
		if (dealType == 0){
			confirmAmt += feeAmt;
		}else{
			confirmAmt = confirmAmt - feeAmt;
		}

		// The handler is passed to the dialog, and the handler's 4101 branch is the only route
		// shown to submitTrade.
		dealDialog = DialogFactory.createDealEntryDialog(this, handler,
				dealType, stockInfo.getStockName(), priceStr,
				VortexUtil.formatGroupedDecimal(feeAmt,4), numStr + "",
				VortexUtil.formatGroupedDecimal(confirmAmt,4));
		dealDialog.show();
	}
	
	/**判断变量值有没超过限额*/
	private boolean isWithinLimit(String data, double limit){
		// Commas are removed first, so grouped text such as "1,200" parses as 1200. Unparseable
		// text counts as over the limit, and a value exactly equal to the limit counts as within
		// it.
		boolean withinLimit = false;
		try{
			double value = Double.valueOf(data.replaceAll(",", ""));
			if (!(value > limit)){
				withinLimit = true;
			}
		} catch (Exception e){
			withinLimit = false;
		}
		return withinLimit;
	}
	
	/**
	 * Binds the title view used later by initData and wires the back area to close the screen.
	 */
	private void initTitleBar(){
		titleText = (TextView) findViewById(R.id.tv_title);
		LinearLayout backLayout = (LinearLayout) findViewById(R.id.ll_left);
		backLayout.setVisibility(View.VISIBLE);
		backLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v){
				RightsDealActivity.this.finish();
			}
			
		});
	}
	
	/**
	 * Action codes for adjustPrice: any value other than PLUS is treated as a decrease.
	 */
	private static final int ADJUST_PRICE_ACTION_PLUS = 1;
	private static final int ADJUST_PRICE_ACTION_SUBTRACT = 0;
	
	/**
	 * Must run before initData, because initData and the watchers it sets off write to these
	 * views.
	 */
	private void initViews(){
		initTitleBar();
		nameText = (TextView) findViewById(R.id.txtName);
		codeText = (TextView) findViewById(R.id.txtCode);
		priceText = (TextView) findViewById(R.id.txtPrice);
		tradePriceLabel = (TextView) findViewById(R.id.txtTradePrice);
		tradeNumLabel = (TextView) findViewById(R.id.txtTradeNum);
		priceFloatText = (TextView) findViewById(R.id.txtPriceFloat);
		priceRateText = (TextView) findViewById(R.id.txtPriceRate);
		riseRateText = (TextView) findViewById(R.id.txtRiseRate);
		countFeeText = (TextView) findViewById(R.id.tv_countFee);
		openPriceText = (TextView) findViewById(R.id.txtOpenPrice);
		maxPriceText = (TextView) findViewById(R.id.txtMaxPrice);
		minPriceText = (TextView) findViewById(R.id.txtMinPrice);
		turnoverText = (TextView) findViewById(R.id.txtTurnover);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		
		tradePriceEdit = (EditText) findViewById(R.id.edtTradePrice);
		tradePriceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus){
				if (!hasFocus){
					RightsDealActivity.this.inputMethodManager.hideSoftInputFromWindow(
							tradePriceEdit.getWindowToken(), 0); // 强制隐藏键盘
				}
			}
		});
		
		// Normalises the price as it is typed: at most 4 decimals, a leading dot gets a 0,
		// redundant leading zeros are dropped, and values are capped at 10000. Each setText here
		// fires this watcher again with the corrected text.
		tradePriceEdit.addTextChangedListener(new TextWatcher(){
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){
				String input = s.toString();
				if(input.length() > 0){
					if(input.contains(".")){	//含有小数点
						int dotIndex = input.toString().indexOf(".");
						// Truncates rather than rounds, so "1.23456" becomes "1.2345".
						if(input.length()-1-dotIndex > 4){	//小数保留4位
							input = (String) input.subSequence(0, dotIndex+5);
							tradePriceEdit.setText(input);
							tradePriceEdit.setSelection(input.length());
						}
						
						//输入点号出现在首位问题
						String firstVal = input.substring(0,1);
						if(".".equals(firstVal)){
							input = "0"+input;
							tradePriceEdit.setText(input);
							tradePriceEdit.setSelection(2);
						}
						
						//输入数字出现首位是有效0的情况
						if(dotIndex>0){
							// Strips leading zeros before the dot, so "05.3" becomes "5.3". The
							// cursor is then placed at index 2.
							String valBeforeDot = input.substring(0, dotIndex);
							int intValBeforeDot = Integer.valueOf(valBeforeDot);
							if(String.valueOf(intValBeforeDot).length() != valBeforeDot.length()){
								input = intValBeforeDot+input.substring(dotIndex, input.length());
								tradePriceEdit.setText(input);
								tradePriceEdit.setSelection(2);
							}
						}
					}else{
						// For whole numbers, "007" becomes "7". Integer.valueOf throws on values
						// beyond int range, and nothing in this watcher catches it.
						String numVal = String.valueOf(Integer.valueOf(input));
						if(numVal.length() != input.length()){
							tradePriceEdit.setText(numVal);
							tradePriceEdit.setSelection(numVal.length());
						}
					}
					
					// Clamps the price, so "12000" becomes "10000". Unparseable text is clamped
					// the same way, because isWithinLimit reports it as over the limit.
					if(!isWithinLimit(input, 10000)){
						setPrice("10000");
						input = "10000";
						CharSequence ss = tradePriceEdit.getText();
						Selection.setSelection((Editable) ss, ss.length());
					}
					
					input = input.replaceAll(",", "");
					// The typed price becomes currentPrice, so the max-buy hint and the amount
					// follow the entered price rather than the quote.
					currentPrice = Double.valueOf(input);
					if(dealType==0){
						calcMaxBuyNum();
					}
					updateAmount();
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after){
			}
			
			@Override
			public void afterTextChanged(Editable s){
				// Any parse failure, such as an empty field, is ignored, so the rise rate keeps
				// its last value.
				try{
					String input = s.toString();
					double value = Double.valueOf(input);
					updateRiseRate(value);
				} catch (Exception e){
				}
			}
		});
		
		tradeNumEdit = (EditText) findViewById(R.id.edtTradeNum);
		// Hides the keyboard when the field loses focus, using the price box's window token, which
		// lives in the same window.
		tradeNumEdit.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View v, boolean hasFocus){
				if (!hasFocus){
					RightsDealActivity.this.inputMethodManager.hideSoftInputFromWindow(
							tradePriceEdit.getWindowToken(), 0); // 强制隐藏键盘
				}
			}
		});
		
		// Validates the quantity, measured in lots of 100 units. Buys are checked against
		// available cash and sales against holdings. Non-numeric or empty text throws, and the
		// empty catch ignores it.
		tradeNumEdit.addTextChangedListener(new TextWatcher(){
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count){
				int num = 0;
				try{
					num = Integer.valueOf(s.toString());
					if (num > 0){
						//trade amount
						double tradeAmt = currentPrice * num * 100;
						// Buy check: with currentPrice 2 and available 1000, entering 6 gives
						// 2*6*100 = 1200 > 1000, so the field reverts to the last accepted
						// dealNum.
						if (dealType == 0){
							if (tradeAmt > availableAmount){
								setTextAndSelectEnd(tradeNumEdit,
										String.valueOf(dealNum));
								ToastUtil.showShortToast(RightsDealActivity.this, "");
							}else{
								dealNum = num;
								updateAmount();
							}
						}else if (dealType == 1){
							// Sell check compares lots directly with holdNum. An excess is
							// replaced by holdNum and dealNum is updated on the resulting
							// re-entry.
							if (num > holdNum){
								setTextAndSelectEnd(tradeNumEdit,
										String.valueOf(holdNum));
								ToastUtil.showShortToast(RightsDealActivity.this,
										"" + holdNum);
							}else{
								dealNum = num;
								updateAmount();
							}
						}
					}else{
						// Zero or negative quantities clear the field, and the re-entry with empty
						// text fails to parse and is ignored.
						setTextAndSelectEnd(tradeNumEdit, null);
						ToastUtil.showShortToast(RightsDealActivity.this, "");
					}
				} catch (Exception e){
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after){
			}
			
			@Override
			public void afterTextChanged(Editable s){
				// An emptied quantity resets the amount text, because the watcher above skips
				// updateAmount when parsing fails.
				if(s.toString().length() <= 0){
					amountText.setText("0.00" + getResources().getString(R.string.unit_bit));
				}
			}
		});
		
		amountText = (TextView) findViewById(R.id.txtAmt);
		ordersText = (TextView) findViewById(R.id.txtOrders);
		ordersLayout = (LinearLayout) findViewById(R.id.llOrders);
		ordersLayout.setOnClickListener(clickListener);
		subtractLayout = (LinearLayout) findViewById(R.id.llSubtract);
		subtractLayout.setOnClickListener(clickListener);
		plusLayout = (LinearLayout) findViewById(R.id.llPlus);
		plusLayout.setOnClickListener(clickListener);
		
		saleDetailControl = (RightDetailControl) findViewById(R.id.rdcSale);
		buyDetailControl = (RightDetailControl) findViewById(R.id.rdcBuy);
		
		//设置默认获取焦点
		setViewFocus(plusLayout, true);
	}
	
	/**
	 * Recomputes the displayed total from currentPrice and dealNum in lots of 100, with feeRate
	 * rounded to 4 decimals. Unlike the confirm dialog, no minimum fee is applied here.
	 */
	private void updateAmount(){
		//trade amount
		double tradeAmount = CalcUtil.multiply2(currentPrice, dealNum * 100);
		//fee amount
		double feeAmount = CalcUtil.multiply2(tradeAmount,
				Double.valueOf(VortexUtil.formatDecimal(feeRate, 4)));
		double confirmAmount;
		// The fee is added for buys and subtracted for sales. Any other dealType shows the bare
		// trade amount.
		if (dealType == 0){
			confirmAmount = CalcUtil.add2(tradeAmount, feeAmount);
		}else if (dealType == 1){
			confirmAmount = CalcUtil.subtract2(tradeAmount, feeAmount);
		} else{
			confirmAmount = tradeAmount;
		}
		String conAmount=VortexUtil.formatGroupedDecimal(confirmAmount,4);
		// Trimming runs only when a dot appears after the first character.
		if(conAmount.indexOf(".")>0){
			// Removes trailing zeros, so "1.2300" becomes "1.23".
			conAmount= conAmount.replaceAll("0+?$", "");
			conAmount=conAmount.replaceAll("", "");
		}
		amountText.setText(conAmount+getResources().getString(R.string.unit_bit));
	}
	
	/**
	 * May run twice: when the intent lacks the stock object, it returns early and runs again from
	 * loadStockInfo's success callback with the fetched object.
	 */
	private void initData(){
		Intent intent = getIntent();
		// A missing extra keeps the field's value, so the default is a buy.
		dealType = intent.getIntExtra("dealType", dealType);
		stockInfo = (RightsInfo) intent.getSerializableExtra("deaObjInfo");
		// Everything below this point dereferences stockInfo, so this early return is required.
		if (stockInfo == null){
			// 活动列表的交易项只给出代码：先取行情
			loadStockInfo(intent.getStringExtra("stockCode"));
			return;
		}
		// Read only once stockInfo exists, since the first pass returned before this line.
		fromExchangeAdapter=intent.getBooleanExtra("fromExchangeAdapter", false);
		// Must precede any amount calculation so feeRate is no longer the -1 placeholder.
		initFeeRate();
		if (dealType == 0){
			titleText.setText(getResources().getString(R.string.rights_buy));
			ordersText.setText(getResources().getString(R.string.rights_buy));
			tradePriceLabel.setText(getResources().getString(
					R.string.rights_buy_label));
			tradeNumLabel.setText(getResources().getString(
					R.string.rights_buy_num_label));
			ordersLayout.setBackgroundResource(R.drawable.deal_button_buy);
			findViewById(R.id.rlTradeNum).setBackgroundResource(
					 R.drawable.bg_deal_buy_frame);
			findViewById(R.id.rlTradePrice).setBackgroundResource(
					 R.drawable.bg_deal_buy_frame);
			findViewById(R.id.llSubtract).setBackgroundResource(
					 R.drawable.bg_rights_buy);
			findViewById(R.id.llPlus).setBackgroundResource(
					 R.drawable.bg_rights_buy);
			// Buy mode needs available cash for the hint and the quantity check.
			loadUserAssets();
		}else{
			titleText.setText(getResources().getString(R.string.rights_sale));
			ordersText.setText(getResources().getString(R.string.rights_sale));
			tradePriceLabel.setText(getResources().getString(
					R.string.rights_sale_label));
			tradeNumLabel.setText(getResources().getString(
					R.string.rights_sale_num_label));
			ordersLayout.setBackgroundResource(
					R.drawable.deal_button_sale);
			findViewById(R.id.rlTradeNum).setBackgroundResource(
					R.drawable.bg_deal_sale_frame);
			findViewById(R.id.rlTradePrice).setBackgroundResource(
					R.drawable.bg_deal_sale_frame);
			findViewById(R.id.llSubtract).setBackgroundResource(
					R.drawable.bg_rights_sale);
			findViewById(R.id.llPlus).setBackgroundResource(
					R.drawable.bg_rights_sale);
			// Sell mode needs the held quantity instead.
			loadUserHoldStock();
		}
		
		// Same choice as the handler's 4097 branch: reuse the service's cached book lists or fetch
		// a fresh one.
		if (RightsDetailService.rightsDetails.size() > 0
				|| RightsDetailService.rightsDetailsHistory.size() > 0){
			buyDetailControl.setData(RightsDealActivity.this,
					RightsDetailService.rightsDetails, 0, stockInfo.getPreClose());
			saleDetailControl.setData(RightsDealActivity.this,
					RightsDetailService.rightsDetailsHistory, 1, stockInfo.getPreClose());
		}else{
			loadDealDetail();
		}
		
		// Fills the price box, which triggers the price watcher, so the registered receiver starts
		// only after initial values are in place.
		refreshStockInfo();
		registerPriceReceiver();
	}
	
	/**加载股票行情，再初始化交易界面*/
	private void loadStockInfo(String stockCode){
		// On success the fetched quote is stored in the intent, so the second pass through
		// initData finds it.
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onSuccess(ResultData result) {
				getIntent().putExtra("deaObjInfo", ((StockCurrentPriceBean) result).getResult().getData());
				initData();
			}

			@Override
			public void onFailure(int code, String msg) {
				VortexUtil.handleResultError(code,msg,activity);
			}
		};

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("stockCode", stockCode);
		VolleyRequestManager.getInstance(activity).sendPost(callback,
				new StockCurrentPriceBean(), "requestCurrentPrice",
				"http://www.stockapp.example/xf-ch-web/service/stock/curprice", params);
	}

	/**加载买卖五档信息*/
	private void loadDealDetail() {

		// Feeds the buy side to the book control with flag 0 and the sell side with flag 1.
		// Failures inside the reply are caught, so a malformed book leaves the controls unchanged.
		ResultCallback callback = new ResultCallback() {

			@Override
			public void onSuccess(ResultData result) {
				RightsDetailBean resultData = (RightsDetailBean) result;
				try {
					buyDetailControl.setData(activity,
							resultData.getResult().getBuyertop5(), 0,
							stockInfo.getPreClose());
					saleDetailControl.setData(activity,
							resultData.getResult().getSalertop5(), 1,
							stockInfo.getPreClose());
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int code, String msg) {
				VortexUtil.handleResultError(code,msg,activity);
			}
		};

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("stockCode", stockInfo.getStockCode());
		VolleyRequestManager.getInstance(activity).sendPost(callback,
				new RightsDetailBean(), "requestDealDetail",
				"http://www.stockapp.example/xf-ch-web/service/stock/detail", params);
	}
	
	/**
	 * Reads the fee settings held as strings by RightsDetailService. The rate is shown times 1000,
	 * so 0.0005 displays as 0.5.
	 */
	private void initFeeRate(){
		try{
			if (dealType == 0){
				feeRate = Double.valueOf(RightsDetailService.buyFeeRate);
				countFeeText.setText(feeRate * 1000 + "");
				minFee = Double.valueOf(RightsDetailService.minBuyFee);
			}else{
				feeRate = Double.valueOf(RightsDetailService.saleFeeRate);
				countFeeText.setText(feeRate * 1000 + "");
				minFee = Double.valueOf(RightsDetailService.minSaleFee);
			}
		} catch (Exception e){
			// On a parse failure the rate falls back to 0.0005 and the label is blanked. minFee
			// keeps whatever value it had already reached.
			feeRate = 0.0005;
			countFeeText.setText("");
		}
	}
	
	/**
	 * Resets currentPrice to the quote's price; the change and rate are measured against the
	 * previous close.
	 */
	private void updateCurrentPrice() {
		double yesterDayPrice = stockInfo.getPreClose();
		currentPrice = stockInfo.getCurPrice();
		double priceChange = CalcUtil.subtract2(currentPrice, yesterDayPrice);
		// A previous close of 0 makes this rate infinite or NaN.
		double priceRate = priceChange / yesterDayPrice * 100;
		showPriceChange(priceChange, priceRate);
		priceText.setText(VortexUtil.formatGroupedDecimal(stockInfo.getCurPrice(),4)
				+ getResources().getString(R.string.unit_bit));
	}
	
	/**刷新股票相关信息*/
	private void refreshStockInfo(){
		// Any exception in this block only prints a stack trace, so a partial quote leaves some
		// fields showing earlier values.
		try{
			updateCurrentPrice();
			updateRiseRate(currentPrice);
			nameText.setText(stockInfo.getStockName());
			codeText.setText(stockInfo.getStockCode());
			// Seeds the order price with the quote formatted to 4 decimals, which runs the price
			// watcher and the max-buy hint.
			tradePriceEdit.setText(VortexUtil.formatDecimal(stockInfo.getCurPrice(),4));
			openPriceText.setText(VortexUtil.formatGroupedDecimal(stockInfo.getOpenPrice(),4));
			maxPriceText.setText(VortexUtil.formatGroupedDecimal(stockInfo.getHightPrice(),4));
			minPriceText.setText(VortexUtil.formatGroupedDecimal(stockInfo.getLowPrice(),4));
			turnoverText.setText(VortexUtil.formatCount(stockInfo.getVolume()));
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	/**加载用户持有股票数量*/
	private void loadUserHoldStock(){
		 // Uses the stock count of the first returned position as the sell ceiling and hint. An
		 // empty list means 0.
		 ResultCallback callback =new ResultCallback() {
			
			@Override
			public void onSuccess(ResultData result) {
				UserHoldStockBean resultData = (UserHoldStockBean) result;
				
				// Only element 0 is read, even if more positions are returned.
				if (resultData.getResult().getStocks().size() > 0){
					int maxNum = resultData.getResult().getStocks().get(0).getStockNum();
					holdNum = maxNum;
					tradeNumEdit.setHint("" + holdNum);
				}else{
					holdNum = 0;
					tradeNumEdit.setHint("" + holdNum);
				}
			}
			  
			@Override
			public void onFailure(int code, String msg) {
				if(code == 401){
					VortexUtil.handleAuthError(401, 40701,
							msg, fromExchangeAdapter, RightsDealActivity.this.activity);
				}else {
					VortexUtil.handleResultError(code, msg, getApplicationContext());
				}
			}
		};
			
		 HashMap<String, String> params = new HashMap<String, String>();
		 params.put("stockCode", stockInfo.getStockCode());
		 VolleyRequestManager.getInstance(this).sendPost(callback, new UserHoldStockBean(),
				 "requestUserStockInfo", "http://www.stockapp.example/xf-ch-web/service/stock/user", params);
	}
	
	/**加载用户资产信息*/
	private void loadUserAssets(){
		 // Sends an empty parameter map and relies on the session to identify the user.
		 ResultCallback callback =new ResultCallback() {
				
				@Override
				public void onSuccess(ResultData result) {
					UserAssertsBean resultData = (UserAssertsBean) result;
					
					UserAsserts userAssets = resultData.getResult().getAmountInfo();
					// Parsed from the asset reply. A non-numeric value throws here, before
					// calcMaxBuyNum runs.
					availableAmount = Double.valueOf(userAssets.getAvailableAmount());
					calcMaxBuyNum();
				}
				  
				@Override
				public void onFailure(int code, String msg) {
					if(code == 401){
						VortexUtil.handleAuthError(401, 40701,
								msg, fromExchangeAdapter, RightsDealActivity.this.activity);
					}else {
						VortexUtil.handleResultError(code, msg, getApplicationContext());
					}
				}
			};
				
			 HashMap<String, String> params = new HashMap<String, String>();
			 VolleyRequestManager.getInstance(this).sendPost(callback, new UserAssertsBean(),
					 "requestStockUserInfo", "http://www.stockapp.example/xf-ch-web/service/stock/user/asset", params);
	}
	
	/**计算最大买入数量*/
	private int calcMaxBuyNum(){
		// Skips the division at a zero price and keeps the previous maxBuyNum.
		if (currentPrice > 0){
			maxBuyNum = (int) (availableAmount / currentPrice);
		}
		// Converts units to lots. With 1000 available at price 2.5, maxBuyNum is 400 units and the
		// hint shows 4.
		int maxNum = maxBuyNum / 100;
		tradeNumEdit.setHint("" + maxNum);
		return maxNum;
	}
	
	/**
	 * Registers for the two actions the receiver handles; onDestroy undoes this.
	 */
	private void registerPriceReceiver(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_UPDATE_CURRENT_PRICE");
		filter.addAction("ACTION_UPDATE_DEAL_DETAIL");
		VortexUtil.registerAppReceiver(this, priceReceiver, filter);
	}
	
	/**
	 * 按当前价格的小数位数加减一个最小价位（至少保留2位小数）
	 */
	public void adjustPrice(final int action, final String price){
		// Steps "1.235" up to 1.236, because its 3 decimals give a step of 0.001. "1.5" has 1
		// decimal, so it falls to the default step of 0.01 and becomes 1.51.
		if (TextUtils.isEmpty(price)){
			return;
		}
		int curDigit; // 当前价格小数点位数(小数点后面的位数)
		BigDecimal bd = new BigDecimal(String.valueOf(price));
		double result;
		if (price.contains(".")){
			// Counts decimal places as the BigDecimal text length minus the position after the
			// dot, so "1.2345" gives 6 - 1 - 1 = 4.
			curDigit = String.valueOf(bd).length() - String.valueOf(price).lastIndexOf(".") - 1;
		}else{
			// Whole-number prices are treated as 2 decimals, so "3" steps to "3.01".
			curDigit = 2;
		}
		double val = Double.valueOf(price);
		// Only 3 and 4 decimals have their own steps; every other count uses 0.01.
		if (action == ADJUST_PRICE_ACTION_PLUS){
			switch (curDigit){
			case 3:
				result = val + 0.001;
				break;
			case 4:
				result = val + 0.0001;
				break;
			default:
				result = val + 0.01;
				break;
			}
		}else{
			switch (curDigit){
			case 3:
				result = val - 0.001;
				break;
			case 4:
				result = val - 0.0001;
				break;
			default:
				result = val - 0.01;
				break;
			}
		}
		// Formats with at least 2 decimals, so "1.5" + 0.01 prints "1.51" rather than rounding
		// back to one place.
		curDigit = curDigit >= 2 ? curDigit : 2; 
		String fpValue = VortexUtil.formatDecimal(result, curDigit);
		// Goes through setPrice so the watcher clamps and re-validates the result, and buy mode
		// refreshes the max quantity.
		setPrice(fpValue);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		// The layout must be set before initViews looks up its views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rights_deal);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
		// Logged-out users are sent to login and the screen finishes before any view or data setup
		// runs.
		loggedIn = LoginManager.isLogin(this);
		if(!loggedIn){
			VortexUtil.logoutToLogin(this);
			this.finish();
			return;
		}
		GuideUtil.loadGuide(activity, "APP_SHADE_STOCK_START_ORDER");
		// Views first, then data, because initData writes to these views.
		initViews();
		initData();
		
	}
	
	
	@Override
	public void onDestroy(){
		// If the receiver was never registered, as when onCreate finished early for a logged-out
		// user, Android throws and the empty catch absorbs it.
		try{
			unregisterReceiver(priceReceiver);
		} catch (Exception e){
		}
		super.onDestroy();
	}
	
	@Override
	public void onPause(){
		super.onPause();
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}
	
}
