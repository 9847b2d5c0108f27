/*
 * Polls stock data every 10 seconds for the stockCode taken from the binding intent, and publishes
 * the results on EventBus and in public static fields. onBind stores the context and code, posts
 * the poll task, then resetData clears the static lists and issues immediate current-info and
 * minute-data requests. Each tick, checkTradeTime refreshes inTradeTime from tradeTimeRanges.
 * Inside trade time, a tick requests either minute data or current info, and every tick requests
 * current info. onDestroy removes the task and clears the deal lists.
 */
package com.kp.vortex.modules.stock.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.Logger;
import com.kp.vortex.bean.DealDaysInfo;
import com.kp.vortex.bean.DealDetailMinuteBean;
import com.kp.vortex.bean.DealInfoBean;
import com.kp.vortex.bean.RightsDetailInfo;
import com.kp.vortex.bean.StockCurrentInfo;
import com.kp.vortex.bean.StockCurrentInfoBean;
import com.kp.vortex.modules.stock.event.DealInfoHolder;
import com.kp.vortex.modules.stock.event.StockCurrentHolder;
import com.kp.vortex.util.DateUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 股权数据
 */
public class RightsDetailService extends Service {

    private Context context = null;
    private String stockCode;
    public static boolean inTradeTime;
    public static String tradeTimeMessage = "";
    public static String tradeStartTime;
    public static String tradeState;

    /**
     * These statics outlive any one service instance, so their values persist across binds until
     * they are overwritten or cleared.
     */
    public static int tradeMinuteCount;
    public static ArrayList<String> timeAxisLabels = new ArrayList<>();

    private boolean lastInTradeTime;
    /**
     * This counts only ticks that fall inside trade time, so ticks outside trade time leave the
     * minute-data schedule where it was.
     */
    private int pollTicks = 0;

    public static String buyFeeRate, saleFeeRate, minBuyFee, minSaleFee;

    public static ArrayList<String> tradeTimeRanges = new ArrayList<>();
    public static ArrayList<DealInfoBean> dealInfos = new ArrayList<>();
    public static ArrayList<DealDaysInfo> dealDays = new ArrayList<>();
    public static ArrayList<RightsDetailInfo> rightsDetails = new ArrayList<>();
    public static ArrayList<RightsDetailInfo> rightsDetailsHistory = new ArrayList<>();
    public static ArrayList<RightsDetailInfo> rightsDetailsCache = new ArrayList<>();

    private static final String TAG = RightsDetailService.class.getCanonicalName();

    public RightsDetailService() {
    }

    /**
     * Prefixes today's date in yyyy-MM-dd form and a space, so a range bound can be parsed against
     * the current day.
     */
    private String formatTradeTime(String time) {
        String date = DateUtils.formatNow("yyyy-MM-dd");

        return date + " " + time;
    }

    Handler handler = new Handler();

    Runnable pollTask = new Runnable() {
        @Override
        public void run() {

            if(checkTradeTime()){
                // The check first passes when pollTicks reaches 10 (100000 > 90000), so minute
                // data is fetched on every 11th in-trade tick, about every 110 seconds.
                if(pollTicks*10000 > 90000){
                    pollTicks = 0;
                    requestMinuteData(0);
                }else{
                    requestCurrentInfo();
                    pollTicks++;
                }
            }
            requestCurrentInfo();
            if(lastInTradeTime!=inTradeTime){

            }
            lastInTradeTime = inTradeTime;
            // The task reschedules itself, and only stopPolling's removeCallbacks ends the loop.
            handler.postDelayed(this, 10000);
        }
    };

    private void startPolling(){
        // The task is posted rather than run directly, so its first run comes after onBind returns
        // and after resetData's immediate requests.
        handler.post(pollTask);
    }

    private void stopPolling(){
        handler.removeCallbacks(pollTask);
        // Only the deal lists are cleared here, and the rights detail lists keep their contents.
        dealInfos.clear();
        dealDays.clear();
    }

    /**
     *  请求分时交易数据
     */
    private void requestMinuteData(final int mode){
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(ResultData result) {
                DealDetailMinuteBean minuteBean = (DealDetailMinuteBean) result;
                ArrayList<DealInfoBean> data = minuteBean.getResult() == null ? null : minuteBean.getResult().getData();
                // A success with no result or no data still posts an event, carrying an empty
                // list. A failure posts nothing.
                publishDeals(data == null ? new ArrayList<DealInfoBean>() : data, mode);
            }
            @Override
            public void onFailure(int status, String statusInfo) {
            }
        };

        String url = "https://www.service.example/xf-ch-web/service/stock/minute";
        HashMap<String, String> params = new HashMap<>();
        params.put("stockCode", stockCode);
        VolleyRequestManager.getInstance(context).sendPost(callback, new DealDetailMinuteBean(), "requestStockMinute", url, params);
    }

    private void publishDeals(ArrayList<DealInfoBean> deals,int mode){

        // Mode 0 makes the static list the received list itself, and mode 1 appends to it. Every
        // call in this class passes 0.
        if(mode==0){
            dealInfos = deals;
        }else if(mode==1){
            dealInfos.addAll(deals);
        }
        // The event carries only the deals from this response, not the accumulated static list.
        EventBus.getDefault().post(new DealInfoHolder(deals));
    }

    private void resetData() {
        dealInfos.clear();
        dealDays.clear();
        rightsDetails.clear();
        rightsDetailsHistory.clear();
        requestCurrentInfo();
        requestMinuteData(0);
    }

    private boolean checkTradeTime() {
        boolean bTradeTime = false;
        try {
            if (tradeTimeRanges != null && tradeTimeRanges.size() > 0) {
                for (int i=0;i<tradeTimeRanges.size();i++) {
                    // Each entry is split at "-" into a start and an end, and entries that do not
                    // give exactly two parts are skipped.
                    String[] tmp = tradeTimeRanges.get(i).split("-");
                    if (tmp.length == 2) {
                        String startTime = formatTradeTime(tmp[0]);
                        String endTime = formatTradeTime(tmp[1]);
                        long start = DateUtils.parseMillis(startTime, "yyyy-MM-dd HH:mm");
                        long end = DateUtils.parseMillis(endTime, "yyyy-MM-dd HH:mm");
                        long now = System.currentTimeMillis();
                        // Both bounds are exclusive and are taken on today's date, so a range
                        // whose end is before its start never matches.
                        if (now > start && now < end) {
                            bTradeTime = true;
                            break;
                        }
                    }
                }
            }
        }catch (Exception e){
        }
        // Any exception leaves the result false, because a true result breaks out of the loop at
        // once.
        inTradeTime = bTradeTime;
        return bTradeTime;
    }

    private void requestCurrentInfo(){
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(ResultData result) {
                StockCurrentInfoBean info = (StockCurrentInfoBean) result;
                StockCurrentInfo currentInfo = info.getResult();
                // The fee fields are static and are overwritten on each successful response.
                buyFeeRate = currentInfo.getBuyFeeRate();
                saleFeeRate = currentInfo.getSaleFeeRate();
                minBuyFee = currentInfo.getMinBuyFee();
                minSaleFee = currentInfo.getMinSaleFee();

                EventBus.getDefault().post(new StockCurrentHolder(currentInfo));
            }
            @Override
            public void onFailure(int status, String statusInfo) {
            }
        };

        String url = "https://www.service.example/xf-ch-web/service/stock/pao";
        HashMap<String, String> params = new HashMap<>();
        params.put("stockCode", stockCode);
        VolleyRequestManager.getInstance(this).sendPost(callback, new StockCurrentInfoBean(), "requestStockCurrentInfo", url, params);
    }

    @Override
    public IBinder onBind(Intent intent) {
        context = this;
        stockCode = intent.getStringExtra("stockCode");
        startPolling();
        resetData();
        // Returning null gives bound clients no interface, and binding serves only to start
        // polling.
        return null;
    }

    @Override
    public void onDestroy() {
        stopPolling();
        Logger.error(TAG,"onDestroy");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
    }
}
