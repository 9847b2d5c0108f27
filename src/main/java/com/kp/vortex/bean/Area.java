/*
 * Serializable area record with getters and setters and no checks. pcode holds the code of the
 * parent area, so a child's pcode equals its parent's code.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 地区: 编码、名称、上级编码
 */
public class Area implements Serializable {
    private String code;
    private String name;
    private String pcode;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPcode() {
        return pcode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }
}
