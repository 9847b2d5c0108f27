/*
 * One item in a photo-set list: ids, title, poster name and icons, thumbnail, publish time,
 * pricing and deletion flags, and counters. All of them are read-only strings.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 图集列表项
 */
public class StartPhotoInfo implements Serializable {
    private String photoId;
    private String title;
    private String nickName;
    private String userIconUrl;
    private String smlIconUrl;
    private String smaImg;
    private String onTm; // 发布时间(毫秒), 翻页游标
    private String isBilled; // 是否收费: 0 免费
    /**
     * A string flag that sits beside delDesc, which holds the reason text for a deletion.
     */
    private String isDel;
    private String delDesc; // 删除理由
    private String discussCounts;
    private String viewCounts;

    public String getPhotoId() {
        return photoId;
    }

    public String getTitle() {
        return title;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public String getSmlIconUrl() {
        return smlIconUrl;
    }

    public String getSmaImg() {
        return smaImg;
    }

    public String getOnTm() {
        return onTm;
    }

    public String getIsBilled() {
        return isBilled;
    }

    public String getIsDel() {
        return isDel;
    }

    public String getDelDesc() {
        return delDesc;
    }

    public String getDiscussCounts() {
        return discussCounts;
    }

    public String getViewCounts() {
        return viewCounts;
    }
}
