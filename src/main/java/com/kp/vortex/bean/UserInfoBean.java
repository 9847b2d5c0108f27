/*
 * Carries a user's account, profile and device details as strings, plus an isLogin flag. Every
 * setter except setSelfInfo returns this, so a bean can be built in one chain that must end at
 * setSelfInfo if that setter is used. No value is checked or converted, and each field stays null
 * (or false for isLogin) until set. The class is Serializable and has no transient fields, so
 * default Java serialization writes every field.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 用户登陆信息
 */
public class UserInfoBean implements Serializable  {
    /**
     * Age is kept as text, independent of regTm or any birth date; nothing here computes it.
     */
    private String age;            //年龄
    private String authFlg;    //审核状态
    private String cityCode;        //城市代码
    /**
     * cityName is not derived from cityCode, nor provinceName from either. All three are set
     * separately and can disagree.
     */
    private String cityName;    //  城市
    private String company;    //公司
    private String curVersion;    //当前版本号
    private String devParam;    //设备标识
    private String email;    //  邮箱
    /**
     * figureCode and skinCode have separate name fields, figureCodeName and skinCodeName. Setting
     * a code does not fill or clear its name, so the two can disagree.
     */
    private String figureCode; // 体型代码
    private String iconUrl;    //用户围头像图片Url地址
    private String kpNo;    //投资记录
    private String mobile;    //手机
    private String nickName;    //昵称
    private String provinceName;    //省份
    /**
     * regTm is a string, so ordering or comparing registration times requires the caller to parse
     * a known format.
     */
    private String regTm;        //注册时间
    private String selfInfo;        //自我介绍
    private String sex;      //性别
    private String skinCode;        //肤色代码
    private String userId;        //用户用户编号
    private String ticketChr;        //约牌权限
    private String userName;    //用户姓名
    private String userPwd;        //用户密码
    private String skinCodeName;        //肤色名称
    private String figureCodeName;        //体型名称
    private String userState;        //用户状态
    private String userType;        //用户类型
    private String source;        //用户来源
    /**
     * isLogin defaults to false, so a freshly built bean reads as logged out until setLogin(true)
     * is called.
     */
    private boolean isLogin;        //是否登录

    /**
     * The no-argument constructor leaves every field at its default.
     */
    public UserInfoBean() {
        super();
    }

    public String getAge() {
        return age;
    }

    public String getAuthFlg() {
        return authFlg;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCompany() {
        return company;
    }

    public String getCurVersion() {
        return curVersion;
    }

    public String getDevParam() {
        return devParam;
    }

    public String getEmail() {
        return email;
    }

    public String getFigureCode() {
        return figureCode;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getKpNo() {
        return kpNo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getRegTm() {
        return regTm;
    }

    public String getSex() {
        return sex;
    }

    public String getSkinCode() {
        return skinCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getTicketChr() {
        return ticketChr;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public String getSelfInfo() {
        return selfInfo;
    }

    public String getSkinCodeName() {
        return skinCodeName;
    }

    public String getFigureCodeName() {
        return figureCodeName;
    }

    public String getSource() {
        return source;
    }

    public String getUserState() {
        return userState;
    }

    public String getUserType() {
        return userType;
    }

    /**
     * Setters store the argument as given, including null, which simply clears the field.
     */
    public UserInfoBean setAge(String age) {
        this.age = age;
        return this;
    }

    public UserInfoBean setAuthFlg(String authFlg) {
        this.authFlg = authFlg;
        return this;
    }

    public UserInfoBean setCityCode(String cityCode) {
        this.cityCode = cityCode;
        return this;
    }

    public UserInfoBean setCityName(String cityName) {
        this.cityName = cityName;
        return this;
    }

    public UserInfoBean setCompany(String company) {
        this.company = company;
        return this;
    }

    public UserInfoBean setCurVersion(String curVersion) {
        this.curVersion = curVersion;
        return this;
    }

    public UserInfoBean setDevParam(String devParam) {
        this.devParam = devParam;
        return this;
    }

    public UserInfoBean setEmail(String email) {
        this.email = email;
        return this;
    }

    public UserInfoBean setFigureCode(String figureCode) {
        this.figureCode = figureCode;
        return this;
    }

    public UserInfoBean setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public UserInfoBean setKpNo(String kpNo) {
        this.kpNo = kpNo;
        return this;
    }

    public UserInfoBean setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public UserInfoBean setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public UserInfoBean setProvinceName(String provinceName) {
        this.provinceName = provinceName;
        return this;
    }

    public UserInfoBean setRegTm(String regTm) {
        this.regTm = regTm;
        return this;
    }

    public UserInfoBean setSex(String sex) {
        this.sex = sex;
        return this;
    }

    public UserInfoBean setSkinCode(String skinCode) {
        this.skinCode = skinCode;
        return this;
    }

    public UserInfoBean setTicketChr(String ticketChr) {
        this.ticketChr = ticketChr;
        return this;
    }

    public UserInfoBean setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public UserInfoBean setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public UserInfoBean setUserPwd(String userPwd) {
        this.userPwd = userPwd;
        return this;
    }

    /**
     * The isLogin/setLogin pair describes a JavaBeans property named login, while the field is
     * named isLogin. Tools that map by field name see isLogin, and tools that map by accessor see
     * login.
     */
    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Takes the new flag as login and writes it to isLogin. It returns this so login state can be
     * set in the same chain as the profile.
     */
    public UserInfoBean setLogin(boolean login) {
        this.isLogin = login;
        return this;
    }

    /**
     * This is the only setter here that returns void, so it cannot sit in the middle of a setter
     * chain.
     */
    public void setSelfInfo(String selfInfo) {
        this.selfInfo = selfInfo;
    }

    public UserInfoBean setFigureCodeName(String figureCodeName) {
        this.figureCodeName = figureCodeName;
        return this;
    }

    public UserInfoBean setSkinCodeName(String skinCodeName) {
        this.skinCodeName = skinCodeName;
        return this;
    }

    /**
     * source, userState and userType are free text; this class defines no set of allowed codes for
     * them.
     */
    public UserInfoBean setSource(String source) {
        this.source = source;
        return this;
    }

    public UserInfoBean setUserState(String userState) {
        this.userState = userState;
        return this;
    }

    public UserInfoBean setUserType(String userType) {
        this.userType = userType;
        return this;
    }
}
