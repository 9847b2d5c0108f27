/*
 * Carries twenty-six String fields, each with a plain getter and a void setter, plus public String
 * constants whose values repeat field names. Every value is stored as text with no parsing, range
 * check or default, so height, weight and the birth value stay exactly as supplied. Gson's @Expose
 * marks every field except address; when a Gson instance is built to exclude unexposed fields,
 * address is neither written nor read. The static constants are skipped by Gson by default.
 */
package com.kp.vortex.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * 星光认证接口参数
 */
public class SrarVerifyParamsInfo implements Serializable {

	/**
	 * Each of these twenty-five constants holds exactly the name of the field it refers to, for
	 * example PARAS_userId is "userId"; renaming a field without updating its constant makes the
	 * two disagree.
	 */
	public static final String PARAS_actingExperience = "actingExperience";
	public static final String PARAS_address = "address";
	public static final String PARAS_authName = "authName";
	public static final String PARAS_birthdayLong = "birthdayLong";
	public static final String PARAS_bloodType = "bloodType";
	public static final String PARAS_broker = "broker";
	public static final String PARAS_brokerageAgency = "brokerageAgency";
	public static final String PARAS_companyName = "companyName";
	public static final String PARAS_constellation = "constellation";
	public static final String PARAS_constellationGoup = "constellationGoup";
	public static final String PARAS_englishName = "englishName";
	public static final String PARAS_finishSchool = "finishSchool";
	public static final String PARAS_goodLanguage = "goodLanguage";
	public static final String PARAS_height = "height";
	public static final String PARAS_hobby = "hobby";
	public static final String PARAS_homeTown = "homeTown";
	public static final String PARAS_jobName = "jobName";
	public static final String PARAS_magnumOpus = "magnumOpus";
	public static final String PARAS_measurements = "measurements";
	public static final String PARAS_nation = "nation";
	public static final String PARAS_selfInfo = "selfInfo";
	public static final String PARAS_selfTitle = "selfTitle";
	public static final String PARAS_sexCode = "sexCode";
	public static final String PARAS_userId = "userId";
	public static final String PARAS_weight = "weight";

	/**
	 * 演艺经历
	 */
	@Expose
	private String actingExperience;
	/**
	 * 所在地
	 */
	private String address;
	/**
	 * 认证职业名称
	 */
	@Expose
	private String authName;
	/**
	 * 出生日期，毫秒值
	 */
	@Expose
	private String birthdayLong;
	/**
	 * 血型
	 */
	@Expose
	private String bloodType;
	/**
	 * 经纪人
	 */
	@Expose
	private String broker;
	/**
	 * 经纪公司
	 */
	@Expose
	private String brokerageAgency;
	/**
	 * 城市名称
	 */
	@Expose
	private String cityName;
	/**
	 * 公司名称
	 */
	@Expose
	private String companyName;
	/**
	 * 星座
	 */
	@Expose
	private String constellation;
	/**
	 * 星座组
	 */
	@Expose
	private String constellationGoup;
	/**
	 * 英文名
	 */
	@Expose
	private String englishName;
	/**
	 * 毕业院校
	 */
	@Expose
	private String finishSchool;
	/**
	 * 擅长的绝技
	 */
	@Expose
	private String goodLanguage;
	/**
	 * 身高
	 */
	@Expose
	private String height;
	/**
	 * 兴趣爱好
	 */
	@Expose
	private String hobby;
	/**
	 * 家乡
	 */
	@Expose
	private String homeTown;
	/**
	 * 职业名称
	 */
	@Expose
	private String jobName;
	/**
	 * 代表作
	 */
	@Expose
	private String magnumOpus;
	/**
	 * 三围
	 */
	@Expose
	private String measurements;
	/**
	 * 民族
	 */
	@Expose
	private String nation;
	/**
	 * 自我介绍
	 */
	@Expose
	private String selfInfo;
	/**
	 * 认证头衔
	 */
	@Expose
	private String selfTitle;
	/**
	 * 性别
	 */
	@Expose
	private String sexCode;
	/**
	 * 用户ID
	 */
	@Expose
	private String userId;
	/**
	 * 体重
	 */
	@Expose
	private String weight;

	public String getActingExperience() {
		return actingExperience;
	}

	public String getAddress() {
		return address;
	}

	public String getAuthName() {
		return authName;
	}

	/**
	 * Returns the stored String unchanged; the class never parses it, so turning it into a number
	 * with Long.parseLong throws NumberFormatException on non-digit text and on null.
	 */
	public String getBirthdayLong() {
		return birthdayLong;
	}

	public String getBloodType() {
		return bloodType;
	}

	public String getBroker() {
		return broker;
	}

	public String getBrokerageAgency() {
		return brokerageAgency;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getConstellation() {
		return constellation;
	}

	public String getConstellationGoup() {
		return constellationGoup;
	}

	public String getEnglishName() {
		return englishName;
	}

	public String getFinishSchool() {
		return finishSchool;
	}

	public String getGoodLanguage() {
		return goodLanguage;
	}

	/**
	 * Text with no unit or range enforced; "175" and "175cm" are both stored as given.
	 */
	public String getHeight() {
		return height;
	}

	public String getHobby() {
		return hobby;
	}

	public String getHomeTown() {
		return homeTown;
	}

	public String getJobName() {
		return jobName;
	}

	public String getMagnumOpus() {
		return magnumOpus;
	}

	public String getMeasurements() {
		return measurements;
	}

	public String getNation() {
		return nation;
	}

	public String getSelfInfo() {
		return selfInfo;
	}

	public String getSelfTitle() {
		return selfTitle;
	}

	/**
	 * Returned as whatever String was set; no mapping of codes to meanings exists in this class.
	 */
	public String getSexCode() {
		return sexCode;
	}

	/**
	 * The value paired with PARAS_userId; setUserId accepts an empty or null id without complaint.
	 */
	public String getUserId() {
		return userId;
	}

	public String getWeight() {
		return weight;
	}

	/**
	 * Every setter in this class returns void, so unlike the chaining beans nearby these calls
	 * cannot be strung together.
	 */
	public void setActingExperience(String actingExperience) {
		this.actingExperience = actingExperience;
	}

	/**
	 * Setting address still stores it in the object even when expose-only Gson output would drop
	 * it.
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	public void setAuthName(String authName) {
		this.authName = authName;
	}

	/**
	 * Accepts any String, including empty or non-numeric text, since no check happens here.
	 */
	public void setBirthdayLong(String birthdayLong) {
		this.birthdayLong = birthdayLong;
	}

	public void setBloodType(String bloodType) {
		this.bloodType = bloodType;
	}

	public void setBroker(String broker) {
		this.broker = broker;
	}

	public void setBrokerageAgency(String brokerageAgency) {
		this.brokerageAgency = brokerageAgency;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public void setConstellationGoup(String constellationGoup) {
		this.constellationGoup = constellationGoup;
	}

	public void setEnglishName(String englishName) {
		this.englishName = englishName;
	}

	public void setFinishSchool(String finishSchool) {
		this.finishSchool = finishSchool;
	}

	public void setGoodLanguage(String goodLanguage) {
		this.goodLanguage = goodLanguage;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setHobby(String hobby) {
		this.hobby = hobby;
	}

	public void setHomeTown(String homeTown) {
		this.homeTown = homeTown;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public void setMagnumOpus(String magnumOpus) {
		this.magnumOpus = magnumOpus;
	}

	public void setMeasurements(String measurements) {
		this.measurements = measurements;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public void setSelfInfo(String selfInfo) {
		this.selfInfo = selfInfo;
	}

	public void setSelfTitle(String selfTitle) {
		this.selfTitle = selfTitle;
	}

	public void setSexCode(String sexCode) {
		this.sexCode = sexCode;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Like setHeight, stores the text with no unit or numeric check.
	 */
	public void setWeight(String weight) {
		this.weight = weight;
	}

}
