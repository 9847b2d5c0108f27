/*
 * Serializable address record with contact name, mobile, ID card, street address, user id, a
 * default flag, and province, city and area each kept as a code plus a display name, all as
 * strings. Every setter returns this, so a record can be built in one chained expression.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class AdressInfo implements Serializable {
    private String address;
    /**
     * addressId is stored as given; nothing here checks it for uniqueness or format.
     */
    private String addressId;
    /**
     * Each region level keeps its code and its name in separate fields; setting one never updates
     * the other, so callers must keep the pair consistent.
     */
    private String areaCode;
    private String areaName;
    private String cityCode;
    private String cityName;
    private String contactName;
    private String idCard;
    /**
     * The default flag is a string rather than a boolean, so callers test it by comparing text.
     */
    private String isDefault;
    private String mobile;
    private String provinceCode;
    private String provinceName;
    private String userId;

    public String getAddress() {
        return address;
    }

    public String getAddressId() {
        return addressId;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getContactName() {
        return contactName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Example chain: new AdressInfo().setContactName(name).setMobile(mobile).setIsDefault(flag)
     * fills three fields and yields the same object.
     */
    public AdressInfo setAddress(String address) {
        this.address = address;
        return this;
    }

    public AdressInfo setAddressId(String addressId) {
        this.addressId = addressId;
        return this;
    }

    public AdressInfo setAreaCode(String areaCode) {
        this.areaCode = areaCode;
        return this;
    }

    public AdressInfo setAreaName(String areaName) {
        this.areaName = areaName;
        return this;
    }

    public AdressInfo setCityCode(String cityCode) {
        this.cityCode = cityCode;
        return this;
    }

    public AdressInfo setCityName(String cityName) {
        this.cityName = cityName;
        return this;
    }

    public AdressInfo setContactName(String contactName) {
        this.contactName = contactName;
        return this;
    }

    public AdressInfo setIdCard(String idCard) {
        this.idCard = idCard;
        return this;
    }

    public AdressInfo setIsDefault(String isDefault) {
        this.isDefault = isDefault;
        return this;
    }

    public AdressInfo setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public AdressInfo setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
        return this;
    }

    public AdressInfo setProvinceName(String provinceName) {
        this.provinceName = provinceName;
        return this;
    }

    public AdressInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
