/*
 * One tab category: an id, the key sent with requests and the value shown as its label. All three
 * fields can be read and set.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 标签页分类: id、请求用的key、显示的value
 */
public class ProjectLabelInfo implements Serializable {
    private String id;
    private String key;
    private String value;

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
