/*
 * One withdrawal record whose fields are all read-only Strings filled by deserialization, so
 * callers parse amounts and times themselves.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 提现记录
 */
public class WithdrawStatement implements Serializable {
    private String id;
    private String amt; // 金额
    /**
     * Held as a string of milliseconds, so comparing two cursors requires parsing them first,
     * because string order and numeric order differ when the lengths differ.
     */
    private String reqTm; // 申请时间(毫秒), 翻页游标
    private String auditState; // UNAUDIT/OK/REJECT
    private String auditReason;
    private String recBankName; // ZFB/WX 或银行名称
    private String recBankNo;

    public String getId() {
        return id;
    }

    public String getAmt() {
        return amt;
    }

    public String getReqTm() {
        return reqTm;
    }

    public String getAuditState() {
        return auditState;
    }

    public String getAuditReason() {
        return auditReason;
    }

    public String getRecBankName() {
        return recBankName;
    }

    public String getRecBankNo() {
        return recBankNo;
    }
}
