/*
 * Loads and keeps refreshing the market data for one stock, and publishes it through static fields
 * that other components read after each broadcast. onBind reads the stock from the "stockInfo"
 * extra, starts the refresh loop and requests the minute chart and the deal detail. Inside a
 * trading session, refreshTask asks for the current price and, through PollTask, for the deal
 * detail, then runs again 2 seconds later. Outside a session it only checks the clock again each
 * minute. Each network callback writes its result into the shared static lists and then sends an
 * action-only broadcast naming what changed.
 */
package com.kp.vortex.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.kp.fmk.toast.Logger;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.bean.DealDaysInfo;
import com.kp.vortex.bean.DealDetailMinuteBean;
import com.kp.vortex.bean.DealInfoBean;
import com.kp.vortex.bean.RightsDetailBean;
import com.kp.vortex.bean.RightsDetailInfo;
import com.kp.vortex.bean.RightsInfo;
import com.kp.vortex.bean.StockCurrentPriceBean;
import com.kp.vortex.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The static fields outlive any single instance, so a later bind for another stock sees values
 * left by the previous one until they are replaced.
 */
public class RightsDetailService extends Service {
	private static final String tag = RightsDetailService.class
			.getCanonicalName();
	public static RightsInfo currentRights;
	public static ArrayList<String> timeAxisLabels = new ArrayList<String>();
	public static String tradeTimeMessage = "";
	/**
	 * Each entry is read as "HH:mm-HH:mm" for today, and entries without exactly one dash are
	 * ignored; while the list is empty the service never counts as trading.
	 */
	public static ArrayList<String> tradingSessions = new ArrayList<String>();
	public static boolean inTradingWindow;
	public static ArrayList<DealInfoBean> hourDeals = new ArrayList<DealInfoBean>();
	public static ArrayList<DealDaysInfo> recentDays = new ArrayList<DealDaysInfo>();
	public static ArrayList<DealDaysInfo> previousDays = new ArrayList<DealDaysInfo>();
	public static ArrayList<RightsDetailInfo> buyerTop5 = new ArrayList<RightsDetailInfo>();
	public static ArrayList<RightsDetailInfo> sellerTop5 = new ArrayList<RightsDetailInfo>();
	public static ArrayList<RightsDetailInfo> last20Deals = new ArrayList<RightsDetailInfo>();
	public static String stockType;
	public static int updateCount = 0; // 刷新计数

	Context context = null;
	public static PollTask pollTask = null;
	/**
	 * Shared by every minute-data request, and reset to zero only by a successful reply.
	 */
	int retryCount = 0;
	Handler handler = new Handler();
	private RightsInfo rightsInfo;
	boolean ready;
	public static String stockName;
	public static String stockMarket;

	public static String tradeState;
	public static String startTime;
	public static String endTime;
	
	/**
	 * Runs on the main looper and reschedules itself on both paths, so exactly one pending copy is
	 * kept alive until stopRefresh removes it.
	 */
	Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			try {
				// With no trading window open, only the clock check repeats, once every 60
				// seconds.
				if (!isInTradingTime()) {
					handler.postDelayed(refreshTask,
							 60 * 1000);
					return;
				}
				updateCount++;
				requestCurrentPrice();
				// execute(2) posts the next run 2 seconds ahead, which closes the fast refresh
				// loop.
				pollTask.execute(2);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		// The stock comes from the binding intent, so every request below depends on this extra
		// being present.
		context = this;
		rightsInfo = (RightsInfo) intent.getSerializableExtra("stockInfo");
		startPolling();
		reloadData();
		return null;
	}

	@Override
	public void onCreate() {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	private void startPolling() {
		// The posted task runs only after onBind returns on the same thread, so pollTask is
		// already assigned when refreshTask first calls it.
		handler.post(refreshTask);
		pollTask = new PollTask(this);
	}

	private void reloadData() {
		// Emptying the lists before the replies arrive keeps the previous stock's data out of the
		// new views.
		hourDeals.clear();
		recentDays.clear();
		previousDays.clear();
		buyerTop5.clear();
		sellerTop5.clear();
		/* 分时走势 */
		requestMinuteData(0);
		/* 最近成交明细 */
		requestDealDetail();

	}

	/**
	 * Also stores its answer in the static inTradingWindow, so readers see the result of the most
	 * recent check.
	 */
	final boolean isInTradingTime() {
		boolean flag = false;
		try {
			if (tradingSessions != null && tradingSessions.size() > 0) {
				for (int i = 0; i < tradingSessions.size(); i++) {
					String[] times = tradingSessions.get(i).split("-");
					if (times.length == 2) {
						String startTime = toFullTime(times[0]);
						String endTime = toFullTime(times[1]);

						long beginTime = DateUtils.parseMillis(startTime,
								"yyyy-MM-dd HH:mm");
						long finishTime = DateUtils.parseMillis(endTime,
								"yyyy-MM-dd HH:mm");
						long curTime = System.currentTimeMillis();
						// Both bounds are exclusive, so at exactly 09:30 of a "09:30-11:30"
						// session it reports no trading, and one millisecond later it reports
						// trading.
						if (curTime > beginTime && curTime < finishTime) {
							flag = true;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			// 解析失败时视为非交易时间
		}
		inTradingWindow = flag;
		return flag;
	}

	/**
	 * Adds today's date to a bare "HH:mm" value, so the sessions always refer to the current day.
	 */
	private String toFullTime(final String time) {
		String beginTime = DateUtils.formatNow("yyyy-MM-dd")
				+ " " + time;
		return beginTime;
	}

	// ------------------------------- 请求服务器获取数据
	// --------------------------------

	final void requestCurrentPrice() {
		// The reply goes to CurrentPriceCallback, which also patches the last minute bar.
		CurrentPriceCallback callback = new CurrentPriceCallback(this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("stockCode", rightsInfo.getStockCode());
		VolleyRequestManager.getInstance(this).sendPost(callback, new StockCurrentPriceBean(),
				"requestCurrentPrice",
				"http://www.stockhost.example/xf-ch-web/service/stock/curprice", map);
	}

	/**
	 * Merges one quote into the minute chart. A quote stamped 14:32:05 becomes the key ...1432;
	 * the existing 14:32 bar is overwritten in place, and otherwise a new bar is appended.
	 */
	private void updateHourDeal(RightsInfo stockInfo) {
		long curTime = DateUtils.parseMillis(stockInfo.getTime(),
				"yyyyMMddHHmmss");
		String strTime = DateUtils.formatMillis(curTime, "yyyyMMddHHmm");// 日期格式转换
		if (hourDeals != null) {
			// Walks back from the newest bar and stops at the first bar more than 5 minutes older
			// than the quote, because a match cannot lie earlier than that.
			for (int i = hourDeals.size() - 1; i >= 0; i--) {
				DealInfoBean deal = hourDeals.get(i);
				long dealTime = DateUtils.parseMillis(deal.getTime(), "yyyyMMddHHmm");
				// The bar time has only minute precision and the quote time keeps its seconds, so
				// the bar at 14:27 is still checked for a 14:32:05 quote (5:05 old is over the
				// limit, so it is not).
				if (curTime - dealTime > 5 * 60 * 1000) {
					// 超过5分钟,不进行处理
					break;
				}

				// 找到最后一条记录
				if (strTime.equals(deal.getTime())) {
					deal.setAmount(stockInfo.getAmount());
					deal.setPrice(stockInfo.getCurPrice());
					deal.setTime(strTime);
					deal.setTimeValue(curTime);
					return;
				}
			}

			// 最后一条不是当前时间，新增一条记录
			DealInfoBean lastDealInfo = new DealInfoBean();
			// No bar within the window carries this minute, so a new bar is created.
			lastDealInfo.setAmount(stockInfo.getAmount());
			lastDealInfo.setPrice(stockInfo.getCurPrice());
			lastDealInfo.setTime(strTime);
			lastDealInfo.setTimeValue(curTime);
			hourDeals.add(lastDealInfo);
		}
	}

	// 获取分时走势图
    private void requestMinuteData(int type) {
        // A failed request retries with the same type, up to 3 times in total for all requests
        // sharing retryCount.
        MinuteDataCallback callback = new MinuteDataCallback(this, type);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("stockCode", rightsInfo.getStockCode());
		VolleyRequestManager.getInstance(context).sendPost(callback, new DealDetailMinuteBean(),
				"requestStockMinute",
				"http://www.stockhost.example/xf-ch-web/service/stock/minute", map);
	}

	// 更新分时走势图
	private void applyHourDeals(ArrayList<DealInfoBean> data, int type) {
		// Type 0 replaces the whole series and type 1 appends to it. Any other type leaves the
		// data unchanged but still sends the broadcast.
		if (type == 0) {
			hourDeals = data;

			// 集合数据为空，按照规定传递数据
			if (hourDeals.size() == 0) {
				// An empty series still gets one bar, built from the quote passed in at bind time,
				// so the chart has a point to draw.
				DealInfoBean deal = new DealInfoBean();
				if (null != rightsInfo) {
					deal.setAmount(rightsInfo.getAmount());
					deal.setAmount(rightsInfo.getAmount());
					deal.setPrice(rightsInfo.getCurPrice());
					long curTime = DateUtils.parseMillis(
							rightsInfo.getTime(), "yyyyMMddHHmmss");
					deal.setTime(DateUtils.formatMillis(curTime, "yyyyMMddHHmm"));
					deal.setTimeValue(curTime);
					hourDeals.add(deal);
				}
			}

		} else if (type == 1) {
			hourDeals.addAll(data);
		}
		sendBroadcastAction(this, "ACTION_UPDATE_HOURS_CHART");
	}

	/**
	 * The broadcast carries only the action name, so receivers must read the static fields to get
	 * the data.
	 */
	public static void sendBroadcastAction(Context context, String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		context.sendBroadcast(intent);
	}

	final void requestDealDetail() {
		DealDetailCallback callback = new DealDetailCallback(this);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("stockCode", rightsInfo.getStockCode());
		VolleyRequestManager.getInstance(context).sendPost(callback, new RightsDetailBean(),
				"requestDealDetail",
				"http://www.stockhost.example/xf-ch-web/service/stock/detail", map);
	}

	/**
	 * Swaps in new list objects instead of filling the old ones, so readers should fetch the
	 * fields again after each broadcast. If the result is missing, the exception is caught and
	 * nothing is broadcast.
	 */
	private void applyDealDetail(RightsDetailBean data) {
		try {
			buyerTop5 = data.getResult().getBuyertop5();
			sellerTop5 = data.getResult().getSalertop5();
			last20Deals = data.getResult().getLast20();
			sendBroadcastAction(this, "ACTION_UPDATE_DEAL_DETAIL");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void stopRefresh() {
		// Removing the pending run ends both the one-minute loop and the two-second loop.
		handler.removeCallbacks(refreshTask);
		hourDeals.clear();
		recentDays.clear();
		previousDays.clear();

		pollTask = null;
	}

	@Override
	public void onDestroy() {
		stopRefresh();
		Logger.debug(tag, "onDestroy");
		super.onDestroy();
	}

	/**
	 * 交易时段内的轮询：execute刷新成交明细，seconds秒后再执行一次刷新任务；
	 * 收到4097（页面发现交易状态变化）时立即重新开始刷新
	 */
	public static class PollTask extends Handler {
		private final RightsDetailService service;

		PollTask(RightsDetailService service) {
			this.service = service;
		}

		/**
		 * Requests the deal detail now and queues the next refreshTask run; with seconds at 2 this
		 * repeats every 2 seconds plus the time the request takes.
		 */
		public void execute(int seconds) {
			service.requestDealDetail();
			service.handler.postDelayed(service.refreshTask, seconds * 1000L);
		}

		@Override
		public void handleMessage(Message msg) {
			// Removing the task before posting it keeps a single refresh loop alive instead of
			// starting a second one.
			if (msg.what == 4097) {
				service.handler.removeCallbacks(service.refreshTask);
				service.handler.post(service.refreshTask);
			}
		}
	}

	/**
	 * 当前价返回：记下行情，更新分时走势的最后一条，通知页面
	 */
	static class CurrentPriceCallback extends ResultCallback {
		private final RightsDetailService service;

		CurrentPriceCallback(RightsDetailService service) {
			this.service = service;
		}

		@Override
		public void onSuccess(ResultData result) {
			StockCurrentPriceBean bean = (StockCurrentPriceBean) result;
			// A reply with no data changes nothing and sends no broadcast.
			if (bean.getResult() == null || bean.getResult().getData() == null) {
				return;
			}
			// The static quote is stored before the chart update, so receivers of the broadcast
			// see both the quote and the updated chart.
			currentRights = bean.getResult().getData();
			service.updateHourDeal(currentRights);

			Intent intent = new Intent();
			intent.setAction("ACTION_UPDATE_CURRENT_PRICE");
			intent.putExtra("stockCurrentPrice", bean);
			service.sendBroadcast(intent);
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			Logger.debug(tag, "requestCurrentPrice failed: " + errorNo + " " + strMsg);
		}
	}

	/**
	 * 分时走势返回；失败时最多重试3次
	 */
	static class MinuteDataCallback extends ResultCallback {
		private final RightsDetailService service;
		private final int type;

		MinuteDataCallback(RightsDetailService service, int type) {
			this.service = service;
			this.type = type;
		}

		@Override
		public void onSuccess(ResultData result) {
			service.retryCount = 0;
			DealDetailMinuteBean bean = (DealDetailMinuteBean) result;
			ArrayList<DealInfoBean> data = bean.getResult() == null ? null : bean.getResult().getData();
			// A missing list is turned into an empty one, so type 0 still goes through the branch
			// that adds the single seeded bar.
			service.applyHourDeals(data == null ? new ArrayList<DealInfoBean>() : data, type);
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			Logger.debug(tag, "requestMinuteData failed: " + errorNo + " " + strMsg);
			// After the third failed retry, no further request is made until the next bind.
			if (service.retryCount < 3) {
				service.retryCount++;
				service.requestMinuteData(type);
			}
		}
	}

	/**
	 * 成交明细返回
	 */
	static class DealDetailCallback extends ResultCallback {
		private final RightsDetailService service;

		DealDetailCallback(RightsDetailService service) {
			this.service = service;
		}

		@Override
		public void onSuccess(ResultData result) {
			// Only success leads to a broadcast. A failure is logged, and the 2-second loop asks
			// again anyway.
			service.applyDealDetail((RightsDetailBean) result);
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			Logger.debug(tag, "requestDealDetail failed: " + errorNo + " " + strMsg);
		}
	}

}
