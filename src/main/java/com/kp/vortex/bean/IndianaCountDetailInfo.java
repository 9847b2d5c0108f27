/*
 * A serializable record of one game's count details: game and issue numbers, paramA and paramB, a
 * join count, res, a lottery code and createTm, each with a plain getter and setter.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class IndianaCountDetailInfo implements Serializable {
	private String gameNo;
	private String paramA;
	private String paramB;
	/**
	 * joinNum is the only primitive field, so it defaults to 0 while every other field defaults to
	 * null.
	 */
	private int joinNum;
	private String res;
	private String issueNo;
	private String lotteryCode;
	/**
	 * createTm is kept as a String, so no time parsing or checking happens in this class.
	 */
	private String createTm;

	public String getGameNo() {
		return gameNo;
	}

	public void setGameNo(String gameNo) {
		this.gameNo = gameNo;
	}

	public String getParamA() {
		return paramA;
	}

	public void setParamA(String paramA) {
		this.paramA = paramA;
	}

	public String getParamB() {
		return paramB;
	}

	public void setParamB(String paramB) {
		this.paramB = paramB;
	}

	public int getJoinNum() {
		return joinNum;
	}

	public void setJoinNum(int joinNum) {
		this.joinNum = joinNum;
	}

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}

	public String getIssueNo() {
		return issueNo;
	}

	public void setIssueNo(String issueNo) {
		this.issueNo = issueNo;
	}

	public String getLotteryCode() {
		return lotteryCode;
	}

	public void setLotteryCode(String lotteryCode) {
		this.lotteryCode = lotteryCode;
	}

	public String getCreateTm() {
		return createTm;
	}

	public void setCreateTm(String createTm) {
		this.createTm = createTm;
	}
}
