/*
 * Holds the detail of one draw: prize, images, progress counters, the winner record and the join
 * list, plus the current user's own participation. Every field has only a getter, so nothing here
 * changes it.
 */
package com.kp.vortex.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 夺宝详情
 */
public class IndianaDetailInfo implements Serializable {
    private String prizeName;
    private ArrayList<String> imgs;
    /**
     * A plain string, so any value other than the three listed reaches callers unchanged.
     */
    private String state; // WAITING/PRIZING/FINISH
    private int joinTotal; // 总次数
    private int joinNum; // 已参与次数
    /**
     * A string of its own, not computed here from joinNum and joinTotal; for example, 30 joins out
     * of 120 would match 0.25.
     */
    private String completeRate; // 完成比例(0-1)
    private String openTm; // 开奖时间(毫秒)
    /**
     * Null when no winner object was supplied.
     */
    private IndianaDetailWinnerUser gameWinnerHisModel;
    private ArrayList<IndianaDetailJoinUser> joinUsers;
    /**
     * An int, so it reads 0 when never assigned, the same as a user who has not joined.
     */
    private int userJoinCount; // 当前用户参与次数
    private String userJoinNo; // 当前用户的号码

    public String getPrizeName() {
        return prizeName;
    }

    public ArrayList<String> getImgs() {
        return imgs;
    }

    public String getState() {
        return state;
    }

    public int getJoinTotal() {
        return joinTotal;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public String getCompleteRate() {
        return completeRate;
    }

    public String getOpenTm() {
        return openTm;
    }

    public IndianaDetailWinnerUser getGameWinnerHisModel() {
        return gameWinnerHisModel;
    }

    public ArrayList<IndianaDetailJoinUser> getJoinUsers() {
        return joinUsers;
    }

    public int getUserJoinCount() {
        return userJoinCount;
    }

    public String getUserJoinNo() {
        return userJoinNo;
    }
}
