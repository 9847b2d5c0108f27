/*
 * The current user's membership on a star page: user and fan types, grade level and name, a
 * validity flag, the expiry time and whether they hold the rights.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 当前用户在明星主页的会员信息
 */
public class StartUserMemberInfo implements Serializable {
    private String userType;
    private String fansType;
    /**
     * A string, so the non-member check compares it with "0".
     */
    private String gdLevel; // 会员等级, 0 为非会员
    private String gdName;
    /**
     * An int, unlike the other flags, so a missing value reads 0, which is not the 1 that marks a
     * valid membership.
     */
    private int isValid; // 1 为会员有效
    private String billEd; // 到期时间(毫秒)
    private String isHaveStock; // 0 为未持有权益

    public String getUserType() {
        return userType;
    }

    public String getFansType() {
        return fansType;
    }

    public String getGdLevel() {
        return gdLevel;
    }

    public String getGdName() {
        return gdName;
    }

    public int getIsValid() {
        return isValid;
    }

    public String getBillEd() {
        return billEd;
    }

    public String getIsHaveStock() {
        return isHaveStock;
    }
}
