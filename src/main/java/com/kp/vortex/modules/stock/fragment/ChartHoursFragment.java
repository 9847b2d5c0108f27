/*
 * Draws the intraday minute chart for one stock. Deals come from the shared
 * RightsDetailService.dealInfos, through loadData, or from setDeals. A background thread parses
 * each deal's minute, widens the shared price, volume and amount bounds under a lock on the
 * fragment, and builds a HoursTimeSeries. The UI thread then passes the series, the bounds and the
 * quote's preClose to the chart. The crosshair gesture works only while highlighted is true. A
 * quick tap opens the full-screen chart.
 */
package com.kp.vortex.modules.stock.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.kp.vortex.R;
import com.kp.vortex.bean.DealInfoBean;
import com.kp.vortex.bean.RightsInfo;
import com.kp.vortex.controls.drawcurve.ChartHours;
import com.kp.vortex.controls.drawcurve.HoursTimeSeries;
import com.kp.vortex.fragment.BaseFragment;
import com.kp.vortex.modules.stock.activity.FullChartActivity;
import com.kp.vortex.modules.stock.service.RightsDetailService;
import com.kp.vortex.util.DateUtils;

import java.util.ArrayList;

public class ChartHoursFragment extends BaseFragment
{
    private static final String TAG = ChartHoursFragment.class.getName();

    private FragmentActivity activity;
    private View rootView;
    private RightsInfo stockInfo;
    private ChartHours chartView;
    Vibrator vibrator;
    boolean longPressing;
    /**
     * Gates crosshair mode: a long press has no effect unless this is true.
     */
    private boolean highlighted = false;
    private float chartWidth = 0;

    /**
     * The bounds start at opposite extremes so the first deal sets both ends. They are never
     * reset, so they cover every deal loaded by this instance; prices 10.2, 10.5 and 10.1 give
     * minPrice 10.1 and maxPrice 10.5.
     */
    private double maxAmount = -Double.MAX_VALUE;
    private double maxPrice = -Double.MAX_VALUE;
    private double maxVolume = -Double.MAX_VALUE;
    private double minAmount = Double.MAX_VALUE;
    private double minPrice = Double.MAX_VALUE;
    private double minVolume = Double.MAX_VALUE;

    private void initChart()
    {
        chartView = (ChartHours) rootView.findViewById(R.id.chartHours);
        chartView.setAxisXColor(Color.LTGRAY);
        chartView.setAxisYColor(Color.LTGRAY);
        chartView.setBorderColor(Color.LTGRAY);
        chartView.setLongtitudeFontColor(Color.LTGRAY);
        chartView.setLatitudeColor(Color.GRAY);
        chartView.setLatitudeFontColor(Color.LTGRAY);
        chartView.setLongitudeColor(Color.GRAY);
        chartView.setDisplayAxisXTitle(true);
        chartView.setDisplayAxisYTitle(true);
        chartView.setDisplayLatitude(true);
        chartView.setDisplayLongitude(true);
        chartView.setDashLongitude(true);
        // setSeries applies the width again, so a width given by setHighlight after this runs
        // still reaches the chart on the next draw.
        chartView.setChartWidth(chartWidth);
        chartView.setHandler(parentHandler);

        chartView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                // A long press starts crosshair mode only when this tab is highlighted.
                if (highlighted)
                {
                    longPressing = true;
                    vibrate(20, activity);
                    chartView.setShowCrosshair(true);
                }

                return false;
            }
        });

        // Returns false for every event so the view's own handling, including long-click
        // detection, still runs.
        chartView.setOnTouchListener(new View.OnTouchListener()
        {
            float downX = -1;
            float downY = -1;

            long downTime = 0;

            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:

                        downX = event.getX();
                        downY = event.getY();
                        downTime = System.currentTimeMillis();

                        break;


                    // Release always hides the crosshair. A release less than 200 ms after the
                    // press also opens the full-screen chart at index 0.
                    case MotionEvent.ACTION_UP:
                        longPressing = false;
                        chartView.setShowCrosshair(false);
                        chartView.invalidate(); // 重绘区域

                        long currentTime = System.currentTimeMillis();

                        if (currentTime - downTime < 200)
                        {
                            Intent intent = new Intent(activity, FullChartActivity.class);
                            intent.putExtra("stockInfo", stockInfo);
                            intent.putExtra("index", 0);
                            startActivity(intent);
                        }

                        break;

                    // Only a long press lets moves move the crosshair point.
                    case MotionEvent.ACTION_MOVE:
                        if (longPressing)
                        {
                            chartView.touchX = event.getX();
                            chartView.touchY = event.getY();

                            PointF pointer = new PointF(chartView.touchX, chartView.touchY);

                            chartView.touchPoint = pointer;
                            chartView.notifyTouchEvent(chartView);
                            chartView.invalidate(); // 重绘区域
                        }
                        break;
                    default:
                        longPressing = false;
                        chartView.setShowCrosshair(false);
                        chartView.invalidate(); // 重绘区域
                        break;
                }

                return false;
            }
        });
    }

    /**
     * Takes the activity as an argument to get the vibrator; exceptions are printed and swallowed
     * so the gesture continues.
     */
    private void vibrate(int mms, Activity activity)
    {
        try
        {
            if (vibrator == null)
            {
                vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            }

            vibrator.vibrate(mms);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread. It reads the bounds under the same lock the worker uses to write
     * them. If stockInfo is null, getPreClose throws, the caller's catch swallows it, and the
     * chart keeps its old contents.
     */
    private void setSeries(HoursTimeSeries series)
    {
        chartView.setSeries(series);
        synchronized (this)
        {
            chartView.setMinPrice(minPrice);
            chartView.setMaxPrice(maxPrice);
            chartView.setMaxVolume(maxVolume);
        }
        chartView.setChartWidth(chartWidth);
        chartView.setPreClose(stockInfo.getPreClose());
        chartView.updateRange();
        chartView.invalidate(); // 请求重新绘制
    }

    /**
     * The method lock only covers starting the thread; the worker takes the fragment lock
     * separately for each deal it folds into the bounds.
     */
    private synchronized void loadDeals(final ArrayList<DealInfoBean> deals)
    {
        new Thread()
        {
            @Override
            public void run()
            {
                final HoursTimeSeries series = new HoursTimeSeries();

                for (int i = 0; i < deals.size(); i++)
                {
                    DealInfoBean deal = deals.get(i);

                    // Null entries are skipped, but the index still advances, so later keys keep
                    // their position offset.
                    if (deal != null)
                    {
                        double amount = deal.getAmount();
                        double price = deal.getPrice();
                        double volume = deal.getVolume();
                        // The parsed yyyyMMddHHmm time is written back onto the bean, so the
                        // shared deal objects carry the parsed millis too.
                        long millis = DateUtils.parseMillis(deal.getTime(), "yyyyMMddHHmm");

                        deal.setTimeValue(millis);

                        synchronized (ChartHoursFragment.this)
                        {
                            maxAmount = Math.max(maxAmount, amount);
                            maxPrice = Math.max(maxPrice, price);
                            maxVolume = Math.max(maxVolume, volume);

                            minAmount = Math.min(minAmount, amount);
                            minPrice = Math.min(minPrice, price);
                            minVolume = Math.min(minVolume, volume);
                        }

                        // Adding the index keeps keys distinct when two deals share a minute:
                        // millis M at indexes 5 and 6 gives keys M+5 and M+6.
                        series.add(i + millis, deal);
                    }
                }

                if (null != activity)
                {
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                // An empty series is not drawn; any exception while drawing is
                                // swallowed here.
                                if (series.getItemCount() > 0)
                                {
                                    setSeries(series);
                                }
                            }
                            catch (Exception e)
                            {

                            }
                        }
                    });
                }
            }
        }.start();
    }

    public void setStockInfo(RightsInfo stockInfo)
    {
        this.stockInfo = stockInfo;
        // Minutes that came before the quote are drawn now that its preClose is known.
        loadData();
    }

    /**
     * Draws the given list instead of the shared one; bounds from earlier loads still apply.
     */
    public void setDeals(ArrayList<DealInfoBean> deals)
    {
        loadDeals(deals);
    }

    public void setHighlight(boolean highlight, int chartWidth)
    {
        this.highlighted = highlight;
        this.chartWidth = chartWidth;
    }

    @Override
    public void loadData()
    {
        loadDeals(RightsDetailService.dealInfos);
    }

    @Override
    public View getScrollableView()
    {
        return null;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.chart_hours_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        rootView = getView();
        activity = getActivity();

        // Data is not loaded here; onResume loads it each time it runs.
        initChart();
    }

    @Override
    public void onResume()
    {
        // Redraws from the shared deal list on every resume, so changes made to it while the
        // fragment was paused are shown.
        super.onResume();
        loadData();
    }

    @Override
    public void onPause()
    {
         super.onPause();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
