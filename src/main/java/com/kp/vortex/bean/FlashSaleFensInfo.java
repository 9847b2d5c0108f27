/*
 * Holds one flash exchange entry started by a user: ids, the stock code, two share counts, a
 * deletion flag, status, title, descriptions, creation and update times, and the user id and
 * nickname. Every field, counts and flags included, is a String kept exactly as received, so
 * comparing or adding counts needs parsing first, and an absent value stays null. The class has
 * only the default constructor and void setters, so it is filled one field at a time.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class FlashSaleFensInfo implements Serializable {
	
	private String id;
	private String exchId;
	private String stockCode;
	/**
	 * stockNum and exStockNum are separate counts; nothing here relates them or checks one against
	 * the other.
	 */
	private String stockNum;
	private String exStockNum;
	/**
	 * The flag is kept as text; its accepted values are not checked here.
	 */
	private String isDel;
	private String status;
	private String title;
	private String descriptions;
	private String createTm;
	private String updateTm;
	private String userId;
	private String nickName;
	
	
	
	public String getCreateTm() {
		return createTm;
	}
	public String getDescriptions() {
		return descriptions;
	}
	
	public String getExStockNum() {
		return exStockNum;
	}
	
	public String getExchId() {
		return exchId;
	}
	
	public String getId() {
		return id;
	}
	
	public String getIsDel() {
		return isDel;
	}
	public String getNickName() {
		return nickName;
	}
	
	public String getStatus() {
		return status;
	}
	public String getStockCode() {
		return stockCode;
	}
	public String getStockNum() {
		return stockNum;
	}
	public String getTitle() {
		return title;
	}
	public String getUpdateTm() {
		return updateTm;
	}
	public String getUserId() {
		return userId;
	}
	public void setCreateTm(String createTm) {
		this.createTm = createTm;
	}
	public void setDescriptions(String descriptions) {
		this.descriptions = descriptions;
	}
	
	public void setExStockNum(String exStockNum) {
		this.exStockNum = exStockNum;
	}
	
	public void setExchId(String exchId) {
		this.exchId = exchId;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public void setIsDel(String isDel) {
		this.isDel = isDel;
	}
	
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}
	public void setStockNum(String stockNum) {
		this.stockNum = stockNum;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setUpdateTm(String updateTm) {
		this.updateTm = updateTm;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	
	
	
	

}
