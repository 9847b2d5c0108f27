package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 发布分类/职业: key 为编码, value 为名称
 */
public class PublishTypeInfo implements Serializable {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
