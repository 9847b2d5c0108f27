/*
 * Holds the details of one rights offering: its code and title, descriptions, quantity and amount
 * figures, dividend terms, publisher and audit type, an address, a coll id, and the share image,
 * link and text. Every field is a read-only String, including the numeric ones, so callers convert
 * them before comparing them or doing arithmetic.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 权益资料
 */
public class RightDetailsDataInfo implements Serializable {
    private String stockCode;
    private String tradeTitle;
    private String tradeDesc;
    private String tradeBusiDesc;
    /**
     * The quantity and amount fields from here to tradeMinNum are strings; for example, an initAmt
     * of 1.50 must be parsed before it can be multiplied by a count.
     */
    private String ttlNum;
    private String tradeNumTtl;
    private String initAmt;
    private String minAmt;
    private String tradeMinNum;
    /**
     * The dividend type and its details pass through as text; this class neither checks nor
     * interprets them.
     */
    private String dividendType;
    private String dividendInfo;
    private String ticketDividend;
    private String pubUsrName;
    private String auditType;
    private String address;
    private String collId;
    private String phoneImg; // 分享图片
    /**
     * Stored without the code; joining it with stockCode is left to the caller.
     */
    private String shareLink; // 分享链接(后接权益代码)
    private String shareDesc;

    public String getStockCode() {
        return stockCode;
    }

    public String getTradeTitle() {
        return tradeTitle;
    }

    public String getTradeDesc() {
        return tradeDesc;
    }

    public String getTradeBusiDesc() {
        return tradeBusiDesc;
    }

    public String getTtlNum() {
        return ttlNum;
    }

    public String getTradeNumTtl() {
        return tradeNumTtl;
    }

    public String getInitAmt() {
        return initAmt;
    }

    public String getMinAmt() {
        return minAmt;
    }

    public String getTradeMinNum() {
        return tradeMinNum;
    }

    public String getDividendType() {
        return dividendType;
    }

    public String getDividendInfo() {
        return dividendInfo;
    }

    public String getTicketDividend() {
        return ticketDividend;
    }

    public String getPubUsrName() {
        return pubUsrName;
    }

    public String getAuditType() {
        return auditType;
    }

    public String getAddress() {
        return address;
    }

    public String getCollId() {
        return collId;
    }

    public String getPhoneImg() {
        return phoneImg;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getShareDesc() {
        return shareDesc;
    }
}
