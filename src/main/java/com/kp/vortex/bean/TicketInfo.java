/*
 * Holds one ticket record as eleven private String fields with plain getters and setters that
 * store and return values unchanged, with no checks or conversions.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class TicketInfo implements Serializable {

	/**
	 * del is a text flag; compare it with equals on a constant placed first so that null yields
	 * false rather than an exception.
	 */
	private String del;
	/**
	 * startCreateTm and endCreateTm are separate texts; nothing here checks that the start comes
	 * before the end or that either is set.
	 */
	private String endCreateTm;
	private String id;
	private String nickName;
	/**
	 * opCode, opComment, opTm and opVal are independent texts; opVal needs parsing before any
	 * arithmetic.
	 */
	private String opCode;
	private String opComment;
	private String opTm;
	private String opVal;
	private String pointCode;
	private String startCreateTm;
	private String userId;

	public String getDel() {
		return del;
	}

	public String getEndCreateTm() {
		return endCreateTm;
	}

	public String getId() {
		return id;
	}

	public String getNickName() {
		return nickName;
	}

	public String getOpCode() {
		return opCode;
	}

	public String getOpComment() {
		return opComment;
	}

	public String getOpTm() {
		return opTm;
	}

	public String getOpVal() {
		return opVal;
	}

	public String getPointCode() {
		return pointCode;
	}

	public String getStartCreateTm() {
		return startCreateTm;
	}

	public String getUserId() {
		return userId;
	}

	public void setDel(String del) {
		this.del = del;
	}

	public void setEndCreateTm(String endCreateTm) {
		this.endCreateTm = endCreateTm;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setOpCode(String opCode) {
		this.opCode = opCode;
	}

	public void setOpComment(String opComment) {
		this.opComment = opComment;
	}

	public void setOpTm(String opTm) {
		this.opTm = opTm;
	}

	public void setOpVal(String opVal) {
		this.opVal = opVal;
	}

	public void setPointCode(String pointCode) {
		this.pointCode = pointCode;
	}

	public void setStartCreateTm(String startCreateTm) {
		this.startCreateTm = startCreateTm;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
