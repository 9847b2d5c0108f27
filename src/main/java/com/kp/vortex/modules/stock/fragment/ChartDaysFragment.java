/*
 * Draws a daily price chart for one stock and handles touch on it. The day list is either fetched
 * by a POST request or taken from the static RightsDetailService.dealDays cache. It is turned into
 * a TimeSeries on a background thread and drawn on the UI thread. A long press shows a crosshair
 * that follows the finger, and a quick tap opens the full-screen chart. setStockInfo and
 * setHighlight must be called before onActivityCreated, because initChart and loadData read what
 * they store.
 */
package com.kp.vortex.modules.stock.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.bean.DealDaysInfo;
import com.kp.vortex.bean.DealDetailDaysBean;
import com.kp.vortex.bean.RightsInfo;
import com.kp.vortex.controls.drawcurve.ChartDays;
import com.kp.vortex.controls.drawcurve.DayElement;
import com.kp.vortex.controls.drawcurve.TimeSeries;
import com.kp.vortex.fragment.BaseFragment;
import com.kp.vortex.modules.stock.activity.FullChartActivity;
import com.kp.vortex.modules.stock.service.RightsDetailService;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Day chart tab. Day data is kept in the shared RightsDetailService.dealDays and is reused instead
 * of requested again when present outside trading time.
 */
public class ChartDaysFragment extends BaseFragment
{
    private static final String TAG = ChartDaysFragment.class.getName();

    private FragmentActivity activity;
    private View rootView;
    private RightsInfo stockInfo;
    private ChartDays chartView;
    /**
     * Fetched from the activity the first time vibrate runs, then reused.
     */
    Vibrator vibrator;
    /**
     * Set by the long-click listener and cleared on release or on any other unhandled action;
     * moves drag the crosshair only while it is true.
     */
    boolean longPressing;
    /**
     * Sent as the lastTime request parameter, and only by an appending request (type 1).
     */
    private String lastTime;
    /**
     * Passed to the chart, and also sent a message on each crosshair move and each unhandled touch
     * action, but only when it is non-null.
     */
    private Handler handler;

    private boolean highlighted = false;
    private float chartWidth = 0;
    /**
     * Becomes true only after a non-empty series is drawn; loadData then takes its later-load
     * branch.
     */
    private boolean dataLoaded = false;

    /**
     * Needs rootView to exist, since it looks the chart up there, and must run before any series
     * is set, because setSeries uses chartView.
     */
    private void initChart()
    {
        chartView = (ChartDays) rootView.findViewById(R.id.chartDays);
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
        // Reads chartWidth once, so setHighlight only affects this chart if it is called
        // before the view is created.
        chartView.setChartWidth(chartWidth);
        chartView.setHandler(handler);

        // A long click turns on crosshair mode with a short vibration; returning false leaves the
        // event unconsumed.
        chartView.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                longPressing = true;
                vibrate(10);
                chartView.setShowCrosshair(true);
                return false;
            }
        });

        // Returns false for every event so the view's own touch handling still runs, which is what
        // detects the long click above.
        chartView.setOnTouchListener(new View.OnTouchListener()
        {
            // Time of the last press, read on release to tell a tap from a hold.
            long downTime = 0;

            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:

                        downTime = System.currentTimeMillis();

                        break;

                    case MotionEvent.ACTION_UP:
                        longPressing = false;
                        long currentTime = System.currentTimeMillis();

                        // A release less than 200 ms after the press counts as a tap and opens the
                        // full-screen chart at index 0; down at 1000 and up at 1150 gives 150 and
                        // opens it, up at 1250 gives 250 and does not.
                        if (currentTime - downTime < 200)
                        {
                            Intent intent = new Intent(activity, FullChartActivity.class);
                            intent.putExtra("stockInfo", stockInfo);
                            intent.putExtra("index", 0);
                            startActivity(intent);
                        }

                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Moves only update the crosshair during a long press; the coordinates are
                        // copied into the chart before it is notified and redrawn.
                        if (longPressing)
                        {
                            chartView.touchX = event.getX();
                            chartView.touchY = event.getY();

                            PointF pointer = new PointF(chartView.touchX, chartView.touchY);

                            chartView.touchPoint = pointer;
                            chartView.notifyTouchEvent(chartView);
                            chartView.invalidate(); // 重绘区域

                            if (null != handler)
                            {
                                Message message = new Message();
                                message.what = 0x1156;
                                handler.sendMessage(message);
                            }
                        }

                        break;
                    // Any other action, such as a cancel, ends crosshair mode, hides the crosshair
                    // and redraws.
                    default:
                        longPressing = false;
                        chartView.setShowCrosshair(false);
                        chartView.invalidate(); // 重绘区域

                        if (null != handler)
                        {
                            Message message = new Message();
                            message.what = 0x1157;
                            handler.sendMessage(message);
                        }

                        break;
                }

                return false;
            }
        });
    }

    //震动mms
    private void vibrate(int mms)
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

    //设置series
    private void setSeries(TimeSeries series)
    {
        chartView.setTimeSeries(series);
        chartView.refreshData();
    }

    /**
     * Builds the series off the UI thread, then hands it to setSeries through the activity's UI
     * thread.
     */
    private void loadDays(final ArrayList<DealDaysInfo> dealDays)
    {
        new Thread()
        {
            @Override
            public void run()
            {
                final TimeSeries series = new TimeSeries();

                for (int i = 0; i < dealDays.size(); i++)
                {
                    DealDaysInfo dayInfo = dealDays.get(i);
                    DayElement day = new DayElement();

                    // Each day's yyyyMMdd date gives the millis used as the key, and the same
                    // millis are formatted as yyyy-MM-dd for the element's time string.
                    long millis = DateUtils.parseMillis(dayInfo.getDateString(), "yyyyMMdd");
                    String timeStr = DateUtils.formatMillis(millis, "yyyy-MM-dd");

                    day.setPreClose(dayInfo.getPreClose());
                    day.setOpenPrice(dayInfo.getOpenPrice());
                    day.setEndPrice(dayInfo.getClosePrice());
                    day.setMaxPrice(dayInfo.getHightPrice());
                    day.setMinPrice(dayInfo.getLowPrice());
                    day.setVolume(dayInfo.getVolume());
                    day.setTimeStr(timeStr);
                    // Adding the index keeps keys distinct: two days that parse to the same millis
                    // M at indexes 3 and 4 get keys M+3 and M+4.
                    series.add(millis + i, day);
                }

                // If the fragment no longer has an activity, the built series is dropped.
                if (null != activity)
                {
                    activity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            try
                            {
                                // An empty series is not drawn and leaves dataLoaded false, so the
                                // next loadData takes the first-load branch again; exceptions from
                                // drawing are swallowed here.
                                if (series.getItemCount() > 0)
                                {
                                    setSeries(series);
                                    dataLoaded = true;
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

    //更新Right表对象
    private void updateDealDays(ArrayList<DealDaysInfo> dealDays, int type)
    {
        if (type == 0)
        {
            RightsDetailService.dealDays = dealDays;
        }
        else if (type == 1)
        {
            RightsDetailService.dealDays.addAll(dealDays);
        }

        loadDays(RightsDetailService.dealDays);
    }

    //请求日线数据
    private void requestDays(final int type)
    {
        final ResultCallback resultCallback = new ResultCallback()
        {
            @Override
            public void onFailure(int errCode, String errMsg)
            {
                VortexUtil.handleResultError(errCode, errMsg, getContext());
            }

            @Override
            public void onSuccess(ResultData resultData)
            {
                // This cast matches the DealDetailDaysBean instance passed to sendPost as the
                // response bean.
                DealDetailDaysBean dealDaysBean = (DealDetailDaysBean) resultData;
                ArrayList<DealDaysInfo> dealDays = dealDaysBean.getResult().getData();

                updateDealDays(dealDays, type);
            }
        };

        // Without stock info no request is sent and nothing is drawn.
        if (stockInfo != null)
        {
            HashMap<String, String> requestHashMap = new HashMap<>();
            requestHashMap.put("stockCode", stockInfo.getStockCode());
            requestHashMap.put("num", "240");

            // Only an appending request sends lastTime.
            if (type == 1)
            {
                requestHashMap.put("lastTime", lastTime);
            }

            VolleyRequestManager.getInstance(activity).sendPost(resultCallback, new DealDetailDaysBean(), "requestStockMinute", "http://www.stockapp.example/xf-ch-web/service/stock/dayk", requestHashMap);
        }
    }

    /**
     * The stored info supplies the stock code for requests and is passed to the full-screen chart
     * on a tap.
     */
    public void setStockInfo(RightsInfo stockInfo)
    {
        this.stockInfo = stockInfo;
    }

    public void setHighlight(boolean highlight, int chartWidth)
    {
        this.highlighted = highlight;
        this.chartWidth = chartWidth;
    }

    @Override
    protected void loadData()
    {
        // On the first load, day data is requested when the shared cache is empty or trading is
        // on, and the cache is drawn otherwise. Later loads redraw the cache only outside trading
        // time; during trading time the current chart is left as it is.
        if (!dataLoaded)
        {
            if (RightsDetailService.dealDays == null || RightsDetailService.dealDays.size() == 0)
            {
                requestDays(0);
            }
            else
            {
                if (!RightsDetailService.inTradeTime)
                {
                    loadDays(RightsDetailService.dealDays);
                }
                else
                {
                    requestDays(0);
                }
            }
        }
        else
        {
            if (!RightsDetailService.inTradeTime)
            {
                loadDays(RightsDetailService.dealDays);
            }
        }
    }

    /**
     * This tab reports no scrollable child.
     */
    @Override
    public View getScrollableView()
    {
        return null;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.chart_days_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // getView works here because createView has already returned the inflated layout;
        // initChart must come before loadData because drawing needs chartView.
        rootView = getView();
        activity = getActivity();

        initChart();
        loadData();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
