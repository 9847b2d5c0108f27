/*
 * Holds one entry of the flash exchange history: channel and package ids, start and end times, an
 * exchange count, status, a deletion flag, creation time, user id and star name. All ten fields
 * are Strings stored as received, so times and the count must be parsed before comparing or
 * summing, and nothing checks that the end time follows the start. The explicit empty constructor
 * leaves every field null.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class FlashSaleHisInfo implements Serializable {
	private String chId;
	private String pkgId;
	private String startTm;
	private String endTm;
	private String exchCount;
	private String status;
	private String isDel;
	private String createTm;
	private String userId;
	private String starName;
	
	public FlashSaleHisInfo() {

	}
	
	public String getChId() {
		return chId;
	}

	public String getCreateTm() {
		return createTm;
	}

	public String getEndTm() {
		return endTm;
	}

	public String getExchCount() {
		return exchCount;
	}

	public String getIsDel() {
		return isDel;
	}

	public String getPkgId() {
		return pkgId;
	}

	public String getStarName() {
		return starName;
	}

	public String getStartTm() {
		return startTm;
	}

	public String getStatus() {
		return status;
	}

	public String getUserId() {
		return userId;
	}

	public void setChId(String chId) {
		this.chId = chId;
	}

	public void setCreateTm(String createTm) {
		this.createTm = createTm;
	}

	public void setEndTm(String endTm) {
		this.endTm = endTm;
	}

	public void setExchCount(String exchCount) {
		this.exchCount = exchCount;
	}

	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}

	public void setPkgId(String pkgId) {
		this.pkgId = pkgId;
	}

	public void setStarName(String starName) {
		this.starName = starName;
	}

	public void setStartTm(String startTm) {
		this.startTm = startTm;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
