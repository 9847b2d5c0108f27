/*
 * Holds one holding's trade figures as fifteen private String fields with plain getters and
 * setters; values are stored and returned exactly as given, with no parsing or rounding.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class TradeDetailsInfo implements Serializable {
	/**
	 * buyFeeRate and saleFeeRate are text, so any fee calculation must parse them first and handle
	 * null.
	 */
	private String buyFeeRate;// 当前买入费率
	/**
	 * None of the money, price and share count fields is computed from the others here: valueTotal
	 * is not derived from curPrice and stockNum, nor costAmtTtl from originPrice, so each must be
	 * set on its own and they may disagree.
	 */
	private String costAmtTtl;// 总成本金额(元)
	private String createTm;// 创建时间
	private String curPrice;// 参考现价
	private String holeDays;// 持股天数
	private String increaseAmt;// 涨跌幅
	/**
	 * Because increaseRate carries a trailing percent sign, Double.parseDouble("-5.44%") throws
	 * NumberFormatException; strip the % first to get -5.44.
	 */
	private String increaseRate; // 涨跌涨幅 如-5.44%
	/**
	 * lockStockNum and stockNum are separate texts, and nothing here adds or compares them.
	 */
	private String lockStockNum;// 限售股数
	private String originPrice;// 股权原价
	private String saleFeeRate;// 当前卖出费率
	private String stockCode;// 股权代码
	private String stockName;// 股权名称
	private String stockNum;// 在售股数
	private String userId;// 用户id
	private String valueTotal;// 总价值

	public String getBuyFeeRate() {
		return buyFeeRate;
	}

	public String getCostAmtTtl() {
		return costAmtTtl;
	}

	public String getCreateTm() {
		return createTm;
	}

	public String getCurPrice() {
		return curPrice;
	}

	public String getHoleDays() {
		return holeDays;
	}

	public String getIncreaseAmt() {
		return increaseAmt;
	}

	public String getIncreaseRate() {
		return increaseRate;
	}

	public String getLockStockNum() {
		return lockStockNum;
	}

	public String getOriginPrice() {
		return originPrice;
	}

	public String getSaleFeeRate() {
		return saleFeeRate;
	}

	public String getStockCode() {
		return stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public String getStockNum() {
		return stockNum;
	}

	public String getUserId() {
		return userId;
	}

	public String getValueTotal() {
		return valueTotal;
	}

	public void setBuyFeeRate(String buyFeeRate) {
		this.buyFeeRate = buyFeeRate;
	}

	public void setCostAmtTtl(String costAmtTtl) {
		this.costAmtTtl = costAmtTtl;
	}

	public void setCreateTm(String createTm) {
		this.createTm = createTm;
	}

	public void setCurPrice(String curPrice) {
		this.curPrice = curPrice;
	}

	public void setHoleDays(String holeDays) {
		this.holeDays = holeDays;
	}

	public void setIncreaseAmt(String increaseAmt) {
		this.increaseAmt = increaseAmt;
	}

	public void setIncreaseRate(String increaseRate) {
		this.increaseRate = increaseRate;
	}

	public void setLockStockNum(String lockStockNum) {
		this.lockStockNum = lockStockNum;
	}

	public void setOriginPrice(String originPrice) {
		this.originPrice = originPrice;
	}

	public void setSaleFeeRate(String saleFeeRate) {
		this.saleFeeRate = saleFeeRate;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public void setStockNum(String stockNum) {
		this.stockNum = stockNum;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setValueTotal(String valueTotal) {
		this.valueTotal = valueTotal;
	}

}
