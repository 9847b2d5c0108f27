/*
 * Connects the stock view contract to StockDetailRepository. Each load method asks the repository
 * for one resource. On success it passes the bean to the matching show method, and on failure it
 * passes only the message to the matching error method, dropping the status code. The callbacks
 * arrive on the main thread because the repository observes there.
 */
package com.kp.vortex.modules.stock.presenter;

import com.kp.net.ApiCallback;
import com.kp.vortex.bean.DealDetailParameterBean;
import com.kp.vortex.bean.StockStarDetailBean;
import com.kp.vortex.modules.stock.contract.StockContract;
import com.kp.vortex.modules.stock.repository.StockDetailRepository;

public class StockDetailPresenter
{
    StockContract.StockModel repository;
    StockContract.StockView view;

    public StockDetailPresenter(StockContract.StockView view)
    {
        this.view = view;
        // The repository is created here, so every presenter has its own.
        repository = new StockDetailRepository();
    }

    public void loadDealDetail(String stockCode)
    {
        repository.requestStockConfig(stockCode, new ApiCallback<DealDetailParameterBean>()
        {
            @Override
            public void onSuccess(DealDetailParameterBean data)
            {
                view.showConfig(data);
            }

            @Override
            public void onFailure(int statusCode, String message)
            {
                view.showConfigError(message);
            }
        });
    }

    public void loadStarDetail(String stockCode)
    {
        repository.requestStarValue(stockCode, new ApiCallback<StockStarDetailBean>()
        {
            @Override
            public void onSuccess(StockStarDetailBean data)
            {
               view.showStarValue(data);
            }

            @Override
            public void onFailure(int statusCode, String message)
            {
                view.showStarValueError(message);
            }
        });
    }
}
