/*
 * Holds nine text fields for one winner record, each with a getter and a chainable setter that
 * returns this. The class stores values as given and derives nothing.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class WinnerInfo implements Serializable{
	
	/**
	 * Text, not a number; parse it before adding or comparing.
	 */
	private String count;
	private String gameNo;
	private String gdsflCode;
	/**
	 * Kept as the given string; no parsing or ordering by time happens here.
	 */
	private String openTm;
	private String prizeCode;
	private String userId;
	private String winNo;
	private String winnerIcon;
	private String winnerName;
	
	public String getCount() {
		return count;
	}
	public String getGameNo() {
		return gameNo;
	}
	public String getGdsflCode() {
		return gdsflCode;
	}
	public String getOpenTm() {
		return openTm;
	}
	public String getPrizeCode() {
		return prizeCode;
	}
	public String getUserId() {
		return userId;
	}
	public String getWinNo() {
		return winNo;
	}
	public String getWinnerIcon() {
		return winnerIcon;
	}
	public String getWinnerName() {
		return winnerName;
	}
	/**
	 * Returns this, so a record can be filled as new WinnerInfo().setGameNo(g).setWinNo(w).
	 */
	public WinnerInfo setCount(String count) {
		this.count = count;
		return this;
	}
	public WinnerInfo setGameNo(String gameNo) {
		this.gameNo = gameNo;
		return this;
	}
	public WinnerInfo setGdsflCode(String gdsflCode) {
		this.gdsflCode = gdsflCode;
		return this;
	}
	public WinnerInfo setOpenTm(String openTm) {
		this.openTm = openTm;
		return this;
	}
	public WinnerInfo setPrizeCode(String prizeCode) {
		this.prizeCode = prizeCode;
		return this;
	}
	public WinnerInfo setUserId(String userId) {
		this.userId = userId;
		return this;
	}
	public WinnerInfo setWinNo(String winNo) {
		this.winNo = winNo;
		return this;
	}
	public WinnerInfo setWinnerIcon(String winnerIcon) {
		this.winnerIcon = winnerIcon;
		return this;
	}
	/**
	 * Replaces the stored name outright; a null argument clears it.
	 */
	public WinnerInfo setWinnerName(String winnerName) {
		this.winnerName = winnerName;
		return this;
	}
	
}
