/*
 * Holds display data for one benefit option: an image URL, a description, a count, a price, a time
 * and a total. All are Strings that stay null until set. The setters return void, so fields are
 * filled one statement at a time.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class ChooseBackInfo implements Serializable {
    private String benfitUrl;
    private String benfitDesc;
    /**
     * Count, price and total are separate texts, and nothing here ties total to count times price.
     * A count of "2" and a price of "5" give no total of "10" unless one is set.
     */
    private String benfitCount;
    private String benfitPrice;
    private String benfitTime;
    private String benfitTotal;

    public String getBenfitCount() {
        return benfitCount;
    }

    public String getBenfitDesc() {
        return benfitDesc;
    }

    public String getBenfitPrice() {
        return benfitPrice;
    }

    public String getBenfitTime() {
        return benfitTime;
    }

    public String getBenfitTotal() {
        return benfitTotal;
    }

    public String getBenfitUrl() {
        return benfitUrl;
    }

    public void setBenfitCount(String benfitCount) {
        this.benfitCount = benfitCount;
    }

    public void setBenfitDesc(String benfitDesc) {
        this.benfitDesc = benfitDesc;
    }

    public void setBenfitPrice(String benfitPrice) {
        this.benfitPrice = benfitPrice;
    }

    public void setBenfitTime(String benfitTime) {
        this.benfitTime = benfitTime;
    }

    public void setBenfitTotal(String benfitTotal) {
        this.benfitTotal = benfitTotal;
    }

    public void setBenfitUrl(String benfitUrl) {
        this.benfitUrl = benfitUrl;
    }
}
