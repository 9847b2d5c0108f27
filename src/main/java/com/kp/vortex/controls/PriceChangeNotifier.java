/*
 * Forwards price updates to a page. After setHandler, each updatePrice call unwraps the bean's
 * result data and posts it as the obj of a message with the configured what code. Nothing is sent
 * when the handler, bean, result or data is null.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.os.Handler;

import com.kp.vortex.bean.RightsInfo;
import com.kp.vortex.bean.StockCurrentPriceBean;

/**
 * 行情价格更新通知：收到新的当前价后，把最新的权证信息（msg.obj为RightsInfo）发给页面handler。
 */
public class PriceChangeNotifier {
	private Context context;
	private Handler handler;
	private int what;

	public PriceChangeNotifier(Context context) {
		this.context = context;
	}

	/**
	 * @param handler 接收通知的handler
	 * @param what 通知的消息码
	 */
	public void setHandler(Handler handler, int what) {
		this.handler = handler;
		this.what = what;
	}

	public void updatePrice(StockCurrentPriceBean bean) {
		if (handler == null || bean == null || bean.getResult() == null) {
			return;
		}
		RightsInfo info = bean.getResult().getData();
		if (info != null) {
			handler.obtainMessage(what, info).sendToTarget();
		}
	}
}
