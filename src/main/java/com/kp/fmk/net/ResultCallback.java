/*
 * Receives a request's outcome: the parsed result, or a failure code and message.
 */
package com.kp.fmk.net;

/**
 * 回调接口
 * 
 *
 */
public abstract class ResultCallback {
    public abstract void onSuccess(ResultData result);

    public abstract void onFailure(int errorNo, String strMsg);
}
