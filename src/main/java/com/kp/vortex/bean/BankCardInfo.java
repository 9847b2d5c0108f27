/*
 * Serializable bank-card record. The card fields have getters only, and check is the one field
 * with a setter. Because check is not transient, a card passed in an Intent keeps its selection
 * state.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 银行卡: check 为列表里的选中状态, 不来自服务端
 */
public class BankCardInfo implements Serializable {
    private String bankId;
    private String bankName;
    private String bankNo; // 卡号
    private String name; // 持卡人
    private String iconUrl; // 银行图标
    /**
     * Starts false for every card until setCheck is called.
     */
    private boolean check;

    public String getBankId() {
        return bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
