/*
 * Describes one banner or popup entry: an image at iconUrl plus an openType telling what a tap
 * leads to, with val and openUrl as the arguments for that target. Every setter returns the bean,
 * so an entry can be filled in one chained expression.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class BannerInfoBean implements Serializable {
    /**
     * These are the openType values the bean names. The string values do not always follow the
     * constant names: OPEN_TYPE_FD_EXCHANGE is EXCHANGE and OPEN_TYPE_INDIANA is GAME_ONE. So
     * match against the constants rather than building strings from names, and compare with
     * equals.
     */
    public static final String OPEN_TYPE_FD_EXCHANGE = "EXCHANGE";//富商文创兑换
    public static final String OPEN_TYPE_DYNC = "FD_DYNC";//富商动态详情
    public static final String OPEN_TYPE_STAR = "FD_STAR";//富商明星页面
    public static final String OPEN_TYPE_VIDEO = "FD_VIDEO";//富商视频
    public static final String OPEN_TYPE_PHOTO = "FD_PHOTO";//富商图片
    public static final String OPEN_TYPE_STOCK = "STOCK";//认购详情
    public static final String OPEN_TYPE_INDIANA = "GAME_ONE";//夺宝详情
    public static final String OPEN_TYPE_OPEN_H5 = "OPEN_H5";//h5超链接地址
    public static final String OPEN_TYPE_CLOSED_PIC = "CLOSED_PIC";//不跳转只看图片
    public static final String OPEN_TYPE_CAMP = "ACTIVITY";//皇妃PK活动
    public static final String OPEN_TYPE_PROJECT = "PROJECT";//项目详情
    public static final String OPEN_TYPE_VIDEO_PLATFORM = "VIDEO"; //原视频平台action
    /**
     * Null until set, and a null or unlisted value matches none of the OPEN_TYPE_ constants.
     */
    private String openType;    // 需要打开的页面类型
    private String openUrl;    //如果openType=OPEN_H5，这个参数才会传值
    private String val;    //跳转页面需要的参数值
    private String iconUrl;    //图片地址
    private String viewType;    //DESK桌面弹窗/HOME首页
    /**
     * Both int fields default to 0 when never set, so a 0 cannot be told apart from a missing
     * value.
     */
    private int homeId;//标志id
    private int id;

    public int getHomeId() {
        return homeId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getId() {
        return id;
    }

    public String getOpenType() {
        return openType;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public String getVal() {
        return val;
    }

    public String getViewType() {
        return viewType;
    }

    public BannerInfoBean setHomeId(int homeId) {
        this.homeId = homeId;
        return this;
    }

    public BannerInfoBean setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public BannerInfoBean setId(int id) {
        this.id = id;
        return this;
    }

    public BannerInfoBean setOpenType(String openType) {
        this.openType = openType;
        return this;
    }

    public BannerInfoBean setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
        return this;
    }

    public BannerInfoBean setVal(String val) {
        this.val = val;
        return this;
    }

    public BannerInfoBean setViewType(String viewType) {
        this.viewType = viewType;
        return this;
    }
}
