/*
 * Read-only advertisement record: four string fields with getters only. The class does not
 * interpret type, value or showTm, so callers compare and parse these strings themselves.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 广告: type 为 PIC/H5/STOCK/COLL, value 为对应的链接或代码
 */
public class AdvertInfo implements Serializable {
    private String type;
    private String value;
    private String imgUrl;
    private String showTm;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getShowTm() {
        return showTm;
    }
}
