/*
 * One entry in the message list: title, description and send time, plus a nested CustomContent
 * with code, type, value and time. Every field in both classes has only a getter.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 消息列表项, customContent 里是跳转用的 code/type/value 和时间
 */
public class MessageInfo implements Serializable {
    private String title;
    private String description;
    private String sendtime; // 发送时间(毫秒)
    /**
     * Null when the message carries no custom content, so check it before reading its fields.
     */
    private CustomContent customContent;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSendtime() {
        return sendtime;
    }

    public CustomContent getCustomContent() {
        return customContent;
    }

    /**
     * 消息附带的自定义内容
     */
    public static class CustomContent implements Serializable {
        private String code;
        private String type;
        private String value;
        /**
         * A separate time string from sendtime; nothing here relates the two.
         */
        private String time;

        public String getCode() {
            return code;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }

        public String getTime() {
            return time;
        }
    }

}
