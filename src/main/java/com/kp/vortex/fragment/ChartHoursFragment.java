/*
 * Draws an intraday price chart in a ChartHours view from the deal list held in
 * RightsDetailService.dealInfos. loadData hands that list to loadDeals. loadDeals builds a
 * HoursTimeSeries and the amount, price and volume bounds on a worker thread, then posts to the UI
 * thread. There the bound fields are replaced and updateChart pushes the series and bounds into
 * the view. A long press shows a crosshair only when interactive, while a short tap opens
 * FullChartActivity either way; message 4097 on the exposed handler swaps in a new RightsInfo and
 * reloads.
 */
package com.kp.vortex.fragment;

import android.app.Activity;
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

import com.kp.vortex.R;
import com.kp.vortex.bean.DealInfoBean;
import com.kp.vortex.bean.RightsInfo;
import com.kp.vortex.controls.drawcurve.ChartHours;
import com.kp.vortex.controls.drawcurve.HoursTimeSeries;
import com.kp.vortex.modules.stock.activity.FullChartActivity;
import com.kp.vortex.modules.stock.service.RightsDetailService;
import com.kp.vortex.util.DateUtils;

import java.util.ArrayList;

public class ChartHoursFragment extends BaseFragment {
	private static final String TAG = ChartHoursFragment.class.getName();
	
	private View rootView;
	private ChartHours chartHours;
	/**
	 * Set by the long-click listener and read by the touch listener: moves drive the crosshair
	 * only while it is true, and a lift or any other action clears it.
	 */
	boolean longPressed;
	Vibrator vibrator;
	private RightsInfo rightsInfo;
	private FragmentActivity activity;
	private Handler handler;
	private boolean interactive = false;
	/**
	 * Copied into the view by initChart and again by every updateChart, so a width changed later
	 * takes effect on the next load.
	 */
	private float chartWidth = 0;
	/**
	 * Extremes start at opposite limits, so the first deal sets both bounds. Each load computes its
	 * own bounds and replaces these fields on the UI thread.
	 */
	private double maxAmount = -Double.MAX_VALUE;
	private double maxPrice = -Double.MAX_VALUE;
	private double maxVolume = -Double.MAX_VALUE;
	private double minAmount = Double.MAX_VALUE;
	private double minPrice = Double.MAX_VALUE;
	private double minVolume = Double.MAX_VALUE;
	
	/**
	 * Needs rootView, so it runs from onActivityCreated; the handler and chartWidth it passes come
	 * from setData.
	 */
	private void initChart(){
		chartHours = (ChartHours) rootView.findViewById(R.id.chartHours);
		chartHours.setAxisXColor(Color.LTGRAY);
		chartHours.setAxisYColor(Color.LTGRAY);
		chartHours.setBorderColor(Color.LTGRAY);
		chartHours.setLongtitudeFontColor(Color.LTGRAY);
		chartHours.setLatitudeColor(Color.GRAY);
		chartHours.setLatitudeFontColor(Color.LTGRAY);
		chartHours.setLongitudeColor(Color.GRAY);
		chartHours.setDisplayAxisXTitle(true);
		chartHours.setDisplayAxisYTitle(true);
		chartHours.setDisplayLatitude(true);
		chartHours.setDisplayLongitude(true);
		chartHours.setDashLongitude(true);
		chartHours.setChartWidth(chartWidth);
		
		chartHours.setHandler(handler);
		chartHours.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// When not interactive, longPressed stays false, so moves never show the
				// crosshair.
				if(interactive){
					longPressed = true;
					vibrate(20,activity);
					chartHours.setShowCrosshair(true);
				}
				return false;
			}
		});

		chartHours.setOnTouchListener(new View.OnTouchListener() {
			float downX = -1,downY = -1;
			long downTime = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					downX = event.getX();
					downY = event.getY();
					downTime = System.currentTimeMillis();
					break;
				case MotionEvent.ACTION_MOVE:
					if (longPressed) {
						// updateCrosshair reads touchX, touchY and touchPoint, so they are set
						// first; invalidate then redraws with the new position.
						chartHours.touchX = event.getX();
						chartHours.touchY = event.getY();
						PointF point = new PointF(chartHours.touchX, chartHours.touchY);
						chartHours.touchPoint = point;		

						chartHours.updateCrosshair(chartHours);
						chartHours.invalidate();
					}

					break;
				case MotionEvent.ACTION_UP:
					longPressed = false;
					chartHours.setShowCrosshair(false);
					chartHours.invalidate();
					// a short tap opens the full-screen chart
					long current = System.currentTimeMillis();
					// downTime comes from ACTION_DOWN: a press from 1000 to 1150 ms lasts 150 ms
					// and opens FullChartActivity at index 0, while a press lasting 300 ms does
					// not.
					if(current - downTime < 200){
						Intent intent = new Intent(activity,FullChartActivity.class);
						intent.putExtra("stockInfo", rightsInfo);
						intent.putExtra("index", 0);
						startActivity(intent);
					}
					break;
				default:
					longPressed = false;
					chartHours.setShowCrosshair(false);
					chartHours.invalidate();
					break;
				}

				// Returning false lets the view's own touch handling run, which is what detects
				// the long press that sets longPressed.
				return false;
			}
		});
	}

	/**
	 * Looks up the vibrator once and caches it; any failure is printed and not rethrown.
	 */
	private void vibrate(int milliseconds, Activity activity) {
		try {
			if(vibrator == null)
				vibrator = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(milliseconds);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs on the UI thread after a load; series and bounds are set before updateRange so the
	 * range uses the new values, and rightsInfo must already be set.
	 */
	private void updateChart(HoursTimeSeries tempSeries){
		chartHours.setSeries(tempSeries);
		chartHours.setMinPrice(minPrice);
		chartHours.setMaxPrice(maxPrice);		
		chartHours.setMaxVolume(maxVolume);
		chartHours.setChartWidth(chartWidth);
		chartHours.setPreClose(rightsInfo.getPreClose());
		chartHours.updateRange();
	}
	
	/**
	 * Each call starts its own worker thread, so loads can overlap, and the one that posts last
	 * decides what is shown.
	 */
	private synchronized void loadDeals(final ArrayList<DealInfoBean> deals){
		new Thread(){
			public void run() {
				final HoursTimeSeries tempSeries = new HoursTimeSeries();
				// Bounds are kept in locals so an overlapping load cannot mix into them; they
				// reach the fields only on the UI thread.
				double hiAmount = -Double.MAX_VALUE, hiPrice = -Double.MAX_VALUE, hiVolume = -Double.MAX_VALUE;
				double loAmount = Double.MAX_VALUE, loPrice = Double.MAX_VALUE, loVolume = Double.MAX_VALUE;
				for (int i = 0; i < deals.size(); i++) {
					DealInfoBean deal = deals.get(i);
					if(deal != null){
						double amount = deal.getAmount();
						double price = deal.getPrice();
						double volume = deal.getVolume();
						long timeValue = DateUtils.parseMillis(deal.getTime(),"yyyyMMddHHmm");
						deal.setTimeValue(timeValue);
						hiAmount = Math.max(hiAmount, amount);
						hiPrice = Math.max(hiPrice, price);
						hiVolume = Math.max(hiVolume, volume);
						loAmount = Math.min(loAmount, amount);
						loPrice = Math.min(loPrice, price);
						loVolume = Math.min(loVolume, volume);
						// Keys add the list index to the deal's minute in milliseconds, so deals
						// in one minute stay distinct and in list order: deals at minute T with
						// indexes 4 and 5 get keys T+4 and T+5. Null entries skipped above still
						// use up an index.
						tempSeries.add(i + timeValue,deal);
					}
				}
				final double[] bounds = {hiAmount, hiPrice, hiVolume, loAmount, loPrice, loVolume};
				// With no activity attached, the results are dropped.
				if(activity != null){
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								// An empty series leaves the previous bounds and the chart as they
								// were.
								if(tempSeries.getItemCount() > 0){
									maxAmount = bounds[0];
									maxPrice = bounds[1];
									maxVolume = bounds[2];
									minAmount = bounds[3];
									minPrice = bounds[4];
									minVolume = bounds[5];
									updateChart(tempSeries);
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
	 * Call before initChart runs, because it reads handler and chartWidth only once. Returns this
	 * for chaining.
	 */
	public ChartHoursFragment setData(RightsInfo info,Handler handler,boolean interactive,int chartWidth){
		this.rightsInfo = info;
		this.handler = handler;
		this.interactive = interactive;
		this.chartWidth = chartWidth;
		return this;
	}
	@Override
	protected void loadData() {
		// This is shared static state, and loadDeals writes a time value into each of its deals.
		ArrayList<DealInfoBean> tempList = RightsDetailService.dealInfos;
		loadDeals(tempList);
	}
	/**
	 * Message 4097 carries a RightsInfo in obj, which is stored before loadData and before
	 * preClose is read; any exception, such as a wrong obj type, is discarded.
	 */
	private Handler callbackHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 4097:
				try {
					rightsInfo = (RightsInfo) msg.obj;
					loadData();
					chartHours.setPreClose(rightsInfo.getPreClose());
				} catch (Exception e) {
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
		return inflater.inflate(R.layout.chart_hours_layout, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The view and activity are captured before initChart, which uses both.
		rootView = getView();
		activity = getActivity();
		initChart();
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
