/*
 * Fetches a stock's config and star value through a Retrofit service built by ApiClient with the
 * user's token and id. Each call runs on the io scheduler and delivers on the Android main thread.
 * A response whose flag is 1 counts as success; any other flag is reported as a failure with the
 * server's fail code and info. A transport error is reported as code 0.
 */
package com.kp.vortex.modules.stock.repository;

import com.kp.net.ApiCallback;
import com.kp.net.ApiClient;
import com.kp.vortex.bean.DealDetailParameterBean;
import com.kp.vortex.bean.StockStarDetailBean;
import com.kp.vortex.modules.stock.StockApi;
import com.kp.vortex.modules.stock.contract.StockContract;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.MyApplication;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class StockDetailRepository implements StockContract.StockModel
{
    /**
     * Read once when the repository is created, so a later login change is not seen by this
     * instance.
     */
    private String token = LoginManager.getTicketChr(MyApplication.getAppContext());
    private String userId = LoginManager.getUserId(MyApplication.getAppContext());

    @Override
    public void requestStockConfig(String stockCode, final ApiCallback<DealDetailParameterBean> callback)
    {
        ApiClient.getInstance(MyApplication.getAppContext()).initRetrofit("https://www.stockapp.example", token, userId).create(StockApi.class).getStockConfig(stockCode).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<DealDetailParameterBean>()
        {
            @Override
            public void onSubscribe(Disposable d)
            {

            }

            // Only a flag of exactly 1 is success; for example a flag of 0 passes the server's
            // fail code and info to onFailure.
            public void handleResult(DealDetailParameterBean response)
            {
                if (1 == response.getFlg())
                {
                    callback.onSuccess(response);
                }
                else
                {
                    callback.onFailure(response.getFailCode(), response.getFailInfo());
                }
            }

            @Override
            public void onNext(DealDetailParameterBean response)
            {
                handleResult(response);
            }

            @Override
            public void onError(Throwable e)
            {
                // A transport or parse error gives code 0 with a blank message.
                callback.onFailure(0, "");
            }

            @Override
            public void onComplete()
            {

            }
        });
    }

    @Override
    public void requestStarValue(String stockCode, final ApiCallback<StockStarDetailBean> callback)
    {
        ApiClient.getInstance(MyApplication.getAppContext()).initRetrofit("https://www.stockapp.example", token, userId).create(StockApi.class).getStarValue(stockCode).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<StockStarDetailBean>()
        {
            @Override
            public void onSubscribe(Disposable d)
            {

            }

            public void handleResult(StockStarDetailBean response)
            {
                if (1 == response.getFlg())
                {
                    callback.onSuccess(response);
                }
                else
                {
                    callback.onFailure(response.getFailCode(), response.getFailInfo());
                }
            }

            @Override
            public void onNext(StockStarDetailBean response)
            {
                handleResult(response);
            }

            @Override
            public void onError(Throwable e)
            {
                // Here a transport error gives code 0 and a fixed network-failure message, unlike
                // requestStockConfig, which sends a blank message.
                callback.onFailure(0, "网络链接失败！");
            }

            @Override
            public void onComplete()
            {

            }
        });
    }
}
