/*
 * Holds one entry of the minute trade detail: a time label with its numeric timeValue, price,
 * volume and amount, plus three pixel coordinates kept alongside the data. Every setter returns
 * this, so values can be chained, and clone gives a field-by-field copy.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 分时交易明细内容
 *
 */
public class DealInfoBean implements Serializable, Cloneable{

    private String time;//时间
    private double price;//价格
    private double volume;//买入量
    private double amount;//成交额
    /**
     * Numeric form of time; the two are set separately and nothing here keeps them in step.
     */
    private long timeValue;
    /**
     * Drawing coordinates stored with the entry; this class only holds them and never derives them
     * from price or time.
     */
    private float pixelX;
    private float pixelY;
    private float pixelZ;
    /**
     * Object.clone copies every field, so the copy shares the same time String, which is
     * immutable, and all other fields are primitives. Because the class implements Cloneable,
     * super.clone does not throw here and the catch branch is not reached in practice. Callers
     * still receive Object and must cast.
     */
    public Object clone() {
    	DealInfoBean dealInfoBean = null;
        try {
        	dealInfoBean = (DealInfoBean)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return dealInfoBean;
    }

    public double getAmount() {
        return amount;
    }

    public float getPixelX() {
        return pixelX;
    }

    public float getPixelY() {
        return pixelY;
    }
    
    public float getPixelZ() {
        return pixelZ;
    }

    public double getPrice() {
        return price;
    }

    public String getTime() {
        return time;
    }

    public long getTimeValue() {
        return timeValue;
    }

    public double getVolume() {
        return volume;
    }

    public DealInfoBean setAmount(double amount) {
        this.amount = amount;
        return this;
    }

    public DealInfoBean setPixelX(float pixelX) {
        this.pixelX = pixelX;
        return this;
    }

    public DealInfoBean setPixelY(float pixelY) {
        this.pixelY = pixelY;
        return this;
    }

    public DealInfoBean setPixelZ(float pixelZ) {
        this.pixelZ = pixelZ;
        return this;
    }

    public DealInfoBean setPrice(double price) {
        this.price = price;
        return this;
    }

    public DealInfoBean setTime(String time) {
        this.time = time;
        return this;
    }

    public DealInfoBean setTimeValue(long timeValue) {
        this.timeValue = timeValue;
        return this;
    }

    public DealInfoBean setVolume(double volume) {
        this.volume = volume;
        return this;
    }
}
