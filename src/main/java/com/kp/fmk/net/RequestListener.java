/*
 * Listener-style callback: a success goes to onResponse, and a failure's message is wrapped in a
 * new VolleyError, which drops the error number.
 */
package com.kp.fmk.net;

import com.android.volley.VolleyError;

/**
 * 请求监听：成功返回解析后的数据，失败返回VolleyError
 *
 */
public abstract class RequestListener extends ResultCallback {

    public abstract void onResponse(BaseBean result);

    public abstract void onErrorResponse(VolleyError error);

    @Override
    public void onSuccess(ResultData result) {
        onResponse(result);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        onErrorResponse(new VolleyError(strMsg));
    }
}
