/*
 * Flat record of fourteen string fields and the element type of StartExchangeInfo's packageData
 * list. Each field has one plain getter and one plain setter. Quantities, page values and times
 * are all kept as text, and each field is null until it is set.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class StartExchangeListInfo implements Serializable{
    /**
     * counts, laveNum, stockNum and total are independent strings, and nothing here checks that
     * one stays within another. Before any arithmetic, parse each one with something like
     * Integer.parseInt and guard against null or non-numeric text, which would otherwise throw.
     */
    private String counts;
    private String descriptions;
    /**
     * endTime and startTime are unparsed strings. Comparing them as text orders them correctly
     * only when both use one fixed-width format.
     */
    private String endTime;
    private String exIcon;
    private String exUserId;
    private String exch_id;
    private String iconUrl;
    private String laveNum;
    /**
     * Each entry carries its own page value, separate from currentPage in
     * StartExchangeBean.StartColl, and the two are not linked here.
     */
    private String page;
    private String realName;
    private String startTime;
    private String stockNum;
    private String title;
    private String total;


    /**
     * Getters hand back the stored string as is, so an absent value is null, not empty.
     */
    public String getCounts() {
        return counts;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getExIcon() {
        return exIcon;
    }

    public String getExUserId() {
        return exUserId;
    }

    public String getExch_id() {
        return exch_id;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLaveNum() {
        return laveNum;
    }

    public String getPage() {
        return page;
    }

    public String getRealName() {
        return realName;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStockNum() {
        return stockNum;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal() {
        return total;
    }

    public void setCounts(String counts) {
        this.counts = counts;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExIcon(String exIcon) {
        this.exIcon = exIcon;
    }

    public void setExUserId(String exUserId) {
        this.exUserId = exUserId;
    }

    public void setExch_id(String exch_id) {
        this.exch_id = exch_id;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLaveNum(String laveNum) {
        this.laveNum = laveNum;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStockNum(String stockNum) {
        this.stockNum = stockNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
