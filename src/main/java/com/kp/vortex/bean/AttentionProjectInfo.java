/*
 * Serializable record of a followed project, with box office, number, start time, state,
 * completion percentage, follow time, cover image, name and next dividend date held as strings,
 * along with benfitSize, movNo and supportNum. Only four setters return this; the rest return
 * void, so a chain must end at the first void setter it reaches.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class AttentionProjectInfo implements Serializable {
    /**
     * benfitSize has no explaining comment and, like every other field here, is only stored and
     * returned.
     */
    private String benfitSize;
    private String boxOfficeTotal;      //票房
    private String collNo;              //项目编号
    private String collSt;              //项目开始时间
    private String collState;           //项目状态
    /**
     * The percentage is stored as text exactly as given, so arithmetic on it needs parsing by the
     * caller.
     */
    private String complete;            //百分比
    private String focTm;               //关注时间
    private String listPicUrl;          //项目封面图片
    private String movName;             //项目名称
    /**
     * movNo is kept apart from collNo and nothing here links or checks the two.
     */
    private String movNo;
    private String nextDividendDate;    //下次分红时间
    private String supportNum;      //支持数量



    public String getBenfitSize() {
        return benfitSize;
    }

    public String getBoxOfficeTotal() {
        return boxOfficeTotal;
    }

    public String getCollNo() {
        return collNo;
    }

    public String getCollSt() {
        return collSt;
    }

    public String getCollState() {
        return collState;
    }

    public String getComplete() {
        return complete;
    }

    public String getFocTm() {
        return focTm;
    }

    public String getListPicUrl() {
        return listPicUrl;
    }

    public String getMovName() {
        return movName;
    }

    public String getMovNo() {
        return movNo;
    }

    public String getNextDividendDate() {
        return nextDividendDate;
    }

    public String getSupportNum() {
        return supportNum;
    }


    /**
     * For example info.setComplete(c).setSupportNum(n) compiles, but
     * info.setCollNo(x).setMovName(y) does not, since setCollNo returns void.
     */
    public void setBenfitSize(String benfitSize) {
        this.benfitSize = benfitSize;
    }

    public AttentionProjectInfo setBoxOfficeTotal(String boxOfficeTotal) {
        this.boxOfficeTotal = boxOfficeTotal;
        return this;
    }

    public void setCollNo(String collNo) {
        this.collNo = collNo;
    }

    public void setCollSt(String collSt) {
        this.collSt = collSt;
    }

    public void setCollState(String collState) {
        this.collState = collState;
    }

    public AttentionProjectInfo setComplete(String complete) {
        this.complete = complete;
        return this;
    }

    public void setFocTm(String focTm) {
        this.focTm = focTm;
    }

    public void setListPicUrl(String listPicUrl) {
        this.listPicUrl = listPicUrl;
    }

    public void setMovName(String movName) {
        this.movName = movName;
    }

    public void setMovNo(String movNo) {
        this.movNo = movNo;
    }

    public AttentionProjectInfo setNextDividendDate(String nextDividendDate) {
        this.nextDividendDate = nextDividendDate;
        return this;
    }

    public AttentionProjectInfo setSupportNum(String supportNum) {
        this.supportNum = supportNum;
        return this;
    }


}
