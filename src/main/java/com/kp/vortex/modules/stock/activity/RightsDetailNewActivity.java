/*
 * Shows the detail screen for one rights item. The screen has a header with its name and code, an
 * hourly or daily chart, a detail fragment, a two-page pager, and buy, sell and menu actions.
 * onCreate builds the views, then loadData reads the intent and asks StockDetailPresenter for deal
 * detail and star detail, which come back through showConfig and showStarValue. showConfig writes
 * trading-time settings into static fields of RightsDetailService before binding it, and
 * updateTimeInfo reads those fields later. Price data arrives as sticky EventBus events on the
 * main thread, and each event replaces stockInfo with a formatted copy that the charts, the
 * binding and the buy, sell and share actions use.
 */
package com.kp.vortex.modules.stock.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.kp.vortex.R;
import com.kp.vortex.adapter.FragmentTabAdapter;
import com.kp.vortex.activity.BaseActivity;
import com.kp.vortex.activity.CancelOrderActivity;
import com.kp.vortex.activity.SharesRemindActivity;
import com.kp.vortex.binding.RightsDetailBinding;
import com.kp.vortex.bean.DealDetailParameterBean;
import com.kp.vortex.bean.DealInfoBean;
import com.kp.vortex.bean.RightsInfo;
import com.kp.vortex.bean.StockCurrentInfo;
import com.kp.vortex.bean.StockStarDetailBean;
import com.kp.vortex.controls.OrderPopupMenu;
import com.kp.vortex.controls.scrollablelayout.ScrollableLayout;
import com.kp.vortex.fragment.BaseFragment;
import com.kp.vortex.listener.OnViewClickListener;
import com.kp.vortex.modules.starpage.activity.StartDetailActivity;
import com.kp.vortex.modules.stock.contract.StockContract;
import com.kp.vortex.modules.stock.event.DealInfoHolder;
import com.kp.vortex.modules.stock.event.StockCurrentHolder;
import com.kp.vortex.modules.stock.fragment.ChartDaysFragment;
import com.kp.vortex.modules.stock.fragment.ChartHoursFragment;
import com.kp.vortex.modules.stock.fragment.RightsDetailFragment1;
import com.kp.vortex.modules.stock.fragment.RightsMessageFragment;
import com.kp.vortex.modules.stock.fragment.RightsValueInfoFragment;
import com.kp.vortex.modules.stock.presenter.StockDetailPresenter;
import com.kp.vortex.modules.stock.service.RightsDetailService;
import com.kp.vortex.util.DateUtils;
import org.greenrobot.eventbus.EventBus;
import com.kp.vortex.util.VortexUtil;
import com.kp.vortex.util.WxShareHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RightsDetailNewActivity extends BaseActivity implements StockContract.StockView {

    private FragmentManager fragmentManager;

    private ChartHoursFragment hoursChartFragment;
    private ChartDaysFragment daysChartFragment;
    private RightsDetailFragment1 rightsDetailFragment;
    /**
     * Holds the pager pages in order. valueInfoFragment is index 0 and messageFragment is index 1,
     * matching messageItem1, messageItem2 and the binding's stateValue.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    RightsValueInfoFragment valueInfoFragment = new RightsValueInfoFragment();
    RightsMessageFragment messageFragment = new RightsMessageFragment();

    RightsDetailBinding binding;
    /**
     * The chart fragment now visible in chartLayout. It stays null until selectChart(0) runs in
     * initViews.
     */
    private BaseFragment currentFragment;

    private TextView nameView;
    private TextView codeView;
    private ImageView loadingImage;
    private Animation loadingAnimation;

    // 交易时间
    private boolean timeFlag;
    private OrderPopupMenu morePopup;
    private String stockCode;
    private String channelId;
    /**
     * Starts as the intent's object, or as a placeholder holding only the code. Every
     * StockCurrentHolder event replaces it with a formatted copy.
     */
    private RightsInfo stockInfo;

    /**
     * The message code given to morePopup.setup in handleDealDetail is matched by this handler,
     * which turns popup picks into screen actions.
     */
    private final ActivityHandler menuHandler = new ActivityHandler(this);
    /**
     * Set while the header's loading spin runs, so taps during the 1800 ms spin do not restart it.
     */
    private boolean isLoading = false;
    /**
     * Both callbacks are empty, so binding serves only to create the service and keep it running.
     * The same instance must be passed to unbindService.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    public final OnViewClickListener clickListener = new OnViewClickListener(){
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                // Buy and sell open the same deal screen and differ only in dealType, 0 or 1. Both
                // pass the current stockInfo, which after a price event is the scaled copy.
                case R.id.llBuy:
                    Intent intent = new Intent(getApplicationContext(), RightsDealActivity.class);
                    intent.putExtra("dealType", 0);
                    intent.putExtra("deaObjInfo", stockInfo);
                    startActivity(intent);
                    break;
                case R.id.llSell:
                    Intent intents = new Intent(getApplicationContext(), RightsDealActivity.class);
                    intents.putExtra("dealType", 1);
                    intents.putExtra("deaObjInfo", stockInfo);
                    startActivity(intents);
                    break;
                case R.id.llMore:
                    // morePopup exists from initViews, but its handler and message code are set
                    // only when handleDealDetail runs.
                    morePopup.showAt(view);
                    break;
                case R.id.chartItem1:
                    // Setting typeValue updates the tab highlight through data binding, and
                    // selectChart swaps the fragment shown in chartLayout.
                    binding.setTypeValue(0);
                    selectChart(0);
                    break;
                case R.id.chartItem2:
                    binding.setTypeValue(1);
                    selectChart(1);
                    break;
                case R.id.messageItem1:
                    // The pager's onPageSelected also sets stateValue, so tapping a tab and
                    // swiping keep the same state.
                    binding.setStateValue(0);
                    binding.viewPager.setCurrentItem(0);
                    break;
                case R.id.messageItem2:
                    binding.setStateValue(1);
                    binding.viewPager.setCurrentItem(1);
                    break;
                case R.id.messageItem3:  //明星资讯
                    // channelId is filled by handleDealDetail, so this tab does nothing until the
                    // deal detail has loaded or when the result has no channel.
                    if(!TextUtils.isEmpty(channelId)){
                        Intent intents3 = new Intent();
                        intents3.setClass(getApplicationContext(), StartDetailActivity.class);
                        intents3.putExtra("chId", channelId);
                        startActivity(intents3);
                    }
                    break;
            }
        }
    };

    StockStarDetailBean.StockStarDetail starDetail = null;
    StockDetailPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before initViews, because initPagers uses binding.viewPager and
        // binding.scrollableLayout.
        binding = DataBindingUtil.setContentView(this, R.layout.rights_detail1);

        initViews();
        loadData();
    }

    /**
     * The share link is this base followed by stockCode.
     */
    String stockMovieUrl = "http://wap.stock-share.example/dist/index.html#stock/stockMovieDetail/";
    private void shareRights() {
        // starDetail is set only by showStarValue; until then the share goes without the star's
        // icon, and the helper uses the launcher icon.
        WxShareHelper shareHelper = new WxShareHelper(this);
        String baseUrl = stockMovieUrl + stockCode;
        // The title is the stock name and the description is the name followed by a fixed suffix.
        // If the name has not arrived yet, both come from the placeholder built in loadData.
        shareHelper.setShareContent("", starDetail == null ? null : starDetail.getStarIcon(), stockInfo.getStockName(), stockInfo.getStockName() + "交易详情", baseUrl, 0);
        shareHelper.setShareCallback(new WxShareHelper.ShareCallback() {
        });
        shareHelper.showShareDialog();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before loadData, which reads the extras through getIntent.
        setIntent(intent);
        // The service reads the stock code only when first bound, so the old binding is released
        // and showConfig binds it again for the new code.
        try {
            unbindService(serviceConnection);
        } catch (Exception e) {
        }
        // loadData makes a new presenter and asks for both details again. The resulting showConfig
        // binds the service with the new code.
        loadData();
    }

    @Override
    public void onDestroy() {
        // unbindService throws if the service is not bound, which happens when showConfig has not
        // run since the screen was created or given a new intent. The exception is caught so the
        // rest of teardown still runs.
        try {
            unbindService(serviceConnection);
        } catch (Exception e) {
        }
        // EventBus throws when unregistering a subscriber that was never registered, so the call
        // is wrapped as unbindService is.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    /**
     * Because the event is sticky, registering in loadData delivers the last posted
     * StockCurrentHolder at once, so the screen fills without waiting for a new post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(StockCurrentHolder messageEvent) {
        StockCurrentInfo stockCurrentInfo = messageEvent.stockInfo;
        // showRightsInfo gets the inner data and builds the formatted copy. updateTop5 gets the
        // whole event object unchanged.
        showRightsInfo(stockCurrentInfo.getData());
        rightsDetailFragment.updateTop5(stockCurrentInfo);
    }

    /**
     * Also sticky, so the last deal list reaches the hourly chart as soon as the screen registers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ChartMessageEvent(DealInfoHolder messageEvent) {
        ArrayList<DealInfoBean> dealInfos = messageEvent.dealInfos;
        hoursChartFragment.setDeals(dealInfos);
    }

    @Override
    public void showStarValue(Object obj) {
        StockStarDetailBean detailBean = (StockStarDetailBean) obj;
        // Kept for shareRights, which falls back to the default icon while this is null.
        this.starDetail = detailBean.getResult();
        valueInfoFragment.setDetail(starDetail);
    }

    @Override
    public void showStarValueError(String error) {
    }

    @Override
    public void showConfig(Object obj) {
        // The deal-detail result must be applied before the bind below, so the service starts with
        // the static trading-time fields already set.
        DealDetailParameterBean deInfo = (DealDetailParameterBean) obj;
        handleDealDetail(deInfo);
        // 启动service
        Intent serviceIntent = new Intent(this, RightsDetailService.class);
        serviceIntent.putExtra("stockCode", stockCode);
        // BIND_AUTO_CREATE creates the service if it is not running. A repeat showConfig without
        // an unbind in between binds the same connection again.
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

        // 延迟展示
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.setPosition(3);
            }
        }, 500);
    }

    @Override
    public void showConfigError(String error) {
        binding.setPosition(1);
    }

    /**
     * Switches which chart is visible in chartLayout. A fragment is added the first time it is
     * shown and hidden or shown after that, so each chart keeps its state. Asking for the fragment
     * already shown does nothing.
     */
    public void showChartFragment(BaseFragment fragment) {
        if (currentFragment != fragment) {
            if (!fragment.isAdded()) {
                if (currentFragment != null) {
                    // Hide and add run as two separate commits. On the very first call
                    // currentFragment is null, so only the add runs.
                    fragmentManager.beginTransaction().hide(currentFragment).commit();
                }

                fragmentManager.beginTransaction().add(R.id.chartLayout, fragment).commit();
            } else {
                fragmentManager.beginTransaction().hide(currentFragment).show(fragment).commit();
            }
            currentFragment = fragment;
        }
    }

    /**
     * A static class that holds the screen through a WeakReference, so a queued message does not
     * keep a finished screen in memory.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<RightsDetailNewActivity> activityRef;
        public ActivityHandler(RightsDetailNewActivity activity) {
            activityRef = new WeakReference<RightsDetailNewActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            RightsDetailNewActivity activity = activityRef.get();
            if(activity == null) { //Activity已经回收，无需再处理UI了
                return ;
            }

            switch (msg.what){
                case 21843: // 更多菜单点击事件
                    // arg1 is the row picked in the more menu. Row 0 opens the price reminder, row
                    // 1 shares and row 2 opens order cancelling, and any other value is ignored.
                    int position = msg.arg1;
                    if(position == 1){
                        activity.shareRights();
                    }
                    else if(position == 0){
                        Intent intent2 = new Intent();
                        intent2.setClass(activity, SharesRemindActivity.class);
                        intent2.putExtra("rightInfo", activity.stockInfo);
                        activity.startActivity(intent2);
                    }
                    else if(position == 2){
                        Intent intent = new Intent(activity, CancelOrderActivity.class);
                        intent.putExtra("stockCode", activity.stockCode);
                        activity.startActivity(intent);
                    }
                    break;
            }

        }
    }

    private void handleDealDetail(DealDetailParameterBean deInfo){
        // These static fields on RightsDetailService are filled here, and showConfig binds the
        // service only after this method returns. The "1" and "2" checks in updateTimeInfo read
        // tradeState, and any other value shows tradeTimeMessage, which holds the result message.
        RightsDetailService.tradeState = deInfo.getResult().isTrade();
        RightsDetailService.tradeTimeMessage = deInfo.getResult().getMsg();

        // The channel id decides the flag image and whether the star-news tab and popup are
        // active.
        this.channelId = deInfo.getResult().getChid();
        if(!TextUtils.isEmpty(channelId)){
            binding.setFlagValue(1);
            binding.flagImage.setImageResource(R.mipmap.mb);
        }
        else{
            binding.setFlagValue(0);
            binding.flagImage.setImageResource(R.mipmap.mb_white);
        }

        // This call gives the popup its handler and message code. Before it runs, opening the
        // popup has no handler to report to.
        morePopup.setup(this.menuHandler, 21843, channelId);
        ArrayList<String> timeRanges = deInfo.getResult().getData();
        this.updateTradeTimes(timeRanges);
    }
    private void showRightsInfo(RightsInfo info) {
        // The event's object reaches every registered screen, so this screen scales a copy.
        this.stockInfo = new Gson().fromJson(new Gson().toJson(info), RightsInfo.class);
        // Prices are formatted to 4 places and the rise rate to 2 places with a "%" added. The
        // numeric fields stay as they are.
        this.stockInfo.setCurPriceStr(VortexUtil.formatGroupedDecimal(this.stockInfo.getCurPrice(), 4));
        this.stockInfo.setIncreaseStr(VortexUtil.formatGroupedDecimal(this.stockInfo.getIncrease(), 4));
        this.stockInfo.setIncreaseRateStr(VortexUtil.formatGroupedDecimal(this.stockInfo.getIncreaseRate(), 2) + "%");
        this.stockInfo.setOpenPriceStr(VortexUtil.formatGroupedDecimal(this.stockInfo.getOpenPrice(), 4));
        this.stockInfo.setHightPriceStr(VortexUtil.formatGroupedDecimal(this.stockInfo.getHightPrice(), 4));
        this.stockInfo.setLowPriceStr(VortexUtil.formatGroupedDecimal(this.stockInfo.getLowPrice(), 4));
        this.stockInfo.setPreCloseStr(VortexUtil.formatGroupedDecimal(this.stockInfo.getPreClose(), 4));
        this.stockInfo.setFxPriceStr(VortexUtil.formatGroupedDecimal(this.stockInfo.getFxPrice(), 4));

        double amount = this.stockInfo.getAmount();
        this.stockInfo.setAmountStr(VortexUtil.formatGroupedDecimal(amount, 2));
        // The total is shown in units of ten thousand. For example, 1234567 becomes 123.4567
        // before it is formatted to one place.
        double ttlAmount = this.stockInfo.getTtlAmount() / 10000.0;   // 总金额，单位万
        this.stockInfo.setTtlAmountStr(VortexUtil.formatGroupedDecimal(ttlAmount, 1));
        // The circulation rate is a fraction. For example, 0.125 becomes 12.5, which is formatted
        // and then gets "%".
        double rate = this.stockInfo.getCircRate() * 100.0;
        this.stockInfo.setRateStr(VortexUtil.formatGroupedDecimal(rate, 1) + "%");
        // The volume is scaled by 100 and written back into the copy, so 35 is stored as 3500.
        int volume = this.stockInfo.getVolume() * 100;
        this.stockInfo.setVolume(volume);
        // Runs before the copy is handed to the charts and binding, so they see the new time text.
        updateTimeInfo();

        // Name and code come from the event's own object. The copy holds the same values.
        nameView.setText(info.getStockName());
        codeView.setText(info.getStockCode());

        hoursChartFragment.setStockInfo(this.stockInfo);
        daysChartFragment.setStockInfo(this.stockInfo);
        binding.setRightsInfo(this.stockInfo);
    }

    /**
     * 更新交易时间信息
     */
    private void updateTimeInfo() {

        // The fourteen-digit timestamp in stockInfo is reformatted to minute precision, which
        // drops the seconds.
        String ts = DateUtils.formatMillis(DateUtils.parseMillis(stockInfo.getTime(), "yyyyMMddHHmmss"), "yyyy-MM-dd HH:mm");

        if ("1".equals(RightsDetailService.tradeState)) {
            if (RightsDetailService.inTradeTime) {
                stockInfo.setTimeInfo(getString(R.string.rights_time, ts));
            } else {
                // The ranges are joined with two spaces inside full-width brackets. For example,
                // "09:30-11:30" and "13:00-15:00" give "（ 09:30-11:30  13:00-15:00 ）". An empty
                // list gives "（  ）".
                StringBuffer sb = new StringBuffer();
                sb.append("（ ");
                for (int i = 0; i < RightsDetailService.tradeTimeRanges.size(); i++) {
                    if (i == 0) {
                        sb.append(RightsDetailService.tradeTimeRanges.get(i));
                    } else {
                        sb.append("  " + RightsDetailService.tradeTimeRanges.get(i));
                    }
                }
                sb.append(" ）");
                stockInfo.setTimeInfo(getString(R.string.rights_no_time, sb.toString()));
            }
            timeFlag = RightsDetailService.inTradeTime;
        } else if ("2".equals(RightsDetailService.tradeState)) {// 非交易时间
            StringBuffer sb = new StringBuffer();
            sb.append("（ ");
            for (int i = 0; i < RightsDetailService.tradeTimeRanges.size(); i++) {
                if (i == 0) {
                    sb.append(RightsDetailService.tradeTimeRanges.get(i));
                } else {
                    sb.append("  " + RightsDetailService.tradeTimeRanges.get(i));
                }
            }
            sb.append(" ）");
            // State "2" shows the same bracketed list after a fixed prefix and leaves timeFlag
            // unchanged.
            stockInfo.setTimeInfo("非交易时间 " + sb.toString());
        } else {
            stockInfo.setTimeInfo(RightsDetailService.tradeTimeMessage);
        }
    }

    private void updateTradeTimes(ArrayList<String> timeRanges) {
        // The labels are rebuilt from scratch on every deal-detail load. A null or empty list
        // leaves timeAxisLabels empty and sets tradeMinuteCount to 0, and a null list is kept as
        // an empty one, since updateTimeInfo walks it.
        RightsDetailService.timeAxisLabels.clear();
        // tradeTimeRanges takes the same list object as the deal-detail result, not a copy.
        RightsDetailService.tradeTimeRanges = timeRanges != null ? timeRanges : new ArrayList<String>();
        // Holds the previous range's end followed by "/". It is joined to the next start to make a
        // shared axis label.
        String prevEndPrefix = "";  // 上一时间段结束时间前缀
        int tradeMinutes = 0; // 分钟图总时间

        if (timeRanges != null && timeRanges.size() > 0) {
            for ( int tIndex = 0; tIndex < timeRanges.size(); tIndex++ ) {
                String tr = timeRanges.get(tIndex);
                String[] trParts = tr.split("-");
                // A range that does not split into exactly two parts is skipped. It adds nothing
                // to tradeMinuteCount and leaves prevEndPrefix as it was.
                if (trParts.length != 2)
                    continue;

                String st, et;
                // Each time gets today's date in front so it parses with the "yyyy-MM-dd HH:mm"
                // pattern used below.
                st = withTodayDate(trParts[0]);
                et = withTodayDate(trParts[1]);
                // tradeStartTime is set only from the first entry. If that entry is malformed,
                // tradeStartTime keeps its earlier value.
                if (tIndex == 0) {
                    RightsDetailService.tradeStartTime = DateUtils.formatMillis(DateUtils.parseMillis(st, "yyyy-MM-dd HH:mm"), "yyyyMMddHHmm");
                }

                if (timeRanges.size() == 1) {
                    RightsDetailService.timeAxisLabels.add(trParts[0]);
                    RightsDetailService.timeAxisLabels.add(trParts[1]);
                } else {
                    // With several ranges, each label joins the previous range's end to this
                    // range's start. For example, "09:30-11:30" and "13:00-15:00" give "09:30",
                    // "11:30/13:00" and "15:00". A single range gives just its start and end.
                    RightsDetailService.timeAxisLabels.add(prevEndPrefix + trParts[0]);
                    if (tIndex == timeRanges.size() - 1) {
                        RightsDetailService.timeAxisLabels.add(trParts[1]);
                    }
                    prevEndPrefix = trParts[1] + "/";
                }

                // Each valid range adds the DateUtils.diffByFormat result between its start and
                // end, with a 60000 ms unit. The sum is stored as the minute-chart length.
                tradeMinutes += DateUtils.diffByFormat(st, et, "yyyy-MM-dd HH:mm", 60000L);
            }
        }
        RightsDetailService.tradeMinuteCount = tradeMinutes;
    }

    /**
     * Builds "today's date, a space, then the given time" with the current date in "yyyy-MM-dd"
     * form.
     */
    private String withTodayDate(String time) {
        return DateUtils.formatNow("yyyy-MM-dd") + " " + time;
    }

    private void selectChart(int type) {
        // Type 0 is the hourly chart and 1 the daily chart. Any other value leaves the chart as it
        // is.
        switch (type) {
            case 0:
                showChartFragment(hoursChartFragment);
                break;
            case 1:
                showChartFragment(daysChartFragment);
                break;
        }
    }

    private void initViews() {
        // The order matters. initPagers creates fragmentManager and both chart fragments before
        // selectChart uses them, and morePopup must exist before loadData leads to
        // handleDealDetail.
        initHeader();
        initPagers();
        selectChart(0);
        morePopup = new OrderPopupMenu(this);
    }

    private void initHeader() {
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.ll_left);
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        nameView = (TextView) findViewById(R.id.txtName);
        codeView = (TextView) findViewById(R.id.txtCode);
        loadingImage = (ImageView) findViewById(R.id.imgViewLoading);
        loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_loading_anim);
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnimation.setInterpolator(lin);
        LinearLayout moreLayout = (LinearLayout) findViewById(R.id.ll_more);
        // This header button only spins the loading image for 1800 ms. The popup menu is opened by
        // llMore through clickListener.
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLoading) {
                    isLoading = true;
                    loadingImage.startAnimation(loadingAnimation);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingImage.clearAnimation();
                            isLoading = false;
                        }
                    }, 1800);
                }
            }
        });
    }

    private void initPagers() {

        fragmentManager = getSupportFragmentManager();
        hoursChartFragment = new ChartHoursFragment();
        daysChartFragment = new ChartDaysFragment();
        // Both charts get two thirds of the screen width, computed in integers. For example, 1080
        // gives 720, while 1000 gives 333 × 2 = 666.
        int width = getResources().getDisplayMetrics().widthPixels;
        hoursChartFragment.setHighlight(false, width / 3 * 2);
        daysChartFragment.setHighlight(false, width / 3 * 2);
        rightsDetailFragment = new RightsDetailFragment1();
        // The detail fragment is added once here, while the chart fragments are added lazily by
        // showChartFragment.
        fragmentManager.beginTransaction().add(R.id.rightsDetailLayout, rightsDetailFragment).commit();
        fragments.add(valueInfoFragment);
        fragments.add(messageFragment);

        // The adapter gets null as its second argument, and the page order is fixed by the
        // fragments list.
        FragmentTabAdapter tabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), null, fragments);
        binding.viewPager.setAdapter(tabAdapter);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                binding.setStateValue(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        binding.scrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int scrollY, int maxScrollY) {
            }
        });

        // The scroll helper is pointed at the first page only once. Page changes do not update it.
        binding.scrollableLayout.getHelper().setCurrentScrollable(fragments.get(0));
    }

    private void loadData() {
        // The intent may carry the full object, only the code, or both. The code falls back to the
        // object's code when it is missing.
        stockInfo = (RightsInfo) getIntent().getSerializableExtra("stockInfo");
        stockCode = getIntent().getStringExtra("stockCode");

        if(TextUtils.isEmpty(stockCode) && stockInfo != null){
            stockCode = stockInfo.getStockCode();
        }

        if(stockInfo == null){
            // A placeholder holding only the code keeps buy, sell, share and reminder from getting
            // a null object before price data arrives.
            stockInfo = new RightsInfo();
            stockInfo.setStockCode(stockCode);
        }

        // The message fragment gets the code with the fixed "GG" argument before the pager shows
        // it.
        messageFragment.setParams(stockCode, "GG");
        // A new presenter is created on every load. Its results return through showConfig,
        // showConfigError, showStarValue and showStarValueError.
        presenter = new StockDetailPresenter(this);
        presenter.loadDealDetail(stockCode);
        presenter.loadStarDetail(stockCode);

        // onNewIntent calls loadData again, and the screen is registered already by then.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The click handler is set last, after stockCode and stockInfo are in place.
        binding.setHandler(clickListener);
    }
}
