/*
 * Serializable record of three strings, a benefit description, an amount and a total, whose
 * setters all return this for chaining.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class BackSetInfo implements Serializable {
    private String benfitDesc;
    /**
     * Amounts are text, so nothing here rounds, parses or checks them.
     */
    private String evAmt;
    private String total;

    public String getBenfitDesc() {
        return benfitDesc;
    }

    public String getEvAmt() {
        return evAmt;
    }

    public String getTotal() {
        return total;
    }

    public BackSetInfo setBenfitDesc(String benfitDesc) {
        this.benfitDesc = benfitDesc;
        return this;
    }

    public BackSetInfo setEvAmt(String evAmt) {
        this.evAmt = evAmt;
        return this;
    }

    public BackSetInfo setTotal(String total) {
        this.total = total;
        return this;
    }
}
