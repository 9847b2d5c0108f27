/*
 * Builds a ResultData marked unsuccessful that carries the given failure code and message for
 * onFailure.
 */
package com.kp.fmk.net;

/**
 * 解析异常
 * 
 *
 */
public class ResultFactory {
    //成功返回
    public static int codeSuccess = 1;
    public static ResultData createFailure(int code, String message) {
        ResultData data = new ResultData();
        data.setIs_success(false);
        data.setFailCode(code);
        data.setFailInfo(message);
        return data;
    }
}
