/*
 * Adapts the shared result callback to onDataLoaded and onDataError, so subclasses receive a bean
 * in both cases.
 */
package com.kp.fmk.net;

import android.content.Context;
import android.os.Handler;

/**
 * 请求结果处理：成功交给onDataLoaded，失败交给onDataError；
 * callback为调用方设置的Handler，用于把结果转交出去；
 * 请求方法名不经过回调传递，functionCode为null
 *
 */
public abstract class KpHttpRequestHandler extends ResultCallback {

    protected Handler callback;

    public KpHttpRequestHandler(Context context) {
        // context为发起请求的页面，结果在各自的回调中处理
    }

    public abstract void onDataLoaded(BaseBean result, String functionCode);

    public abstract void onDataError(BaseBean result, String functionCode);

    @Override
    public void onSuccess(ResultData result) {
        onDataLoaded(result, null);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        // ResultFactory first turns the error number and message into a result bean, so
        // onDataError gets the same argument type as onDataLoaded.
        onDataError(ResultFactory.createFailure(errorNo, strMsg), null);
    }
}
