/*
 * A serializable entry describing one game in a list, used by both IndianaHomeBean and
 * IndianaMyListBean: prize name, image and state, totals and join counts, createTm and openTm,
 * winner details, addressId and prize fields. Every setter returns this, so several fields can be
 * filled in one chained statement. All fields, numeric ones included, are Strings except winner,
 * which nests a WinnerInfo.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class IndianaMyListInfo implements Serializable {
	private String gameNo;
	private String prizeImg;
	private String prizeName;
	private String state;
	/**
	 * total, joinCount, completeRate and joinNum hold numbers as text, so arithmetic needs parsing
	 * first, and Integer.parseInt throws NumberFormatException on null or non-digit text.
	 */
	private String total;
	private String joinCount;
	private String completeRate;
	private String gameType;
	private String createTm;
	private String openTm;
	/**
	 * The only non-String field; it is null until setWinner is called.
	 */
	private WinnerInfo winner;
	private String winNo;
	private String joinNum;
	private String addressId;
	private String prizeState;
	private String prizeSerial;

	public String getGameNo() {
		return gameNo;
	}

	/**
	 * Returns this, so new IndianaMyListInfo().setGameNo(g).setState(s) sets both fields and
	 * yields that same object.
	 */
	public IndianaMyListInfo setGameNo(String gameNo) {
		this.gameNo = gameNo;
		return this;
	}

	public String getPrizeImg() {
		return prizeImg;
	}

	public IndianaMyListInfo setPrizeImg(String prizeImg) {
		this.prizeImg = prizeImg;
		return this;
	}

	public String getPrizeName() {
		return prizeName;
	}

	public IndianaMyListInfo setPrizeName(String prizeName) {
		this.prizeName = prizeName;
		return this;
	}

	public String getState() {
		return state;
	}

	public IndianaMyListInfo setState(String state) {
		this.state = state;
		return this;
	}

	public String getTotal() {
		return total;
	}

	public IndianaMyListInfo setTotal(String total) {
		this.total = total;
		return this;
	}

	public String getJoinCount() {
		return joinCount;
	}

	public IndianaMyListInfo setJoinCount(String joinCount) {
		this.joinCount = joinCount;
		return this;
	}

	public String getCompleteRate() {
		return completeRate;
	}

	public IndianaMyListInfo setCompleteRate(String completeRate) {
		this.completeRate = completeRate;
		return this;
	}

	public String getGameType() {
		return gameType;
	}

	public IndianaMyListInfo setGameType(String gameType) {
		this.gameType = gameType;
		return this;
	}

	public String getCreateTm() {
		return createTm;
	}

	public IndianaMyListInfo setCreateTm(String createTm) {
		this.createTm = createTm;
		return this;
	}

	public String getOpenTm() {
		return openTm;
	}

	public IndianaMyListInfo setOpenTm(String openTm) {
		this.openTm = openTm;
		return this;
	}

	public WinnerInfo getWinner() {
		return winner;
	}

	/**
	 * Stores the reference as given, so later changes to that WinnerInfo show through getWinner.
	 */
	public IndianaMyListInfo setWinner(WinnerInfo winner) {
		this.winner = winner;
		return this;
	}

	public String getWinNo() {
		return winNo;
	}

	public IndianaMyListInfo setWinNo(String winNo) {
		this.winNo = winNo;
		return this;
	}

	public String getJoinNum() {
		return joinNum;
	}

	public IndianaMyListInfo setJoinNum(String joinNum) {
		this.joinNum = joinNum;
		return this;
	}

	public String getAddressId() {
		return addressId;
	}

	public IndianaMyListInfo setAddressId(String addressId) {
		this.addressId = addressId;
		return this;
	}

	public String getPrizeState() {
		return prizeState;
	}

	public IndianaMyListInfo setPrizeState(String prizeState) {
		this.prizeState = prizeState;
		return this;
	}

	public String getPrizeSerial() {
		return prizeSerial;
	}

	public IndianaMyListInfo setPrizeSerial(String prizeSerial) {
		this.prizeSerial = prizeSerial;
		return this;
	}

}
