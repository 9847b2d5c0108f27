/*
 * A serializable record of one game's winner: game number, winner name and icon, winning number,
 * openTm, count, gdsflCode, user id and prize code, with plain getters and setters.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * Has the same nine fields, types and accessors as IndianaOverInfo, yet the two classes are
 * unrelated, so an instance of one cannot be assigned to the other.
 */
public class IndianaDetailWinnerUser implements Serializable {
	private String gameNo;
	private String winnerName;
	private String winnerIcon;
	private String winNo;
	private String openTm;
	/**
	 * count is the only primitive field and reads 0 when never set; every other field reads null.
	 */
	private int count;
	private String gdsflCode;
	private String userId;
	private String prizeCode;

	public String getGameNo() {
		return gameNo;
	}

	public void setGameNo(String gameNo) {
		this.gameNo = gameNo;
	}

	public String getWinnerName() {
		return winnerName;
	}

	public void setWinnerName(String winnerName) {
		this.winnerName = winnerName;
	}

	public String getWinnerIcon() {
		return winnerIcon;
	}

	public void setWinnerIcon(String winnerIcon) {
		this.winnerIcon = winnerIcon;
	}

	public String getWinNo() {
		return winNo;
	}

	public void setWinNo(String winNo) {
		this.winNo = winNo;
	}

	public String getOpenTm() {
		return openTm;
	}

	public void setOpenTm(String openTm) {
		this.openTm = openTm;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getGdsflCode() {
		return gdsflCode;
	}

	public void setGdsflCode(String gdsflCode) {
		this.gdsflCode = gdsflCode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPrizeCode() {
		return prizeCode;
	}

	public void setPrizeCode(String prizeCode) {
		this.prizeCode = prizeCode;
	}
}
