/*
 * Serializable holder for one account binding record: seven String fields, each read by a getter
 * and written by a setter that returns this, so a record can be filled in one chained expression.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class ZFBInfo  implements Serializable {

    private String bindId;

    private String bindType;

    /**
     * Times are kept as raw strings; nothing here parses or checks their format.
     */
    private String createTm;

    private String imgUrl;

    private String nickName;

    private String realName;

    private String updateTm;

    /**
     * Getters return null for any field that was never set.
     */
    public String getBindId() {
        return bindId;
    }

    public String getBindType() {
        return bindType;
    }

    public String getCreateTm() {
        return createTm;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRealName() {
        return realName;
    }

    public String getUpdateTm() {
        return updateTm;
    }

    /**
     * Example chain: new ZFBInfo().setBindId(id).setRealName(name) leaves the other five fields
     * null.
     */
    public ZFBInfo setBindId(String bindId) {
        this.bindId = bindId;
        return this;
    }

    public ZFBInfo setBindType(String bindType) {
        this.bindType = bindType;
        return this;
    }

    public ZFBInfo setCreateTm(String createTm) {
        this.createTm = createTm;
        return this;
    }

    public ZFBInfo setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
        return this;
    }

    public ZFBInfo setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public ZFBInfo setRealName(String realName) {
        this.realName = realName;
        return this;
    }

    public ZFBInfo setUpdateTm(String updateTm) {
        this.updateTm = updateTm;
        return this;
    }
}
