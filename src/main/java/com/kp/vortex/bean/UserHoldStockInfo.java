/*
 * Describes one holding: the stock, its owner, the quantities, a cost total and two prices, with
 * chaining setters for every field. Fields are primitives, so any value never set reads as 0 or
 * 0.0 and cannot be told apart from a real zero. No method derives one field from another; for
 * example, costAmtTtl is not recomputed from stockNum and originPrice.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class UserHoldStockInfo implements Serializable{
    /**
     * createTm is a long, unlike the string timestamps in other beans, and this class does not fix
     * its unit.
     */
    private long createTm;
    private double costAmtTtl;
    private double originPrice;
    private double curPrice;
    private String stockCode;
    private String userId;
    private String stockName;
    /**
     * stockNum is an int, capped at 2,147,483,647. lockStockNum is a double, so a locked count
     * such as 100 is read back as 100.0.
     */
    private int  stockNum;
    private double  lockStockNum;

    public double getCostAmtTtl() {
        return costAmtTtl;
    }

    public long getCreateTm() {
        return createTm;
    }

    public double getCurPrice() {
        return curPrice;
    }

    public double getLockStockNum() {
        return lockStockNum;
    }

    public double getOriginPrice() {
        return originPrice;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public int getStockNum() {
        return stockNum;
    }

    public String getUserId() {
        return userId;
    }

    public UserHoldStockInfo setCostAmtTtl(double costAmtTtl) {
        this.costAmtTtl = costAmtTtl;
        return this;
    }

    public UserHoldStockInfo setCreateTm(long createTm) {
        this.createTm = createTm;
        return this;
    }

    public UserHoldStockInfo setCurPrice(double curPrice) {
        this.curPrice = curPrice;
        return this;
    }

    public UserHoldStockInfo setLockStockNum(double lockStockNum) {
        this.lockStockNum = lockStockNum;
        return this;
    }

    public UserHoldStockInfo setOriginPrice(double originPrice) {
        this.originPrice = originPrice;
        return this;
    }

    public UserHoldStockInfo setStockCode(String stockCode) {
        this.stockCode = stockCode;
        return this;
    }

    public UserHoldStockInfo setStockName(String stockName) {
        this.stockName = stockName;
        return this;
    }

    public UserHoldStockInfo setStockNum(int stockNum) {
        this.stockNum = stockNum;
        return this;
    }

    public UserHoldStockInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
