/*
 * One report or delete reason: key identifies it and value holds its text; both are read-only.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 举报/删除理由选项
 */
public class StartComplainInfo implements Serializable {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
