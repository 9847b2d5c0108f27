/*
 * One conversation in the private message list: the other user, the last message and its send
 * time, and a read flag. Every field is a read-only string.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 私信会话列表项
 */
public class ScreatListInfo implements Serializable {
    private String chId;
    private String userId;
    private String nickName;
    private String iconUrl;
    private String content; // 最后一条内容
    private String sendTm; // 翻页游标
    /**
     * Kept as a string, so callers compare it with "1" rather than with an int.
     */
    private String readState; // 1 为未读（显示未读标志）

    public String getChId() {
        return chId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getContent() {
        return content;
    }

    public String getSendTm() {
        return sendTm;
    }

    public String getReadState() {
        return readState;
    }
}
