/*
 * Draws a weekly candle chart in a ChartDays view from rows fetched over the network. loadData
 * either sends a request through requestDays or redraws the cached dealDays. A successful reply
 * goes through appendDays, which replaces or extends the cache and calls loadDays. loadDays turns
 * each row into a DayElement on a worker thread and posts the series to the UI thread, which draws
 * it and sets dataLoaded, or shows a fixed message when it is empty. Crosshair moves are reported
 * as message 4438 to the handler from setData; touch ends report 4439 unless interactive, where a
 * short tap opens the full-screen chart.
 */
package com.kp.vortex.fragment;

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
import com.kp.vortex.modules.stock.activity.FullChartActivity;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ChartWeekFragment extends BaseFragment {
	private static final String TAG = ChartWeekFragment.class.getName();
	
	private View rootView;
	private ChartDays chartDays;
	boolean longPressed;
	Vibrator vibrator;
	private RightsInfo rightsInfo;
	private FragmentActivity activity;
	private Handler handler;
	private boolean interactive = false;
	/**
	 * Set only after a non-empty series is drawn; message 4100 reloads only while it is still
	 * false.
	 */
	private boolean dataLoaded = false;
	private float chartWidth = 0;
	
	private void initChart(){
		chartDays = (ChartDays) rootView.findViewById(R.id.chartDays);
		chartDays.setAxisXColor(Color.LTGRAY);
		chartDays.setAxisYColor(Color.LTGRAY);
		chartDays.setBorderColor(Color.LTGRAY);
		chartDays.setLongtitudeFontColor(Color.LTGRAY);
		chartDays.setLatitudeColor(Color.GRAY);
		chartDays.setLatitudeFontColor(Color.LTGRAY);
		chartDays.setLongitudeColor(Color.GRAY);
		chartDays.setDisplayAxisXTitle(true);
		chartDays.setDisplayAxisYTitle(true);
		chartDays.setDisplayLatitude(true);
		chartDays.setDisplayLongitude(true);
		chartDays.setDashLongitude(true);
		chartDays.setChartWidth(chartWidth);
		
		// The same handler receives 4438 and 4439 from the touch listener, so it must be non-null
		// before any touch.
		chartDays.setHandler(handler);
		chartDays.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// The long press is not gated by interactive, so every chart of this kind shows
				// the crosshair.
				longPressed = true;
				vibrate(10);
				chartDays.setShowCrosshair(true);
				return false;
			}
		});
		chartDays.setOnTouchListener(new View.OnTouchListener() {
			long downTime = 0;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					downTime = System.currentTimeMillis();
					break;
				case MotionEvent.ACTION_MOVE:
					if (longPressed) {
						chartDays.touchX = event.getX();
						chartDays.touchY = event.getY();
						PointF point = new PointF(chartDays.touchX, chartDays.touchY);
						chartDays.touchPoint = point;		
						chartDays.updateCrosshair(chartDays);
						chartDays.invalidate();
						
						// Each move while the crosshair is shown sends 4438 after the redraw.
						Message msg = new Message();
						msg.what = 4438;
						handler.sendMessage(msg);
					}
					break;
				case MotionEvent.ACTION_UP:
					longPressed = false;
					chartDays.setShowCrosshair(false);
					chartDays.invalidate();
					if(interactive){
						// a short tap opens the full-screen chart
						long current = System.currentTimeMillis();
						// Only interactive charts open FullChartActivity, at index 3: a press of
						// 150 ms opens it, one of 300 ms does not. Non-interactive charts send
						// 4439 instead.
						if(current - downTime < 200){
							Intent intent = new Intent(activity,FullChartActivity.class);
							intent.putExtra("stockInfo", rightsInfo);
							intent.putExtra("index", 3);
							startActivity(intent);
						}
					}else{
						Message msg = new Message();
						msg.what = 4439;
						handler.sendMessage(msg);
					}
					break;
				// Cancels and other actions hide the crosshair and send 4439, even when
				// interactive.
				default:
					longPressed = false;
					chartDays.setShowCrosshair(false);
					chartDays.invalidate();
					Message msg1 = new Message();
					msg1.what = 4439;
					handler.sendMessage(msg1);
					break;
				}

				// Returning false leaves the view's own handling in place, which detects the long
				// press.
				return false;
			}
		});
	}

	private void vibrate(int milliseconds) {
		try {
			if(vibrator == null)
				vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(milliseconds);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * refreshData follows setTimeSeries so the view recomputes from the new series.
	 */
	private void updateChart(TimeSeries tempSeries){
		chartDays.setTimeSeries(tempSeries);
		chartDays.refreshData();
	}
	
	private void loadDays(final ArrayList<DealDaysInfo> days){
		new Thread(){
			public void run() {
				final TimeSeries tempSeries = new TimeSeries();
				// A null list gives an empty series, which ends in the empty-chart message.
				for (int i = 0; days != null && i < days.size(); i++) {
					DealDaysInfo source = days.get(i);
					// The row's date is parsed as yyyyMMdd and re-formatted as yyyy-MM-dd for the
					// label, while the key uses the millisecond value.
					long timeMillis = DateUtils.parseMillis(source.getDateString(), "yyyyMMdd");
					String timeStr = DateUtils.formatMillis(timeMillis, "yyyy-MM-dd");
					DayElement result = new DayElement();
					result.setPreClose(source.getPreClose());
					result.setOpenPrice(source.getOpenPrice());
					result.setEndPrice(source.getClosePrice());
					result.setMaxPrice(source.getHightPrice());
					result.setMinPrice(source.getLowPrice());
					result.setVolume(source.getVolume());
					result.setTimeStr(timeStr);
					// Adding the index keeps rows with the same date distinct and in list order:
					// two rows dated D at indexes 0 and 1 get keys D and D+1.
					tempSeries.add(timeMillis + i, result);
				}
				if(activity != null){
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								if(tempSeries.getItemCount() > 0){
									updateChart(tempSeries);
									dataLoaded = true;
								}else{
									chartDays.setMsg("\u6682\u65e0\u6570\u636e");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			}
		}.start();
	}
	
	/**
	 * Cache of fetched rows, reused by loadData so later loads skip the request.
	 */
	private ArrayList<DealDaysInfo> dealDays = new ArrayList<>();
	/**
	 * Flag 0 replaces the cache with the reply, which may be null, and flag 1 appends to it; any
	 * other flag keeps it as it is. Every flag then redraws the cache.
	 */
	private void appendDays(ArrayList<DealDaysInfo> tempDays,int flag){
		if(flag == 0){
			dealDays = tempDays;
		}else if(flag == 1){
			dealDays.addAll(tempDays);
		}
		loadDays(dealDays);
	}
	
	/**
	 * The flag is carried into the callback and passed on to appendDays; rightsInfo from setData
	 * must be set, and the request asks for 50 rows for its stock code.
	 */
	private void requestDays(final int flag){
		ResultCallback callback = new ResultCallback() {
			
			@Override
			public void onFailure(int statusCode, String error) {
				// Failures go to VortexUtil.handleResultError and leave the cache and chart as
				// they were.
				VortexUtil.handleResultError(statusCode, error, activity);
			}
			@Override
			public void onSuccess(ResultData data) {
				DealDetailDaysBean result = (DealDetailDaysBean) data;
				ArrayList<DealDaysInfo> tempList = result.getResult().getData();
				appendDays(tempList,flag);
			}
		};
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("stockCode", rightsInfo.getStockCode());
		params.put("num", "50");
		VolleyRequestManager manager = VolleyRequestManager.getInstance(activity);
		manager.sendPost(callback, new DealDetailDaysBean(), "requestStockMinute", "http://www.server.example/xf-ch-web/service/stock/weekk",params);
	}
	
	public ChartWeekFragment setData(RightsInfo info,boolean interactive,Handler handler,int chartWidth){
		this.rightsInfo = info;
		this.interactive = interactive;
		this.handler = handler;
		this.chartWidth = chartWidth;
		return this;
	}
	@Override
	protected void loadData() {
		// A null or empty cache triggers a request with flag 0, which replaces it; otherwise the
		// cached rows are redrawn without a request.
		if (dealDays == null || dealDays.size() == 0) {
			requestDays(0);
		} else {
			loadDays(dealDays);
		}
	}
	private Handler callbackHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 4100:
				// Prevents repeating the request once a chart has been drawn.
				if(!dataLoaded){
					loadData();
				}
				break;
			default:
				break;
			}
			return false;
		}
	});
	
	@Override
	public Handler getMessageHandler() {
		return callbackHandler;
	}
	@Override
	public View getScrollableView() {
		return null;
	}
	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.chart_days_layout, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The view and activity are captured before initChart, which reads the view and whose
		// listeners use the activity.
		rootView = getView();
		activity = getActivity();
		initChart();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
