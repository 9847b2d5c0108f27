/*
 * One trade summary row made of a total amount, the latest price and time, a volume and a remark
 * code.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class RightsDetailInfo implements Serializable
{
	/**
	 * Money is held as a double, so values like 0.1 are not exact and sums can pick up rounding
	 * error.
	 */
	private double amount;//总金额
	private double price;//最新交易价格
	private int remark;//关注，未关注，本人
	private String time;//最新交易时间
	private int volume;//交易量

	public double getAmount()
	{
		return amount;
	}

	public double getPrice()
	{
		return price;
	}

	public int getRemark()
	{
		return remark;
	}

	public String getTime()
	{
		return time;
	}

	public int getVolume()
	{
		return volume;
	}

	public RightsDetailInfo setAmount(double amount)
	{
		this.amount = amount;
		return this;
	}

	public RightsDetailInfo setPrice(double price)
	{
		this.price = price;
		return this;
	}

	/**
	 * The only setter here that returns void, so a chain must end before it.
	 */
	public void setRemark(int remark)
	{
		this.remark = remark;
	}

	public RightsDetailInfo setTime(String time)
	{
		this.time = time;
		return this;
	}

	public RightsDetailInfo setVolume(int volume)
	{
		this.volume = volume;
		return this;
	}

}
