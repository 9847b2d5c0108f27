/*
 * Shows the detail screen for one right: its price header, four chart and deal pages, and two
 * lower tabs for short messages and detailed data. onCreate builds the views, then loadIntentData
 * takes the RightsInfo from the intent and starts four Volley requests: current price, right
 * detail, messages and trade config. Results reach the views through callbacks on those requests,
 * and through uiHandler codes that come from broadcasts, tab clicks and the popup menus. Trade
 * state, time ranges, axis labels and the minute count are shared through static fields on
 * RightsDetailService. The last trade config per stock code is cached in DataCacheHandler slot
 * 65618 and reloaded on each resume.
 */
package com.kp.vortex.modules.stock.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.Logger;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.adapter.FragmentTabAdapter;
import com.kp.vortex.activity.BaseFragmentActivity;
import com.kp.vortex.activity.CancelOrderActivity;
import com.kp.vortex.activity.SharesRemindActivity;
import com.kp.vortex.bean.DealDetailParameterBean;
import com.kp.vortex.bean.RightDetailDataBean;
import com.kp.vortex.bean.RightDetailsDataInfo;
import com.kp.vortex.bean.RightsDetailMessageBean;
import com.kp.vortex.bean.RightsDetailMessageInfo;
import com.kp.vortex.bean.RightsInfo;
import com.kp.vortex.bean.StockCurrentPriceBean;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.controls.DataCacheHandler.CacheEntry;
import com.kp.vortex.controls.BuySellPopupMenu;
import com.kp.vortex.controls.OrderPopupMenu;
import com.kp.vortex.controls.FragmentListAdapter;
import com.kp.vortex.controls.SpecialViewPager;
import com.kp.vortex.controls.observablescrollview.SlidingTabLayout;
import com.kp.vortex.controls.scrollablelayout.ScrollableLayout;
import com.kp.vortex.fragment.BaseFragment;
import com.kp.vortex.fragment.ChartDaysFragment;
import com.kp.vortex.fragment.ChartHoursFragment;
import com.kp.vortex.fragment.ChartWeekFragment;
import com.kp.vortex.fragment.RightsDatumFragment;
import com.kp.vortex.fragment.RightsDetailFragment;
import com.kp.vortex.fragment.RightsMessageFragment;
import com.kp.vortex.modules.starpage.activity.StartDetailActivity;
import com.kp.vortex.modules.stock.service.RightsDetailService;
import com.kp.vortex.util.CalcUtil;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.GuideUtil;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.VortexUtil;
import com.kp.vortex.util.WxShareHelper;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * 行权详情
 */
public class RightsDetailActivity extends BaseFragmentActivity{
	
	/**
	 * The right on display. It comes from the intent extra, or is a new RightsInfo holding only
	 * the code, and is replaced by each successful requestCurrentPrice. It is handed to the chart
	 * fragments, the bound service and the deal and remind screens.
	 */
	private RightsInfo stockInfo;
	
	/**
	 * Holds the four chart pages at tab indexes 0 to 3. Swiping is disabled, so pages change only
	 * through selectTab.
	 */
	private SpecialViewPager viewPager;
	private FragmentListAdapter pagerAdapter;
	/**
	 * Code of the right, taken from the intent or else from stockInfo. It is the key into the
	 * cached trade-config Hashtable and a parameter of the config request.
	 */
	private String stockCode;
	/**
	 * Index parsed from the clicked tab view's tag; the listener moves the selected state from
	 * selectedTabView to the clicked view.
	 */
	private int selectedTabIndex;
	private View selectedTabView;

    /**
     * 比较器上下滑动控件
     */
    private ScrollableLayout scrollableLayout;
    /**
     * Fragment 管理
     */
    private ViewPager messagePager;
    /**
     * 短线资讯、详细资料切换
     */
    private FragmentTabAdapter tabAdapter;

    /**
     * Alias of this, set in onCreate; callbacks and helpers use it as their Context.
     */
    private Activity activity;

    private BuySellPopupMenu ordersHelper;//买卖弹出菜单
    private OrderPopupMenu relayHelper;//中转下单弹出菜单
	
	private LinearLayout layoutBg;
	private TextView nameText;
    private TextView codeText;
	private TextView currentPriceText;
	private TextView increaseText;
	private TextView increaseRateText;
	private TextView openPriceText;
	private TextView highPriceText;
	private TextView lowPriceText;
	private TextView ticketDividendText;
	private TextView volumeText;
	private TextView amountText;
	private TextView amountLabelText;
	private TextView timeText;
	private TextView ttlAmountText;
    private TextView ttlTradeNumText;

    /**
     * Created in onCreate. Slot 65618 holds a Hashtable mapping stock code to the last
     * DealDetailParameterBean received for it.
     */
    private DataCacheHandler cacheStore;
    /**
     * True between onResume and onPause.
     */
    private boolean isVisible;

    private ImageView loadingImage;
    private Animation loadingAnimation;
    /**
     * Null until requestRightDetail succeeds; showShareDialog does nothing while it is null.
     */
    private RightDetailsDataInfo rightDetailInfo;
    /**
     * Last list from requestMessages; showShareDialog takes its image from the first entry when
     * the detail has none.
     */
    private ArrayList<RightsDetailMessageInfo> messageInfos;
    /**
     * inTradeTime value seen on the last showStockInfo run in state "1".
     */
    private boolean hasTimeFlag;

    /**
     * 是否初始化过数据
     */
    private boolean isInitialized = false;

    /**
     * Tag used for this screen's Logger lines.
     */
    private static final String logTag = RightsDetailActivity.class.getCanonicalName();

    /**
     * 中转买入卖出标签
     */
    private String channelId = null;
	
	/**
	 * List order is the tab index order (hours, detail, days, week), which selectTab and the
	 * uiHandler codes rely on.
	 */
	private ArrayList<Fragment> pagerFragments = new ArrayList<Fragment>();
	/**
	 * Created with the activity, so setData and setParams can be called on them before the pager
	 * attaches them.
	 */
	ChartHoursFragment hoursFragment = new ChartHoursFragment();
	RightsDetailFragment detailFragment = new RightsDetailFragment();
	ChartDaysFragment daysFragment = new ChartDaysFragment();
	ChartWeekFragment weekFragment = new ChartWeekFragment();

    /**
     * Message fragment at position 0 and datum fragment at 1; onPageSelected uses the position to
     * pick the scroll container.
     */
    private ArrayList<BaseFragment> baseFragments = new ArrayList<BaseFragment>();
    RightsMessageFragment messageFragment = new RightsMessageFragment();
    RightsDatumFragment datumFragment = new RightsDatumFragment();

	/**
	 * uiHandler
	 */
	private Handler uiHandler = new Handler(new Handler.Callback() {

        // Codes 4097 to 4100 forward a refresh to the matching chart fragment. 21842 comes from
        // the buy/sell menu and 21843 from the order menu, with the chosen item in arg1.
        public boolean handleMessage(Message msg) {

            switch (msg.what)
            {
                // 更新时图
                case 4097:
                    // Only the hours refresh carries the current stockInfo as obj, so the hours
                    // chart gets the latest quote; the other refreshes send just the code.
                    Message hoursMessge = new Message();
                    hoursMessge.what = 4097;
                    hoursMessge.obj = stockInfo;
                    VortexUtil.sendFragmentMessage(RightsDetailActivity.this, hoursFragment, hoursMessge);
                    break;

                // 更新分笔
                case 4098:
                    VortexUtil.sendFragmentMessageCode(RightsDetailActivity.this, detailFragment, 4098);
                    break;

                // 更新日k
                case 4099:
                    VortexUtil.sendFragmentMessageCode(RightsDetailActivity.this, daysFragment, 4099);
                    break;

                // 更新周k
                case 4100:
                    VortexUtil.sendFragmentMessageCode(RightsDetailActivity.this, weekFragment, 4100);
                    break;

                case 21842:
                    // Only 0 and 1 open RightsDealActivity, passed as dealType with the code and
                    // stockInfo; other values do nothing.
                    int type = msg.arg1;
                    if(type == 0 || type == 1) {
                        Intent intent = new Intent(getApplicationContext(), RightsDealActivity.class);
                        intent.putExtra("dealType", type);
                        intent.putExtra("stockCode", stockCode);
                        intent.putExtra("deaObjInfo", stockInfo);
                        startActivity(intent);
                    }
                    break;

                case 21843:
                    // 1 opens the share dialog, 0 opens the remind screen with stockInfo, and 2
                    // opens StartDetailActivity.
                    int itemCode = msg.arg1;
                    if(itemCode == 1) {
                        showShareDialog();
                    } else if(itemCode == 0){
                        Intent intent = new Intent();
                        intent.setClass(activity, SharesRemindActivity.class);
                        intent.putExtra("rightInfo", stockInfo);
                        startActivity(intent);
                    } else if (itemCode == 2) {
                        Intent intent = new Intent();
                        intent.setClass(activity, StartDetailActivity.class);
                        intent.putExtra("", channelId);
                        startActivity(intent);
                    }
                    break;

                default:
                    break;
            }
            // Returning false makes Handler also run its own handleMessage, which does nothing for
            // a plain Handler.
            return false;
        }
    });

    /**
     * 刷新 - 动画状态
     */
    private boolean isRefreshing = false;

	/**
	 * Only logs. The same instance is passed to every bindService call and to unbindService in
	 * onDestroy.
	 */
	private ServiceConnection serviceConnection  = new ServiceConnection() {
		
		public void onServiceDisconnected(ComponentName name) 
		{
			Logger.info(logTag, "onServiceDisconnected");
		}
		
		public void onServiceConnected(ComponentName name, IBinder service) 
		{
			Logger.info(logTag, "onServiceConnected");
		}
	};

    /**
     * tabClickListener
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener()
    {
        // The tab view's tag must hold the index as a decimal string; any other tag makes parseInt
        // throw.
        public void onClick(View view)
        {
            selectedTabIndex = Integer.parseInt(view.getTag().toString());
	        selectedTabView.setSelected(false);
	        selectedTabView = view;
	        selectedTabView.setSelected(true);
	    
            Message message;
            // Each tab first shows its page, then queues that page's refresh code so the fragment
            // reloads after it is shown.
            switch (selectedTabIndex)
            {
                case 0:
			    selectTab(0);
			    message = new Message();
                message.what = 4097;
			    uiHandler.sendMessage(message);
                    break;

                case 1:
			    selectTab(1);
			    message = new Message();
                message.what = 4098;
                uiHandler.sendMessage(message);
                    break;

                case 2:
                	selectTab(2);
                    message = new Message();
                    message.what = 4099;
                    uiHandler.sendMessage(message);
                    break;
                    
                case 3:
                	selectTab(3);
                    message = new Message();
                    message.what = 4100;
                    uiHandler.sendMessage(message);
                    break;

                default:
                    break;
            }
        }
    };
    
    private void selectTab(int index)
    {
    	// false turns off the smooth-scroll animation, so the page switches at once.
    	viewPager.setCurrentItem(index, false);
    }

    /**
     * quoteReceiver - 行情数据返回（走势、分笔）
     */
    private BroadcastReceiver quoteReceiver = new BroadcastReceiver()
    {

        /**
		 * onReceive
		 */
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // Turns each service broadcast action into a uiHandler code, so the fragment refreshes
            // go through the same switch as tab clicks.
            String action = intent.getAction();

            Message msg;
            if ("ACTION_UPDATE_HOURS_CHART".equals(action))
            {
                msg = new Message();
                msg.what = 4097;
                uiHandler.sendMessage(msg);

            }
            else if ("ACTION_UPDATE_CURRENT_PRICE".equals(action))
            {
                msg = new Message();
                msg.what = 4096;
                uiHandler.sendMessage(msg);

            }
            else if ("ACTION_UPDATE_DEAL_DETAIL".equals(action))
            {
                msg = new Message();
                msg.what = 4098;
                uiHandler.sendMessage(msg);
            }
        }
    };

    private int retryCount = 0;

    /**
     * percent = difference / preClose * 100. For example, preClose 2.0 and current 2.1 give
     * difference 0.1 and 5%, shown as "+" with 4 and 2 decimals. With preClose 0 and a nonzero
     * difference, the double division yields Infinity.
     */
    private void applyChangeColor(View view, double difference)
    {
        double percent = difference / stockInfo.getPreClose() * 100;

        // red
        if (difference > 0)
        {
            // The sign of the difference alone picks red, green or gray.
            view.setBackground(getResources().getDrawable(R.color.chart_red));
            increaseText.setText("+" + VortexUtil.formatGroupedDecimal(difference, 4) + getResources().getString(R.string.unit_bit));
            increaseRateText.setText("+" + VortexUtil.formatGroupedDecimal(percent, 2) + "%");
        }
        // green
        else if (difference < 0)
        {
            view.setBackground(getResources().getDrawable(R.color.chart_green));
            increaseText.setText(VortexUtil.formatGroupedDecimal(difference, 4) + getResources().getString(R.string.unit_bit));
            increaseRateText.setText(VortexUtil.formatGroupedDecimal(percent, 2) + "%");
        }
        // gray
        else
        {
            view.setBackground(getResources().getDrawable(R.color.gray));
            // A zero change writes fixed texts instead of formatting, so the rate never shows a
            // signed zero.
            increaseText.setText("0" + getResources().getString(R.string.unit_bit));
            increaseRateText.setText("0.00%");
        }
    }
    
    /**
     * Stores trade state and message in the static service fields and keeps the channel id. It
     * sets up the relay menu again so the menu gets the new channel. The time ranges must be
     * updated before refreshTimeText, because that text is built from tradeTimeRanges.
     */
    private void handleDealDetail(DealDetailParameterBean responseResult) {
		RightsDetailService.tradeState=responseResult.getResult().isTrade();
		RightsDetailService.tradeTimeMessage=responseResult.getResult().getMsg();
		channelId = responseResult.getResult().getChid();
		relayHelper.setup(uiHandler, 21843,channelId);		
		updateRightsTimes(responseResult.getResult().getData());
		refreshTimeText();
	}

    /**
     * showStockInfo - 显示工具实时信息
     */
    private void showStockInfo(RightsInfo info)
    {
        // All of the body is in one try. An exception stops the remaining views from filling, and
        // also skips showing the bottom bar and hiding the loading overlay.
        try {
	        double previous = info.getPreClose();
	        // CalcUtil.subtract2 computes the change from the previous close.
	        double difference = CalcUtil.subtract2(info.getCurPrice(), previous);


	        applyChangeColor(layoutBg, difference);

	        nameText.setText(info.getStockName());
	        codeText.setText(info.getStockCode());
	        currentPriceText.setText(VortexUtil.formatGroupedDecimal(info.getCurPrice(), 4));

            openPriceText.setText(VortexUtil.formatGroupedDecimal(info.getOpenPrice(), 4));//开盘价
	        highPriceText.setText(VortexUtil.formatGroupedDecimal(info.getHightPrice(), 4));
	        lowPriceText.setText(VortexUtil.formatGroupedDecimal(info.getLowPrice(), 4));

	        volumeText.setText(VortexUtil.formatCount(info.getVolume()));

            double amount;
	        // Amounts over 10000 are divided by 10000 to two decimals, so 123456 becomes 12.3456
	        // cut to two places by CalcUtil.divide2. Smaller amounts go through setScale2 with
	        // scale 1.
	        if(info.getAmount() > 10000){
                amountLabelText.setText("");
                amount = CalcUtil.divide2(info.getAmount(), 10000, 2);
                amountText.setText(String.valueOf(amount));
            }else{
                amount = CalcUtil.setScale2(info.getAmount(),1,5);
                amountLabelText.setText("");
                amountText.setText(String.valueOf(amount));
            }

            // divideByWan works on the string form; its result is parsed back to double and scaled
            // to two places.
            double ttlAmount = CalcUtil.setScale2(Double.valueOf(VortexUtil.divideByWan(String.valueOf(info.getTtlAmount()))),2,5);
            ttlAmountText.setText(ttlAmount + "");
            String ttlTradeNum = VortexUtil.divideByWan(String.valueOf(info.getTtlTradeNum()));
            ttlTradeNumText.setText(ttlTradeNum);

	        // 当前时间
            String currentTime = DateUtils.formatMillis(
                    DateUtils.parseMillis(info.getTime(), ""), "yyyy-MM-dd HH:mm");
	        // State "1" shows the quote time with the rights_time format while inTradeTime is set.
	        // State "2" joins the ranges with two spaces, so 09:30-11:30 and 13:00-15:00 give
	        // "09:30-11:30  13:00-15:00". Any other state shows tradeTimeMessage.
	        if ("1".equals(RightsDetailService.tradeState)){
	        	if(RightsDetailService.inTradeTime){
                    timeText.setText(getString(R.string.rights_time, currentTime));
                }else if ("2".equals(RightsDetailService.tradeState)){
                    StringBuffer sb = new StringBuffer();
                    sb.append("");
                    for (int i = 0; i < RightsDetailService.tradeTimeRanges.size(); i++) {
                        if (i == 0) {
                            sb.append(RightsDetailService.tradeTimeRanges.get(i));
                        } else {
                            sb.append("  " + RightsDetailService.tradeTimeRanges.get(i));
                        }
                    }
                    sb.append("");
                    timeText.setText(getString(R.string.rights_no_time, sb.toString()));
                }
	        	
	        	if(hasTimeFlag != RightsDetailService.inTradeTime){
	        		
	        	}
                // Records the trade-time flag for the next comparison.
                hasTimeFlag = RightsDetailService.inTradeTime;
	        }else if ("2".equals(RightsDetailService.tradeState)) {
	        	StringBuffer sb = new StringBuffer();
				sb.append("");
				for (int i = 0; i < RightsDetailService.tradeTimeRanges.size(); i++) {
					if (i == 0) {
						sb.append(RightsDetailService.tradeTimeRanges.get(i));
					} else {
						sb.append("  " + RightsDetailService.tradeTimeRanges.get(i));
					}
				}
				sb.append("");
		        timeText.setText(""+sb.toString());
			}
			else{
				timeText.setText(RightsDetailService.tradeTimeMessage);
			}

            // The bottom buttons appear only after a render that did not throw.
            findViewById(R.id.llBottom).setVisibility(View.VISIBLE);//底部按钮
            // The first good render hides the overlay shown in onCreate; the flag keeps later
            // renders from hiding it again.
            if(!isInitialized){
                LoadingHelper.hideComplete(activity, null);
                isInitialized = true;
            }
        } catch (Exception e) {
           e.printStackTrace();
        }
    }

    /**
     * 时间处理
     * **/
    private void updateRightsTimes(ArrayList<String> data) {
        // Rebuilds the shared axis labels and the minute total from ranges like "09:30-11:30". A
        // null list is stored as an empty one so later size loops are safe. With ranges
        // 09:30-11:30 and 13:00-15:00, the labels become "09:30", "11:30/13:00" and "15:00".
        // Entries that do not split into exactly two parts are skipped.
        RightsDetailService.timeAxisLabels.clear();
        RightsDetailService.tradeTimeRanges = data != null ? data : new ArrayList<String>();
        // 拼接所有时间
        String pre = "";
        int totalMinutes = 0;
        String stTimeStr = "";
        String endTimeStr = "";
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                String[] temp = data.get(i).split("-");
                if (temp.length == 2) {
                    stTimeStr = prefixDate(temp[0]);
                    endTimeStr = prefixDate(temp[1]);

                    if( i == 0 ) {
                        // The start of the first range, dated today, becomes tradeStartTime.
                        RightsDetailService.tradeStartTime = DateUtils.formatMillis( DateUtils.parseMillis(stTimeStr, "yyyy-MM-dd HH:mm"), "" );
                    }
                    // A single range gives just its two ends as labels.
                    if (data.size() == 1 ) {
                        RightsDetailService.timeAxisLabels.add(temp[0]);
                        RightsDetailService.timeAxisLabels.add(temp[1]);
                    } else {
                        RightsDetailService.timeAxisLabels.add(pre + temp[0]);
                        if (i == data.size() - 1) {
                            RightsDetailService.timeAxisLabels.add(temp[1]);
                        }
                        // The end of this range joins the next range's start in one label.
                        pre = temp[1] + "/";
                    }
                    // Adds end minus start in 60000 ms units as DateUtils.diffByFormat computes
                    // it; if it returns the plain span, the example above totals 240. Both ends
                    // carry today's date, so a range past midnight adds a negative span.
                    totalMinutes = (int) (DateUtils.diffByFormat(stTimeStr, endTimeStr, "yyyy-MM-dd HH:mm", 60000L) + totalMinutes);
                }
            }
        }
        RightsDetailService.tradeMinuteCount = totalMinutes;
    }

    /**
     * 获取组装的日期
     */
    private String prefixDate(String clip) {
        // Prefixes today's date so a clip such as "11:30" matches the "yyyy-MM-dd HH:mm" pattern.
        return DateUtils.formatNow("yyyy-MM-dd")+" "+clip;
    }

    /**
     * A null table is not written, so the cached slot is kept.
     */
    private void saveCache(Hashtable<String, DealDetailParameterBean> content) {
        if(content != null) {
            cacheStore.updateCacheData(65618, content);
        }
    }

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Layout must be set before initViews looks up any view.
		setContentView(R.layout.rights_detail);

        activity = this;
        isInitialized = false;
        // Shows the stock-order guide for this screen.
        GuideUtil.loadGuide(activity, "APP_SHADE_STOCK_ORDER");

        cacheStore = new DataCacheHandler(activity);
        // The loading overlay stays up until the first good showStockInfo hides it.
        LoadingHelper.showComplete(this, uiHandler);

		// Views and popup menus must exist before loadIntentData, because it renders stockInfo and
		// its responses set up relayHelper.
		initViews();
		loadIntentData();
	}

	@Override
	public void onResume() {
		super.onResume();

        isVisible = true;

        // Each resume applies the cached trade config and asks for a fresh one when the cache is
        // older than a minute.
        loadCacheData(65618);//缓存末刷新数据
	}

    @Override
    public void onPause() {
        super.onPause();

        isVisible = false;
    }

    @Override
    public void onDestroy() {
        try {
            // unbindService throws when nothing was bound, for example when loadIntentData
            // returned early; the catch swallows such errors.
            unbindService(serviceConnection);
            unregisterReceiver(quoteReceiver);
        } catch (Exception e) {}

        super.onDestroy();
    }

    /**
     * initTitleBar
     */
    private void initTitleBar() {
        LinearLayout layoutBack = (LinearLayout) findViewById(R.id.ll_left);
        layoutBack.setVisibility(View.VISIBLE);
        //返回
        layoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //刷新
        loadingImage = (ImageView) findViewById(R.id.imgViewLoading);
        // A linear interpolator keeps the refresh icon spinning at an even speed.
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_loading_anim);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);

        LinearLayout layoutMenu = (LinearLayout) findViewById(R.id.ll_more);
        layoutMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spins the icon for 1800 ms. isRefreshing stops a second tap in that time from
                // restarting the spin; the runnable clears it.
                if (!isRefreshing) {
                    isRefreshing = true;
                    loadingImage.startAnimation(loadingAnimation);
                    Handler handler = new Handler();
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            loadingImage.clearAnimation();
                            isRefreshing = false;
                        }
                    };
                    handler.postDelayed(run, 1800L);
                }
            }

        });
    }
    /**
	 * initViews
	 */
	private void initViews()
	{
        // Pager and tabs are built here, before loadIntentData feeds data into their fragments.
        initTitleBar();
        initEmptySection();
		initPager();
		initTabs();

		// The three bottom buttons share one listener that switches on the view id.
		findViewById(R.id.llOrders).setOnClickListener(buttonClickListener);
		findViewById(R.id.llRelay).setOnClickListener(buttonClickListener);
		findViewById(R.id.llOptional).setOnClickListener(buttonClickListener);

        layoutBg = (LinearLayout) findViewById(R.id.layoutBg);
        nameText = (TextView) findViewById(R.id.txtName);
        codeText = (TextView) findViewById(R.id.txtCode);

        currentPriceText = (TextView) findViewById(R.id.txtCurrentPrice);
        increaseText = (TextView) findViewById(R.id.txtIncrease);
        increaseRateText = (TextView) findViewById(R.id.txtIncreaseRate);

        openPriceText = (TextView) findViewById(R.id.txtOpenPrice);
        highPriceText = (TextView) findViewById(R.id.txtHightPrice);
        lowPriceText = (TextView) findViewById(R.id.txtLowPrice);

        ticketDividendText = (TextView) findViewById(R.id.txtTicketDividend);
        volumeText = (TextView) findViewById(R.id.txtVolume);

        amountText = (TextView) findViewById(R.id.txtAmount);
        amountLabelText = (TextView) findViewById(R.id.txtAmount_text);

        timeText = (TextView) findViewById(R.id.txtTime);
        ttlAmountText = (TextView) findViewById(R.id.txtTtlAmount);
        ttlTradeNumText = (TextView) findViewById(R.id.txtTtlTradeNum);

        // The menus post codes 21842 and 21843 to uiHandler. The relay menu starts with a null
        // channel until handleDealDetail runs its setup again.
        ordersHelper = new BuySellPopupMenu(this);
    	ordersHelper.setup(uiHandler, 21842);
        relayHelper = new OrderPopupMenu(this);
    	relayHelper.setup(uiHandler, 21843,channelId);

	}

    /**
     * A code is required. Without one, a toast is shown and no request or receiver is started.
     * When the intent carries stockInfo, it is shown and bound at once; otherwise only the code is
     * known until requestCurrentPrice answers. Exceptions anywhere are discarded.
     */
    private void loadIntentData() {

    	try{
	        Intent intent = getIntent();
	        stockInfo = (RightsInfo) intent.getSerializableExtra("stockInfo");

	        stockCode = intent.getStringExtra("stockCode");
	        // An empty code extra falls back to the code inside stockInfo.
	        if (TextUtils.isEmpty(stockCode) && stockInfo != null && !TextUtils.isEmpty(stockInfo.getStockCode())) {
	            stockCode = stockInfo.getStockCode();
	        }

	        if (TextUtils.isEmpty(stockCode)) {
	            ToastUtil.showShortToast(activity, "");
	            return;
	        }

	        // A bare RightsInfo gives the request methods a stockInfo to read the code from.
	        if (stockInfo == null) {
	            stockInfo = new RightsInfo();
	            stockInfo.setStockCode(stockCode);
                
	        } else {
	            if (TextUtils.isEmpty(stockInfo.getStockCode())) {
	                ToastUtil.showShortToast(activity, "");
	                return;
	            }
	            // Binding with the stockInfo extra gives the service the right to follow.
	            Intent serviceIntent = new Intent(this, RightsDetailService.class);
	            serviceIntent.putExtra("stockInfo", stockInfo);

	            bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

	            showStockInfo(stockInfo);

	            // Charts are drawn 60 px narrower than the screen, so a 1080 px screen gives 1020.
	            int chartWidth = getResources().getDisplayMetrics().widthPixels - 60;
	            hoursFragment.setData(stockInfo,uiHandler, true, chartWidth);
	    		daysFragment.setParams(stockInfo, true, uiHandler, chartWidth);
	    		weekFragment.setData(stockInfo, true, uiHandler, chartWidth);
	    		
	    		detailFragment.setRightsInfo(stockInfo);
	        }
	        // 获取行情数据
	        requestCurrentPrice();
	        // 短线资讯
            messageFragment.init(stockInfo, "GG");
            // Registered after the fragments are fed, so service broadcasts trigger refreshes of
            // fragments that already have data.
            registerQuoteReceiver();
            // 详细资料信息
            requestRightDetail();
            // 短线资讯列表
            requestMessages();
            // tab参数
            requestStockParameter();
        } catch (Exception e) {
        }
    }

    private void initEmptySection() {

    }
    /**
     * initPager -走势图、分笔、日k、周k
     */
    private void initPager() {
        // With four pages, an offscreen limit of 3 keeps every page alive whichever one is shown.
        viewPager = (SpecialViewPager) findViewById(R.id.viewPager);
        viewPager.setOffscreenPageLimit(3);
        // Scrolling is switched off, and the touch listener consumes touches while it is off, so
        // swipes never change the page.
        viewPager.setCanScroll(false);
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager());//注意getSupportFragmentManager
        viewPager.setAdapter(pagerAdapter);
        pagerFragments.add(hoursFragment);
        pagerFragments.add(detailFragment);
        pagerFragments.add(daysFragment);
        pagerFragments.add(weekFragment);
        pagerAdapter.setFragments(pagerFragments);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !viewPager.isCanScroll();
            }
        });

    }

    /**
     * initTabs - 短线资讯、详细资料切换
     */
    private void initTabs() {
        // Tab titles come from the array resource, in the same order as baseFragments.
        TypedArray tabNames = getResources().obtainTypedArray(R.array.rightsDetailMessageList);
        //短线资讯拉取
        messageFragment.setMessageSource("notice");
        baseFragments.add(messageFragment);
        baseFragments.add(datumFragment);
        tabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), tabNames, baseFragments);
        messagePager = (ViewPager) findViewById(R.id.pager);
        // A limit of 2 keeps both lower tabs alive.
        messagePager.setOffscreenPageLimit(2);
        messagePager.setAdapter(tabAdapter);
        scrollableLayout = (ScrollableLayout) findViewById(R.id.sl_root);
        scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {

            }
        });
        // The scrollable layout starts on the first fragment, and onPageSelected keeps it on the
        // visible one.
        scrollableLayout.getHelper().setCurrentScrollableContainer(baseFragments.get(0));

        SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        slidingTabLayout.setCustomTabView(R.layout.tab_indicator, R.id.tabName);
        slidingTabLayout.setSelectedIndicatorColors(
                getResources().getColor(R.color.style_color_default_deep));
        slidingTabLayout.setDistributeEvenly(true);
        slidingTabLayout.setViewPager(messagePager);
        slidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int position) {
            }

            @Override
            public void onPageSelected(int position) {
                scrollableLayout.getHelper().setCurrentScrollableContainer(baseFragments.get(position));
            }
        });
    }

    /**
     * registerQuoteReceiver - 服务广播
     */
    private void registerQuoteReceiver() {
        // Listens only for the three actions quoteReceiver handles.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_UPDATE_CURRENT_PRICE");
        filter.addAction("ACTION_UPDATE_HOURS_CHART");
        filter.addAction("ACTION_UPDATE_DEAL_DETAIL");

        VortexUtil.registerAppReceiver(this, quoteReceiver, filter);
    }
    /**
     * 显示分享弹出框
     */
    private void showShareDialog() {
        // The share link and texts come from the right's detail, so nothing is shared before it has come.
        if (rightDetailInfo == null) {
            return;
        }
        // The image prefers the detail's phone image, then the first message's mobile photo. The
        // share link is the detail's link with the stock code appended.
        WxShareHelper wxShareHelper = new WxShareHelper(this);
        String imgUrl = "";
        if(rightDetailInfo != null && rightDetailInfo.getPhoneImg() != null ) {
            imgUrl = rightDetailInfo.getPhoneImg();
        } else if(messageInfos != null && messageInfos.size() > 0 ) {
            imgUrl = messageInfos.get(0).getMoiblePhotoUrl();
        }
        String shareUrl = rightDetailInfo.getShareLink()+rightDetailInfo.getStockCode();
        wxShareHelper.setShareContent("", imgUrl, rightDetailInfo.getTradeTitle(), rightDetailInfo.getShareDesc(), shareUrl, 0);
        wxShareHelper.setShareCallback(new WxShareHelper.ShareCallback() {
        });
        wxShareHelper.showShareDialog();
    }
    /**
     * 请求行权详情介绍
     */
    private void requestRightDetail() {

        // On success, the detail is stored for sharing and passed to the datum fragment, and the
        // ticket dividend is filled with "--" as its fallback. Errors from a missing result are
        // swallowed, and failures are ignored.
        ResultCallback callback = new ResultCallback() {

            @Override
            public void onSuccess(ResultData resultData) {
                RightDetailDataBean result = (RightDetailDataBean) resultData;
                try {
                    rightDetailInfo = result.getResult().getData();
                    datumFragment.setDataInfo(rightDetailInfo);
                    if("".equals(rightDetailInfo.getTicketDividend())){
                        ticketDividendText.setText("--");
                    }else{
                        ticketDividendText.setText(rightDetailInfo.getTicketDividend());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        };

        String url = "http://www.stockservice.example/trade-web/service/trade/getTradeInfoByTradeId?stockCode=" + stockInfo.getStockCode();
        // A GET with the code in the query; stockInfo is already set when loadIntentData calls
        // this.
        VolleyRequestManager.getInstance(this).sendGet(callback, new RightDetailDataBean(), url);
    }
    /**
     * 请求短线资讯
     */
    private void requestMessages() {
        // Failures go to VortexUtil.handleResultError, except a 400 whose message meets the filter
        // here.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (errorNo != HttpURLConnection.HTTP_BAD_REQUEST || !strMsg.equals("")) {
                    VortexUtil.handleResultError(errorNo, strMsg,activity);
                }
            }

            @Override
            public void onSuccess(ResultData suc) {
                RightsDetailMessageBean result = (RightsDetailMessageBean) suc;

                // Kept only for the share image.
                messageInfos = result.getResult().getData();
            }
        };

        HashMap<String, String> params = new HashMap<>();
        params.put("stockCode", stockInfo.getStockCode());
        params.put("msgType", "");
        // Asks for three messages.
        params.put("rows", "3");

        VolleyRequestManager.getInstance(activity).sendPost(callback, new RightsDetailMessageBean(), "requestMessageData",
                "http://www.stockservice.example/stock-web/service/stock/message", params);
    }
    /**
     * 重新招请，获取最新行情数据
     */
    private void requestCurrentPrice() {
        // A reply with data replaces stockInfo, binds the service with it, renders it and feeds
        // every fragment again. Each success repeats bindService with the same connection.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(ResultData resultData) {

                StockCurrentPriceBean result = (StockCurrentPriceBean) resultData;
                // An answer without a quote keeps the stockInfo the screen has.
                if (result.getResult() == null || result.getResult().getData() == null) {
                    return;
                }
                stockInfo = result.getResult().getData();

                // The service is bound only for a quote that carries a code; the screen is
                // refreshed either way.
                if (stockInfo != null && !TextUtils.isEmpty(stockInfo.getStockCode())) {
                    Intent serviceIntent = new Intent(RightsDetailActivity.this, RightsDetailService.class);
                    serviceIntent.putExtra("stockInfo", stockInfo);
                    bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                }
                showStockInfo(stockInfo);
                int chartWidth = getResources().getDisplayMetrics().widthPixels - 60;
                hoursFragment.setData(stockInfo, uiHandler, true, chartWidth);
                daysFragment.setParams(stockInfo, true, uiHandler, chartWidth);
                weekFragment.setData(stockInfo, true, uiHandler, chartWidth);
                detailFragment.setRightsInfo(stockInfo);
                messageFragment.init(stockInfo, "GG");
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        };

        HashMap<String, String> params = new HashMap<>();
        params.put("stockCode", stockInfo.getStockCode());
        VolleyRequestManager.getInstance(this).sendPost(callback, new StockCurrentPriceBean(), "requestCurrentPrice",
                "http://www.stockservice.example/stock-web/service/stock/curprice", params);
    }

    /**
     *requestStockParameter - 获得工具的trade状态
     */
    private void requestStockParameter()
    {

        // On success, merges the result into the cached table under stockCode, saves it, then
        // applies it. Caching comes first, so the next resume finds it.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(ResultData suc) {
                DealDetailParameterBean result = (DealDetailParameterBean) suc;

                // The cache entry is used without a null check; only its data may be null.
                CacheEntry cacheParameter = cacheStore.getCacheData(65618);
                Hashtable<String, DealDetailParameterBean> cache = (Hashtable<String, DealDetailParameterBean>) cacheParameter.getData();
                if(cache == null) {
                    cache = new Hashtable<>();
                }
                // Hashtable refuses null keys and values, so a null stockCode or result throws
                // here.
                cache.put(stockCode, result);
                saveCache(cache);

                handleDealDetail(result);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {

            }
        };

        HashMap<String, String> params = new HashMap<>();
        params.put("stockCode", stockCode);
        VolleyRequestManager.getInstance(activity).sendPost(callback, new DealDetailParameterBean(), "requestStockParameter", "http://www.stockservice.example/stock-web/service/stock/config", params);

    }
    
    /**
     * Buy/sell and relay open their popup menus at the tapped view; the third button opens the
     * cancel-order screen with the stock code.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.llOrders:
				ordersHelper.showAt(v);
				break;
			case R.id.llRelay:				
				relayHelper.showAt(v);
				break;
			case R.id.llOptional:
				Intent intent = new Intent(getApplicationContext(),
                        CancelOrderActivity.class);
                intent.putExtra("stockCode", stockInfo.getStockCode());
                startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

    /**
     * refreshTime - 刷新时间
     */
    private void refreshTimeText() {
        // Runs only outside trade time. State "1" wraps the joined ranges in rights_no_time, state
        // "2" shows them plainly, and other states show the service message.
        if (!RightsDetailService.inTradeTime) {
            StringBuffer sb = new StringBuffer();
            sb.append("");
            for (int i = 0; i < RightsDetailService.tradeTimeRanges.size(); i++) {
                if (i == 0) {
                    sb.append(RightsDetailService.tradeTimeRanges.get(i));
                } else {
                    sb.append("  " + RightsDetailService.tradeTimeRanges.get(i));
                }
            }
            sb.append("");
            if ("1".equals(RightsDetailService.tradeState)) {
                timeText.setText(getString(R.string.rights_no_time, sb.toString()));
            } else if ("2".equals(RightsDetailService.tradeState)) {
                timeText.setText("" + sb.toString());
            } else {
                timeText.setText(RightsDetailService.tradeTimeMessage);
            }
        }
    }

    /**
     * loadCacheData - 加载缓存数据
     */
    public void loadCacheData(final int dataType) {
		// The cache is read on a new thread, and the result is applied on the UI thread. A cached
		// entry for stockCode is applied at once. No new request is made when its time is missing
		// or at most one minute old, so an entry 3 minutes old is shown and then refreshed. Any
		// exception also leads to a fresh request.
		Thread thread = new Thread() {
			@Override
			public void run() {
		    	final CacheEntry cacheData = cacheStore.getCacheData(dataType);
		        activity.runOnUiThread(new Runnable() {
		            @Override
					public void run() {
		                try {
		                	// The slot is expected to hold the Hashtable written by saveCache.
		                	Hashtable<String, DealDetailParameterBean> cache = (Hashtable<String, DealDetailParameterBean>) cacheData.getData();

		                    if (cache != null && cache.get(stockCode) != null) {
		                        handleDealDetail(cache.get(stockCode));

		                        // 缓存没有过期
		                        if( cacheData.getDateTime() == null || DateUtils.minutesSince(cacheData.getDateTime()) <= 1  ) {
		                            return;
		                        }
		                    }

                            // Reached when nothing is cached for this code or the entry is stale.
                            requestStockParameter();
		                } catch (Exception e) {
		                    Logger.info(logTag, ".......getCacheData() Exception="+e);

                            requestStockParameter();
		                }
		            }
		        });
			}
		};
		thread.start();
	}

}
