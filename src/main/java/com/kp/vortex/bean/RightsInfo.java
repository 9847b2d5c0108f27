/*
 * Carries one record of trading figures, most of them held twice, as a number and as a String
 * counterpart, with no code here converting between the two. Only some setters return this: those
 * for amount, closePrice, curPrice, hightPrice, lowPrice, openPrice, preClose, status, stockCode,
 * stockName, time and volume. The rest return void, so a fluent chain must end with any void
 * setter or call it separately. All numeric fields start at 0 and all Strings at null until set.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class RightsInfo implements Serializable
{

    private double amount;//成交额

    /**
     * Not derived from amount: setting amount leaves this untouched, so both must be set for them
     * to agree, and the same holds for every ...Str field below.
     */
    private String amountStr;//成交额

    private double circRate;   //股本情况

    /**
     * Has no String twin, unlike curPrice and preClose, and nothing in code relates it to
     * preClose; each is set on its own.
     */
    private double closePrice;//今日收盘价

    /**
     * A double cannot represent most decimal prices exactly; for example 10.1 is stored as the
     * nearest binary value, so exact equality between two computed prices can fail even when they
     * print the same.
     */
    private double curPrice;//现价

    private String curPriceStr;//现价

    private double fxPrice;  //定价

    private String fxPriceStr;  //定价

    private double hightPrice;  //最高

    private String hightPriceStr;  //最高

    /**
     * Nothing here computes it from curPrice and preClose; whatever the setter receives is stored.
     */
    private double increase;  //涨跌值

    /**
     * Stored exactly as given, with no scaling applied.
     */
    private double increaseRate;  //涨跌幅

    private String increaseRateStr;  //涨跌幅

    private String increaseStr;  //涨跌值

    private double lowPrice;   //最低

    private String lowPriceStr;   //最低

    private double openPrice;  //开盘

    private String openPriceStr;  //开盘

    private double preClose;//昨收

    private String preCloseStr;//昨收

    private double rate;   //换手率

    private String rateStr;   //换手率

    private String status;//涨跌状态

    private String stockCode;  //证券代码

    private String stockName;  //证券名称

    /**
     * time and timeInfo are independent Strings; setTime returns this while setTimeInfo returns
     * void.
     */
    private String time;//交易时间

    private String timeInfo;//交易时间

    private double ttlAmount; //总市值
    
    private String ttlAmountStr; //总市值

    /**
     * A long, so counts above 2,147,483,647 fit here, unlike volume.
     */
    private long ttlTradeNum;  //总股本
    
    /**
     * An int tops out at 2,147,483,647; a larger count cannot be passed to setVolume without first
     * being narrowed from a long, and that cast wraps to a wrong value.
     */
    private int volume;//成交量

    public double getAmount()
    {
        return amount;
    }

    public String getAmountStr()
    {
        return amountStr;
    }

    public double getCircRate()
    {
        return circRate;
    }

    public double getClosePrice()
    {
        return closePrice;
    }

    public double getCurPrice()
    {
        return curPrice;
    }

    public String getCurPriceStr()
    {
        return curPriceStr;
    }

    public double getFxPrice()
    {
        return fxPrice;
    }

    public String getFxPriceStr()
    {
        return fxPriceStr;
    }

    public double getHightPrice()
    {
        return hightPrice;
    }

    public String getHightPriceStr()
    {
        return hightPriceStr;
    }

    public double getIncrease()
    {
        return increase;
    }

    public double getIncreaseRate()
    {
        return increaseRate;
    }

    public String getIncreaseRateStr()
    {
        return increaseRateStr;
    }

    public String getIncreaseStr()
    {
        return increaseStr;
    }

    public double getLowPrice()
    {
        return lowPrice;
    }

    public String getLowPriceStr()
    {
        return lowPriceStr;
    }

    public double getOpenPrice()
    {
        return openPrice;
    }

    public String getOpenPriceStr()
    {
        return openPriceStr;
    }

    public double getPreClose()
    {
        return preClose;
    }

    public String getPreCloseStr()
    {
        return preCloseStr;
    }

    public double getRate()
    {
        return rate;
    }

    public String getRateStr()
    {
        return rateStr;
    }

    public String getStatus()
    {
        return status;
    }

    public String getStockCode()
    {
        return stockCode;
    }

    public String getStockName()
    {
        return stockName;
    }

    public String getTime()
    {
        return time;
    }

    public String getTimeInfo()
    {
        return timeInfo;
    }

    public double getTtlAmount()
    {
        return ttlAmount;
    }

    public String getTtlAmountStr()
    {
        return ttlAmountStr;
    }

    public long getTtlTradeNum()
    {
        return ttlTradeNum;
    }

    public int getVolume()
    {
        return volume;
    }

    public RightsInfo setAmount(double amount)
    {
        this.amount = amount;
        return this;
    }

    /**
     * Returns void, unlike setAmount, so new RightsInfo().setAmount(1.0).setAmountStr(s) compiles
     * only because this call ends the chain; nothing can follow it.
     */
    public void setAmountStr(String amountStr)
    {
        this.amountStr = amountStr;
    }

    /**
     * Also void; circRate has no String twin.
     */
    public void setCircRate(double circRate)
    {
        this.circRate = circRate;
    }

    public RightsInfo setClosePrice(double closePrice)
    {
        this.closePrice = closePrice;
        return this;
    }

    public RightsInfo setCurPrice(double curPrice)
    {
        this.curPrice = curPrice;
        return this;
    }

    public void setCurPriceStr(String curPriceStr)
    {
        this.curPriceStr = curPriceStr;
    }

    public void setFxPrice(double fxPrice)
    {
        this.fxPrice = fxPrice;
    }

    public void setFxPriceStr(String fxPriceStr)
    {
        this.fxPriceStr = fxPriceStr;
    }

    public RightsInfo setHightPrice(double hightPrice)
    {
        this.hightPrice = hightPrice;
        return this;
    }

    public void setHightPriceStr(String hightPriceStr)
    {
        this.hightPriceStr = hightPriceStr;
    }

    public void setIncrease(double increase)
    {
        this.increase = increase;
    }

    public void setIncreaseRate(double increaseRate)
    {
        this.increaseRate = increaseRate;
    }

    public void setIncreaseRateStr(String increaseRateStr)
    {
        this.increaseRateStr = increaseRateStr;
    }

    public void setIncreaseStr(String increaseStr)
    {
        this.increaseStr = increaseStr;
    }

    public RightsInfo setLowPrice(double lowPrice)
    {
        this.lowPrice = lowPrice;
        return this;
    }

    public void setLowPriceStr(String lowPriceStr)
    {
        this.lowPriceStr = lowPriceStr;
    }

    public RightsInfo setOpenPrice(double openPrice)
    {
        this.openPrice = openPrice;
        return this;
    }

    public void setOpenPriceStr(String openPriceStr)
    {
        this.openPriceStr = openPriceStr;
    }

    public RightsInfo setPreClose(double preClose)
    {
        this.preClose = preClose;
        return this;
    }

    public void setPreCloseStr(String preCloseStr)
    {
        this.preCloseStr = preCloseStr;
    }

    public void setRate(double rate)
    {
        this.rate = rate;
    }

    public void setRateStr(String rateStr)
    {
        this.rateStr = rateStr;
    }

    /**
     * Stores the text as given; no check ties it to the sign of increase.
     */
    public RightsInfo setStatus(String status)
    {
        this.status = status;
        return this;
    }

    public RightsInfo setStockCode(String stockCode)
    {
        this.stockCode = stockCode;
        return this;
    }

    public RightsInfo setStockName(String stockName)
    {
        this.stockName = stockName;
        return this;
    }

    public RightsInfo setTime(String time)
    {
        this.time = time;
        return this;
    }

    public void setTimeInfo(String timeInfo)
    {
        this.timeInfo = timeInfo;
    }

    public void setTtlAmount(double ttlAmount)
    {
        this.ttlAmount = ttlAmount;
    }

    public void setTtlAmountStr(String ttlAmountStr)
    {
        this.ttlAmountStr = ttlAmountStr;
    }

    /**
     * Takes a long to match the field; passing an int widens without loss.
     */
    public void setTtlTradeNum(long ttlTradeNum)
    {
        this.ttlTradeNum = ttlTradeNum;
    }

    public RightsInfo setVolume(int volume)
    {
        this.volume = volume;
        return this;
    }

}
