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

    /** The same kind by its key: a selection handed over in an Intent is a copy of the loaded item. */
    @Override
    public boolean equals(Object o) {
        return o instanceof PublishTypeInfo && key != null && key.equals(((PublishTypeInfo) o).key);
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }
}
