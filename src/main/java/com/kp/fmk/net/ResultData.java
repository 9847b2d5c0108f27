/*
 * Extends BaseBean with the fields any response may carry, so a parsed reply and a locally built
 * failure share one type.
 */
package com.kp.fmk.net;

/**
 * 网络返回数据基类：flg 由Gson按返回报文填入，
 * is_success/failCode/failInfo 由ResultFactory设置（解析成功的数据默认成功）
 *
 */
public class ResultData extends BaseBean {

    private int flg;

    /** 商城接口的返回码与说明 */
    public String code;

    /**
     * Package-private and without a setter, so ResultListener in this package writes it directly
     * on failure.
     */
    String message;

    /**
     * Starts true, so a bean that no setter has touched counts as a success, with failCode 0 and
     * failInfo null.
     */
    private boolean is_success = true;

    private int failCode;

    private String failInfo;

    public int getFlg() {
        return flg;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean getIs_success() {
        return is_success;
    }

    public void setIs_success(boolean is_success) {
        this.is_success = is_success;
    }

    public int getFailCode() {
        return failCode;
    }

    public void setFailCode(int failCode) {
        this.failCode = failCode;
    }

    public String getFailInfo() {
        return failInfo;
    }

    public void setFailInfo(String failInfo) {
        this.failInfo = failInfo;
    }
}
