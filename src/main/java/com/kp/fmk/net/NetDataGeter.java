/*
 * Typed form of the shared callback: the cast to T is unchecked here, so a wrong result type fails
 * with ClassCastException only when the subclass's onComplete receives it.
 */
package com.kp.fmk.net;

/**
 * 按数据类型取网络数据：成功交给onComplete，失败把失败数据交给onError
 *
 */
public abstract class NetDataGeter<T extends ResultData> extends ResultCallback {

    public abstract void onComplete(T data);

    public abstract void onError(Object error);

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(ResultData result) {
        onComplete((T) result);
    }

    @Override
    public void onFailure(int errorNo, String strMsg) {
        onError(ResultFactory.createFailure(errorNo, strMsg));
    }
}
