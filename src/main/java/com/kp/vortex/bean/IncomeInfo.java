/*
 * Holds one income entry as five String fields, each with a getter and a setter that returns this,
 * so calls can be chained when building an entry.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class IncomeInfo implements Serializable {
	private String iconUrl;
	private String nickName;
	private String opDate;
	/**
	 * Stored as text, so summing profits across entries requires parsing each value and handling
	 * null or malformed strings.
	 */
	private String profit;
	private String userId;

	public String getIconUrl() {
		return iconUrl;
	}

	public String getNickName() {
		return nickName;
	}

	/**
	 * Returned exactly as stored; no date format is parsed or checked here.
	 */
	public String getOpDate() {
		return opDate;
	}

	public String getProfit() {
		return profit;
	}

	public String getUserId() {
		return userId;
	}

	public IncomeInfo setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
		return this;
	}

	public IncomeInfo setNickName(String nickName) {
		this.nickName = nickName;
		return this;
	}

	public IncomeInfo setOpDate(String opDate) {
		this.opDate = opDate;
		return this;
	}

	public IncomeInfo setProfit(String profit) {
		this.profit = profit;
		return this;
	}

	public IncomeInfo setUserId(String userId) {
		this.userId = userId;
		return this;
	}

}
