/*
 * Describes one account on a live-streaming platform: its code, name, account, two fan counts and
 * a type, plus constants for known platform codes. Nothing in the class compares zbCode with those
 * constants or checks its value, so callers do any matching.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class PlatFormCommitBean implements Serializable {

	/**
	 * 直播平台编码
	 */
	static final public String KET_DOUBAN = "pt_douban";
	/**
	 * The codes use two styles, lowercase with a pt_ prefix and short uppercase ones.
	 * String.equals is case-sensitive, so a zbCode of "dy" would not match KET_DOUYU.
	 */
	static final public String KET_DOUYU = "DY";
	static final public String KET_HUAJIAO = "HJ";
	static final public String KET_MEIPAI = "pt_meipai";
	static final public String KET_QITA = "pt_qita";
	static final public String KET_TIEBA = "pt_tieba";
	static final public String KET_WEIBO = "WEIBO";
	static final public String KET_WEIXIN = "pt_weixin";
	static final public String KET_XIAOMI = "MI";
	static final public String KET_XIONGMAO = "XM";
	static final public String KET_YINKE = "YK";
	static final public String KET_YOUKU = "pt_youku";
	static final public String KET_YUPAOPAO = "YPP";
	static final public String KET_YY = "YY";

	private String zbCode;//直播平台编码
	private String zbName;//直播平台名称
	private String zbAcc;//直播平台帐号
	
	/**
	 * fansCount and fansOtherCount are Strings, so they must be parsed before adding. Joining
	 * "100" and "20" as text gives "10020".
	 */
	private String fansCount;//粉丝数
	private String fansOtherCount;
	private String platformType;
	
	public String getFansCount() {
		return fansCount;
	}

	public String getFansOtherCount() {
		return fansOtherCount;
	}

	public String getPlatformType() {
		return platformType;
	}

	public String getZbAcc() {
		return zbAcc;
	}

	public String getZbCode() {
		return zbCode;
	}

	public String getZbName() {
		return zbName;
	}

	public void setFansCount(String fansCount) {
		this.fansCount = fansCount;
	}

	public void setFansOtherCount(String fansOtherCount) {
		this.fansOtherCount = fansOtherCount;
	}

	public void setPlatformType(String platformType) {
		this.platformType = platformType;
	}

	public void setZbAcc(String zbAcc) {
		this.zbAcc = zbAcc;
	}

	public void setZbCode(String zbCode) {
		this.zbCode = zbCode;
	}

	public void setZbName(String zbName) {
		this.zbName = zbName;
	}

}
