/*
 * Shows one user's holding of a stock, chosen by the "stockCode" extra, and routes buy, sell and
 * cancel actions for it. At startup and on each new intent it builds the toolbar, a three-page
 * pager of funding, buy and sale fragments and the summary views, then fetches the stock's trade
 * configuration. onResume first tries the per-stock configuration held in the local cache and only
 * goes to the network when that entry is missing, unreadable or more than a minute old. The
 * configuration is written into static fields of RightsDetailService, which showTradeDetails later
 * reads to word the status line. Holding details arrive from requestTradeDetails or from the
 * funding fragment through uiHandler. Buy and sell first fetch the current price, then open
 * RightsDealActivity, and its result code decides which pages refresh.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.Logger;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.DealDetailParameterBean;
import com.kp.vortex.bean.ExchangefundingMeBean;
import com.kp.vortex.bean.RightsInfo;
import com.kp.vortex.bean.StockCurrentPriceBean;
import com.kp.vortex.bean.TradeDetailsInfo;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.controls.DataCacheHandler.CacheEntry;
import com.kp.vortex.controls.observablescrollview.SlidingTabLayout;
import com.kp.vortex.controls.observablescrollview.TabPagerAdapter;
import com.kp.vortex.controls.scrollablelayout.ScrollableLayout;
import com.kp.vortex.fragment.BaseFragment;
import com.kp.vortex.fragment.TradeBuyFragment;
import com.kp.vortex.fragment.TradeSaleFragment;
import com.kp.vortex.fragment.TradefundingFragment;
import com.kp.vortex.modules.stock.activity.RightsDealActivity;
import com.kp.vortex.modules.stock.activity.RightsDetailNewActivity;
import com.kp.vortex.modules.stock.service.RightsDetailService;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class TradeDetailsActivity extends BaseFragmentActivity implements OnClickListener {

    private static final String TAG = TradeDetailsActivity.class.getCanonicalName();

    /**
     * Holds this activity so the anonymous listeners and callbacks below can use it as a Context
     * without writing TradeDetailsActivity.this.
     */
    private Activity activity;

    private TradePagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private ScrollableLayout scrollableLayout;

    private LinearLayout moreLayout;

    /**
     * Key for every request, for the per-stock cache map and for the fragments. It stays null when
     * the starting intent carries no "stockCode" extra, and the buy and sell buttons check for
     * that.
     */
    private String stockCode;
    private TradeDetailsInfo userStock;
    /**
     * Copied from the last holding response by showTradeDetails. fxDate and time are epoch
     * milliseconds held as strings and are parsed with Long.valueOf before formatting.
     */
    private String fxDate;
    private String stockIncreaseRate;
    private RightsInfo rightsInfo;
    private String time;
    /**
     * Order status from the holding response. Only the value "SALING" allows the in-period wording
     * of the status line.
     */
    private String status;


    private TextView tradeNameView; // 交易信息-名称
    private TextView tradeNoView; // 交易信息-股票代码
    private TextView tradeStateView; // 交易信息-状态
    private TextView tradePercentView; // 交易信息-持仓收益率
    private TextView tradeProfitsView; // 交易信息-持仓收益
    private TextView tradeCurrentView; // 交易信息-当前价
    private TextView tradeAllNumberView; // 交易信息-全部份额
    private TextView tradeUpDownView; // 交易信息-涨幅
    private TextView tradeValueView; // 交易信息-市值
    private TextView tradeOriginView; // 交易信息-平均成本
    private TextView tradeAvailableNumberView; // 交易信息-可用份额
    private TextView tradeTimeView;
    private TextView tradeDaysView; // 交易信息-持有时长
    private TextView tradeBuyView; // 交易信息-买入
    private TextView tradeSaleView; // 交易信息-卖出
    private TextView tradeFundView; // 交易信息-撤单

    protected boolean loggedIn;

    private DataCacheHandler dataCache; // 本地缓存处理器
    /**
     * True between onResume and onPause. pollTask checks it so that no request is sent while the
     * screen is in the background.
     */
    private boolean resumed;

    private final int clickInterval = 500; // 二次点击的事件间隔
    /**
     * Time in milliseconds of the last accepted tap on the top-right button. The 500 ms guard
     * compares each new tap against it.
     */
    private long lastClickTime = 0;

    /**
     * One instance of each page fragment is created per activity. setupPager hands them the stock
     * code, and the funding page also gets uiHandler.
     */
    private TradefundingFragment fundingFragment = new TradefundingFragment();
    private TradeBuyFragment buyFragment = new TradeBuyFragment();
    private TradeSaleFragment saleFragment = new TradeSaleFragment();

    /**
     * Page order must match the names array used by TradePagerAdapter. Index 0 is funding, 1 is
     * buy and 2 is sale, and onPageSelected and the send methods rely on those positions.
     */
    private ArrayList<BaseFragment> pageFragments = new ArrayList<BaseFragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_trade_main);

        activity = this;
        dataCache = new DataCacheHandler(activity);

        // Without a login nothing is initialised. The user is sent to the login flow and this
        // screen closes, so the view fields stay null.
        loggedIn = LoginManager.isLogin(this);
        if (!loggedIn) {
            VortexUtil.logoutToLogin(this);
            this.finish();
        } else {
            Intent intent = getIntent();
            stockCode = intent.getStringExtra("stockCode");

            initViews();

            requestStockParameter();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads the stock code and rebuilds the views and pager for it, so one instance of this
        // activity can be reused for another stock.
        this.stockCode = intent.getStringExtra("stockCode");
        initViews();
        requestStockParameter();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (pagerAdapter != null) {
            // The names TypedArray stays open for as long as the adapter uses it for titles and
            // page count, so it is recycled only here.
            pagerAdapter.navigationNames.recycle();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // 65618: 交易参数缓存的 ID
        loadCachedDeal(65618);
    }

    /**
     * Receives results posted by the funding fragment. Message code 1 carries an
     * ExchangefundingMeBean in obj and redraws the summary. Returning false lets the Handler's own
     * handleMessage run afterwards as well.
     */
    private Handler uiHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                ExchangefundingMeBean exchang = (ExchangefundingMeBean) msg.obj;
                showTradeDetails(exchang);
                break;
            default:

                break;
            }
            return false;
        }
    });

    /**
     * 初始化ToolBar
     * 
     */
    private void initToolbar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("");

        LinearLayout ll_left = (LinearLayout) findViewById(R.id.ll_left);// 左上角返回按钮
        ll_left.setVisibility(View.VISIBLE);
        ll_left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                TradeDetailsActivity.this.finish();

            }
        });

        moreLayout = (LinearLayout) findViewById(R.id.ll_more);// 右上角窗口按钮
        moreLayout.setVisibility(View.VISIBLE);
        TextView txtMore = (TextView) findViewById(R.id.txtMore);
        txtMore.setText("");
        // Opens the rights detail screen for the current stock, ignoring taps that come within 500
        // ms of the last accepted one. For example, with lastClickTime at 1000, a tap at 1300
        // gives 300 and is dropped, while a tap at 1600 gives 600, opens the screen and moves
        // lastClickTime to 1600.
        moreLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                long nowClickTime = Calendar.getInstance().getTimeInMillis();
                if (nowClickTime - lastClickTime > clickInterval) {
                    lastClickTime = nowClickTime;
                    Intent intent = new Intent();
                    intent.setClass(activity, RightsDetailNewActivity.class);
                    intent.putExtra("stockCode", stockCode);
                    startActivity(intent);
                } else {
                    return;
                }

            }
        });
    }

    /**
     * The pager is set up before the summary views are looked up. The three action buttons route
     * through this activity's onClick.
     */
    private void initViews() {
        initToolbar();
        setupPager();

        tradeNameView = (TextView) findViewById(R.id.tv_trade_name);
        tradeNoView = (TextView) findViewById(R.id.tv_trade_no);
        tradeStateView = (TextView) findViewById(R.id.tv_trade_state);
        tradePercentView = (TextView) findViewById(R.id.tv_trade_pencent);
        tradeProfitsView = (TextView) findViewById(R.id.tv_trade_profits);
        tradeCurrentView = (TextView) findViewById(R.id.tv_trade_current);
        tradeAllNumberView = (TextView) findViewById(R.id.tv_trade_all_number);
        tradeUpDownView = (TextView) findViewById(R.id.tv_trade_upDown);
        tradeValueView = (TextView) findViewById(R.id.tv_trade_value);
        tradeOriginView = (TextView) findViewById(R.id.tv_trade_origin);
        tradeAvailableNumberView = (TextView) findViewById(R.id.tv_trade_avaliable_number);
        tradeTimeView = (TextView) findViewById(R.id.tv_trade_time);
        tradeDaysView = (TextView) findViewById(R.id.tv_trade_days);

        tradeBuyView = (TextView) findViewById(R.id.tv_trade_buy);
        tradeSaleView = (TextView) findViewById(R.id.tv_trade_sale);
        tradeFundView = (TextView) findViewById(R.id.tv_trade_fund);

        tradeBuyView.setOnClickListener(this);
        tradeSaleView.setOnClickListener(this);
        tradeFundView.setOnClickListener(this);

    }

    /**
     * Requests the holding and order details for the current stock with tradeType "ORDERING". The
     * response is cast to ExchangefundingMeBean, matching the bean instance passed to sendPost,
     * and then drawn. Failures are ignored, so the views keep their previous text.
     */
    private void requestTradeDetails() {
        ResultCallback resultCallback = new ResultCallback() {

            @Override
            public void onSuccess(ResultData response) {
                ExchangefundingMeBean info = (ExchangefundingMeBean) response;
                showTradeDetails(info);

            }

            @Override
            public void onFailure(int errorCode, String Message) {

            }
        };
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("tradeType", "ORDERING");
        params.put("stockCode", stockCode);

        VolleyRequestManager.getInstance(activity).sendPost(resultCallback, new ExchangefundingMeBean(), "requestTradeDetails",
                "http://www.trade-service.example/xf-ch-web/service/stock/tradedetail", params);
    }

    /**
     * Fills the summary from a holding response and caches fxDate, time, status and the day's rise
     * rate in fields. Nothing on screen changes when the response has no user stock. The status
     * line reads the static trade state that handleDealDetail stored: with state "1" it shows the
     * rights-time text only while status is "SALING" and the clock is inside a range, otherwise
     * the list of ranges.
     */
    public void showTradeDetails(ExchangefundingMeBean exchangefundingInfo) {
        fxDate = exchangefundingInfo.getResult().getFxDate();
        stockIncreaseRate = exchangefundingInfo.getResult().getStockIncreaseRate();
        userStock = exchangefundingInfo.getResult().getUserStock();
        time = exchangefundingInfo.getResult().getTime();
        status = exchangefundingInfo.getResult().getStatus();

        if (userStock != null) {
            tradeNameView.setText(userStock.getStockName());
            tradeNoView.setText(userStock.getStockCode());
            String dateTime = DateUtils.formatMillis(Long.valueOf(time), "yyyy-MM-dd HH:mm");
            // checkInRightsPeriod is evaluated only when status is "SALING", because &&
            // short-circuits. Only in that case is RightsDetailService.inTradeTime rewritten by
            // this method.
            if ("1".equals(RightsDetailService.tradeState)) {
                if ("SALING".equals(status) && checkInRightsPeriod()) {
                    tradeStateView.setText(getString(R.string.rights_time, dateTime));
                } else {
                    StringBuffer period = new StringBuffer();
                    period.append("");
                    // Joins the time ranges with two spaces. For example, "09:30-11:30" and
                    // "13:00-15:00" give "09:30-11:30  13:00-15:00", and an empty list gives an
                    // empty string.
                    for (int i = 0; i < RightsDetailService.tradeTimeRanges.size(); i++) {

                        if (i == 0) {
                            period.append(RightsDetailService.tradeTimeRanges.get(i));
                        } else {
                            period.append("  " + RightsDetailService.tradeTimeRanges.get(i));
                        }
                    }
                    period.append("");
                    tradeStateView.setText(getString(R.string.rights_no_time, period.toString()));
                }

            } else if ("2".equals(RightsDetailService.tradeState)) {
                StringBuffer period = new StringBuffer();
                period.append("");
                for (int i = 0; i < RightsDetailService.tradeTimeRanges.size(); i++) {

                    if (i == 0) {
                        period.append(RightsDetailService.tradeTimeRanges.get(i));
                    } else {
                        period.append("  " + RightsDetailService.tradeTimeRanges.get(i));
                    }
                }
                period.append("");
                tradeStateView.setText("" + period.toString());
            } else {

                // With any state other than "1" or "2", the plain message from the configuration
                // response is shown.
                tradeStateView.setText(RightsDetailService.tradeTimeMessage);
            }

            // Colour follows the sign of the profit amount: red above zero, chart green below
            // zero, and gray with fixed "0.00%" and "0" texts when it is exactly zero. Rate and
            // amount are formatted to 2 and 4 decimals.
            if (Double.valueOf(userStock.getIncreaseAmt()) > 0) {
                tradePercentView.setTextColor(ContextCompat.getColor(activity, R.color.red));
                tradeProfitsView.setTextColor(ContextCompat.getColor(activity, R.color.red));
                tradePercentView.setText(VortexUtil.formatGroupedDecimal(Double.valueOf(userStock.getIncreaseRate()), 2) + "%");
                tradeProfitsView.setText("" + VortexUtil.formatGroupedDecimal(Double.valueOf(userStock.getIncreaseAmt()), 4));
            } else if (Double.valueOf(userStock.getIncreaseAmt()) < 0) {
                tradePercentView.setTextColor(ContextCompat.getColor(activity, R.color.chart_green));
                tradeProfitsView.setTextColor(ContextCompat.getColor(activity, R.color.chart_green));
                tradePercentView.setText(VortexUtil.formatGroupedDecimal(Double.valueOf(userStock.getIncreaseRate()), 2) + "%");
                tradeProfitsView.setText("" + VortexUtil.formatGroupedDecimal(Double.valueOf(userStock.getIncreaseAmt()), 4));
            } else {
                tradePercentView.setTextColor(ContextCompat.getColor(activity, R.color.gray));
                tradeProfitsView.setTextColor(ContextCompat.getColor(activity, R.color.gray));
                tradePercentView.setText("0.00%");
                tradeProfitsView.setText("0");
            }

            tradeCurrentView.setText("" + VortexUtil.formatGroupedDecimal(Double.valueOf(userStock.getCurPrice()), 4));
            tradeUpDownView.setText("" + VortexUtil.formatGroupedDecimal(Double.valueOf(stockIncreaseRate), 2));
            tradeValueView.setText("" + VortexUtil.formatGroupedDecimal(Double.valueOf(userStock.getValueTotal()), 4));
            tradeOriginView.setText("" + VortexUtil.formatGroupedDecimal(Double.valueOf(userStock.getOriginPrice()), 4));
            tradeDaysView.setText(userStock.getHoleDays());
            // Total shares add the available and locked counts and then truncate to int. For
            // example, "100" and "20" show as 120, and available shows just the 100. The available
            // count goes through Integer.parseInt, so it must be a whole-number string.
            double stockNum = Double.valueOf(userStock.getStockNum());
            double lockStockNum = Double.valueOf(userStock.getLockStockNum());
            tradeAllNumberView.setText("" + VortexUtil.formatCount((int) (stockNum + lockStockNum)));
            tradeAvailableNumberView.setText("" + VortexUtil.formatCount(Integer.parseInt(userStock.getStockNum())));
            // The date line is only updated when fxDate is present. Otherwise it keeps whatever it
            // showed before.
            if (fxDate != null) {
                String date = DateUtils.formatMillis(Long.valueOf(fxDate), "yyyy-MM-dd");
                tradeTimeView.setText("" + date);
            }
        }
    }

    /**
     * Fetches the trade configuration for the current stock. On success it applies the
     * configuration to RightsDetailService, merges it into the cached map keyed by stock code so
     * that other stocks' entries are kept, and saves the map back under the same cache id. If the
     * clock is not inside a trade range, it also rewrites the status line.
     */
    private void requestStockParameter() {
        ResultCallback resultCallback = new ResultCallback() {

            @Override
            public void onSuccess(ResultData response) {
                DealDetailParameterBean dealparameterBean = (DealDetailParameterBean) response;
                handleDealDetail(dealparameterBean);

                CacheEntry entry = dataCache.getCacheData(65618);
                Object object = entry.getData();
                Hashtable<String, DealDetailParameterBean> dealHashTable;
                if (object == null) {
                    dealHashTable = new Hashtable<String, DealDetailParameterBean>();
                } else {
                    dealHashTable = (Hashtable<String, DealDetailParameterBean>) object;
                }
                dealHashTable.put(stockCode, dealparameterBean);

                saveDealCache(dealHashTable);

                // inTradeTime holds the value last written to it. Within this class only
                // checkInRightsPeriod writes it, and only when showTradeDetails has seen a
                // "SALING" status.
                if (!RightsDetailService.inTradeTime) {
                    StringBuffer period = new StringBuffer();
                    period.append("");
                    for (int i = 0; i < RightsDetailService.tradeTimeRanges.size(); i++) {

                        if (i == 0) {
                            period.append(RightsDetailService.tradeTimeRanges.get(i));
                        } else {
                            period.append("  " + RightsDetailService.tradeTimeRanges.get(i));
                        }
                    }
                    period.append("");

                    if ("1".equals(RightsDetailService.tradeState)) {

                        tradeStateView.setText(getString(R.string.rights_no_time, period.toString()));

                    } else if ("2".equals(RightsDetailService.tradeState)) {
                        tradeStateView.setText("" + period.toString());
                    } else {

                        // For states other than "1" and "2", the server message is shown instead
                        // of the ranges.
                        tradeStateView.setText(dealparameterBean.getResult().getMsg());
                    }
                }

            }

            @Override
            public void onFailure(int errorCode, String Message) {

            }
        };
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("stockCode", stockCode);
        VolleyRequestManager.getInstance(activity).sendPost(resultCallback, new DealDetailParameterBean(), "requestStockParameter",
                "http://www.trade-service.example/xf-ch-web/service/stock/config", parameter);
    }

    /**
     * Copies the trade state and message into static fields and rebuilds the time ranges, axis
     * labels and minute total. The same bean can come from the network or from the cache.
     */
    private void handleDealDetail(DealDetailParameterBean dealparameterBean) {

        RightsDetailService.tradeState = dealparameterBean.getResult().isTrade();
        RightsDetailService.tradeTimeMessage = dealparameterBean.getResult().getMsg();
        applyRightsTimes(dealparameterBean.getResult().getData());
    }

    /**
     * Reports whether the current moment lies strictly inside one of today's ranges, and stores
     * the answer in RightsDetailService.inTradeTime. Each range "HH:mm-HH:mm" gets today's date
     * prepended before parsing. For example, at 10:00 the range "09:30-11:30" matches, while
     * exactly 09:30 does not. Entries that do not split into two parts are skipped, and an empty
     * or null list gives false.
     */
    private boolean checkInRightsPeriod() {
        boolean isRightsTime = false;
        if (RightsDetailService.tradeTimeRanges != null && RightsDetailService.tradeTimeRanges.size() > 0) {

            for (int i = 0; i < RightsDetailService.tradeTimeRanges.size(); i++) {
                String[] splitTime = RightsDetailService.tradeTimeRanges.get(i).split("-");// 切分后为单条权益时间段
                if (splitTime.length == 2) {
                    String startTime = prependToday(splitTime[0]);
                    String endTime = prependToday(splitTime[1]);
                    long start = DateUtils.parseMillis(startTime, "yyyy-MM-dd HH:mm");
                    long end = DateUtils.parseMillis(endTime, "yyyy-MM-dd HH:mm");
                    long nowLong = System.currentTimeMillis();
                    if (nowLong > start && nowLong < end) {
                        isRightsTime = true;
                        break;
                    }
                }
            }
        }
        RightsDetailService.inTradeTime = isRightsTime;
        return isRightsTime;
    }

    /**
     * Turns a bare "HH:mm" into "yyyy-MM-dd HH:mm" for today, so a range always refers to the
     * current day.
     */
    private String prependToday(String time) {

        String date = DateUtils.formatNow("yyyy-MM-dd");
        String dateTime = date + " " + time;
        return dateTime;
    }

    /**
     * Fetches the current price and rights data, then opens RightsDealActivity. type 0 is buy and
     * type 1 is sell. Because && binds tighter than ||, a buy always proceeds, while a sell
     * proceeds only when rights data came back. The request codes are 3 for buy and 4 for sell,
     * and onActivityResult matches on them.
     */
    private void requestPriceThenDeal(String stockCode, final int type) {

        ResultCallback resultCallback = new ResultCallback() {

            @Override
            public void onSuccess(ResultData response) {
                StockCurrentPriceBean priceBean = (StockCurrentPriceBean) response;
                rightsInfo = priceBean.getResult().getData();
                if (rightsInfo != null && type == 1 || type == 0) {
                    Intent intent = new Intent(activity, RightsDealActivity.class);
                    intent.putExtra("dealType", type);
                    intent.putExtra("stockCode", stockCode);
                    intent.putExtra("deaObjInfo", rightsInfo);
                    intent.putExtra("fromExchangeAdapter", true);

                    if (type == 1) {
                        startActivityForResult(intent, 4);
                    } else if (type == 0) {
                        startActivityForResult(intent, 3);

                    }
                }

            }

            @Override
            public void onFailure(int errorCode, String Message) {
                // A 401 error is reported and also closes this screen. Any other error is only
                // reported.
                if (errorCode == 401) {

                    VortexUtil.handleResultError(errorCode, Message, activity);
                    activity.finish();
                } else {
                    VortexUtil.handleResultError(errorCode, Message, activity);
                }
            }
        };
        HashMap<String, String> parameter = new HashMap<String, String>();
        parameter.put("stockCode", stockCode);
        VolleyRequestManager.getInstance(activity).sendPost(resultCallback, new StockCurrentPriceBean(), "ExchangeRequestPrice",
                "http://www.trade-service.example/xf-ch-web/service/stock/curprice", parameter);
    }

    /**
     * Stores the raw ranges and rebuilds the chart axis labels and the minute total from them. A
     * single range gives two labels, start and end. Several ranges join each end to the next
     * start: "09:30-11:30" and "13:00-15:00" give "09:30", "11:30/13:00" and "15:00". The labels
     * are cleared first, so repeated calls do not pile up entries.
     */
    private void applyRightsTimes(ArrayList<String> rightsTimes) {
        int sumTime = 0;
        RightsDetailService.timeAxisLabels.clear();
        RightsDetailService.tradeTimeRanges = rightsTimes;
        String previousSessionEnd = "";
        if (rightsTimes != null && rightsTimes.size() > 0) {

            for (int i = 0; i < rightsTimes.size(); i++) {
                String[] splitTime = rightsTimes.get(i).split("-");// 切分后为单条权益时间段
                if (splitTime.length == 2) {
                    String startTime = prependToday(splitTime[0]);
                    String endTime = prependToday(splitTime[1]);

                    // The start time is taken only from the first range, and only when that range
                    // splits into two parts.
                    if (i == 0) {
                        long start = DateUtils.parseMillis(startTime, "yyyy-MM-dd HH:mm");
                        String dateTime = DateUtils.formatMillis(start, "");
                        RightsDetailService.tradeStartTime = dateTime;
                    }

                    if (rightsTimes.size() == 1) {
                        RightsDetailService.timeAxisLabels.add(splitTime[0]);
                        RightsDetailService.timeAxisLabels.add(splitTime[1]);
                    } else {
                        RightsDetailService.timeAxisLabels.add(previousSessionEnd + splitTime[0]);
                        if (i == rightsTimes.size() - 1) {
                            RightsDetailService.timeAxisLabels.add(splitTime[1]);
                        }
                        previousSessionEnd = splitTime[1] + "/";
                    }

                    // Adds up the difference DateUtils.diffByFormat returns for each range, with a
                    // one-minute unit. Malformed entries add nothing.
                    long minutes = DateUtils.diffByFormat(startTime, endTime, "yyyy-MM-dd HH:mm", 1000 * 60);
                    sumTime += minutes;
                }
            }
        }
        RightsDetailService.tradeMinuteCount = sumTime;

    }

    /**
     * 保存交易参数到缓存
     * 
     * @param deal
     */
    private void saveDealCache(Hashtable<String, DealDetailParameterBean> deal) {
        // A null map is not written, so the existing cache entry is left untouched.
        if (deal != null) {
            dataCache.updateCacheData(65618, deal);
        }
    }

    // 从数据缓存获取数据，进行二次初始化
    public void loadCachedDeal(final int id) {
        Thread thread = new Thread() {

            @Override
            public void run() {
                final CacheEntry entry = dataCache.getCacheData(id);
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {

                            Object object = entry.getData();
                            Hashtable<String, DealDetailParameterBean> dealHashTable = (Hashtable<String, DealDetailParameterBean>) object;
                            if (dealHashTable != null && dealHashTable.get(stockCode) != null) {
                                DealDetailParameterBean dealBean = dealHashTable.get(stockCode);
                                handleDealDetail(dealBean);

                                if (entry.getDateTime() != null && DateUtils.minutesSince(entry.getDateTime()) > 1) {
                                    requestStockParameter();
                                }
                            } else {
                                requestStockParameter();
                            }
                        } catch (Exception ex) {
                            Logger.info(TAG, ".......getCacheData() Exception=" + ex);
                            requestStockParameter();
                        }

                    }
                });
            }

        };
        thread.start();
    }

    /**
     * Supplies the pager pages. The page count comes from the names array while pages come from
     * the fragment list, so the array must not have more entries than the list.
     */
    public class TradePagerAdapter extends TabPagerAdapter {

        private ArrayList<BaseFragment> fragments = null;

        private TypedArray navigationNames;

        public TradePagerAdapter(FragmentManager fm, TypedArray navigationNames, ArrayList<BaseFragment> fragments) {
            super(fm);
            this.navigationNames = navigationNames;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {

            return navigationNames.length();
        }

        @Override
        protected Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return navigationNames.getText(position);
        }
    }

    /**
     * Builds the three pages in a fixed order and gives them to the adapter. With an offscreen
     * limit of 3, all pages stay alive. The first page is set as the scroll target of the
     * collapsing layout, and each page change moves that target and sends the selected page its
     * refresh code: 500 for funding and 100 for buy or sale.
     */
    public void setupPager() {
        scrollableLayout = (ScrollableLayout) findViewById(R.id.sl_root);

        TypedArray namesarray = getResources().obtainTypedArray(R.array.exchangefundingNavigationNameList);
        fundingFragment.setParams(false, stockCode, uiHandler);
        buyFragment.setParams(false, stockCode);
        saleFragment.setParams(false, stockCode);

        pageFragments.add(fundingFragment);
        pageFragments.add(buyFragment);
        pageFragments.add(saleFragment);

        pagerAdapter = new TradePagerAdapter(getSupportFragmentManager(), namesarray, pageFragments);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);

        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {

            @Override
            public void onScroll(int currentY, int maxY) {
            }
        });

        scrollableLayout.getHelper().setScrollableChild(pageFragments.get(0));

        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        slidingTabLayout.setCustomTabView(R.layout.tab_indicator, R.id.tabName);
        slidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.style_color_default_deep));
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setViewPager(viewPager);

        slidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int chgState) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int currentIndex) {
                scrollableLayout.getHelper().setScrollableChild(pageFragments.get(currentIndex));
                if (currentIndex == 0) {
                    sendToFunding(500);
                } else if (currentIndex == 1) {
                    sendToBuy(100);
                } else if (currentIndex == 2) {
                    sendToSale(100);
                }
            }
        });
    }

    /**
     * Finds the attached fragment instance through the fragment manager rather than the field,
     * stopping at the first match, and posts the given empty message code to its handler.
     */
    private void sendToFunding(int what) {

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        TradefundingFragment currenFragment = null;
        for (Fragment fragment : fragments) {
            if (fragment instanceof TradefundingFragment) {
                currenFragment = (TradefundingFragment) fragment;
                break;
            }
        }

        currenFragment.getMessageHandler().sendEmptyMessage(what);

    }

    /**
     * Unlike sendToFunding there is no break, so when several TradeBuyFragment instances are
     * attached the last one found receives the message. sendToSale behaves the same way.
     */
    private void sendToBuy(int what) {

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        TradeBuyFragment currenFragment = null;
        for (Fragment fragment : fragments) {
            if (fragment instanceof TradeBuyFragment) {
                currenFragment = (TradeBuyFragment) fragment;
            }
        }

        currenFragment.getMessageHandler().sendEmptyMessage(what);

    }

    private void sendToSale(int what) {

        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        TradeSaleFragment currenFragment = null;
        for (Fragment fragment : fragments) {
            if (fragment instanceof TradeSaleFragment) {
                currenFragment = (TradeSaleFragment) fragment;
            }
        }

        currenFragment.getMessageHandler().sendEmptyMessage(what);

    }

    /**
     * Request code 2 comes from the cancel-order screen and refreshes funding. Code 3 (buy) also
     * refreshes the buy page, and code 4 (sell) also refreshes the sale page. Only RESULT_OK
     * triggers any refresh.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        case 2:
            if (resultCode == Activity.RESULT_OK) {
                sendToFunding(500);
            }

            break;
        case 3:
            if (resultCode == Activity.RESULT_OK) {
                sendToBuy(100);
                sendToFunding(500);
            }
            break;
        case 4:
            if (resultCode == Activity.RESULT_OK) {
                sendToSale(100);
                sendToFunding(500);

            }
            break;

        default:
            break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_trade_buy:
            // Buy and sell need a stock code before the price request is sent. Without one, a
            // short toast is shown instead.
            if (stockCode != null) {
                requestPriceThenDeal(stockCode, 0);
            } else {
                ToastUtil.showShortToast(activity, "");
            }

            break;
        case R.id.tv_trade_sale:
            if (stockCode != null) {
                requestPriceThenDeal(stockCode, 1);
            } else {
                ToastUtil.showShortToast(activity, "");
            }
            break;
        case R.id.tv_trade_fund:
            Intent intent = new Intent();
            intent.setClass(activity, CancelOrderActivity.class);
            // Concatenating with an empty string turns a null stock code into the text "null"
            // rather than a null extra.
            intent.putExtra("stockCode", "" + stockCode);
            startActivityForResult(intent, 2);
            break;

        default:
            break;
        }

    }

    Handler pollHandler = new Handler();
    private static final int POLL_INTERVAL = 6 * 1000; // poll every six seconds
    /**
     * Reschedules itself every six seconds whatever the state. It only sends the configuration and
     * holding requests while the screen is resumed and the clock was last judged inside a trade
     * range.
     */
    Runnable pollTask = new Runnable() {

        @Override
        public void run() {

            if (resumed && RightsDetailService.inTradeTime) {
                requestStockParameter();
                requestTradeDetails();
            }

            pollHandler.postDelayed(pollTask, POLL_INTERVAL);

        }
    };

}
