/*
 * One participation record in a draw: who joined, their icon, how many times and when. count and
 * joinTm are strings, so a caller must parse them before using them as a number or a date.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 夺宝参与记录, 详情页把整张列表交给参与列表页和参与列表 Fragment
 */
public class IndianaDetailJoinUser implements Serializable {
    private String userName;
    private String userIcon;
    private String count; // 参与次数
    private String joinTm; // 参与时间(毫秒)

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getCount() {
        return count;
    }

    public String getJoinTm() {
        return joinTm;
    }
}
