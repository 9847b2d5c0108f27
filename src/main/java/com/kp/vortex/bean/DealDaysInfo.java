/*
 * Holds one day of trading data for a stock, keyed by stockCode and a date string: open, high,
 * low, close, previous close, turnover and volume. Every setter returns this for chaining, and
 * nothing checks that the prices are consistent, for example that low does not exceed high.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class DealDaysInfo implements Serializable{

	/**
	 * Primitive fields default to 0.0 or 0 when never set, so an unset price reads the same as a
	 * real zero.
	 */
	private double amount;//成交额
	private double closePrice;//收盘价
	/**
	 * The date is kept as text, and no parsing or ordering is applied.
	 */
	private String dateString;//时间
	private double hightPrice;//最高价
	private double lowPrice;//最低价
	private double openPrice;//开盘价
	private double preClose;//昨收价
	private String stockCode;//股票代码
	/**
	 * Held as an int, so volume values range up to 2147483647.
	 */
	private int volume;//成交量
	
	public double getAmount() {
		return amount;
	}
	public double getClosePrice() {
		return closePrice;
	}
	public String getDateString() {
		return dateString;
	}
	public double getHightPrice() {
		return hightPrice;
	}
	public double getLowPrice() {
		return lowPrice;
	}
	public double getOpenPrice() {
		return openPrice;
	}
	public double getPreClose() {
		return preClose;
	}
	public String getStockCode() {
		return stockCode;
	}
	public int getVolume() {
		return volume;
	}
	public DealDaysInfo setAmount(double amount) {
		this.amount = amount;
		return this;
	}
	public DealDaysInfo setClosePrice(double closePrice) {
		this.closePrice = closePrice;
		return this;
	}
	public DealDaysInfo setDateString(String dateString) {
		this.dateString = dateString;
		return this;
	}
	public DealDaysInfo setHightPrice(double hightPrice) {
		this.hightPrice = hightPrice;
		return this;
	}
	public DealDaysInfo setLowPrice(double lowPrice) {
		this.lowPrice = lowPrice;
		return this;
	}
	public DealDaysInfo setOpenPrice(double openPrice) {
		this.openPrice = openPrice;
		return this;
	}
	public DealDaysInfo setPreClose(double preClose) {
		this.preClose = preClose;
		return this;
	}
	public DealDaysInfo setStockCode(String stockCode) {
		this.stockCode = stockCode;
		return this;
	}
	public DealDaysInfo setVolume(int volume) {
		this.volume = volume;
		return this;
	}
}
