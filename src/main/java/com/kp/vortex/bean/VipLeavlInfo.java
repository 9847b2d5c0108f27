/*
 * Holds six text fields describing one level record, read and written only through plain getters
 * and setters. The class keeps no invariants, so any field may be null until its setter runs.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class VipLeavlInfo implements Serializable {
	private String gdId;// 买单等级ID
	private String gdName;// 买单等级名称
	private String gdDesc;// 买单等级描述
	private String gdLevel;// 买单等级值
	private String gdType;// 买单特权类型
	private String costAmt;// 买单等级升级费用

	/**
	 * Returns the cost exactly as stored text; nothing here parses or checks it, so any comparison
	 * or arithmetic must convert it first.
	 */
	public String getCostAmt() {
		return costAmt;
	}

	public String getGdDesc() {
		return gdDesc;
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

	public void setCostAmt(String costAmt) {
		this.costAmt = costAmt;
	}

	public void setGdDesc(String gdDesc) {
		this.gdDesc = gdDesc;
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
