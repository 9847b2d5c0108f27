/*
 * One member in a star's member list: name and icon, fee, points, grade name and level, expiry and
 * creation time. gdLevel is an int and reads 0 when not supplied, while the other fields are
 * strings.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 明星会员列表项
 */
public class StartMemberInfo implements Serializable {
    private String nickName;
    private String iconUrl;
    private String costAmt; // 会员费
    private String pointVal;
    private String gdName;
    private int gdLevel;
    private String billEd; // 到期时间(毫秒)
    private String createTm; // 翻页游标

    public String getNickName() {
        return nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCostAmt() {
        return costAmt;
    }

    public String getPointVal() {
        return pointVal;
    }

    public String getGdName() {
        return gdName;
    }

    public int getGdLevel() {
        return gdLevel;
    }

    public String getBillEd() {
        return billEd;
    }

    public String getCreateTm() {
        return createTm;
    }
}
