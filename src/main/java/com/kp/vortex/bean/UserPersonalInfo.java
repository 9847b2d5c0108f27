/*
 * Holds an editable personal profile as nullable strings, covering contact and work details, body
 * measurements and two icon fields. Every setter returns this for chaining except setIcon, which
 * returns void. No value is checked, converted or derived from another, so age and birthday, or
 * iconUrl and icon, can disagree.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class UserPersonalInfo implements Serializable{
    /**
     * age is not computed from birthday. Both are set independently, so age "30" can sit beside
     * any birthday string.
     */
    private String age;
    /**
     * createTm is a string here, unlike the long createTm in UserHoldStockInfo, so its format is
     * whatever the sender used.
     */
    private String createTm;
    private String cityCode;
    private String email;
    private String company;
    private String figureCode;
    private String iconUrl;
    private String nickName;
    private String birthday;
    private String profession;
    private String selfInfo;
    private String sexCode;
    private String skinCode;
    private String userId;
    /**
     * height and weight are text without a unit. A caller must know the unit, for example "175"
     * versus "1.75", before converting.
     */
    private String height;
    private String weight;
    /**
     * icon is separate from iconUrl; setting one leaves the other unchanged.
     */
    private String icon;

    public String getAge() {
        return age;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCompany() {
        return company;
    }

    public String getCreateTm() {
        return createTm;
    }

    public String getEmail() {
        return email;
    }

    public String getFigureCode() {
        return figureCode;
    }

    public String getHeight() {
        return height;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProfession() {
        return profession;
    }

    public String getSelfInfo() {
        return selfInfo;
    }

    public String getSexCode() {
        return sexCode;
    }

    public String getSkinCode() {
        return skinCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getWeight() {
        return weight;
    }

    public UserPersonalInfo setAge(String age) {
        this.age = age;
        return this;
    }

    public UserPersonalInfo setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public UserPersonalInfo setCityCode(String cityCode) {
        this.cityCode = cityCode;
        return this;
    }

    public UserPersonalInfo setCompany(String company) {
        this.company = company;
        return this;
    }

    public UserPersonalInfo setCreateTm(String createTm) {
        this.createTm = createTm;
        return this;
    }

    public UserPersonalInfo setEmail(String email) {
        this.email = email;
        return this;
    }

    public UserPersonalInfo setFigureCode(String figureCode) {
        this.figureCode = figureCode;
        return this;
    }

    public UserPersonalInfo setHeight(String height) {
        this.height = height;
        return this;
    }

    /**
     * This is the only void setter here, so a chain must end before it or restart after it.
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    public UserPersonalInfo setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public UserPersonalInfo setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public UserPersonalInfo setProfession(String profession) {
        this.profession = profession;
        return this;
    }

    public UserPersonalInfo setSelfInfo(String selfInfo) {
        this.selfInfo = selfInfo;
        return this;
    }

    /**
     * sexCode and skinCode are stored as codes only; this class holds no matching names.
     */
    public UserPersonalInfo setSexCode(String sexCode) {
        this.sexCode = sexCode;
        return this;
    }

    public UserPersonalInfo setSkinCode(String skinCode) {
        this.skinCode = skinCode;
        return this;
    }

    public UserPersonalInfo setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Stores weight as given; setting it does not touch height.
     */
    public UserPersonalInfo setWeight(String weight) {
        this.weight = weight;
        return this;
    }
}
