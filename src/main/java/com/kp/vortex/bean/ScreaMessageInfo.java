/*
 * One message in a private chat. sendTm, the paging cursor, has no setter, so a message built
 * locally through the three setters keeps a null sendTm unless it is assigned from outside these
 * methods.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 私信聊天记录
 */
public class ScreaMessageInfo implements Serializable {
    private String senderId;
    private String senderIconUrl;
    private String content;
    private String sendTm; // 翻页游标

    public String getSenderId() {
        return senderId;
    }

    public String getSenderIconUrl() {
        return senderIconUrl;
    }

    public String getContent() {
        return content;
    }

    public String getSendTm() {
        return sendTm;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setSenderIconUrl(String senderIconUrl) {
        this.senderIconUrl = senderIconUrl;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
