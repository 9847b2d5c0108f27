/*
 * One entry in a star's fan ranking: the user, their rank, contribution, fan level and user type,
 * all as strings. iconUrl is the only field with a setter, so the icon is the one value callers
 * can replace.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 明星粉丝榜单项(粉丝排行、贡献、会员等级)
 */
public class StartFansInfo implements Serializable {
    private String userId;
    private String nickName;
    private String iconUrl;
    /**
     * A string, so it must be parsed before ranks can be compared as numbers; for example, "10"
     * sorts before "9" as text.
     */
    private String ranking; // 排名(翻页时作为游标)
    private String offPoint; // 贡献值
    private String fansLevel; // 粉丝等级
    private String userType; // 用户类型

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getRanking() {
        return ranking;
    }

    public String getOffPoint() {
        return offPoint;
    }

    public String getFansLevel() {
        return fansLevel;
    }

    public String getUserType() {
        return userType;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
