/*
 * Holds a text content and a picture URL; both setters return this, so an entry can be built as
 * new DynamicInfo().setContent(c).setPicUrl(u).
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class DynamicInfo implements Serializable {

    private String content;
    private String picUrl;

    public String getContent() {
        return content;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public DynamicInfo setContent(String content) {
        this.content = content;
        return this;
    }

    public DynamicInfo setPicUrl(String picUrl) {
        this.picUrl = picUrl;
        return this;
    }
}
