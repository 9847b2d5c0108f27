/*
 * Typed callback that receives either a success value or a status code and message.
 */
package com.kp.net;

/**
 * 接口请求结果回调
 *
 */
public interface ApiCallback<T> {

    void onSuccess(T data);

    void onFailure(int statusCode, String message);
}
