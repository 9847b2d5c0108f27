/*
 * Contract pairing a model that requests a stock's config and star value through ApiCallback with
 * a view that shows each result or its error message.
 */
package com.kp.vortex.modules.stock.contract;

import com.kp.net.ApiCallback;
import com.kp.vortex.bean.DealDetailParameterBean;
import com.kp.vortex.bean.StockStarDetailBean;

public interface StockContract {

    interface StockModel {
        public void requestStockConfig(String stockCode, ApiCallback<DealDetailParameterBean> apiCallback);

        public void requestStarValue(String stockCode, ApiCallback<StockStarDetailBean> apiCallback);
    }

    /**
     * The show methods take Object, so an implementation must cast to the bean type the model
     * delivered.
     */
    interface StockView {
        public void showConfigError(String msg);

        public void showConfig(Object o);

        public void showStarValue(Object o);

        public void showStarValueError(String message);
    }


}
