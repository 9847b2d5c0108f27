/*
 * Carries fee settings, one RightsInfo record and two RightsDetailInfo lists for the buy and sell
 * sides, as plain fields read and written through getters and setters with no conversion.
 */
package com.kp.vortex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StockCurrentInfo implements Serializable{
	/**
	 * Rates and minimum fees are text, so they must be parsed before any fee calculation.
	 */
	private String  buyFeeRate;             //买入费率
	/**
	 * The list getters return this object's own ArrayList and the setters store the list passed
	 * in, so adding to or clearing a returned list changes what this object holds; either list is
	 * null until set.
	 */
	private ArrayList<RightsDetailInfo> buyertop5;                  //买入前五名
	private RightsInfo  data;                     //股权信息类
	private String  minBuyFee;               //最小买入费用
	private String  minSaleFee;           //最小卖出费用
	private String  saleFeeRate;                //卖出费率
	private ArrayList<RightsDetailInfo> salertop5;                 //卖出前五名
	public String getBuyFeeRate() {
		return buyFeeRate;
	}
	public ArrayList<RightsDetailInfo> getBuyertop5() {
		return buyertop5;
	}
	public RightsInfo getData() {
		return data;
	}
	public String getMinBuyFee() {
		return minBuyFee;
	}
	public String getMinSaleFee() {
		return minSaleFee;
	}
	public String getSaleFeeRate() {
		return saleFeeRate;
	}
	public ArrayList<RightsDetailInfo> getSalertop5() {
		return salertop5;
	}
	public void setBuyFeeRate(String buyFeeRate) {
		this.buyFeeRate = buyFeeRate;
	}
	public void setBuyertop5(ArrayList<RightsDetailInfo> buyertop5) {
		this.buyertop5 = buyertop5;
	}
	public void setData(RightsInfo data) {
		this.data = data;
	}
	public void setMinBuyFee(String minBuyFee) {
		this.minBuyFee = minBuyFee;
	}
	public void setMinSaleFee(String minSaleFee) {
		this.minSaleFee = minSaleFee;
	}
	public void setSaleFeeRate(String saleFeeRate) {
		this.saleFeeRate = saleFeeRate;
	}
	public void setSalertop5(ArrayList<RightsDetailInfo> salertop5) {
		this.salertop5 = salertop5;
	}
	

}
