/*
 * Shows a daily price chart for one stock, built from day entries with open, close, high, low and
 * volume. Day data comes from the static cache RightsDetailService.dealDays or, when that is
 * empty, from a POST for 240 days. During trade time, the newest matching day is overwritten with
 * live values from rightsInfo. buildSeries turns the list into a TimeSeries on a worker thread and
 * shows it on the UI thread. Touch handling drives a crosshair and reports to resultHandler with
 * codes 4438 and 4439, or opens FullChartActivity on a short tap in fullChart mode.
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
import com.kp.vortex.modules.stock.service.RightsDetailService;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ChartDaysFragment extends BaseFragment {

	private static final String className = ChartDaysFragment.class.getName();
	private ChartDays chartView;

	private RightsInfo rightsInfo;

    private FragmentActivity activity;
    private View rootView;
    private boolean fullChart = false;
	/**
	 * Set only after a non-empty series has been shown; until then loadData keeps looking for
	 * data.
	 */
	private boolean dataLoaded = false;
	private String lastTime;
	private float chartWidth = 0;
	
	/**
	 * Set by a long press and cleared on release or cancel; moves drag the crosshair only while it
	 * is true.
	 */
	boolean dragging;
    Vibrator vibrator;
	private Handler resultHandler;

	// 接收外部消息的Handler
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// 4099 reloads directly, without BaseFragment's visibility check.
			case 4099:
				loadData();
				break;
			default:
				break;
			}
			return false;
		}
	});

	private ArrayList<DealDaysInfo> fillDayData(RightsInfo rightsInfo, ArrayList<DealDaysInfo> list) {
		if (rightsInfo != null) {
            try {
                String timeStr = rightsInfo.getTime();
                long dataTime = DateUtils.parseMillis(timeStr, "yyyyMMddHHmmss");
                if (list != null) {
                    // Locks the shared list, as buildSeries and the append in updateRightsData do.
                    synchronized (list) {
                    // Scans from the newest end and patches only the first entry within one day.
                    // For example, a quote 9.5 hours into a day is 34,200,000 ms after that day's
                    // midnight, within the 86,400,000 ms limit, so that entry takes the live
                    // prices.
                    for (int i = list.size() - 1; i >= 0; i--) {
                        DealDaysInfo dealDaysInfo = list.get(i);
                        long tempTime = DateUtils.parseMillis(dealDaysInfo.getDateString(), "yyyyMMdd");
                        if (dataTime - tempTime <= 24 * 60 * 60 * 1000) {
                            dealDaysInfo.setAmount(rightsInfo.getAmount());
                            dealDaysInfo.setPreClose(rightsInfo.getPreClose());
                            dealDaysInfo.setHightPrice(rightsInfo.getHightPrice());
                            dealDaysInfo.setLowPrice(rightsInfo.getLowPrice());
                            dealDaysInfo.setClosePrice(rightsInfo.getClosePrice());
                            dealDaysInfo.setOpenPrice(rightsInfo.getOpenPrice());
                            dealDaysInfo.setVolume(rightsInfo.getVolume() / 100);
                            break;
                        }
                    }
                    }
                }
            } catch (Exception e) {
                // A parse failure returns the list as it is, possibly with no entry patched.
                return list;
            }
        }
		return list;
	}

	private void initChart() {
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

		// Both values come from setParams, which must run before onActivityCreated.
		chartView.setChartWidth(chartWidth);
		chartView.setHandler(resultHandler);

		chartView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
                dragging = true;
                // A 10 ms pulse marks the switch into crosshair mode.
                vibrate(10);
				chartView.setShowCrosshair(true);
				return false;
			}
		});

		chartView.setOnTouchListener(new View.OnTouchListener() {
			long downTime = 0L;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// The press start time lets ACTION_UP tell a short tap from a longer press.
					downTime = System.currentTimeMillis();
					break;
				case MotionEvent.ACTION_UP:
					dragging = false;
					chartView.setShowCrosshair(false);
					chartView.invalidate();
					if (fullChart) {
						// 短按时打开全屏图表
						if (System.currentTimeMillis() - downTime < 200) {
							Intent intent = new Intent(activity, FullChartActivity.class);
							intent.putExtra("stockInfo", rightsInfo);
							intent.putExtra("index", 2);
							startActivity(intent);
						}
					} else {
						// Outside fullChart mode, the owner is told with 4439 that the crosshair
						// is gone.
						if (resultHandler != null) {
							Message msg = new Message();
							msg.what = 4439;
							resultHandler.sendMessage(msg);
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:
					if (dragging) {
						chartView.touchX = event.getX();
						chartView.touchY = event.getY();
						chartView.touchPoint = new PointF(chartView.touchX, chartView.touchY);
						chartView.updateTouchPoint(chartView);
						(chartView).invalidate();
						// Each drag step sends 4438 so the owner can follow the moved crosshair.
						if (resultHandler != null) {
							Message msg = new Message();
							msg.what = 4438;
							resultHandler.sendMessage(msg);
						}
					}
					break;
				// Any other action, such as a cancel, ends the drag and always sends 4439, in
				// either mode.
				default:
					dragging = false;
					chartView.setShowCrosshair(false);
					chartView.invalidate();
					if (resultHandler != null) {
						Message msg = new Message();
						msg.what = 4439;
						resultHandler.sendMessage(msg);
					}
					break;
				}

				// Returning false lets the view keep handling the events, which its long-click
				// detection needs.
				return false;
			}
		});
	}

	private void vibrate(int milliseconds) {
        try {
            // The Vibrator is fetched once and reused; any failure is printed instead of thrown.
            if (vibrator == null) {
                vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            }
            vibrator.vibrate(milliseconds);
        }catch (Exception e){
            e.printStackTrace();
        };
    }

	private void showSeries(TimeSeries series) {
		chartView.setTimeSeries(series);
		chartView.refreshData();
	}

	private void buildSeries(final ArrayList<DealDaysInfo> list) {
		// Conversion runs off the UI thread, and the finished series goes back through
		// runOnUiThread, because views may only be touched there.
		final Thread thread = new Thread() {

			@Override
			public void run() {
				final TimeSeries series = new TimeSeries();

				DayElement de;
				DealDaysInfo info;
				synchronized (list) {
				for (int i = 0; i < list.size(); i++) {
					info = list.get(i);
					de = new DayElement();
					long timeMillis = DateUtils.parseMillis(info.getDateString(), "yyyyMMdd");
                    String timeStr = DateUtils.formatMillis(timeMillis, "yyyy-MM-dd");
                    de.setPreClose(info.getPreClose());
					de.setOpenPrice(info.getOpenPrice());
					de.setEndPrice(info.getClosePrice());
					de.setMaxPrice(info.getHightPrice());
					de.setMinPrice(info.getLowPrice());
					de.setVolume(info.getVolume());
					de.setTimeStr(timeStr);
					// The key is the day's time plus the index i, so two entries with the same
					// date still get different keys.
					series.add(timeMillis + i, de);
				}
				}

				if (activity != null) {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
                            try {
                                // An empty series is not shown and leaves dataLoaded false, so the
                                // next loadData looks for data again.
                                if (series.getItemCount() > 0) {
									showSeries(series);
									dataLoaded = true;
								}
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
					});
				}
			}
		};
		thread.start();
	}

	private void updateRightsData(ArrayList<DealDaysInfo> list, int type) {
		// A null response counts as an empty page.
		if (list == null) {
			list = new ArrayList<DealDaysInfo>();
		}

		// Type 0 replaces the shared cache with this response, and type 1 appends to it under its
		// lock. The whole cache is then rebuilt into the chart.
		if (type == 0) {
			RightsDetailService.dealDays = list;
		}else if (type == 1) {
			synchronized (RightsDetailService.dealDays) {
				RightsDetailService.dealDays.addAll(list);
			}
		}
		buildSeries(RightsDetailService.dealDays);
	}

	private void requestDayData(final int type) {
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onSuccess(ResultData result) {
				DealDetailDaysBean dealDetailDaysBean = (DealDetailDaysBean) result;
				ArrayList<DealDaysInfo> rights = dealDetailDaysBean.getResult().getData();
				updateRightsData(rights, type);
			}

			@Override
			public void onFailure(int errorNo, String strMsg) {
				VortexUtil.handleResultError(errorNo, strMsg, getContext());
			}
		};
		// Without rightsInfo there is no stock code, so nothing is sent.
		if (rightsInfo == null) {
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("stockCode", rightsInfo.getStockCode());
		// Asks for 240 days; lastTime is added only for a follow-up request.
		map.put("num", "240");
		if (type == 1) {
			map.put("lastTime", lastTime);
		}
		String API_GET_DEAL_DAYS = "https://www.market.example/xf-ch-web/service/stock/dayk";
		VolleyRequestManager.getInstance(activity).sendPost(callback, new DealDetailDaysBean(), "requestStockMinute", API_GET_DEAL_DAYS,
				map);
	}

	/**
	 * Must be called before initChart, which reads resultHandler and chartWidth. Returns this
	 * for chaining.
	 */
	public ChartDaysFragment setParams(RightsInfo rightsInfo, boolean fullChart, Handler handler, int chartWidth) {
		this.rightsInfo = rightsInfo;
		this.fullChart = fullChart;
		this.resultHandler = handler;
		this.chartWidth = chartWidth;
		return this;
	}

	@Override
	protected void loadData() {
		// Until a non-empty series has been shown, an empty cache triggers a request; after that,
		// the cache is always rebuilt directly.
		if (!dataLoaded) {
			if (RightsDetailService.dealDays != null && RightsDetailService.dealDays.size() != 0) {
				if (RightsDetailService.inTradeTime) {
					buildSeries(fillDayData(rightsInfo, RightsDetailService.dealDays));
				}else {
					buildSeries(RightsDetailService.dealDays);
				}
			}else {
				requestDayData(0);
			}
		}else {
			if (RightsDetailService.inTradeTime) {
				buildSeries(fillDayData(rightsInfo, RightsDetailService.dealDays));
			}else {
				buildSeries(RightsDetailService.dealDays);
			}
		}

	}

	@Override
	public Handler getMessageHandler() {
		return handler;
	}

	@Override
	public View getScrollableView() {
		// Offers no inner scrolling view to ScrollableHelper.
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
		// getView() returns the layout inflated by createView, so the chart can be found and set
		// up here.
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
