/*
 * The viewing user's type, icon and isValid flag on a detail page, all as read-only strings.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 详情页里当前用户的信息
 */
public class StartThisUserInfo implements Serializable {
    private String userType;
    private String iconUrl;
    private String isValid;

    public String getUserType() {
        return userType;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getIsValid() {
        return isValid;
    }
}
