/*
 * Holds one flash exchange package: ids, title and descriptions, the total, remaining and already
 * exchanged amounts, start and end times, deletion and sold-out flags, a stock count, a group of
 * att fields (time, message, start time, show flag) and an exchange message. Every field is a
 * String kept as received and filled through void setters after the default constructor.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class FlashSaleInfo implements Serializable  {
	private String pkgId;
	private String exchId;
	private String title;
	private String descriptions;
	/**
	 * The three amount fields are stored independently, and this class never computes one from the
	 * others. Setting total to "100" and alreadyTotal to "30" leaves surplusTotal at whatever it
	 * held before, or null if it was never set, so all three must be set if they should agree.
	 */
	private String surplusTotal;//剩余
	private String total;//总量
	private String alreadyTotal;//已兑换
	private String startTm;
	private String endTm;
	private String isDel;
	private String createTm;
	private String stockNum;
	
	/**
	 * The att fields are plain values; nothing here ties them to startTm or endTm.
	 */
	private String attTm;
	private String attMsg;
	/**
	 * The sold-out state arrives as its own String flag and is not derived from surplusTotal, so
	 * the two can disagree.
	 */
	private String isSaleOut;
	private String exchMsg;
	private String attIsShow;
	private String attStartTm;
	

	public String getAlreadyTotal() {
		return alreadyTotal;
	}

	public String getAttIsShow() {
		return attIsShow;
	}

	public String getAttMsg() {
		return attMsg;
	}

	public String getAttStartTm() {
		return attStartTm;
	}

	public String getAttTm() {
		return attTm;
	}

	public String getCreateTm() {
		return createTm;
	}

	public String getDescriptions() {
		return descriptions;
	}

	public String getEndTm() {
		return endTm;
	}

	public String getExchId() {
		return exchId;
	}

	public String getExchMsg() {
		return exchMsg;
	}

	public String getIsDel() {
		return isDel;
	}

	public String getIsSaleOut() {
		return isSaleOut;
	}

	public String getPkgId() {
		return pkgId;
	}

	public String getStartTm() {
		return startTm;
	}

	public String getStockNum() {
		return stockNum;
	}

	public String getSurplusTotal() {
		return surplusTotal;
	}

	public String getTitle() {
		return title;
	}

	public String getTotal() {
		return total;
	}
	
	public void setAlreadyTotal(String alreadyTotal) {
		this.alreadyTotal = alreadyTotal;
	}
	public void setAttIsShow(String attIsShow) {
		this.attIsShow = attIsShow;
	}
	public void setAttMsg(String attMsg) {
		this.attMsg = attMsg;
	}
	public void setAttStartTm(String attStartTm) {
		this.attStartTm = attStartTm;
	}
	public void setAttTm(String attTm) {
		this.attTm = attTm;
	}
	public void setCreateTm(String createTm) {
		this.createTm = createTm;
	}
	public void setDescriptions(String descriptions) {
		this.descriptions = descriptions;
	}
	public void setEndTm(String endTm) {
		this.endTm = endTm;
	}
	public void setExchId(String exchId) {
		this.exchId = exchId;
	}
	
	
	public void setExchMsg(String exchMsg) {
		this.exchMsg = exchMsg;
	}
	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}
	public void setIsSaleOut(String isSaleOut) {
		this.isSaleOut = isSaleOut;
	}
	public void setPkgId(String pkgId) {
		this.pkgId = pkgId;
	}

	public void setStartTm(String startTm) {
		this.startTm = startTm;
	}
	public void setStockNum(String stockNum) {
		this.stockNum = stockNum;
	}
	public void setSurplusTotal(String surplusTotal) {
		this.surplusTotal = surplusTotal;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	
	
	

}
