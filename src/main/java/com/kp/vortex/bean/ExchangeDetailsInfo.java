/*
 * Holds one exchange trade record: stock code and name, trade and cancel status, traded, ordered,
 * cancelled and balance quantities, and the amounts, prices, fee and times of the trade.
 * Quantities are ints, while money and time values stay Strings exactly as received, so any
 * arithmetic or date handling must parse them first. The record can be filled field by field
 * through setters or all at once through the positional constructor.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class ExchangeDetailsInfo implements Serializable {
    
	private String stockCode;
	private String stockName;
	private String tradeStatus;
	private String cancelStatus;
	/**
	 * tradeNum, orderNum, cancelNum and balanceNum are independent ints; nothing here checks how
	 * they relate to each other or keeps them non-negative.
	 */
	private int tradeNum;
	private String tradeAmt;
	private String tradePrice;
	private String tradeTm;
	private String tradeFee;
	private String tradeType;
	private String pNo;
	private String payType;
	private String createTm;
	private int orderNum;
	private String orderPrice;
	private int cancelNum;
	private int balanceNum;

	/**
	 * Leaves every String null and every count 0, for filling through the setters.
	 */
	public ExchangeDetailsInfo() {

	}

	/**
	 * Assigns all seventeen fields from positional arguments. Many neighbouring parameters are
	 * Strings (tradeAmt, tradePrice, tradeTm, tradeFee, tradeType, pNo, payType, createTm), so
	 * swapping two of them still compiles and silently stores values in the wrong fields.
	 */
	public ExchangeDetailsInfo(String stockCode, String stockName, String tradeStatus, String cancelStatus, int tradeNum, 
			String tradeAmt, String tradePrice, String tradeTm, String tradeFee, String tradeType, 
			String pNo, String payType, String createTm, int orderNum, String orderPrice, int cancelNum, 
			int balanceNum) {
		this.stockCode = stockCode;
		this.stockName = stockName;
		this.tradeStatus = tradeStatus;
		this.cancelStatus = cancelStatus;
		this.tradeNum = tradeNum;
		this.tradeAmt = tradeAmt;
		this.tradePrice = tradePrice;
		this.tradeTm = tradeTm;
		this.tradeFee = tradeFee;
		this.tradeType = tradeType;
		this.pNo = pNo;
		this.payType = payType;
		this.createTm = createTm;
		this.orderNum = orderNum;
		this.orderPrice = orderPrice;
		this.cancelNum = cancelNum;
		this.balanceNum = balanceNum;
	}

	public int getBalanceNum() {
		return balanceNum;
	}

	public int getCancelNum() {
		return cancelNum;
	}

	public String getCancelStatus() {
		return cancelStatus;
	}

	public String getCreateTm() {
		return createTm;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public String getPayType() {
		return payType;
	}

	public String getStockCode() {
		return stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public String getTradeAmt() {
		return tradeAmt;
	}
	
	public String getTradeFee() {
		return tradeFee;
	}

	public int getTradeNum() {
		return tradeNum;
	}

	public String getTradePrice() {
		return tradePrice;
	}

	public String getTradeStatus() {
		return tradeStatus;
	}

	public String getTradeTm() {
		return tradeTm;
	}
	
	public String getTradeType() {
		return tradeType;
	}

	/**
	 * The accessor names use a lower-case p after get and set, matching the field pNo; code that
	 * binds by property name must use these names as they stand.
	 */
	public String getpNo() {
		return pNo;
	}

	public void setBalanceNum(int balanceNum) {
		this.balanceNum = balanceNum;
	}

	public void setCancelNum(int cancelNum) {
		this.cancelNum = cancelNum;
	}

	public void setCancelStatus(String cancelStatus) {
		this.cancelStatus = cancelStatus;
	}

	public void setCreateTm(String createTm) {
		this.createTm = createTm;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public void setTradeAmt(String tradeAmt) {
		this.tradeAmt = tradeAmt;
	}
	
	public void setTradeFee(String tradeFee) {
		this.tradeFee = tradeFee;
	}

	public void setTradeNum(int tradeNum) {
		this.tradeNum = tradeNum;
	}

	public void setTradePrice(String tradePrice) {
		this.tradePrice = tradePrice;
	}

	public void setTradeStatus(String tradeStatus) {
		this.tradeStatus = tradeStatus;
	}

	public void setTradeTm(String tradeTm) {
		this.tradeTm = tradeTm;
	}
	
	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}

	public void setpNo(String pNo) {
		this.pNo = pNo;
	}

}
