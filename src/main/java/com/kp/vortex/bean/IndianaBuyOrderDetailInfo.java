/*
 * One draw order entry: gameNo and amount, the purchase count, both read-only strings.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 夺宝订单详情
 */
public class IndianaBuyOrderDetailInfo implements Serializable {
    private String gameNo;
    private String amount; // 购买次数

    public String getGameNo() {
        return gameNo;
    }

    public String getAmount() {
        return amount;
    }
}
