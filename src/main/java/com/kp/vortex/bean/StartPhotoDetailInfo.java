/*
 * Holds one photo set for its detail page: ugc, star and publisher ids, title and type, counters,
 * pricing state, red-packet totals, its photos and the share text. Counters and flags are strings,
 * so a caller parses them before counting or comparing.
 */
package com.kp.vortex.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图集详情
 */
public class StartPhotoDetailInfo implements Serializable {
    private String ugcId;
    private String chId; // 所属明星
    private String userId; // 发布者
    private String nickName;
    private String title;
    private String photoType; // 图集分类
    private String onTm; // 发布时间(毫秒)
    /**
     * The count fields are strings, so adding one to a count means parsing it; for example, "12"
     * becomes 13 and is then turned back into text.
     */
    private String praiseCounts;
    private String isPraise;
    private String viewCounts;
    private String discussCounts;
    /**
     * A string, so compare it with "0", "1" or "2", not with an int. With "1", billAmt gives the
     * price and isPay tells whether the viewer has paid.
     */
    private String isBilled; // 0 免费, 1 付费, 2 红包
    private String isPay; // 1 为已付费
    /**
     * A string amount; a value such as "6.00" must be parsed before it is used in arithmetic.
     */
    private String billAmt; // 价格
    private String redPackSumMoney;
    private String redPackPeople;
    /**
     * The set's photos, null when not supplied; the getter returns this stored list itself.
     */
    private ArrayList<PhotoDtlModel> photoDtlModels;
    private String shareUrl;
    private String shareImg;
    private String shareTitle;
    private String shareDesc;

    public String getUgcId() {
        return ugcId;
    }

    public String getChId() {
        return chId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getTitle() {
        return title;
    }

    public String getPhotoType() {
        return photoType;
    }

    public String getOnTm() {
        return onTm;
    }

    public String getPraiseCounts() {
        return praiseCounts;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public String getViewCounts() {
        return viewCounts;
    }

    public String getDiscussCounts() {
        return discussCounts;
    }

    public String getIsBilled() {
        return isBilled;
    }

    public String getIsPay() {
        return isPay;
    }

    public String getBillAmt() {
        return billAmt;
    }

    public String getRedPackSumMoney() {
        return redPackSumMoney;
    }

    public String getRedPackPeople() {
        return redPackPeople;
    }

    public ArrayList<PhotoDtlModel> getPhotoDtlModels() {
        return photoDtlModels;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }
}
