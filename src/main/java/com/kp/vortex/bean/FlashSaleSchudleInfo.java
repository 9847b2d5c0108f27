/*
 * Describes one column of the flash-sale schedule table. Only state has a setter, so a column's
 * open/close state can change while code and name stay as given.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 限时抢购表格的列: code 为字段名, name 为列名, state 为 open/close
 */
public class FlashSaleSchudleInfo implements Serializable {
    private String code;
    private String name;
    private String state;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    /**
     * Accepts any string, including null; nothing here limits it to open or close.
     */
    public void setState(String state) {
        this.state = state;
    }
}
