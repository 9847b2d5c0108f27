/*
 * Holds one user's public profile and holdings summary as nullable strings, plus two sets of
 * status-code constants. Most setters return this for chaining. setAuthName, setAuthNo,
 * setCityCode, setCityName, setSelfInfo, setSexCode and setUserType return void, so a chain must
 * end before any of them. No method validates or converts values. Numeric-looking fields such as
 * credit, stockNum, collAmtTotal and point stay as text and must be parsed by the caller.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 个人信息
 */
public class UserContentInfo implements Serializable{
        private String age;            //年龄
        private String authFlag;    //审核状态
        private String cityCode;        //城市代码
        private String cityName;    //  城市
        private String credit; // 信用值
        private String nickName;    //昵称
        private String sexCode;        //性别代码
        private String sex;      //性别
        /**
         * self and selfInfo are independent fields, and setting one leaves the other untouched, so
         * a reader must choose which one to use.
         */
        private String self;        //自我介绍
        private String selfInfo;        //自我介绍
        private String userType;        //用户用户类型
        private String userId;        //用户编号
        private String iconUrl;            //用户围头像图片Url地址
        private String authNo;
        /**
         * stockNum, collAmtTotal and point are strings such as "1200" or "-0.35"; nothing here
         * parses them or checks their sign.
         */
        private String stockNum; // 持股数量
        private String collAmtTotal; //总资产
        private String point; // 当日涨跌
        private String area;
        private String profession;    //职业

        public String getUserId() {
            return userId;
        }

        public UserContentInfo setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public String getAge() {
            return age;
        }

        public String getArea() {
            return area;
        }

        public String getAuthFlag() {
            return authFlag;
        }

        /**
         * authName is declared near the end of the class; Java allows a field to be used above its
         * declaration.
         */
        public String getAuthName() {
            return authName;
        }

        public String getAuthNo() {
            return authNo;
        }

        public String getCityCode() {
            return cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public String getCollAmtTotal() {
            return collAmtTotal;
        }

        public String getCredit() {
            return credit;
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

        public String getPoint() {
            return point;
        }

        public String getSelf() {
            return self;
        }

        public String getSelfInfo() {
            return selfInfo;
        }

        public String getSex() {
            return sex;
        }

        public String getSexCode() {
            return sexCode;
        }

        public String getStockNum() {
            return stockNum;
        }

        public String getUserType() {
            return userType;
        }

        public UserContentInfo setAge(String age) {
            this.age = age;
            return this;
        }

        public UserContentInfo setArea(String area) {
            this.area = area;
            return this;
        }

        public UserContentInfo setAuthFlag(String authFlag) {
            this.authFlag = authFlag;
            return this;
        }

        public void setAuthName(String authName) {
            this.authName = authName;
        }

        public void setAuthNo(String authNo) {
            this.authNo = authNo;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        /**
         * Stores the total as given text; it is not checked against stockNum or any price.
         */
        public UserContentInfo setCollAmtTotal(String collAmtTotal) {
            this.collAmtTotal = collAmtTotal;
            return this;
        }

        public UserContentInfo setCredit(String credit) {
            this.credit = credit;
            return this;
        }

        public UserContentInfo setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public UserContentInfo setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public UserContentInfo setProfession(String profession) {
            this.profession = profession;
            return this;
        }

        public UserContentInfo setPoint(String point) {
            this.point = point;
            return this;
        }

        public UserContentInfo setSelf(String self) {
            this.self = self;
            return this;
        }

        public void setSelfInfo(String selfInfo) {
            this.selfInfo = selfInfo;
        }

        public UserContentInfo setSex(String sex) {
            this.sex = sex;
            return this;
        }

        public void setSexCode(String sexCode) {
            this.sexCode = sexCode;
        }

        public UserContentInfo setStockNum(String stockNum) {
            this.stockNum = stockNum;
            return this;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        private String authName;         //审核名称
        /**
         * The ACCOUNT_* codes and the second-review codes reuse the same strings with different
         * meanings. "2" is ACCOUNT_VERIFYING but also VERIFY_FAILURE, and "0" is both
         * ACCOUNT_NOT_VERIFY and VERIFYING, so a code can only be read once the caller knows which
         * set it belongs to.
         */
        public static final String ACCOUNT_VERIFYING = "2"; //审核中
        public static final String ACCOUNT_VERIFY_SUCCESS = "1"; //审核成功
        public static final String ACCOUNT_VERIFY_FAILURE = "3"; //审核失败
        public static final String ACCOUNT_NOT_VERIFY = "0";//未进行商户认证
        /**
         * VERIFYING and SECOND_VERIFYING carry the same description but different values, "0" and
         * "3", so comparisons must use the constant and not the text.
         */
        public static final String VERIFYING = "0";  //第二次审核中
        public static final String VERIFY_SUCCESS = "1"; //第二次审核成功
        public static final String VERIFY_FAILURE = "2"; //第二次审核失败
        public static final String SECOND_VERIFYING = "3";  //第二次审核中
        /**
         * SECOND_VERIFYING_FAILURE, "4", extends the second-review set beyond the 0 to 2 range of
         * VERIFYING, VERIFY_SUCCESS and VERIFY_FAILURE.
         */
        public static final String SECOND_VERIFYING_FAILURE = "4";
    }
