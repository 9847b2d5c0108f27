/*
 * Holds the parameters for an Alipay payment order: partner, seller account, key, notify URL and
 * trade number, all as read-only strings.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 支付宝支付下单参数
 */
public class PayDetailInfo implements Serializable {
    private String partner;
    private String seller_email;
    private String key;
    private String notify_url;
    /**
     * The trade number that identifies the order being paid.
     */
    private String trade_no;

    public String getPartner() {
        return partner;
    }

    public String getSeller_email() {
        return seller_email;
    }

    public String getKey() {
        return key;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getTrade_no() {
        return trade_no;
    }
}
