/*
 * Flat record of eighteen string fields and the element type of StartHomePageFlashSaleInfo's
 * fExchangeListModels list. Each field has one plain getter and one plain setter. Every value,
 * whether a flag, a total, a stock figure or a time, is stored as text with no parsing, validation
 * or default. A field therefore reads null until its setter runs.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class StartHomePageFlashSaleChangeModels implements Serializable{
    /**
     * alreadyTotal, surplusTotal, total and stockNum are four independent strings, and none is
     * computed from the others. Any relation between them has to be checked by the caller after
     * parsing.
     */
    private String alreadyTotal;
    /**
     * attIsShow, isDel and isSaleOut are string flags that callers compare as raw text. No boolean
     * conversion happens here.
     */
    private String attIsShow;
    private String attMsg;
    /**
     * attStartTm, attTm, createTm, startTm and endTm are five unparsed time strings, and the class
     * neither orders nor validates them.
     */
    private String attStartTm;
    private String attTm;
    private String createTm;
    private String descriptions;
    private String endTm;
    private String exchId;
    private String exchangeMsg;
    private String isDel;
    private String isSaleOut;
    /**
     * This field has the same name as the pkgId on StartHomePageFlashSaleInfo, but the class holds
     * no reference back to any parent entry.
     */
    private String pkgId;
    private String startTm;
    private String stockNum;
    private String surplusTotal;
    private String title;
    private String total;


    /**
     * Getters return the stored string unchanged.
     */
    public String getAlreadyTotal() {
        return alreadyTotal;
    }

    public String getAttIsShow() {
        return attIsShow;
    }

    public String getAttMsg() {
        return attMsg;
    }

    public String getAttStartTm() {
        return attStartTm;
    }

    public String getAttTm() {
        return attTm;
    }

    public String getCreateTm() {
        return createTm;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public String getEndTm() {
        return endTm;
    }

    public String getExchId() {
        return exchId;
    }

    public String getExchangeMsg() {
        return exchangeMsg;
    }

    public String getIsDel() {
        return isDel;
    }

    public String getIsSaleOut() {
        return isSaleOut;
    }

    public String getPkgId() {
        return pkgId;
    }

    public String getStartTm() {
        return startTm;
    }

    public String getStockNum() {
        return stockNum;
    }

    public String getSurplusTotal() {
        return surplusTotal;
    }

    public String getTitle() {
        return title;
    }

    public String getTotal() {
        return total;
    }

    /**
     * Setters overwrite the field with whatever is passed, including null.
     */
    public void setAlreadyTotal(String alreadyTotal) {
        this.alreadyTotal = alreadyTotal;
    }

    public void setAttIsShow(String attIsShow) {
        this.attIsShow = attIsShow;
    }

    public void setAttMsg(String attMsg) {
        this.attMsg = attMsg;
    }

    public void setAttStartTm(String attStartTm) {
        this.attStartTm = attStartTm;
    }

    public void setAttTm(String attTm) {
        this.attTm = attTm;
    }

    public void setCreateTm(String createTm) {
        this.createTm = createTm;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public void setEndTm(String endTm) {
        this.endTm = endTm;
    }

    public void setExchId(String exchId) {
        this.exchId = exchId;
    }

    public void setExchangeMsg(String exchangeMsg) {
        this.exchangeMsg = exchangeMsg;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public void setIsSaleOut(String isSaleOut) {
        this.isSaleOut = isSaleOut;
    }

    public void setPkgId(String pkgId) {
        this.pkgId = pkgId;
    }

    public void setStartTm(String startTm) {
        this.startTm = startTm;
    }

    public void setStockNum(String stockNum) {
        this.stockNum = stockNum;
    }

    public void setSurplusTotal(String surplusTotal) {
        this.surplusTotal = surplusTotal;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
