package com.kp.vortex.modules.stock;

import com.kp.vortex.bean.DealDetailParameterBean;
import com.kp.vortex.bean.StockStarDetailBean;

import io.reactivex.f;

import retrofit2.b.o;
import retrofit2.b.t;

/**
 * Leading-slash paths resolve against the host root of the Retrofit base URL.
 */
public interface StockApi {

    @o(a = "/xf-ch-web/service/stock/config")
    f<DealDetailParameterBean> getStockConfig(@t(a = "stockCode") String stockCode);

    @o(a = "/xf-ch-web/service/stock/star/value")
    f<StockStarDetailBean> getStarValue(@t(a = "stockCode") String stock);


}
