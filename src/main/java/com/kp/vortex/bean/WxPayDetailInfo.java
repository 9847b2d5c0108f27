/*
 * Holds the WeChat Pay order parameters needed to start an app payment, as read-only strings set
 * by deserialization.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 微信支付下单参数
 */
public class WxPayDetailInfo implements Serializable {
    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * The payment field called package is held here under another name because package is a Java
     * reserved word.
     */
    private String wxpackage;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getWxpackage() {
        return wxpackage;
    }

    public String getSign() {
        return sign;
    }
}
