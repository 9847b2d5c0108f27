/*
 * Holds one grade record as a flat data object with Strings plus one int amount and no logic.
 * Because gdLevel is a String here, matching against StartInfo's int gdLevel needs a conversion,
 * e.g. Integer.parseInt("3") == 3.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class StartMemberGradeInfo implements Serializable{
    private String chId;
    /**
     * costAmt is an int, so an unset amount reads 0 and cannot be told apart from a real zero
     * cost.
     */
    private int costAmt;
    private String createTm;
    private String gdDesc;
    private String gdId;
    /**
     * Level is text here; sorting it as a String puts "10" before "2", so parse it before ordering
     * grades.
     */
    private String gdLevel;
    private String gdName;
    private String gdType;
    private String iconUrl;
    private String isDel;
    /**
     * scale is plain text with no format check; parse it, e.g. with new BigDecimal(scale), before
     * using it as a number.
     */
    private String scale;

    public String getChId() {
        return chId;
    }

    public int getCostAmt() {
        return costAmt;
    }

    public String getCreateTm() {
        return createTm;
    }

    public String getGdDesc() {
        return gdDesc;
    }

    public String getGdId() {
        return gdId;
    }

    public String getGdLevel() {
        return gdLevel;
    }

    public String getGdName() {
        return gdName;
    }

    public String getGdType() {
        return gdType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIsDel() {
        return isDel;
    }

    public String getScale() {
        return scale;
    }

    public void setChId(String chId) {
        this.chId = chId;
    }

    public void setCostAmt(int costAmt) {
        this.costAmt = costAmt;
    }

    public void setCreateTm(String createTm) {
        this.createTm = createTm;
    }

    public void setGdDesc(String gdDesc) {
        this.gdDesc = gdDesc;
    }

    public void setGdId(String gdId) {
        this.gdId = gdId;
    }

    public void setGdLevel(String gdLevel) {
        this.gdLevel = gdLevel;
    }

    public void setGdName(String gdName) {
        this.gdName = gdName;
    }

    public void setGdType(String gdType) {
        this.gdType = gdType;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

}
