/*
 * Holds six text fields for one entry of the VirtualHome list, with plain getters and setters and
 * no checks. Values such as amount stay strings, so any sum or comparison must parse them, and
 * unset fields read as null.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class VirtualHomeInfo implements Serializable {
    private String amount;
    private String coinCode;
    private String coinName;
    private String drawAddress;
    private String lockAmount;
    private String rechargeAddress;

    /**
     * Returns the stored text unchanged; an amount like "12.50" comes back as that string, not as
     * a number.
     */
    public String getAmount() {
        return amount;
    }

    public String getCoinCode() {
        return coinCode;
    }

    public String getCoinName() {
        return coinName;
    }

    public String getDrawAddress() {
        return drawAddress;
    }

    public String getLockAmount() {
        return lockAmount;
    }

    public String getRechargeAddress() {
        return rechargeAddress;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCoinCode(String coinCode) {
        this.coinCode = coinCode;
    }

    public void setCoinName(String coinName) {
        this.coinName = coinName;
    }

    public void setDrawAddress(String drawAddress) {
        this.drawAddress = drawAddress;
    }

    public void setLockAmount(String lockAmount) {
        this.lockAmount = lockAmount;
    }

    public void setRechargeAddress(String rechargeAddress) {
        this.rechargeAddress = rechargeAddress;
    }

}
