/*
 * Retrofit interface for two POST calls that each take a stock code as a query parameter and
 * return an RxJava Observable of the parsed bean.
 */
package com.kp.vortex.modules.stock;

import com.kp.vortex.bean.DealDetailParameterBean;
import com.kp.vortex.bean.StockStarDetailBean;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Query;

public interface StockApi {

    @POST("/xf-ch-web/service/stock/config")
    Observable<DealDetailParameterBean> getStockConfig(@Query("stockCode") String stockCode);

    @POST("/xf-ch-web/service/stock/star/value")
    Observable<StockStarDetailBean> getStarValue(@Query("stockCode") String stock);


}
