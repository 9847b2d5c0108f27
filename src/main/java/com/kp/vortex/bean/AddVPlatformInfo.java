package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 认证平台项: key 平台编码, value 图标地址, description 平台名称, nickName 平台账号
 */
public class AddVPlatformInfo implements Serializable {
    private String id;
    private String key;
    private String value;
    private String description;
    private String nickName;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getDescription() {
        return description;
    }

    public String getNickName() {
        return nickName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /** The same platform by its key: a selection handed over in an Intent is a copy of the loaded item. */
    @Override
    public boolean equals(Object o) {
        return o instanceof AddVPlatformInfo && key != null && key.equals(((AddVPlatformInfo) o).key);
    }

    @Override
    public int hashCode() {
        return key == null ? 0 : key.hashCode();
    }
}
