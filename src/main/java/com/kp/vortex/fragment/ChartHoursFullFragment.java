/*
 * Draws the full-screen intraday chart in a ChartHours view from the deal list in
 * RightsDetailService.dealInfos. onActivityCreated builds the view and then sends message 4097 to
 * the handler given to setData, so setData with a non-null handler must come first. The 4097 case
 * of callbackHandler runs loadData. loadDeals clones each deal on a worker thread, folds its
 * values into the shared bound fields under the fragment's lock, and posts the finished series to
 * the UI thread for updateChart. Crosshair touch handling is attached only when interactive.
 */
package com.kp.vortex.fragment;

import android.app.Activity;
import android.content.Context;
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
import com.kp.vortex.modules.stock.service.RightsDetailService;
import com.kp.vortex.util.DateUtils;

import java.util.ArrayList;

public class ChartHoursFullFragment extends BaseFragment {
	private static final String TAG = ChartHoursFullFragment.class.getName();
	private View rootView;
	private ChartHours chartHours;
	boolean longPressed;
	Vibrator vibrator;
	private FragmentActivity activity;
	private RightsInfo rightsInfo;
	private boolean interactive = false;
	/**
	 * Receives the 4097 message sent at the end of onActivityCreated.
	 */
	private Handler handler = null;
	private float chartWidth = 0;
	/**
	 * These bounds are never reset, so they only widen: a load with prices 10 to 12 followed by
	 * one with 11 to 13 leaves the range at 10 to 13.
	 */
	private double maxAmount = -Double.MAX_VALUE;
	private double maxPrice = -Double.MAX_VALUE;
	private double maxVolume = -Double.MAX_VALUE;
	private double minAmount = Double.MAX_VALUE;
	private double minPrice = Double.MAX_VALUE;
	private double minVolume = Double.MAX_VALUE;
	
	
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
		
		// Without interactive no listeners are set, so the chart ignores long presses and never
		// shows a crosshair.
		if(interactive){
			chartHours.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					longPressed = true;
					vibrate(20,activity);
					chartHours.setShowCrosshair(true);
					// Returning false leaves the long click unconsumed; longPressed is already
					// set, so the following moves drive the crosshair.
					return false;
				}
			});
			chartHours.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:

						break;
					case MotionEvent.ACTION_MOVE:
						if (longPressed) {
							// updateCrosshair reads these fields, so they are set before it runs;
							// invalidate then redraws.
							chartHours.touchX = event.getX();
							chartHours.touchY = event.getY();
							PointF point = new PointF(chartHours.touchX, chartHours.touchY);
							chartHours.touchPoint = point;

							chartHours.updateCrosshair(chartHours);
							chartHours.invalidate();
						}

						break;
					// Lifting the finger or any other action hides the crosshair; no tap opens
					// another screen here.
					case MotionEvent.ACTION_UP:
						longPressed = false;
						chartHours.setShowCrosshair(false);
						chartHours.invalidate();
						break;
					default:
						longPressed = false;
						chartHours.setShowCrosshair(false);
						chartHours.invalidate();
						break;
					}

					// Returning false keeps the view's own touch handling, which detects the long
					// press.
					return false;
				}
			});
		}
	}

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
	 * Runs on the UI thread; the lock matches the one taken by the worker threads, so the three
	 * bounds are read together even while another load is still updating them.
	 */
	private void updateChart(HoursTimeSeries tempSeries){
		chartHours.setSeries(tempSeries);
		synchronized (this) {
			chartHours.setMinPrice(minPrice);
			chartHours.setMaxPrice(maxPrice);
			chartHours.setMaxVolume(maxVolume);
		}
		chartHours.setPreClose(rightsInfo.getPreClose());
		chartHours.updateRange();
	}
	
	private void loadDeals(final ArrayList<DealInfoBean> deals){
		new Thread(){
			public void run() {
				final HoursTimeSeries tempSeries = new HoursTimeSeries();
				// Each deal is cloned so the time value set below goes on the copy and not on the
				// shared list.
				for (int i = 0; i < deals.size(); i++) {
					DealInfoBean sourceDeal = deals.get(i);
					// work on a copy so the shared list stays untouched
					DealInfoBean deal = (DealInfoBean) sourceDeal.clone();
					double amount = deal.getAmount();
					double price = deal.getPrice();
					double volume = deal.getVolume();
					long timeValue = DateUtils.parseMillis(deal.getTime(),"yyyyMMddHHmm");
					deal.setTimeValue(timeValue);
					// Bounds go straight into the fields, so the lock keeps overlapping loads from
					// interleaving their updates.
					synchronized (ChartHoursFullFragment.this) {
						maxAmount = Math.max(maxAmount, amount);
						maxPrice = Math.max(maxPrice, price);
						maxVolume = Math.max(maxVolume, volume);
						minAmount = Math.min(minAmount, amount);
						minPrice = Math.min(minPrice, price);
						minVolume = Math.min(minVolume, volume);
					}
					// Keys add the list index to the minute in milliseconds, so deals in the same
					// minute stay distinct and ordered, for example T+2 and T+3.
					tempSeries.add(i + timeValue,deal);
				}
				// Needs activity, which onActivityCreated sets; the view is only touched on the UI
				// thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							// An empty list draws nothing, while the bounds keep whatever earlier
							// loads set.
							if(tempSeries.getItemCount() > 0)
								updateChart(tempSeries);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}.start();
	}
	
	public ChartHoursFullFragment setData(RightsInfo info,Handler handler,boolean interactive,int chartWidth){
		this.rightsInfo = info;
		this.handler = handler;
		this.interactive = interactive;
		this.chartWidth = chartWidth;
		return this;
	}
	@Override
	protected void loadData() {
		// Passes the shared static list; the clones in loadDeals leave its deals unchanged.
		loadDeals(RightsDetailService.dealInfos);
	}

	private Handler callbackHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 4097:
				loadData();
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
		return inflater.inflate(R.layout.chart_full_hours_layout, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The view is built before 4097 is sent, because the load it triggers ends in updateChart
		// on chartHours.
		rootView = getView();
		activity = getActivity();
		initChart();
		Message msg = new Message();
		msg.what = 4097;
		handler.sendMessage(msg);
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
