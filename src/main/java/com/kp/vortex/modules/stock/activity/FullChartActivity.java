/*
 * Full-screen chart screen that hosts hour, day and week chart fragments in a pager whose swiping
 * is turned off, switched by four tab views. onCreate first builds the views and measures the
 * screen, then reads the RightsInfo and starting tab from the intent, fills the header and hands
 * each fragment the data, a width and chartHandler. Fragments talk back through chartHandler,
 * which relays refresh codes to the matching fragment and shows, hides or fills the price label
 * row for a chart point. The activity subscribes to sticky EventBus events and unregisters on
 * destroy.
 */
package com.kp.vortex.modules.stock.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.activity.BaseFragmentActivity;
import com.kp.vortex.bean.DealInfoBean;
import com.kp.vortex.bean.RightsInfo;
import com.kp.vortex.bean.StockCurrentInfo;
import com.kp.vortex.controls.SpecialViewPager;
import com.kp.vortex.controls.drawcurve.DayElement;
import com.kp.vortex.controls.FragmentListAdapter;
import com.kp.vortex.fragment.ChartDaysFragment;
import com.kp.vortex.fragment.ChartHoursFullFragment;
import com.kp.vortex.fragment.ChartWeekFragment;
import com.kp.vortex.modules.stock.event.DealInfoHolder;
import com.kp.vortex.modules.stock.event.StockCurrentHolder;
import com.kp.vortex.modules.stock.service.RightsDetailService;
import com.kp.vortex.util.CalcUtil;
import com.kp.vortex.util.DateUtils;
import org.greenrobot.eventbus.EventBus;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 全屏k线图Activity
 */
public class FullChartActivity extends BaseFragmentActivity {

    private SpecialViewPager viewPager;

    private TextView nameView;
    private TextView codeView;
    private TextView currentPriceView;
    private TextView increaseView;
    private TextView increaseRateView;
    private LinearLayout labelLayout;
    private TextView labelTimeView;
    private TextView labelMaxView;
    private TextView labelMinView;
    private TextView labelOpenView;
    private TextView labelEndView;
    private TextView labelRateView;
    private TextView timeView;
    private LinearLayout closeLayout;


    private FragmentListAdapter pagerAdapter;

    /**
     * Tab index: still 0 while initChartItems runs, then set from the intent extra "index".
     */
    private int selectedIndex;
    /**
     * The tab view marked selected; initChartItems sets it to the first tab, so it is non-null
     * before loadIntentData deselects it.
     */
    private View selectedItem;
    private View hoursItem;
    private View daysItem;
    private View weekItem;
    private View monthItem;

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Built with the activity, so the pager and chartHandler always work with these same
     * instances.
     */
    ChartHoursFullFragment hoursFragment = new ChartHoursFullFragment();
    ChartDaysFragment daysFragment = new ChartDaysFragment();
    ChartWeekFragment weekFragment = new ChartWeekFragment();

    private RightsInfo rightsInfo;

    /**
     * Filled in initViewPager from display metrics; loadIntentData uses screenWidth, so the pager
     * must be set up first.
     */
    private int screenHeight = 0;
    private int screenWidth = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_chart);
        // initViews must run first: it measures the screen and finds the tab views that
        // loadIntentData relies on.
        initViews();
        loadIntentData();
    }


    @Override
    public void onDestroy() {
        // Guarded so a failed unregister still reaches super.onDestroy.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ChartMessageEvent(DealInfoHolder event) {
        ArrayList<DealInfoBean> dealInfos = event.dealInfos;
    }


    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(StockCurrentHolder event) {
        StockCurrentInfo stockInfo = event.stockInfo;

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void updateIncrease(double change) {
        // Percentage against the previous close, e.g. a change of 0.5 on a preClose of 10 gives 5.
        final double rate = change / rightsInfo.getPreClose() * 100;
        // Rises get a plus sign and red, falls keep their own minus sign and turn green, and no
        // change shows zero in gray.
        if (change > 0) {
            increaseView.setText("+"
                    + VortexUtil.formatGroupedDecimal(change, 4)
                    + getResources().getString(R.string.unit_bit));
            increaseRateView.setText("+"
                    + VortexUtil.formatGroupedDecimal(rate, 2) + "%");
            increaseView.setTextColor(getResources().getColor(
                    R.color.chart_red));
            increaseRateView.setTextColor(getResources().getColor(
                    R.color.chart_red));
        } else if (change < 0) {
            increaseView.setText(VortexUtil.formatGroupedDecimal(change, 4)
                    + getResources().getString(R.string.unit_bit));
            increaseRateView
                    .setText(VortexUtil.formatGroupedDecimal(rate, 2) + "%");
            increaseView.setTextColor(getResources().getColor(
                    R.color.chart_green));
            increaseRateView.setTextColor(getResources().getColor(
                    R.color.chart_green));
        } else {
            increaseView.setText("0"
                    + getResources().getString(R.string.unit_bit));
            increaseRateView.setText("0.00%");
            increaseView.setTextColor(getResources().getColor(R.color.gray));
            increaseRateView.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    /**
     * Writes the layout params back so the new height takes effect; the view must already have
     * params from its layout.
     */
    private void setViewHeight(View view, int height) {
        final ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    /**
     * Red above the reference value, green below it, gray when equal.
     */
    private void setPriceColor(TextView view, double price, double compareValue) {
        if (price > compareValue) {
            view.setTextColor(getResources().getColor(R.color.chart_red));
        } else if (price < compareValue) {
            view.setTextColor(getResources().getColor(R.color.chart_green));
        } else {
            view.setTextColor(getResources().getColor(R.color.gray));
        }
    }

    private void updateHeader(RightsInfo rightsInfo) {
        try {
            final double preClose = rightsInfo.getPreClose();
            // Change is current price minus previous close through CalcUtil.subtract2, and it
            // drives the colored increase fields.
            final double change = CalcUtil.subtract2(rightsInfo.getCurPrice(),
                    preClose);
            updateIncrease(change);

            nameView.setText(rightsInfo.getStockName());
            codeView.setText(rightsInfo.getStockCode());
            currentPriceView.setText(VortexUtil.formatGroupedDecimal(
                    rightsInfo.getCurPrice(), 4)
                    + getResources().getString(R.string.unit_bit));

            // The service time arrives as yyyyMMddHHmmss and is shown again as yyyy-MM-dd HH:mm.
            final long time = DateUtils.parseMillis(rightsInfo.getTime(),
                    "yyyyMMddHHmmss");
            final String timeStr = DateUtils.formatMillis(time,
                    "yyyy-MM-dd HH:mm");


            // The timestamp is shown only when the service flag equals "1", worded by trade time.
            // Otherwise the view shows the service's trade-time message.
            if ("1".equals(RightsDetailService.tradeState)) {
                if (RightsDetailService.inTradeTime) {
                    timeView.setText(getString(R.string.rights_time, timeStr));
                } else {
                    timeView.setText(getString(R.string.rights_no_time, timeStr));
                }

            } else {
                timeView.setText(RightsDetailService.tradeTimeMessage);
            }


        } catch (Exception ex) {
            // Any failure, such as a null rightsInfo, leaves the header only partly filled.
            ex.printStackTrace();
        }
    }

    /**
     * Fills the label row for one chart point, coloring each price against that point's own
     * previous close.
     */
    private void updateLabel(DayElement element) {
        try {
            labelTimeView.setText(element.getTimeStr());

            labelMaxView.setText(VortexUtil.formatGroupedDecimal(
                    element.getMaxPrice(), 4));
            setPriceColor(labelMaxView, element.getMaxPrice(),
                    element.getPreClose());

            labelMinView.setText(VortexUtil.formatGroupedDecimal(
                    element.getMinPrice(), 4));
            setPriceColor(labelMinView, element.getMinPrice(),
                    element.getPreClose());

            labelOpenView.setText(VortexUtil.formatGroupedDecimal(
                    element.getOpenPrice(), 4));
            setPriceColor(labelOpenView, element.getOpenPrice(),
                    element.getPreClose());

            labelEndView.setText(VortexUtil.formatGroupedDecimal(
                    element.getEndPrice(), 4));
            setPriceColor(labelEndView, element.getEndPrice(),
                    element.getPreClose());

            // Rate of the end price over the point's previous close, e.g. end 10.5 with preClose
            // 10 gives 5.
            final double rate = (element.getEndPrice() - element.getPreClose())
                    / element.getPreClose() * 100;
            labelRateView.setText(VortexUtil.formatGroupedDecimal(rate, 2)
                    + "%");
            setPriceColor(labelRateView, element.getEndPrice(),
                    element.getPreClose());


        } catch (Exception ex) {

        }
    }

    /**
     * Maps a tab index to its view; any index outside 0 to 3 falls back to the hours tab.
     */
    private View getItemView(int idx) {
        switch (idx) {
            case 0:
                return hoursItem;
            case 1:
                return daysItem;
            case 2:
                return weekItem;
            case 3:
                return monthItem;
        }

        return hoursItem;
    }

    private void selectPage(int idx) {
        // Passing false jumps to the page without smooth scrolling.
        viewPager.setCurrentItem(idx, false);
    }

    private void initViews() {
        // Tabs and pager come before the header views; initViewPager also records the screen size
        // used later.
        initChartItems();
        initViewPager();

        nameView = (TextView) findViewById(R.id.txtName);
        codeView = (TextView) findViewById(R.id.txtCode);
        currentPriceView = (TextView) findViewById(R.id.txtCurrentPrice);
        increaseView = (TextView) findViewById(R.id.txtIncrease);
        increaseRateView = (TextView) findViewById(R.id.txtIncreaseRate);

        labelLayout = (LinearLayout) findViewById(R.id.layoutLabel);
        labelTimeView = (TextView) findViewById(R.id.txtLabelTime);
        labelMaxView = (TextView) findViewById(R.id.txtLabelMaxPrice);
        labelMinView = (TextView) findViewById(R.id.txtLabelMinPrice);
        labelOpenView = (TextView) findViewById(R.id.txtLabelOpenPrice);
        labelEndView = (TextView) findViewById(R.id.txtLabelEndPrice);
        labelRateView = (TextView) findViewById(R.id.txtLabelRate);
        timeView = (TextView) findViewById(R.id.txtTime);
        closeLayout = (LinearLayout) findViewById(R.id.llClose);

        closeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void loadIntentData() {
        Intent intent = getIntent();
        // Without the extra rightsInfo is null; updateHeader catches the failure this causes.
        rightsInfo = (RightsInfo) intent.getSerializableExtra("stockInfo");
        selectedIndex = intent.getIntExtra("index", 0);

        updateHeader(rightsInfo);

        // Each chart gets the screen width less 60 pixels, e.g. 1080 gives 1020; only the hours
        // chart is passed true as its flag.
        hoursFragment.setData(rightsInfo, chartHandler, true, screenWidth - 60);
        daysFragment.setParams(rightsInfo, false, chartHandler, screenWidth - 60);
        weekFragment.setData(rightsInfo, false, chartHandler, screenWidth - 60);

        // Registering delivers any sticky DealInfoHolder or StockCurrentHolder event already
        // posted to the subscribers above.
        EventBus.getDefault().register(this);

        // initChartItems marked tab 0 because selectedIndex was still 0 then; here the selection
        // moves to the intent's tab.
        selectedItem.setSelected(false);
        selectedItem = getItemView(selectedIndex);
        selectedItem.setSelected(true);

        selectPage(selectedIndex);

    }

    // 转发图表消息给对应的fragment，并控制标签栏
    private Handler chartHandler = new Handler(new Handler.Callback() {

        // Each case either forwards a code to one fragment or updates the label row; codes with no
        // case, such as the 4098 sent by initChartItems, are ignored.
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 4096 is answered by sending 4097 with the current rightsInfo to the hours chart.
                case 4096: {
                    Message notifyMessage = new Message();
                    notifyMessage.what = 4097;
                    notifyMessage.obj = rightsInfo;
                    VortexUtil.sendFragmentMessage(FullChartActivity.this,
                            hoursFragment, notifyMessage);
                    break;
                }
                case 4097: {
                    VortexUtil.sendFragmentMessageCode(FullChartActivity.this,
                            hoursFragment,
                            4097);
                    break;
                }
                case 4099: {
                    VortexUtil.sendFragmentMessageCode(FullChartActivity.this,
                            daysFragment,
                            4099);
                    break;
                }
                case 4100: {
                    VortexUtil.sendFragmentMessageCode(FullChartActivity.this,
                            weekFragment,
                            4100);
                    break;
                }

                // 4438 and 4439 show and hide the label row; 4440 fills it from the DayElement in
                // msg.obj.
                case 4438: {
                    labelLayout.setVisibility(View.VISIBLE);
                }
                ;
                break;

                case 4439: {
                    labelLayout.setVisibility(View.GONE);
                }
                ;
                break;


                case 4440: {
                    DayElement element = (DayElement) msg.obj;
                    updateLabel(element);
                }
                break;
            }

            return false;
        }
    });

    /**
     * Tab views carry their index as the tag set in initChartItems; a click moves the selected
     * state to the clicked view and switches the pager page.
     */
    private OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            selectedIndex = Integer.parseInt(v.getTag().toString());
            selectedItem.setSelected(false);
            selectedItem = v;
            selectedItem.setSelected(true);
            switch (selectedIndex) {
                case 0:
                    selectPage(0);
                    break;
                case 1:
                    selectPage(1);
                    break;
                case 2:
                    selectPage(2);
                    break;
                case 3:
                    selectPage(3);
                    break;
            }
        }
    };

    private void initChartItems() {
        // The four tab ids pair by position with tag values 0 to 3 and with entries of the
        // chartLabelNameList array.
        final int[] rscIds = new int[]{R.id.chartItem1, R.id.chartItem2,
                R.id.chartItem3, R.id.chartItem4};
        final int[] tagValues = new int[]{0, 1, 2, 3};
        final TypedArray labelNameArray = getResources().obtainTypedArray(
                R.array.chartLabelNameList);
        View item;
        TextView txtLabelName;

        for (int i = 0; i < rscIds.length; i++) {
            item = findViewById(rscIds[i]);
            item.setTag(tagValues[i]);
            item.setOnClickListener(tabClickListener);

            txtLabelName = (TextView) item.findViewById(R.id.txtLabelName);
            txtLabelName.setText(labelNameArray.getText(i));

            // selectedIndex is still 0 here, so the first tab starts selected.
            if (i == selectedIndex) {
                selectedItem = item;
                selectedItem.setSelected(true);
            }

            switch (i) {
                case 0:
                    hoursItem = item;
                    break;
                case 1:
                    // These messages are queued, so chartHandler handles them only after onCreate
                    // returns, once loadIntentData has given the fragments their data; 4099 and
                    // 4100 reach the day and week charts.
                    Message daysMsg = new Message();
                    daysMsg.what = 4098;
                    chartHandler.sendMessage(daysMsg);
                    daysItem = item;
                    break;
                case 2:
                    Message weekMsg = new Message();
                    weekMsg.what = 4099;
                    chartHandler.sendMessage(weekMsg);
                    weekItem = item;
                    break;
                case 3:
                    Message dmsg = new Message();
                    dmsg.what = 4100;
                    chartHandler.sendMessage(dmsg);
                    monthItem = item;
                    break;
            }
        }
        // The TypedArray has to be recycled once its texts are read.
        labelNameArray.recycle();
    }

    private void initViewPager() {
        viewPager = (SpecialViewPager) findViewById(R.id.viewPager);

        screenHeight = getResources().getDisplayMetrics().heightPixels;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Integer arithmetic: a 1920-pixel screen gives 1920 / 5 * 3 = 1152 pixels.
        setViewHeight(viewPager, screenHeight / 5 * 3);

        // A limit of 3 keeps all three chart fragments alive while another page is shown.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCanScroll(false);

        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        fragments.add(hoursFragment);
        fragments.add(daysFragment);
        fragments.add(weekFragment);
        pagerAdapter.setFragments(fragments);

        // Returning true consumes the touch, so while the pager cannot scroll, swipes never reach
        // it and pages change only through the tabs.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return !viewPager.isCanScroll();
            }
        });
    }
}
