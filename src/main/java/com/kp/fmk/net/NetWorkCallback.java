/*
 * Routes each success to the abstract onSuccess(BaseBean); the cast only selects that overload,
 * since ResultData already is a BaseBean.
 */
package com.kp.fmk.net;

/**
 * 请求回调：成功时交给onSuccess(BaseBean)，失败交给onFailure（网络错误码为100）
 *
 */
public abstract class NetWorkCallback extends ResultCallback {

    public abstract void onSuccess(BaseBean result);

    @Override
    public void onSuccess(ResultData result) {
        onSuccess((BaseBean) result);
    }
}
