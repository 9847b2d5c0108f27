/*
 * Holds one set of invitation-code settings carried on a ResultData response, as plain getter and
 * setter pairs over five fields with no logic linking them.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

public class CompileSettingInfo extends ResultData{
	
	private int costAmt;//邀请码值
	private String gdId;//邀请码id
	private String gdLevel;//邀请码级别
	private String gdName;//邀请码名称
	private String gdType;
	
	public int getCostAmt() {
		return costAmt;
	}
	public String getGdId() {
		return gdId;
	}
	public String getGdLevel() {
		return gdLevel;
	}
	public String getGdName() {
		return gdName;
	}
	public String getGdType() {
		return gdType;
	}
	/**
	 * If costAmt is never set, it reads as 0, which cannot be told apart from a real zero value.
	 */
	public void setCostAmt(int costAmt) {
		this.costAmt = costAmt;
	}
	public void setGdId(String gdId) {
		this.gdId = gdId;
	}
	public void setGdLevel(String gdLevel) {
		this.gdLevel = gdLevel;
	}
	public void setGdName(String gdName) {
		this.gdName = gdName;
	}
	public void setGdType(String gdType) {
		this.gdType = gdType;
	}

}
