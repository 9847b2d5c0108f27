/*
 * Runs the order-entry screen for buying or selling one rights item. It reads the item and a deal
 * type from the launching intent: 0 means buy, and other values mostly mean sell. It shows the
 * item's quote and market depth and lets the user edit a price and a quantity counted in lots of
 * 100 units. Text watchers on the two fields keep curPrice and dealNum current, clamp the input
 * and recompute the amount with fee. The quantity hint comes from available funds (buy) or
 * holdings (sell), each loaded by a POST request. The handler passed to the confirm dialog submits
 * the order on message 4101. onCreate must call initViews before initData, because initData writes
 * into the views that initViews looks up.
 */
package com.kp.vortex.activity;

import android.app.Activity;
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

import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.Logger;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.RightsDetailBean;
import com.kp.vortex.bean.RightsInfo;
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

public class RightsDealActivity extends BaseActivity {

    /**
     * Log tag, used only by the service connection callbacks.
     */
    private static final String TAG = RightsDealActivity.class.getCanonicalName();

    private TextView nameText;
    private TextView codeText;
    private TextView priceText;
    private TextView priceFloatText;
    private TextView priceRateText;
    private TextView riseRateText;
    private TextView openPriceText;
    private TextView maxPriceText;
    private TextView minPriceText;
    private TextView turnoverText;
    private TextView countFeeText;
    private TextView tradePriceText;
    private TextView tradeNumText;
    private EditText priceEdit;
    private EditText numEdit;
    private TextView amountText;
    private TextView ordersText;
    private LinearLayout ordersLayout;
    private LinearLayout subtractLayout;
    private LinearLayout plusLayout;
    private RightDetailControl saleDetailControl;
    private RightDetailControl buyDetailControl;

    private Dialog dealDialog;

    /**
     * Set in onCreate; when false the screen redirects to login and skips all view and data setup.
     */
    protected boolean isLoggedIn;

    /**
     * Item being traded, read from the "deaObjInfo" extra. Its preClose and price fields drive the
     * quote, the rise rate and the depth controls, and its code is sent with every request.
     */
    private RightsInfo stockInfo;

    private InputMethodManager inputMethodManager = null;
    /**
     * 0 means buy. submitTrade, showConfirmDialog and initData treat every other value as sell,
     * while updateAmount and the quantity watcher act only on exactly 1 for selling.
     */
    private int dealType;

    /**
     * Passed through to the 401 handling of each request so the auth error handler knows which
     * screen launched this one.
     */
    private boolean fromExchangeAdapter = false;
    /**
     * 交易费用
     */
    private double feeRate = -1;
    /**
     * 最低费用
     */
    private double minFee = 0.01;
    /**
     * 当前交易价格
     */
    private double curPrice;
    /**
     * 交易数量
     */
    private int dealNum;
    /**
     * 可用资金
     */
    private double availableAmount;

    /**
     * 最大委买数量
     */
    private int maxBuyNum;

    /**
     * 交易持有数量
     */
    private int holdNum;

    private TextView titleText;
    /**
     * Handles 4097, a depth refresh, by redrawing from the service's static lists, and 4101, an
     * order confirmation, by submitting with msg.arg1 as the deal type. Returning false lets the
     * Handler's own handleMessage run afterwards as well.
     */
    private Handler messageHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 4097:
                    // When the service already holds depth data it is used directly; when both
                    // lists are empty a network fetch is made instead.
                    if (RightsDetailService.rightsDetails.size() > 0 || RightsDetailService.rightsDetailsHistory.size() > 0) {
                        buyDetailControl.setData(RightsDealActivity.this, RightsDetailService.rightsDetails, 0, stockInfo.getPreClose());
                        saleDetailControl.setData(RightsDealActivity.this, RightsDetailService.rightsDetailsHistory, 1, stockInfo.getPreClose());
                    } else {
                        loadDealDetail();
                    }
                    break;
                case 4101:
                    submitTrade(ordersLayout, msg.arg1);
                    break;
            }
            return false;
        }
    });

    /**
     * The connection only logs. Binding with BIND_AUTO_CREATE in initData starts the depth service
     * for this item and keeps it alive while bound.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            Logger.info(TAG, "onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.info(TAG, "onServiceDisconnected");
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The order button validates both fields first; the trade is sent only after the
                // confirm dialog answers through messageHandler.
                case R.id.llOrders:
                    checkInput(v);
                    break;
                case R.id.llSubtract:
                    // 当前交易价格 > 0 才可以继续处理
                    if(curPrice > 0){
                        // Type 0 steps the price down by one unit of its last decimal place.
                        stepPrice(0, priceEdit.getText().toString());
                    }
                    // Moving focus to the button takes it off the edit fields, whose focus
                    // listeners then hide the soft keyboard.
                    setViewFocus(v, true);
                    break;
                case R.id.llPlus:
                    // Type 1 steps up; unlike the minus button this step has no curPrice guard.
                    stepPrice(1, priceEdit.getText().toString());
                    setViewFocus(v, true);
                    break;

            }
        }

    };
    /**
     * 实时价格广播接收
     */
    private BroadcastReceiver priceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast is turned into a handler message rather than acted on here, so the
            // view updates run through messageHandler.
            String action = intent.getAction();
            if ("ACTION_UPDATE_CURRENT_PRICE".equals(action)) {
                Message msg = new Message();
                msg.what = 4096;
                messageHandler.sendMessage(msg);
            } else if ("ACTION_UPDATE_DEAL_DETAIL".equals(action)) {
                Message msg = new Message();
                msg.what = 4097;
                messageHandler.sendMessage(msg);
            }
        }
    };

    /**
     * 显示涨跌率
     */
    private void showRiseRate(double curPrice) {
        // Rise rate is the percentage change from the previous close. Example: preClose 2.00 and
        // price 2.10 give (2.10 − 2.00) / 2.00 × 100 = 5.00%, shown in red; a fall shows green and
        // no change shows gray.
        double riseRate;
        double doubleColse = stockInfo.getPreClose();
        riseRate = (curPrice - doubleColse) / doubleColse * 100;
        if (riseRate > 0) {
            riseRateText.setTextColor(getResources().getColor(R.color.chart_red));
        } else if (riseRate < 0) {
            riseRateText.setTextColor(getResources().getColor(R.color.chart_green));
        } else {
            riseRateText.setTextColor(getResources().getColor(R.color.gray));
        }
        String rateStr = VortexUtil.formatGroupedDecimal(riseRate, 2);
        riseRateText.setText(rateStr + "%");
    }

    /**
     * 显示涨跌额和涨跌额率
     *
     * @param floatPrice 涨跌额
     * @param rate       涨跌率
     */
    private void showPriceChange(double floatPrice, double rate) {

        // The change amount is shown to 4 decimals and the rate to 2. Only a rise gets an explicit
        // "+", since a negative value already carries its minus sign.
        String rateStr = VortexUtil.formatGroupedDecimal(rate, 2);
        String floatStr = VortexUtil.formatGroupedDecimal(floatPrice, 4);
        if (floatPrice > 0) {
            priceFloatText.setText("+" + floatStr + getResources().getString(R.string.unit_bit));
            priceRateText.setText("+" + rateStr + "%");
            priceFloatText.setTextColor(getResources().getColor(R.color.chart_red));
            priceRateText.setTextColor(getResources().getColor(R.color.chart_red));
            priceText.setTextColor(getResources().getColor(R.color.chart_red));
        } else if (floatPrice < 0) {
            priceFloatText.setText(floatStr + getResources().getString(R.string.unit_bit));
            priceRateText.setText(rateStr + "%");
            priceFloatText.setTextColor(getResources().getColor(R.color.chart_green));
            priceRateText.setTextColor(getResources().getColor(R.color.chart_green));
            priceText.setTextColor(getResources().getColor(R.color.chart_green));
        } else {
            // The zero case uses fixed text instead of formatting, so the display is the same
            // whatever the formatter would print for zero.
            priceFloatText.setText("0.00" + getResources().getString(R.string.unit_bit));
            priceRateText.setText("0.00%");
            priceFloatText.setTextColor(getResources().getColor(R.color.gray));
            priceRateText.setTextColor(getResources().getColor(R.color.gray));
            priceText.setTextColor(getResources().getColor(R.color.gray));
        }

    }

    /**
     * A price or quantity that is empty or only whitespace stops here with a toast and moves focus
     * to that field; otherwise the raw strings go to the confirm dialog.
     */
    private void checkInput(View v) {
        String priceStr = priceEdit.getText().toString();
        if (TextUtils.isEmpty(priceStr) || priceStr.trim().length() < 1) {
            ToastUtil.showShortToast(activity, "");
            priceEdit.requestFocus();
            return;
        }

        String countStr = numEdit.getText().toString();
        if (TextUtils.isEmpty(countStr) || countStr.trim().length() < 1) {
            ToastUtil.showShortToast(activity, "");
            numEdit.requestFocus();
            return;
        }

        showConfirmDialog(priceStr, countStr);

    }

    /**
     * 提交交易
     */
    private void submitTrade(final View view, int dealType) {
        // The button stays disabled until either callback re-enables it, which blocks a second
        // submit while the request is in flight.
        view.setEnabled(false);
        ResultCallback callback = new ResultCallback() {

            @Override
            public void onSuccess(ResultData data) {
                view.setEnabled(true);
                ToastUtil.showShortToast(RightsDealActivity.this, "");
                // RESULT_OK tells the calling screen an order was placed before this one closes.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(int errorCode, String error) {
                view.setEnabled(true);
                // A 401 goes to the auth handler with fromExchangeAdapter; every other error code
                // goes to the generic result handler.
                if(errorCode == 401) {
                    VortexUtil.handleAuthError(401, 40701, error, fromExchangeAdapter, activity);
                } else {
                    VortexUtil.handleResultError(errorCode, error, getApplicationContext());
                }
            }
        };

        // Price and quantity are read from the edit fields at send time, so edits made while the
        // dialog was open are what gets sent.
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("userId", LoginManager.getUserId(getApplicationContext()));
        params.put("stockCode", stockInfo.getStockCode());
        // dealType here is the parameter taken from msg.arg1, which hides the field of the same
        // name.
        if (dealType == 0) {
            params.put("orderType", "WT_BUY");
        } else {
            params.put("orderType", "WT_SALE");
        }
        params.put("opNum", numEdit.getText().toString());
        params.put("", priceEdit.getText().toString());
        params.put("qdCode", "");
        VolleyRequestManager.getInstance(this).sendPost(callback, new ResultData(), "doTrade", "https://www.trade-host.example/xf-trade-web/service/proxy/wtStockOrder", params);
    }

    /**
     * 设置任务接焦点
     */
    private void setViewFocus(View view, boolean isFocus) {
        // Making the view focusable in touch mode lets requestFocusFromTouch take focus away from
        // the edit fields.
        view.setFocusable(isFocus);
        view.setFocusableInTouchMode(isFocus);
        view.requestFocus();
        view.requestFocusFromTouch();
    }

    /**
     * Putting the cursor at the end lets further typing append. A null text clears the field.
     */
    private void setTextAndSelectEnd(EditText editText, String text) {
        editText.setText(text);
        Editable editable = editText.getText();
        Selection.setSelection(editable, editable.length());
    }

    /**
     * setText fires the price watcher, which already recomputes; for a buy the quantity hint is
     * also refreshed right away.
     */
    private void setPriceText(String price) {
        priceEdit.setText(price);
        if (this.dealType == 0) {
            updateMaxNum();
        }
    }

    private void showConfirmDialog(String price, String count) {
        double amount;
        double fee;
        double totalPrice;

        // Price and quantity are parsed here again to reject zero or negative values, which the
        // blank check in checkInput lets through.
        double tradePrice = Double.valueOf(price);
        double tradeNum = Double.valueOf(count);
        if (tradePrice <= 0) {
            ToastUtil.showShortToast(activity, "");
            priceEdit.requestFocus();
        } else if (tradeNum <= 0) {
            ToastUtil.showShortToast(activity, "");
            numEdit.requestFocus();
        } else {

            // Example: price 1.50 and quantity 2 give 100 × 1.50 × 2 = 300. With feeRate 0.0005
            // the fee is 0.15, so a buy totals 300.15 and a sell 299.85.
            amount = 100 * (tradePrice * tradeNum);
            fee = feeRate * amount;

            // The empty branch keeps a fee that is above minFee; any smaller fee is raised to
            // minFee, so a computed 0.005 becomes 0.01 when minFee is 0.01.
            if (fee > minFee) {
            } else {
                fee = minFee;
            }
            if (dealType == 0) {
                totalPrice = amount + fee;
            } else {
                totalPrice = amount - fee;
            }
            // messageHandler goes to the dialog so a confirmation comes back as message 4101 and
            // runs submitTrade.
            dealDialog = DialogFactory.createDealEntryDialog(this, messageHandler, dealType, stockInfo.getStockName(), price, VortexUtil.formatGroupedDecimal(fee, 4), count + "", VortexUtil.formatGroupedDecimal(totalPrice, 4));
            dealDialog.show();
        }
    }

    /**
     * 判断数字是否在范围内
     */
    private boolean isWithinLimit(String priceStr, double limitNum) {
        // Commas are removed before parsing, so "10,000" is compared as 10000. The result is true
        // when the price is at or below the limit, and false when it is above or cannot be parsed.
        try {
            double price = Double.valueOf(priceStr.replaceAll(",", ""));
            return !(price > limitNum);

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The left title area is made visible and closes the screen without a result.
     */
    private void initTitle() {
        titleText = (TextView) findViewById(R.id.tv_title);
        LinearLayout llLeft = (LinearLayout) findViewById(R.id.ll_left);
        llLeft.setVisibility(View.VISIBLE);
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        initTitle();
        nameText = (TextView) findViewById(R.id.txtName);
        codeText = (TextView) findViewById(R.id.txtCode);
        priceText = (TextView) findViewById(R.id.txtPrice);
        tradePriceText = (TextView) findViewById(R.id.txtTradePrice);
        tradeNumText = (TextView) findViewById(R.id.txtTradeNum);
        priceFloatText = (TextView) findViewById(R.id.txtPriceFloat);
        priceRateText = (TextView) findViewById(R.id.txtPriceRate);
        riseRateText = (TextView) findViewById(R.id.txtRiseRate);
        countFeeText = (TextView) findViewById(R.id.tv_countFee);
        openPriceText = (TextView) findViewById(R.id.txtOpenPrice);
        maxPriceText = (TextView) findViewById(R.id.txtMaxPrice);
        minPriceText = (TextView) findViewById(R.id.txtMinPrice);
        turnoverText = (TextView) findViewById(R.id.txtTurnover);

        // Kept in a field so both focus listeners can hide the keyboard.
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        priceEdit = (EditText) findViewById(R.id.edtTradePrice);
        // Losing focus hides the keyboard opened for this field.
        priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    inputMethodManager.hideSoftInputFromWindow(priceEdit.getWindowToken(), 0);
                }
            }
        });

        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Normalizes the typed price. It cuts it to 4 decimals, adds a leading zero before
                // a bare dot, strips leading zeros, caps it at 10000 and then stores it in
                // curPrice. Each setText here fires this watcher again with the new text, while
                // the outer call goes on with its local priceStr.
                String priceStr = s.toString();
                if (priceStr.length() > 0) {
//                    验证整数位数
                    if (priceStr.contains(".")) {
                        int dotIndex = priceStr.toString().indexOf(".");
                        // Example: "1.23456" has dotIndex 1 and 5 digits after the dot, so it is
                        // cut to subSequence(0, 6) = "1.2345".
                        if (priceStr.length() - 1 - dotIndex > 4) {
                            priceStr = priceStr.subSequence(0, dotIndex + 5).toString();
                            priceEdit.setText(priceStr);
                            priceEdit.setSelection(priceStr.length());
                        }

                        // ".5" becomes "0.5" with the cursor placed after "0.".
                        if (".".equals(priceStr.substring(0, 1))) {
                            priceStr = "0" + priceStr;
                            priceEdit.setText(priceStr);
                            priceEdit.setSelection(2);
                        }
                        // Leading zeros in the integer part are dropped by round-tripping through
                        // Integer: "007.5" gives 7, whose length 1 differs from 3, so the text
                        // becomes "7.5".
                        if (dotIndex > 0) {
                            String integerPart = priceStr.substring(0, dotIndex);
                            int intPriceInt = Integer.valueOf(integerPart);
                            int intPriceLen = String.valueOf(intPriceInt).length();
                            if (intPriceLen != integerPart.length()) {
                                priceStr = intPriceInt + priceStr.substring(dotIndex, priceStr.length());
                                priceEdit.setText(priceStr);
                                priceEdit.setSelection(2);
                            }
                        }

                    } else {
                        // The same normalization applies to whole numbers: "0012" becomes "12".
                        Integer intPriceInt = Integer.valueOf(priceStr);
                        String intPrice = String.valueOf(intPriceInt);
                        if (intPrice.length() != priceStr.length()) {
                            priceEdit.setText(intPrice);
                            priceEdit.setSelection(intPrice.length());
                        }
                    }

//                    验证数字大小
                    if (!isWithinLimit(priceStr, 10000)) {
                        setPriceText("10000");
                        priceStr = "10000";
                        Editable editable = priceEdit.getText();
                        Selection.setSelection(editable, editable.length());
                    }
                    double curPrice = Double.valueOf(priceStr.replaceAll(",", ""));

                    RightsDealActivity.this.curPrice = curPrice;
                    // Only a buy depends on price for its quantity limit; the amount is updated
                    // for both sides.
                    if (RightsDealActivity.this.dealType == 0) {
                        updateMaxNum();
                    }
                    updateAmount();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rise rate follows the edited price. Text that does not parse, such as an empty
                // field, is ignored so the last rate stays on screen.
                try {
                    double curPrice = Double.valueOf(s.toString());
                    showRiseRate(curPrice);
                } catch (Exception e) {
                }
            }
        });

        numEdit = (EditText) findViewById(R.id.edtTradeNum);
        numEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    inputMethodManager.hideSoftInputFromWindow(priceEdit.getWindowToken(), 0);
                }
            }
        });
        numEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Buy: the order value price × quantity × 100 must not exceed available funds.
                    // Example: with price 2.00 and funds 1000, a quantity of 5 costs 1000 and is
                    // accepted, while 6 costs 1200 and the field reverts to the last accepted
                    // dealNum.
                    int tmpDealNum = Integer.valueOf(s.toString());
                    if (tmpDealNum > 0) {
                        double total = curPrice * tmpDealNum * 100;
                        if (RightsDealActivity.this.dealType == 0) {
                            if (total > availableAmount) {
                                setTextAndSelectEnd(numEdit, String.valueOf(dealNum));
                                ToastUtil.showShortToast(RightsDealActivity.this, "");
                            } else {
                                dealNum = tmpDealNum;
                                updateAmount();
                            }
                        } else if (RightsDealActivity.this.dealType == 1) {
                            // Sell: a quantity above holdNum is replaced by holdNum, and the toast
                            // reports that number.
                            if (tmpDealNum > holdNum) {
                                setTextAndSelectEnd(numEdit, String.valueOf(RightsDealActivity.this.holdNum));
                                ToastUtil.showShortToast(RightsDealActivity.this, "" + RightsDealActivity.this.holdNum);
                            } else {
                                dealNum = tmpDealNum;
                                updateAmount();
                            }
                        }
                    } else {
                        // Zero or a negative count clears the field. A buy reverting to the
                        // initial dealNum of 0 ends up here through re-entry and is cleared.
                        setTextAndSelectEnd(numEdit,null);
                        ToastUtil.showShortToast(RightsDealActivity.this, "");
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // An empty quantity resets the amount display to zero without touching dealNum.
                if (s.toString().length() <= 0) {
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
        // Focus starts on the plus button so neither edit field opens the keyboard when the screen
        // first appears.
        setViewFocus(plusLayout, true);
    }

    /**
     * 更新委托金额
     */
    private void updateAmount() {
        // Unlike showConfirmDialog, this running total applies feeRate with no minFee floor.
        // Example: 1.50 × 2 lots gives 300, fee 0.15, shown as 300.15 for a buy.
        double amount;
//        计算基础委托金额
        amount = CalcUtil.multiply2(curPrice, dealNum * 100);
//        计算手续费
        double feeAmt = CalcUtil.multiply2(amount, feeRate);
//        买入总价 = 基础委托金额 + 手续费
        if(this.dealType == 0) {
            amount = CalcUtil.add2(amount, feeAmt);
        } else if(this.dealType == 1) {
            amount = CalcUtil.subtract2(amount, feeAmt);
        }

        String amountStr = VortexUtil.formatGroupedDecimal(amount, 4);
        // Trailing zeros are stripped only when the string contains a dot, so "300.1500" shows as
        // "300.15".
        if (amountStr.indexOf(".") > 0) {
            amountStr = amountStr.replaceAll("0+?$", "");//去掉多余的0
            amountStr = amountStr.replaceAll("", "");
        }
        amountText.setText(amountStr + getResources().getString(R.string.unit_bit));
    }

    /**
     * 读取传入参数并初始化交易界面
     */
    private void initData() {
        // Fees are loaded before refreshQuote because refreshQuote sets the price text, which
        // fires the watcher and runs updateAmount with feeRate. The receiver is registered last,
        // after the screen holds its first data.
        Intent intent = getIntent();
        dealType = intent.getIntExtra("dealType", 0);
        stockInfo = (RightsInfo) intent.getSerializableExtra("deaObjInfo");
        fromExchangeAdapter = intent.getBooleanExtra("fromExchangeAdapter", false);
        Intent serviceIntent = new Intent(this, RightsDetailService.class);
        serviceIntent.putExtra("stockInfo", stockInfo);
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        loadFeeParams();
        if (dealType == 0) {
            titleText.setText(getResources().getString(R.string.rights_buy));
            ordersText.setText(getResources().getString(R.string.rights_buy));
            tradePriceText.setText(getResources().getString(R.string.rights_buy_label));
            tradeNumText.setText(getResources().getString(R.string.rights_buy_num_label));
            ordersLayout.setBackgroundResource(R.drawable.deal_button_buy);
            findViewById(R.id.rlTradeNum).setBackgroundResource(R.drawable.bg_deal_buy_frame);
            findViewById(R.id.rlTradePrice).setBackgroundResource(R.drawable.bg_deal_buy_frame);
            findViewById(R.id.llSubtract).setBackgroundResource(R.drawable.bg_rights_buy);
            findViewById(R.id.llPlus).setBackgroundResource(R.drawable.bg_rights_buy);
            // A buy needs available funds for its quantity limit.
            loadAvailableAssets();
        } else {
            titleText.setText(getResources().getString(R.string.rights_sale));
            ordersText.setText(getResources().getString(R.string.rights_sale));
            tradePriceText.setText(getResources().getString(R.string.rights_sale_label));
            tradeNumText.setText(getResources().getString(R.string.rights_sale_num_label));
            ordersLayout.setBackgroundResource(R.drawable.deal_button_sale);
            findViewById(R.id.rlTradeNum).setBackgroundResource(R.drawable.bg_deal_sale_frame);
            findViewById(R.id.rlTradePrice).setBackgroundResource(R.drawable.bg_deal_sale_frame);
            findViewById(R.id.llSubtract).setBackgroundResource(R.drawable.bg_rights_sale);
            findViewById(R.id.llPlus).setBackgroundResource(R.drawable.bg_rights_sale);
            // A sell needs the held quantity for its quantity limit.
            loadHoldStock();
        }
        if (RightsDetailService.rightsDetails.size() > 0 || RightsDetailService.rightsDetailsHistory.size() > 0) {
            buyDetailControl.setData(RightsDealActivity.this, RightsDetailService.rightsDetails, 0, stockInfo.getPreClose());
            saleDetailControl.setData(RightsDealActivity.this, RightsDetailService.rightsDetailsHistory, 1, stockInfo.getPreClose());
        } else {
            loadDealDetail();
        }
        refreshQuote();
        registerPriceReceiver();
    }

    /**
     * 加载深度数据
     */
    private void loadDealDetail() {
        ResultCallback callback = new ResultCallback() {

            @Override
            public void onSuccess(ResultData data) {
                // The buy top-5 list goes to the buy control with type 0 and the sell top-5 to the
                // sell control with type 1. A result missing either part is logged instead of
                // crashing.
                RightsDetailBean rightsDetailBean = (RightsDetailBean) data;
                try {
                    buyDetailControl.setData(activity, rightsDetailBean.getResult().getBuyertop5(), 0, stockInfo.getPreClose());
                    saleDetailControl.setData(activity, rightsDetailBean.getResult().getSalertop5(), 1, stockInfo.getPreClose());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String error) {
                VortexUtil.handleResultError(errorCode, error, activity);
            }
        };
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("stockCode", stockInfo.getStockCode());
        VolleyRequestManager.getInstance(activity).sendPost(callback, new RightsDetailBean(), "requestDealDetail", "https://www.trade-host.example/xf-ch-web/service/stock/detail", params);
    }

    /**
     * 设置费率参数
     */
    private void loadFeeParams() {
        // Rates come as strings from the service's static fields and are shown per mille. Example:
        // 0.0005 is displayed as 0.5.
        try {
            if (dealType == 0) {
                feeRate = Double.valueOf(RightsDetailService.buyFeeRate);
                countFeeText.setText(Double.valueOf(feeRate).
                        doubleValue() * 1000 + "");
                minFee = Double.valueOf(RightsDetailService.minBuyFee);
            } else {
                feeRate = Double.valueOf(RightsDetailService.saleFeeRate);
                countFeeText.setText(Double.valueOf(feeRate)
                        .doubleValue() * 1000 + "");
                minFee = Double.valueOf(RightsDetailService.minSaleFee);
            }
        } catch (Exception e) {
            // On any parse failure the fee rate falls back to 0.0005. minFee keeps whatever was
            // last assigned, which is 0.01 when the failure came before it.
            feeRate = 0.0005;
            countFeeText.setText("");
        }
    }

    /**
     * 更新股票价格信息
     */
    private void updatePriceInfo() {
        // Sets curPrice from the item's current price before computing the change. Example:
        // preClose 2.00 and price 1.90 give a change of −0.10 and a rate of −5, shown in green.
        double floatPrice;
        double rateDouble;
        double doubleColse = stockInfo.getPreClose();
        curPrice = stockInfo.getCurPrice();
        floatPrice = CalcUtil.subtract2(curPrice, doubleColse);
        rateDouble = floatPrice / doubleColse * 100;
        showPriceChange(floatPrice, rateDouble);
        priceText.setText(VortexUtil.formatGroupedDecimal(stockInfo.getCurPrice(), 4) + getResources().getString(R.string.unit_bit));
    }

    /**
     * 刷新股票详情
     */
    private void refreshQuote() {
        // updatePriceInfo must run first because showRiseRate reads the curPrice it sets. Filling
        // priceEdit then fires the price watcher, so the amount and the buy limit are computed
        // from the quote. Any exception is logged and leaves the remaining fields as they were.
        try {
            updatePriceInfo();
            showRiseRate(curPrice);
            nameText.setText(stockInfo.getStockName());
            codeText.setText(stockInfo.getStockCode());
            priceEdit.setText(VortexUtil.formatDecimal(stockInfo.getCurPrice(), 4));
            openPriceText.setText(VortexUtil.formatGroupedDecimal(stockInfo.getOpenPrice(), 4));
            maxPriceText.setText(VortexUtil.formatGroupedDecimal(stockInfo.getHightPrice(), 4));
            minPriceText.setText(VortexUtil.formatGroupedDecimal(stockInfo.getLowPrice(), 4));
            turnoverText.setText(VortexUtil.formatCount(stockInfo.getVolume()));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 加载持有数量
     */
    private void loadHoldStock() {
        // Holdings are taken from the first returned entry only; an empty list means 0 held. The
        // hint shows that count.
        ResultCallback callback = new ResultCallback() {

            @Override
            public void onSuccess(ResultData data) {
                UserHoldStockBean userHoldStockBean = (UserHoldStockBean) data;
                if (userHoldStockBean.getResult().getStocks().size() > 0) {
                    UserHoldStockInfo userStock = userHoldStockBean.getResult().getStocks().get(0);
                    int holdNum = userStock.getStockNum();
                    RightsDealActivity.this.holdNum = holdNum;
                    numEdit.setHint(holdNum + "");
                } else {
                    RightsDealActivity.this.holdNum = 0;
                    numEdit.setHint(holdNum + "");
                }
            }

            @Override
            public void onFailure(int errorCode, String error) {
                if(errorCode == 401) {
                    VortexUtil.handleAuthError(401, 40701, error, fromExchangeAdapter, activity);
                } else {
                    VortexUtil.handleResultError(errorCode, error, getApplicationContext());
                }
            }
        };
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("stockCode", stockInfo.getStockCode());
        VolleyRequestManager.getInstance(this).sendPost(callback, new UserHoldStockBean(), "requestUserStockInfo", "https://www.trade-host.example/xf-ch-web/service/stock/user", params);
    }

    /**
     * 加载用户可用资金
     */
    private void loadAvailableAssets() {
        ResultCallback callback = new ResultCallback() {

            @Override
            public void onSuccess(ResultData data) {
                UserAssertsBean userAssertsBean = (UserAssertsBean) data;
                UserAsserts userAsserts = userAssertsBean.getResult().getAmountInfo();
                // The available amount arrives as a string. Once it is parsed, the buy quantity
                // hint is recomputed.
                availableAmount = Double.valueOf(userAsserts.getAvailableAmount());
                updateMaxNum();
            }

            @Override
            public void onFailure(int errorCode, String error) {
                if(errorCode == 401) {
                    VortexUtil.handleAuthError(401, 40701, error, fromExchangeAdapter, activity);
                } else {
                    VortexUtil.handleResultError(errorCode, error, getApplicationContext());
                }
            }
        };
        HashMap<String, String> params = new HashMap<String, String>();
        VolleyRequestManager.getInstance(this).sendPost(callback, new UserAssertsBean(), "requestStockUserInfo", "https://www.trade-host.example/xf-ch-web/service/stock/user/asset", params);
    }

    /**
     * 更新最大委买数量
     */
    private int updateMaxNum() {
        // Units affordable are the whole part of funds / price, and the hint shows whole lots of
        // 100. Example: 1000 / 2.00 = 500 units, so 5 lots. The fee is not included. When curPrice
        // is 0 the previous maxBuyNum is reused.
        if (curPrice > 0) {
            maxBuyNum = (int) (availableAmount / curPrice);
        }
        int maxNum = maxBuyNum / 100;
        numEdit.setHint(maxNum + "");
        return maxNum;
    }

    /**
     * The receiver listens for price and depth updates. Only the depth action has a handler case
     * that acts.
     */
    private void registerPriceReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_UPDATE_CURRENT_PRICE");
        filter.addAction("ACTION_UPDATE_DEAL_DETAIL");
        VortexUtil.registerAppReceiver(this, priceReceiver, filter);
    }

    /**
     * The step size follows how many decimals the price has: 3 gives 0.001, 4 gives 0.0001, and
     * any other count gives 0.01. Example: "1.234" steps up to 1.235, while "1.5" (one decimal)
     * steps by 0.01 to 1.51.
     */
    public void stepPrice(int type, String curPrice) {
        if (TextUtils.isEmpty(curPrice)) {
            return;
        }
        double nextPrice = 0;

        BigDecimal bigDecimal = new BigDecimal(String.valueOf(curPrice));
        int decimalnum = 2;
        if (curPrice.contains(".")) {
            // Decimals are counted as the length of the BigDecimal text minus the dot position in
            // the input. For "1.234" that is 5 − 1 − 1 = 3.
            decimalnum = String.valueOf(bigDecimal).length() - String.valueOf(curPrice).lastIndexOf(".") - 1;
        }

        if (type == 1) {
            switch (decimalnum) {
                case 3:
                    nextPrice = Double.valueOf(curPrice) + 0.001;
                    break;
                case 4:
                    nextPrice = Double.valueOf(curPrice) + 0.0001;
                    break;
                default:
                    nextPrice = Double.valueOf(curPrice) + 0.01;
                    break;
            }
        } else {
            switch (decimalnum) {
                case 3:
                    nextPrice = Double.valueOf(curPrice) - 0.001;
                    break;
                case 4:
                    nextPrice = Double.valueOf(curPrice) - 0.0001;
                    break;
                default:
                    nextPrice = Double.valueOf(curPrice) - 0.01;
                    break;
            }
        }

        // The result keeps at least 2 decimals. setPriceText fires the price watcher, so clamping
        // and amount updates apply to stepped prices as well.
        setPriceText(VortexUtil.formatDecimal(nextPrice, decimalnum >= 2 ? decimalnum : 2));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.rights_deal);
        // Resize mode shrinks the layout when the keyboard opens, so the input fields stay
        // visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 设置模式
        isLoggedIn = LoginManager.isLogin(this);
        if (!isLoggedIn) {
            // Without a login the screen redirects and closes, and skips initViews and initData;
            // no service is bound and no receiver is registered.
            VortexUtil.logoutToLogin(this);
            finish();
        } else {
            GuideUtil.loadGuide(activity, "APP_SHADE_STOCK_START_ORDER");
            initViews();
            initData();
        }

    }

    @Override
    public void onDestroy() {
        try{
            // The catch covers the logged-out path, where registerPriceReceiver never ran.
            unregisterReceiver(priceReceiver);
        }catch(Exception e){}
        super.onDestroy();
    }

    @Override
    public void onPause() {

        super.onPause();

    }

    @Override
    public void onResume() {

        super.onResume();

    }
}
