/*
 * Holds one user's record as Strings plus one int, with no logic beyond getters and setters. It is
 * the element type of StartHotListBean's list and data and also serves as starUser in
 * StartInformationDetailBean, so changing a field here changes what both responses can read.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class StartInfo implements Serializable {
    private String bigIconUrl;
    private String billSt;
    private String chId;
    private String focTm;
    /**
     * focuCount is a String here, but StartMainPersonageInfo keeps a field of the same name as an
     * int; code that copies between the two must parse, e.g. Integer.parseInt("25") gives 25.
     */
    private String focuCount;
    private String gdIcon;
    /**
     * gdLevel is the only primitive field, so an instance whose level was never set reads 0 rather
     * than null and cannot be told apart from an explicit 0. StartMemberGradeInfo keeps gdLevel as
     * a String, so matching the two needs Integer.parseInt on that side.
     */
    private int gdLevel;
    private String gdName;
    private String iconUrl;
    private String isDel;
    /**
     * Flag fields such as isFocus, isDel and isValid are plain Strings with no allowed values
     * enforced here; compare with the literal on the left so that null stays false.
     */
    private String isFocus;
    private String isValid;
    private String midIconUrl;
    private String nickName;
    private String offPoint;
    /**
     * ranking is text, so sorting it as a String puts "10" before "9"; parse to a number before
     * ordering by rank.
     */
    private String ranking;
    private String sex;
    private String smaImg;
    /**
     * sumAmt is kept as text; convert with new BigDecimal(sumAmt) for sums, after a null check.
     */
    private String sumAmt;
    private String userId;
    private String userName;

    public String getBigIconUrl() {
        return bigIconUrl;
    }

    public String getBillSt() {
        return billSt;
    }

    public String getChId() {
        return chId;
    }

    public String getFocTm() {
        return focTm;
    }

    public String getFocuCount() {
        return focuCount;
    }

    public String getGdIcon() {
        return gdIcon;
    }

    public int getGdLevel() {
        return gdLevel;
    }

    public String getGdName() {
        return gdName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIsDel() {
        return isDel;
    }

    public String getIsFocus() {
        return isFocus;
    }

    public String getIsValid() {
        return isValid;
    }

    public String getMidIconUrl() {
        return midIconUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOffPoint() {
        return offPoint;
    }

    public String getRanking() {
        return ranking;
    }

    public String getSex() {
        return sex;
    }

    public String getSmaImg() {
        return smaImg;
    }

    public String getSumAmt() {
        return sumAmt;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setBigIconUrl(String bigIconUrl) {
        this.bigIconUrl = bigIconUrl;
    }

    public void setBillSt(String billSt) {
        this.billSt = billSt;
    }

    public void setChId(String chId) {
        this.chId = chId;
    }

    public void setFocTm(String focTm) {
        this.focTm = focTm;
    }

    public void setFocuCount(String focuCount) {
        this.focuCount = focuCount;
    }

    public void setGdIcon(String gdIcon) {
        this.gdIcon = gdIcon;
    }

    public void setGdLevel(int gdLevel) {
        this.gdLevel = gdLevel;
    }

    public void setGdName(String gdName) {
        this.gdName = gdName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public void setIsFocus(String isFocus) {
        this.isFocus = isFocus;
    }

    public void setIsValid(String isValid) {
        this.isValid = isValid;
    }

    public void setMidIconUrl(String midIconUrl) {
        this.midIconUrl = midIconUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOffPoint(String offPoint) {
        this.offPoint = offPoint;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSmaImg(String smaImg) {
        this.smaImg = smaImg;
    }

    public void setSumAmt(String sumAmt) {
        this.sumAmt = sumAmt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
