/*
 * Extends StartInformationInfo with the owning star's chId, which is read-only.
 */
package com.kp.vortex.bean;

/**
 * 资讯详情: 资讯的字段外加所属明星 chId
 */
public class StartInformationDetailInfo extends StartInformationInfo {
    private String chId;

    public String getChId() {
        return chId;
    }
}
