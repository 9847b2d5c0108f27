/*
 * One broadcast message about a star. Every field is read-only, and type is not checked against
 * MSG or any other value here.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 明星广播消息, type 为 MSG 时带发送人昵称
 */
public class StarBroadcastBean implements Serializable {
    private String type;
    private String nickName;
    private String starName;
    private String content;

    public String getType() {
        return type;
    }

    public String getNickName() {
        return nickName;
    }

    public String getStarName() {
        return starName;
    }

    public String getContent() {
        return content;
    }
}
