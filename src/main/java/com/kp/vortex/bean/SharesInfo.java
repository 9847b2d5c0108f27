/*
 * One price alert: the condition it watches and its threshold, both read-only strings, so the
 * value must be parsed before it is compared.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 股价提醒: remindCode 为 INCREASE/REDUCE/REMIND_RATE
 */
public class SharesInfo implements Serializable {
    private String remindCode;
    private String remindVal;

    public String getRemindCode() {
        return remindCode;
    }

    public String getRemindVal() {
        return remindVal;
    }
}
