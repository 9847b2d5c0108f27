/*
 * Read-only province or city entry: code and name with getters and no setters.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 省/市: 编码和名称
 */
public class CityInfo implements Serializable {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
