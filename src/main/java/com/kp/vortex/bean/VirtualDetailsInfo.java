/*
 * One record in the virtual coin history: type, amount, note, time and state, plus address,
 * transaction id and fee. Every field is a read-only string, so callers parse amounts and times.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 虚拟币明细: type 为 RECHARGE 充值、WITHD_BI 提币 等
 */
public class VirtualDetailsInfo implements Serializable {
    private String recordId; // 翻页游标
    private String type;
    private String value; // 数量
    private String info; // 说明
    private String createTm; // 时间(毫秒)
    private String state; // success 为成功
    private String address; // 地址
    private String txid; // 交易号
    /**
     * A separate string from value; nothing here subtracts the fee from the amount.
     */
    private String fee; // 手续费

    public String getRecordId() {
        return recordId;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getInfo() {
        return info;
    }

    public String getCreateTm() {
        return createTm;
    }

    public String getState() {
        return state;
    }

    public String getAddress() {
        return address;
    }

    public String getTxid() {
        return txid;
    }

    public String getFee() {
        return fee;
    }
}
