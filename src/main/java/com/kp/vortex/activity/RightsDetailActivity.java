/*
 * Shows one warrant's quote detail screen: a header with price, change, open/high/low, volume and
 * trade status, a four-page chart pager (intraday, deal detail, daily K, weekly K) and a
 * three-page info pager (posts, notices, datum). The warrant comes from the launching Intent, or
 * from the current-price reply when only a code is passed. Either path binds RightsDetailService,
 * fills the header and hands the info to the chart fragments. Broadcasts handled by updateReceiver
 * feed the price notifier and the chart fragments, while uiHandler messages redraw the header only
 * while the screen is resumed. The parameter request writes trade state, sessions, axis labels,
 * start time and session minutes into static fields of RightsDetailService, and showStockInfo
 * reads them back.
 */
package com.kp.vortex.activity;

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
import android.widget.Toast;

import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.net.NetDataGeter;
import com.kp.vortex.R;
import com.kp.vortex.controls.observablescrollview.TabPagerAdapter;
import com.kp.vortex.bean.DealDetailParameterBean;
import com.kp.vortex.bean.RightDetailDataBean;
import com.kp.vortex.bean.RightDetailsDataInfo;
import com.kp.vortex.bean.RightsDetailMessageBean;
import com.kp.vortex.bean.RightsDetailMessageInfo;
import com.kp.vortex.bean.RightsInfo;
import com.kp.vortex.bean.StockCurrentPriceBean;
import com.kp.vortex.bean.DealDaysInfo;
import com.kp.vortex.bean.RightsDetailInfo;
import com.kp.vortex.bean.DealInfoBean;
import com.kp.vortex.controls.AppManager;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.controls.FragmentListAdapter;
import com.kp.vortex.controls.PriceChangeNotifier;
import com.kp.vortex.controls.SpecialViewPager;
import com.kp.vortex.controls.TradeStatusNotifier;
import com.kp.vortex.controls.observablescrollview.SlidingTabLayout;
import com.kp.vortex.controls.scrollablelayout.ScrollableLayout;
import com.kp.vortex.fragment.BaseFragment;
import com.kp.vortex.fragment.ChartDaysFragment;
import com.kp.vortex.fragment.ChartHoursFragment;
import com.kp.vortex.fragment.ChartWeekFragment;
import com.kp.vortex.fragment.RightsDatumFragment;
import com.kp.vortex.fragment.RightsDetailFragment;
import com.kp.vortex.fragment.RightsMessageFragment;
import com.kp.vortex.service.RightsDetailService;
import com.kp.vortex.util.VortexUtil;
import com.kp.vortex.util.CalcUtil;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.ShareHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * 权证详情
 *
 */
public class RightsDetailActivity extends BaseFragmentActivity {
	static final String CLASS_TAG = RightsDetailActivity.class
			.getCanonicalName();
	/**
	 * Holds the RightsDetailService.inTradingWindow value seen by the last showStockInfo call in
	 * trade state "1"; a change against it triggers a message to the service's poll task.
	 */
	private boolean lastTradingFlag;

	/** 当前权证信息 */
	RightsInfo stockInfo;
	/** 当前权证代码 */
	String stockCode;
	/** 当前上下文对像 */
	Activity activity;

	/** 行情数据是否已首次显示 */
	private boolean dataLoaded = false;
	// ==========Top stock info views=============================================
	/** 当前权证名 */
	private TextView nameView;
	/** 当前权证代码 */
	private TextView codeView;
	/** 当前权证价格 */
	private TextView priceView;
	/** 当前权证涨跌额 */
	private TextView changeAmountView;
	/** 当前权证涨跌幅 */
	private TextView changePercentView;
	/** 包含涨跌额和涨跌幅，根据涨跌决定背景色*/
	private LinearLayout changeContainer;
	/** 开盘价 */
	private TextView openView;
	/** 最高价 */
	private TextView highView;
	/** 最低价 */
	private TextView lowView;
	/** 附加值 */
	TextView extraView;
	/** 数量（成交量） */
	private TextView volumeView;
	/** 成交额 */
	private TextView amountView;
	/** 成交额单位 */
	private TextView amountUnitView;
	
	/** 当前权证交易状态 */
	TextView statusView;
	/** 总成交额*/
	private TextView totalAmountView;
	/** 总成交笔数*/
	private TextView tradeCountView;
	// =========上面基本信息==========================================================

	// ========fragment信息========================================================	

	/** 图表页切换器 */
	SpecialViewPager chartPager;
	/** 图表页切换适配器 */
	private FragmentListAdapter chartPagerAdapter;
	/** 图表页面内容集合 */
	private ArrayList<Fragment> tabFragments = new ArrayList<>();
	/** 分时Fragment */
	ChartHoursFragment hoursChart = new ChartHoursFragment();
	/** 成交细节Fragment*/
	RightsDetailFragment detailFragment = new RightsDetailFragment();
	/** 日K Fragment */
	ChartDaysFragment daysChart = new ChartDaysFragment();
	/** 周K Fragment */
	ChartWeekFragment weekChart = new ChartWeekFragment();
	// =========帖子/公告界面================================
	/** 信息（公告和帖子）界面切换 */
	private ViewPager infoPager;
	/** 帖子公告适配器 */
	private TabPagerAdapter infoPagerAdapter;
	/** 信息界面内容集合 */
	ArrayList<BaseFragment> infoFragments = new ArrayList<>();
	/** 上下滚动优化 */
	ScrollableLayout scrollableLayout;
	
	/** 帖子Fragment */
	RightsMessageFragment dynamicFragment = new RightsMessageFragment();
	/** 公告Fragment */
	RightsMessageFragment noticeFragment = new RightsMessageFragment();
	/** 资料Fragment*/
	RightsDatumFragment datumFragment = new RightsDatumFragment();
	
	/** 当前tab */
	int currentTabIndex;
	/** 当前选中tab*/
	View selectedTabView;
	/** 价格更新 */
	PriceChangeNotifier priceUpdater;
	/** 交易状态更新 */
	TradeStatusNotifier tradeUpdater;
	/**
	 * Stores the parameter table that reaches uiHandler under code 65618, through pushParameters;
	 * it is created in onCreate before the views and requests are set up.
	 */
	DataCacheHandler parameterCache;
	// ==============================================================================
	/** 界面是否在前台 */
	private boolean isResumed;
	// ==============================================================================

	private int pageIndex = 0;
	/** 刷新按钮图标 */
	ImageView refreshIcon;
	/** 刷新动作 */
	Animation refreshAnimation;
	/** 分享数据*/
	RightDetailsDataInfo shareData;
	/** 消息列表*/
	ArrayList<RightsDetailMessageInfo> messageList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: the cache and loading overlay exist before initViews, and initViews
		// must run before initData, because initData's showStockInfo writes into the view fields
		// and chart fragments that initViews looks up and registers.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_right_detail);
		AppManager.getInstance().addActivity(this);
		activity = this;
		dataLoaded = false;
		
		parameterCache = new DataCacheHandler(activity);
		// 显示加载等待
		LoadingHelper.showLoading(this, uiHandler);
		
		initViews();
		initData();
	}

	private void initHeader() {
		LinearLayout baseRefresh = (LinearLayout)findViewById(R.id.base_left);
		baseRefresh.setVisibility(View.VISIBLE);
		baseRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// refreshing stays true until the next ACTION_UPDATE_CURRENT_PRICE broadcast
				// clears it, so repeated taps send one refresh broadcast until a price arrives.
				if(!refreshing){
					refreshing = true;
					Toast.makeText(activity, getResources().getString(R.string.data_refreshing),Toast.LENGTH_SHORT).show();
					startRefreshTask(65618);
				}
			}
		});
		
		refreshIcon = (ImageView)findViewById(R.id.right_refresh_icon);
		refreshAnimation = AnimationUtils.loadAnimation(this, R.anim.refresh_button_anim);
		// A linear interpolator keeps the refresh animation turning at constant speed instead of
		// easing in and out.
		LinearInterpolator lin = new LinearInterpolator();
		refreshAnimation.setInterpolator(lin);
	
		
		LinearLayout baseShare = (LinearLayout)findViewById(R.id.base_refresh_text);
		baseShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 分享
				shareTrade();
			}
		});
	}

	/**
	 * Set by the header refresh button and cleared in updateReceiver when a current-price
	 * broadcast arrives; onResume's refresh does not touch it.
	 */
	boolean refreshing = false;

    private void initViews() {
		// =====HeaderViews================
    	initHeader();
		// ====ChartViews=============================================
		initTabs();
		// The chart pager's touch listener uses scrollableLayout, which is only assigned later in
		// initInfoPager; this works because no touch can arrive before onCreate returns.
		initChartPager();
		// ====InfoViews=============================================================
		initInfoPager();
		// ==========TopBar=============================================
		findViewById(R.id.open_warn_btn).setOnClickListener(clickListener);
		findViewById(R.id.compare_stock).setOnClickListener(clickListener);
		findViewById(2131690869).setOnClickListener(clickListener);
		changeContainer = (LinearLayout) findViewById(R.id.stock_info_change_container);
		nameView = (TextView) findViewById(R.id.stock_name_value);
		codeView = (TextView) findViewById(R.id.stock_code_value);
		priceView = (TextView) findViewById(R.id.stock_price_value);
		changeAmountView = (TextView) findViewById(R.id.stock_change_value);
		changePercentView = (TextView) findViewById(R.id.stock_change_percent_value);
		openView = (TextView) findViewById(R.id.stock_open_value);
		highView = (TextView) findViewById(R.id.stock_high_value);
		lowView = (TextView) findViewById(R.id.stock_low_value);
		extraView = (TextView) findViewById(R.id.stock_extra_value);
		volumeView = (TextView) findViewById(R.id.stock_vol_value);
		amountView = (TextView) findViewById(R.id.stock_amount_value);
		amountUnitView=(TextView)findViewById(R.id.stock_amount_unit_value);
		statusView = (TextView) findViewById(R.id.stock_trade_statu_value);
		totalAmountView=(TextView)findViewById(R.id.stock_totalAmount_value);
		tradeCountView=(TextView)findViewById(R.id.stock_tradenum_value);
		// ====存储和更新价格=============================================================
		
		
		priceUpdater = new PriceChangeNotifier(this);
		// Both notifiers report back through uiHandler with codes 21842 and 21843, the two cases
		// handleMessage ignores while the screen is paused.
		priceUpdater.setHandler(uiHandler, 21842);
		tradeUpdater = new TradeStatusNotifier(this);
		tradeUpdater.setHandler(uiHandler, 21843);
	}
    /**
     * Picks the warrant from the Intent: stockCode falls back to stockInfo's code. With a full
     * RightsInfo, the service is bound and the header and charts are filled at once. Otherwise a
     * bare RightsInfo carrying only the code is built, and loadCurrentPrice's callback does that
     * work later. Every request sent below reads this resolved code.
     */
    private void initData() {
		// 获取上一个页面传值的Intent
		Intent intent = getIntent();
		// 获取intent中key为stockInfo的权证详情信息，这个值可能为空
		stockInfo = (RightsInfo) intent.getSerializableExtra("stockInfo");
		// 获取intent中key为stockCode的权证代码，这个值可能为空
		stockCode = intent
				.getStringExtra("stockCode");
			// With neither extra present, stockCode stays null or empty, and that is the value the
			// placeholder RightsInfo and all requests below carry.
			if (TextUtils.isEmpty(stockCode) && stockInfo != null) {
				// 当stockCode为空，并且stockInfo不为空时，需要把权证代码赋值
				stockCode = stockInfo.getStockCode();
			}
			if (stockInfo == null) {
				// 当stockInfo为空时，需要new一个并赋值
				stockInfo = new RightsInfo();
				stockInfo.setStockCode(stockCode);
					
			} else {
				Intent i = new Intent(this, RightsDetailService.class);
				i.putExtra("stockInfo", stockInfo);
				bindService(i, serviceConnection, BIND_AUTO_CREATE);
				showStockInfo(stockInfo);

				// Charts get the screen width less 60 pixels; on a 1080-pixel-wide screen each
				// chart is given 1020.
				int width = getResources().getDisplayMetrics().widthPixels - 60;
				hoursChart.setStockInfo(stockInfo, uiHandler, true, width);
				daysChart.setStockInfo(stockInfo, true, uiHandler, width);
				weekChart.setStockInfo(stockInfo, true, uiHandler, width);
				detailFragment.setStockInfo(stockInfo);
			}
		// 获取当前权证股价
		loadCurrentPrice();
		// 把帖子需要的权证数据传入
		dynamicFragment.setStockInfo(stockInfo, "");
		// 把公告需要的权证数据传入
		noticeFragment.setStockInfo(stockInfo, "GG");
		// 注册行情更新广播
		registerPriceReceivers();
		// 加载交易信息
		loadTradeInfo();
		// 加载消息数据
		loadMessages();
		// 加载权证参数信息
		loadParameters();
	}
	
	/**
	 * Shared by both bind paths (initData and loadCurrentPrice) and released in onDestroy. On
	 * connect it hands uiHandler to the service and starts it; a disconnect is not acted on.
	 */
	ServiceConnection serviceConnection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			
		}
		
		@Override
		public void onServiceConnected(ComponentName arg0, IBinder arg1) {
			// The cast only holds because the service runs in this process and returns its
			// LocalBinder.
			RightsDetailService.LocalBinder binder = (RightsDetailService.LocalBinder) arg1;
			RightsDetailService service = (RightsDetailService) binder.getService();
			if (service != null) {
				service.initService(uiHandler);
				service.start();
			}
		}
	};
	
	/** 图表页切换点击事件 */
	private View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Tags 0 to 3 from initTabs are the pager positions. A tap on the current tab returns
			// early; otherwise the pager jumps without animation and the selected state moves from
			// the previous tab view to the tapped one.
			int index = (Integer) v.getTag();
			if (index == currentTabIndex)
				return;
			setChartTab(index);
			currentTabIndex = index;

			if (selectedTabView != null) {
				selectedTabView.setSelected(false);
			}
			selectedTabView = v;
			if (selectedTabView != null) {
				selectedTabView.setSelected(true);
			}
		}
	};

	/**
	 * Tab i gets title i of chart_tabs and tag i, which must match the order initChartPager adds
	 * fragments: hours, detail, days, week. The tab equal to currentTabIndex, 0 at start, is
	 * marked selected.
	 */
	private void initTabs() {
		int[] tabIds = { R.id.chart_tab_one, R.id.chart_tab_two,
				R.id.chart_tab_three, R.id.chart_tab_four};
		int[] tabTags = { 0, 1, 2, 3};

		TypedArray tabTexts = getResources().obtainTypedArray(
				R.array.chart_tabs);
		for (int i = 0; i < tabIds.length; i++) {
			View tabView = findViewById(tabIds[i]);
			tabView.setTag(tabTags[i]);
			tabView.setOnClickListener(tabClickListener);
			TextView tv = (TextView) tabView.findViewById(R.id.chart_tab_title);
			tv.setText(tabTexts.getText(i));
			if (i == currentTabIndex) {
				selectedTabView = tabView;
				selectedTabView.setSelected(true);
			}
		}
	}

	final void setChartTab(int index) {
		chartPager.setCurrentItem(index, false);
	}

	/** 图表页面切换适配器 */
	private void initChartPager() {
		chartPager = (SpecialViewPager) findViewById(R.id.chart_pager);
		// A limit of 3 keeps all four chart fragments alive at once, and disabling swipes means
		// only the tabs change pages.
		chartPager.setOffscreenPageLimit(3);
		chartPager.setCanScroll(false);
		chartPagerAdapter = new FragmentListAdapter(getSupportFragmentManager());
		chartPager.setAdapter(chartPagerAdapter);
		tabFragments.add(hoursChart);
		tabFragments.add(detailFragment);
		tabFragments.add(daysChart);
		tabFragments.add(weekChart);
		
		chartPagerAdapter.setFragments(tabFragments);
		
		// While a finger is down or moving on a chart, the outer ScrollableLayout is told not to
		// intercept, so chart drags are not taken as vertical scrolls; ACTION_UP lets it intercept
		// again. Returning false still passes each event on to the pager.
		chartPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {

				switch (event.getAction()) {
				// 当屏幕检测到第一个触点按下之后就会触发到这个事件。
				case MotionEvent.ACTION_DOWN:
					scrollableLayout.requestDisallowInterceptTouchEvent(true);
					break;

				// 当触点在屏幕上移动时触发此事件。
				case MotionEvent.ACTION_MOVE:
					scrollableLayout.requestDisallowInterceptTouchEvent(true);
					break;

				// 当屏幕上已经没有触点（手指）了，就会触发该事件
				case MotionEvent.ACTION_UP:
					scrollableLayout.requestDisallowInterceptTouchEvent(false);
					break;
				}
				return false;
			}
		});
	}
	
	/**
	 * The fragment order (posts, notices, datum) must match the titles in fragment_msg_tabs. The
	 * same list supplies ScrollableLayout's current scroll container: page 0 first, then whichever
	 * page is selected.
	 */
	private void initInfoPager() {
		TypedArray tabTitles = getResources().obtainTypedArray(
				R.array.fragment_msg_tabs);
		dynamicFragment.setMessageCategory("dynamic");
		noticeFragment.setMessageCategory("notice");

		infoFragments.add(dynamicFragment);
		infoFragments.add(noticeFragment);
		infoFragments.add(datumFragment);

		infoPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(),
				tabTitles, infoFragments);
		infoPager = (ViewPager) findViewById(R.id.info_pager);
		// A limit of 2 keeps all three info pages alive.
		infoPager.setOffscreenPageLimit(2);
		infoPager.setAdapter(infoPagerAdapter);

		scrollableLayout = (ScrollableLayout)findViewById(R.id.discrete_view);
		scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
			
			@Override
			public void onScroll(int currentY, int maxY) {
				
			}
		});
		scrollableLayout.getHelper().setCurrentScrollableContainer(infoFragments.get(0));

		// 消息tab
		SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewById(R.id.info_tabs);
		slidingTabLayout.setCustomTabView(R.layout.view_stock_tab_item, R.id.detail_title_item);
		
		slidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.yellow));
		slidingTabLayout.setDistributeEvenly(true);
		slidingTabLayout.setViewPager(infoPager);
		slidingTabLayout.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int pageIndex) {
				scrollableLayout.getHelper().setCurrentScrollableContainer(
						infoFragments.get(pageIndex));
			}
		});
	}
	
	/**
	 * Both buttons read the code from codeView, so it is empty until showStockInfo has run once.
	 */
	View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.compare_stock:
				// 与其他权证的涨跌排行对比
				Intent i = new Intent(activity,UpDownListActivity.class);
				i.putExtra("isRight", true);
				i.putExtra("stockCode", codeView.getText().toString());
				startActivity(i);
				break;
			case R.id.open_warn_btn:
				Intent mi = new Intent(activity,SharesRemindActivity.class);
				mi.putExtra("rightInfo", stockInfo);
				mi.putExtra("isRight", false);
				mi.putExtra("stockCode", codeView.getText().toString());
				
				activity.startActivity(mi);
				break;
			}
		}
	};
	private void showStockInfo(RightsInfo stockInfo) {
		try {
			// Change is current price minus previous close. For example, 1.2500 against 1.2000
			// gives 0.05, which applyChangeColor shows as +0.0500 on the green background with
			// about +4.17%.
			double preClose = stockInfo.getPreClose();
			
			double change = CalcUtil.subtract2(stockInfo.getCurPrice(),preClose);
			applyChangeColor(changeContainer, change);
			nameView.setText(stockInfo.getStockName());
			codeView.setText(stockInfo.getStockCode());
			priceView.setText(VortexUtil.formatDecimal(stockInfo.getCurPrice(), 4));
			
			openView.setText(VortexUtil.formatDecimal(stockInfo.getOpenPrice(), 4));
			highView.setText(VortexUtil.formatDecimal(stockInfo.getHightPrice(), 4));
			lowView.setText(VortexUtil.formatDecimal(stockInfo.getLowPrice(), 4));
			volumeView.setText(VortexUtil.formatCount(stockInfo.getVolume()));
			String amount="";
			// Amounts above 10000 are divided by 1E4 to two places, so 25000 becomes 2.5.
			if(stockInfo.getAmount() > 10000){
				amountUnitView.setText("");
				amount = String.valueOf(CalcUtil.divide2(stockInfo.getAmount(), 1E4, 2));
				
			}else{
				amount = String.valueOf(CalcUtil.setScale2(stockInfo.getAmount(), 1, 5));
				amountUnitView.setText("");
			}
			
			amountView.setText(amount);
			
			// The total goes through divideByWan as text and is parsed back with Double.valueOf. A
			// non-numeric result throws, and the catch below then skips the status text, the
			// container visibility and hiding the loading overlay.
			double ttlAmount = CalcUtil.setScale2(Double.valueOf(VortexUtil.divideByWan(String.valueOf(stockInfo.getTtlAmount()))), 2, 5);
			totalAmountView.setText(ttlAmount+"");
			String ttlTradeNum=VortexUtil.divideByWan(String.valueOf(stockInfo.getTtlTradeNum()));
			tradeCountView.setText(ttlTradeNum);
			// The quote time is reformatted to yyyy-MM-dd HH:mm for the open-status string.
			String date = DateUtils.formatMillis(
					DateUtils.parseMillis(stockInfo.getTime(), ""),
					"yyyy-MM-dd HH:mm");
			// tradeState and tradingSessions are static values written by handleParameterResponse,
			// so before the parameter reply arrives the final else branch shows tradeTimeMessage.
			if("1".equals(RightsDetailService.tradeState)){
				if(RightsDetailService.inTradingWindow){
					statusView.setText(getString(com.kp.vortex.R.string.stock_status_open,date));
				}else if("2".equals(RightsDetailService.tradeState)){
					StringBuffer nowBuf = new StringBuffer();
					nowBuf.append("");
					for(int i = 0;i < RightsDetailService.tradingSessions.size();i++){
						if(i == 0){
							String tradingSession = RightsDetailService.tradingSessions.get(i);
							nowBuf.append(tradingSession);
						}else{
							String tradingSession = RightsDetailService.tradingSessions.get(i);
							nowBuf.append("  "+tradingSession);
						}
					}
					nowBuf.append("");
					statusView.setText(getString(com.kp.vortex.R.string.stock_status_close, nowBuf.toString()));
				}
					// 交易状态变化时通知后台轮询
					if(lastTradingFlag != RightsDetailService.inTradingWindow && RightsDetailService.pollTask != null){
						Message msg = new Message();
						msg.what = 4097;
						RightsDetailService.pollTask.sendMessage(msg);
					}
					lastTradingFlag = RightsDetailService.inTradingWindow;
			}else if("2".equals(RightsDetailService.tradeState)){
				// Sessions are joined with two spaces; for example, 09:30-11:30 and 13:00-15:00
				// give "09:30-11:30  13:00-15:00".
				StringBuffer nowBuf = new StringBuffer();
				nowBuf.append("");
				for(int i = 0;i < RightsDetailService.tradingSessions.size();i++){
					if(i == 0){
						String tradingSession = RightsDetailService.tradingSessions.get(i);
						nowBuf.append(tradingSession);
					}else{
						String tradingSession = RightsDetailService.tradingSessions.get(i);
						nowBuf.append("  "+tradingSession);
					}
				}
				nowBuf.append("");
				statusView.setText("" + nowBuf.toString());
			}else{
				statusView.setText(RightsDetailService.tradeTimeMessage);
			}
			findViewById(R.id.stock_top_info_container).setVisibility(
					View.VISIBLE);
			// The loading overlay is hidden only on the first display that gets this far; later
			// calls just refresh the texts.
			if (!dataLoaded) {
				LoadingHelper.hideLoading(activity, null);
				dataLoaded = true;
			}
		} catch (Exception e) {
			// Any failure, such as a null field in the info, aborts the rest of the update and
			// only prints the stack trace.
			e.printStackTrace();
		}
	}

	private void applyChangeColor(View view, double change) {
		// The percent is taken against the previous close. A previous close of 0 gives an infinite
		// percent in double arithmetic for any nonzero change; a zero change takes the else branch
		// and shows a fixed 0 and 0.00% whatever the close.
		double changePercent = change / stockInfo.getPreClose() * 100;
		if (change > 0) {
			view.setBackground(getResources().getDrawable(
					R.drawable.green_toast_bg));
			changeAmountView.setText("+" + VortexUtil.formatDecimal(change, 4)
					+ getResources().getString(R.string.stock_unit));
			changePercentView.setText("+" + VortexUtil.formatDecimal(changePercent, 2) + "%");
		} else if (change < 0) {
			view.setBackground(getResources()
					.getDrawable(R.drawable.red_toast_bg));
			changeAmountView.setText(VortexUtil.formatDecimal(change, 4)
					+ getResources().getString(R.string.stock_unit));
			changePercentView.setText(VortexUtil.formatDecimal(changePercent, 2) + "%");
		} else {
			view.setBackground(getResources().getDrawable(
					R.drawable.gary_toast_bg));
			changeAmountView.setText(("0")
					+ getResources().getString(R.string.stock_unit));
			changePercentView.setText(("0.00%"));
		}

	}

	
	/**
	 * Each action routes to one consumer. A current price goes to priceUpdater, which reports
	 * through uiHandler code 21842, and also clears refreshing; the chart lists go straight to
	 * their fragments. The week update reads the "dayDeal" extra key, as the day update does.
	 */
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("ACTION_UPDATE_CURRENT_PRICE".equals(action)) {
				StockCurrentPriceBean bean = (StockCurrentPriceBean) intent
						.getSerializableExtra("stockCurrentPrice");
				priceUpdater.updatePrice(bean);
				refreshing = false;
			} else if("ACTION_UPDATE_HOURS_CHART".equals(action)){
				ArrayList<DealInfoBean> hourDealList = (ArrayList<DealInfoBean>) intent
						.getSerializableExtra("hourDeal");
				hoursChart.updateChart(hourDealList);
			} else if("ACTION_UPDATE_DAY_CHART".equals(action)){
				ArrayList<DealDaysInfo> dayDealList = (ArrayList<DealDaysInfo>) intent
						.getSerializableExtra("dayDeal");
				daysChart.updateChart(dayDealList);
			} else if("ACTION_UPDATE_WEEK_CHART".equals(action)){
				ArrayList<DealDaysInfo> weekDealList = (ArrayList<DealDaysInfo>) intent
						.getSerializableExtra("dayDeal");
				weekChart.updateChart(weekDealList);
			} else if("ACTION_UPDATE_DEAL_DETAIL".equals(action)){
				ArrayList<RightsDetailInfo> detailDealList = (ArrayList<RightsDetailInfo>) intent
						.getSerializableExtra("detailDeal");
				
				detailFragment.updateDeals(detailDealList);
			}
		}
	};

	private void registerPriceReceivers() {
		IntentFilter filter = new IntentFilter();
		String[] actions = { "ACTION_UPDATE_CURRENT_PRICE"
				,"ACTION_UPDATE_HOURS_CHART"
				,"ACTION_UPDATE_DAY_CHART"
				,"ACTION_UPDATE_WEEK_CHART"
				,"ACTION_UPDATE_DEAL_DETAIL"};
		for (String action : actions)
			filter.addAction(action);
		// All five actions share one receiver, and that receiver is unregistered in onDestroy.
		VortexUtil.registerAppReceiver(this, updateReceiver, filter);
	}
    
	final void shareTrade() {
		ShareHelper helper = new ShareHelper(this);
		String imgUrl = "";
		// Image choice: shareData's phone image first; otherwise, once shareData is loaded, the
		// first message's mobile photo. Without either, imgUrl stays empty.
		if(shareData != null && shareData.getPhoneImg() != null){
			imgUrl = shareData.getPhoneImg();
		}else{
			if(shareData!=null && messageList != null && messageList.size() > 0) {
				imgUrl = messageList.get(0).getMoiblePhotoUrl();
			}
		}
		// 分享数据尚未加载
		if (shareData == null) {
			return;
		}
		// The link is the server's share link with the stock code appended.
		String urlStr = shareData.getShareLink()+shareData.getStockCode();
		helper.setShareContent("", imgUrl,
				shareData.getTradeTitle(), shareData.getShareDesc(),
				urlStr, 0);
		helper.setShareListener(new ShareHelper.BaseUiListenerForSA() {
			@Override
			protected void doComplete(JSONObject values) {
			}
		});
		helper.share();
	}

    /**
     * The reply only sets shareData, which shareTrade needs; a failed request or a null result
     * leaves it null, and sharing then does nothing.
     */
    private void loadTradeInfo() {
		NetDataGeter<RightDetailDataBean> netDataGeter = new NetDataGeter<RightDetailDataBean>() {

			@Override
			public void onComplete(RightDetailDataBean data) {
				try{
					shareData = data.getResult();
				} catch (Exception e) {
					
				}
			}

			@Override
			public void onError(Object error) {
			}
		};

		String requestUrl = "http://www.vendor.example/web/service/trade/getTradeInfoByTradeId?stockCode="+stockInfo.getStockCode();
		VolleyRequestManager.getInstance(this).sendGet(netDataGeter, new RightDetailDataBean(), requestUrl);
	}
    private void loadMessages() {

    		NetDataGeter<RightsDetailMessageBean> netDataGeter = new NetDataGeter<RightsDetailMessageBean>() {
    			@SuppressWarnings("unchecked")
    			@Override
    			public void onComplete(RightsDetailMessageBean data) {
    				try {
    					messageList = (ArrayList<RightsDetailMessageInfo>) data.getResult();
    				} catch (Exception e) {

    				}
    			}

    			@Override
    			public void onError(Object error) {
    			}
    		};
    		String methodName = "requestMessageData";
    		HashMap<String, String> params = new HashMap<String, String>();
    		params.put("stockCode",stockInfo.getStockCode());
    		params.put("msgType","");
    		// Asks for three rows; the resulting messageList is read only by shareTrade as an
    		// image fallback.
    		params.put("rows", "3");
    		VolleyRequestManager.getInstance(activity).sendPost(netDataGeter,
    				new RightsDetailMessageBean(), methodName,
					"http://www.vendor.example/xf-ch-web/service/stock/message", params);
    	}
	private void loadCurrentPrice() {
		NetDataGeter<StockCurrentPriceBean> netDataGeter = new NetDataGeter<StockCurrentPriceBean>() {
			@Override
			public void onComplete(StockCurrentPriceBean data) {
				try {
					// 只传入权证代码时，取到行情后再绑定服务并给图表权证信息
					RightsInfo info = data.getResult().getData();
					// This checks the Intent extra, not the field: when a full RightsInfo was
					// passed, initData already bound and filled everything, so the reply is
					// ignored. Otherwise the fetched info replaces the placeholder and the same
					// setup as initData runs.
					if (info != null && getIntent().getSerializableExtra("stockInfo") == null) {
						stockInfo = info;
						Intent i = new Intent(activity, RightsDetailService.class);
						i.putExtra("stockInfo", stockInfo);
						bindService(i, serviceConnection, BIND_AUTO_CREATE);
						showStockInfo(stockInfo);

						int width = getResources().getDisplayMetrics().widthPixels - 60;
						hoursChart.setStockInfo(stockInfo, uiHandler, true, width);
						daysChart.setStockInfo(stockInfo, true, uiHandler, width);
						weekChart.setStockInfo(stockInfo, true, uiHandler, width);
						detailFragment.setStockInfo(stockInfo);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Object error) {
			}
		};

		String methodName = "requestCurrentPrice";
		HashMap<String, String> params = new HashMap<String, String>();
		// stockInfo is never null here, because initData creates a placeholder first.
		params.put("stockCode", stockInfo.getStockCode());
		VolleyRequestManager.getInstance(this).sendPost(netDataGeter,
				new StockCurrentPriceBean(), methodName,
				"http://www.vendor.example/xf-ch-web/service/stock/curprice", params);
	}
    /** 加载权证参数信息*/
	final void loadParameters(){
		
		NetDataGeter<DealDetailParameterBean> netDataGeter = new NetDataGeter<DealDetailParameterBean>() {

			@Override
			public void onComplete(DealDetailParameterBean data) {
				try {
					// Only a non-null result is copied into a fresh bean and applied; replies
					// without one leave the service's static trade fields unchanged.
					DealDetailParameterBean result = new DealDetailParameterBean();
					if (data != null && data.getResult() != null) {
						result.setResult(data.getResult());
						handleParameterResponse(result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Object error) {
			}
		};

		String methodName = "requestStockParameter";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("stockCode", stockCode);
		// 发送请求
		VolleyRequestManager.getInstance(activity)
				.sendPost(netDataGeter,
						new DealDetailParameterBean(), methodName,
						"http://www.vendor.example/xf-ch-web/service/stock/config", params);
		
	}
	 private void handleParameterResponse(DealDetailParameterBean dealParamBean) {
		// Static fields, so every reader of RightsDetailService sees the latest trade state,
		// message and session data.
		RightsDetailService.tradeState = dealParamBean.getResult().isTrade();
		RightsDetailService.tradeTimeMessage = dealParamBean.getResult().getMsg();
		 
		// 多个交易时间的情况
			computeTradingTimes(dealParamBean.getResult().getData());
	}
	/**
	 * Example with 09:30-11:30 and 13:00-15:00: the labels become 09:30, 11:30/13:00 and 15:00;
	 * startTime is built from today plus 09:30; the minutes add up to 120+120=240. A single
	 * 09:30-15:00 gives the labels 09:30 and 15:00 and 330 minutes. A null or empty list leaves 0.
	 */
	private void computeTradingTimes(ArrayList<String> tradingStrings ) {
		int tradingMinutes = 0;
		RightsDetailService.timeAxisLabels.clear();
		RightsDetailService.tradingSessions = tradingStrings;
		String previousSessionEnd = "";
		if (tradingStrings != null && tradingStrings.size() > 0) {
			tradingMinutes = 0;
			for (int i = 0; i < tradingStrings.size(); i++) {
				String times = tradingStrings.get(i);
				String[] parts = times.split("-");
				// Entries that do not split into exactly two parts are skipped and do not advance
				// previousSessionEnd. If the first entry is malformed, startTime is not set in
				// this call.
				if (parts.length != 2)
					continue;

				String starttime = toTodayDateTime(parts[0]);
				String endTime = toTodayDateTime(parts[1]);
				if (i == 0){
					RightsDetailService.startTime = DateUtils.formatMillis(DateUtils.parseMillis(starttime,
							"yyyy-MM-dd HH:mm"), "");
				}
					
				if(tradingStrings.size() == 1){
					RightsDetailService.timeAxisLabels.add(parts[0]);
					RightsDetailService.timeAxisLabels.add(parts[1]);
				}else{
					RightsDetailService.timeAxisLabels.add(previousSessionEnd +parts[0]);
					if(i == tradingStrings.size() - 1){
						RightsDetailService.timeAxisLabels.add(parts[1]);
					}
					previousSessionEnd = parts[1]+"/";
				}
				
				// 累计交易时段的分钟数
				tradingMinutes = (int) (DateUtils.diffByFormat(starttime, endTime,
						"yyyy-MM-dd HH:mm", 60000L) + tradingMinutes);
			}
		}
		RightsDetailService.updateCount = tradingMinutes;
	}
	private String toTodayDateTime(String timeString) {
		// Today's date is prefixed so a bare time like 09:30 parses with the yyyy-MM-dd HH:mm
		// pattern.
		String todayDate = DateUtils.formatNow("yyyy-MM-dd");
		return todayDate + " " + timeString;
	}	
	/**
	 * 开启定时任务
	 */
	public void startRefreshTask(int type) {
		
		// Each call starts a new thread whose only work is sending the broadcast, so the refresh
		// request leaves the UI thread.
		new RefreshTask(type).start();
	
	}
	class RefreshTask extends Thread{
		private int type;
		public RefreshTask(int type) {
			this.type = type;
		}
		
		@Override
		public void run() {
			Intent intent=new Intent(RightsDetailService.ACTION_RIGHTS_REFRESH);
			intent.putExtra("REFRESH_TYPE", type);
			sendBroadcast(intent);
		}
	}
	
	private void pushParameters(Hashtable<String,DealDetailParameterBean> datas) {
		// A null table is ignored; otherwise it is cached under the same 65618 code used by the
		// handler case.
		if (datas != null)
			parameterCache.updateCacheData(65618, datas);
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Re-enables handler-driven header updates and asks the service for a refresh every time
		// the screen returns.
		isResumed = true;
		startRefreshTask(65618);
	}

	@Override
	public void onPause() {
		super.onPause();
		// While paused, 21842 and 21843 messages return before storing msg.obj, so quotes arriving
		// then are dropped until the next one after resume.
		isResumed = false;
	}
	
	@Override
	public void onDestroy() {
		try{
			// unbindService throws when the connection was never bound, which happens when only a
			// code was passed and the price reply never came. The empty catches let destruction
			// continue.
			unbindService(serviceConnection);
		}catch(Exception e){}
		try{
			unregisterReceiver(updateReceiver);
		}catch(Exception e){}
		super.onDestroy();
	}
	Handler uiHandler = new Handler(new Handler.Callback() {

		@SuppressWarnings("unchecked")
		@Override
		public boolean handleMessage(Message msg) {
			// Returning true marks the message handled; false leaves it to Handler's own
			// handleMessage, which does nothing for a plain Handler.
			switch (msg.what) {
			case 21842:
				if (!isResumed) {
					return false;
				}

				// 交易时段内刷新行情显示
				if (msg.obj instanceof RightsInfo) {
					stockInfo = (RightsInfo) msg.obj;
				}
				// The newest info is kept either way, but the header is redrawn only inside the
				// service's trading window.
				if (RightsDetailService.inTradingWindow) {
					showStockInfo((stockInfo));
				}

				break;
			case 21843:
				if (!isResumed) {
					return false;
				}

				break;
			case 65618:
				pushParameters((Hashtable<String, DealDetailParameterBean>) msg.obj);
				break;
			}
			return true;
		}
	});
}
