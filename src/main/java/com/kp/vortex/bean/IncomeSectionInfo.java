/*
 * One income or asset range. code is the only field with a setter, so value is assigned only from
 * outside these methods.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 收入/资产区间
 */
public class IncomeSectionInfo implements Serializable {
    private String code;
    private String value;

    public String getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
