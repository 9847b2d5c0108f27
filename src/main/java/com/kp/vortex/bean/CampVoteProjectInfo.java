/*
 * Carries one project entry of a vote result: its movNo and stockCode, a state, the collection it
 * belongs to, a picture, an issuance amount, and open and create times. All values are Strings,
 * null until set. Every setter returns the bean, so an instance can be built in one chain.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class CampVoteProjectInfo implements Serializable {
    /*movNo				String		影视项目编号
    stockCode			String		项目代码
    state				String		认购状态
    collNo				String		馆藏编号
    collName			String		馆藏名称
    picUrl				String		图片地址
    */
    private String movNo;
    /**
     * The block comment above lists six fields. openTm, issuanceAmount and createTm are not among
     * them, so their formats are not described here.
     */
    private String openTm;
    private String stockCode;
    private String state;
    private String collNo;
    private String collName;
    private String picUrl;


    /**
     * The amount is kept as text, so parse it before arithmetic. Adding "1000" and "50" as Strings
     * yields "100050" rather than 1050.
     */
    private String issuanceAmount;
    private String createTm;


    public String getCollName() {
        return collName;
    }

    public String getCollNo() {
        return collNo;
    }

    public String getCreateTm() {
        return createTm;
    }

    public String getIssuanceAmount() {
        return issuanceAmount;
    }

    public String getMovNo() {
        return movNo;
    }

    public String getOpenTm() {
        return openTm;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getState() {
        return state;
    }

    public String getStockCode() {
        return stockCode;
    }

    public CampVoteProjectInfo setCollName(String collName) {
        this.collName = collName;
        return this;
    }

    public CampVoteProjectInfo setCollNo(String collNo) {
        this.collNo = collNo;
        return this;
    }

    public CampVoteProjectInfo setCreateTm(String createTm) {
        this.createTm = createTm;
        return this;
    }

    public CampVoteProjectInfo setIssuanceAmount(String issuanceAmount) {
        this.issuanceAmount = issuanceAmount;
        return this;
    }

    public CampVoteProjectInfo setMovNo(String movNo) {
        this.movNo = movNo;
        return this;
    }

    public CampVoteProjectInfo setOpenTm(String openTm) {
        this.openTm = openTm;
        return this;
    }

    public CampVoteProjectInfo setPicUrl(String picUrl) {
        this.picUrl = picUrl;
        return this;
    }

    public CampVoteProjectInfo setState(String state) {
        this.state = state;
        return this;
    }

    public CampVoteProjectInfo setStockCode(String stockCode) {
        this.stockCode = stockCode;
        return this;
    }
}
