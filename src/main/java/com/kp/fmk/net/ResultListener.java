/*
 * Sends both outcomes to one onHandleResult call, with ResultFactory.codeSuccess as the flag on
 * success and the raw error number on failure.
 */
package com.kp.fmk.net;

/**
 * 返回结果监听：成功与失败都交给onHandleResult，flag为返回标志
 *
 */
public abstract class ResultListener extends ResultCallback {

    public abstract void onHandleResult(Object o, int flag);

    @Override
    public void onSuccess(ResultData result) {
        onHandleResult(result, ResultFactory.codeSuccess);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        ResultData result = ResultFactory.createFailure(errorNo, strMsg);
        // Copying the error into code and message as well lets a handler read a failure the same
        // way as a shop reply.
        result.code = String.valueOf(errorNo);
        result.message = strMsg;
        onHandleResult(result, errorNo);
    }
}
