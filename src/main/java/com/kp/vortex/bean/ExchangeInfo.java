/*
 * Holds one held stock in the exchange query list: owner, stock code and name, shares owned and
 * locked, creation time, current and original price, total cost, appreciation amount, and buy and
 * sell fee rates. Values are stored as given; nothing here derives the appreciation from the
 * prices or checks that locked shares stay within owned shares.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 *兑换交易查询列表数据内容
 */
public class ExchangeInfo implements Serializable 
{
	private String userId;
	private String stockCode;
	private String stockName;
	private int stockNum;//已拥有股数
	private long createTm;
	private double curPrice;
	private double originPrice;//发行信息原始价格
	/**
	 * Kept as float while the prices are double, so it carries fewer significant digits; mixing it
	 * with the double fields widens it without restoring the lost precision.
	 */
	private float costAmtTtl;//成本总额
	private int lockStockNum;//锁定股数
	

	
	
	/**
	 * This field and the two fee rates below are not set by the full constructor and stay 0.0
	 * unless their setters are called.
	 */
	private double increaseAmt;//股票升值金额
	private double saleFeeRate;
	private double buyFeeRate;
	
	public ExchangeInfo() {
	    
	}
	
	/**
	 * Parameter order differs from field order: stockCode and stockName come before userId. A call
	 * written in field order would shift these three strings into the wrong fields.
	 */
	public ExchangeInfo(String stockCode, String stockName,String userId, int stockNum, long createTm,
			double curPrice, double originPrice, float costAmtTtl, int lockStockNum) {
		this.stockCode = stockCode;
		this.stockName = stockName;
		this.userId = userId;
		this.stockNum = stockNum;
		this.createTm = createTm;
		this.curPrice = curPrice;
		this.originPrice = originPrice;
		this.costAmtTtl = costAmtTtl;
		this.lockStockNum = lockStockNum;
	}

	public double getBuyFeeRate() {
		return buyFeeRate;
	}

	public float getCostAmtTtl() {
		return costAmtTtl;
	}

	public long getCreateTm() {
		return createTm;
	}

	public double getCurPrice() {
		return curPrice;
	}

	public double getIncreaseAmt() {
		return increaseAmt;
	}

	public int getLockStockNum() {
		return lockStockNum;
	}

	public double getOriginPrice() {
		return originPrice;
	}

	public double getSaleFeeRate() {
		return saleFeeRate;
	}

	public String getStockCode() {
		return stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public int getStockNum() {
		return stockNum;
	}

	public String getUserId() {
		return userId;
	}

	public void setBuyFeeRate(double buyFeeRate) {
		this.buyFeeRate = buyFeeRate;
	}

	public void setCostAmtTtl(float costAmtTtl) {
		this.costAmtTtl = costAmtTtl;
	}

	public void setCreateTm(long createTm) {
		this.createTm = createTm;
	}

	public void setCurPrice(double curPrice) {
		this.curPrice = curPrice;
	}

	public void setIncreaseAmt(double increaseAmt) {
		this.increaseAmt = increaseAmt;
	}

	public void setLockStockNum(int lockStockNum) {
		this.lockStockNum = lockStockNum;
	}

	public void setOriginPrice(double originPrice) {
		this.originPrice = originPrice;
	}

	public void setSaleFeeRate(double saleFeeRate) {
		this.saleFeeRate = saleFeeRate;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public void setStockNum(int stockNum) {
		this.stockNum = stockNum;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
