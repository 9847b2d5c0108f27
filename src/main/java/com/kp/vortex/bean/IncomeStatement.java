/*
 * Holds one statement entry as sixteen String fields, each with a getter and a void setter. Unlike
 * most beans here, these setters cannot be chained. No value is validated, and unset fields read
 * back as null.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class IncomeStatement implements Serializable {

	private String billState;
	/**
	 * Despite its name, amtDouble is a String. It must be parsed before arithmetic, and null or
	 * non-numeric text must be handled by the caller.
	 */
	private String amtDouble;
	private String amtInfo;
	/**
	 * opCode, state, billState and callBackState are independent strings; nothing here keeps them
	 * consistent or restricts their values.
	 */
	private String opCode;
	private String orderNo;
	/**
	 * payAmt and amtInfo are stored separately from amtDouble; setting one does not update the
	 * others.
	 */
	private String payAmt;
	private String payNo;
	/**
	 * payTm and payTmString are two independent fields. Neither is computed from the other, so
	 * callers that want them to match must set both.
	 */
	private String payTm;
	private String payTmString;
	private String state;
	private String userId;
	private String payType;

	private String callBackState;
	private String companyCode;
	private String platformType;
	private String tranferUsrId;

	public String getAmtDouble() {
		return amtDouble;
	}

	public String getAmtInfo() {
		return amtInfo;
	}

	public String getBillState() {
		return billState;
	}

	public String getCallBackState() {
		return callBackState;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public String getOpCode() {
		return opCode;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getPayAmt() {
		return payAmt;
	}

	public String getPayNo() {
		return payNo;
	}

	public String getPayTm() {
		return payTm;
	}

	public String getPayTmString() {
		return payTmString;
	}

	public String getPayType() {
		return payType;
	}

	public String getPlatformType() {
		return platformType;
	}

	public String getState() {
		return state;
	}

	public String getTranferUsrId() {
		return tranferUsrId;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Setters return void, so each must be called as a separate statement.
	 */
	public void setAmtDouble(String amtDouble) {
		this.amtDouble = amtDouble;
	}

	public void setAmtInfo(String amtInfo) {
		this.amtInfo = amtInfo;
	}

	public void setBillState(String billState) {
		this.billState = billState;
	}

	public void setCallBackState(String callBackState) {
		this.callBackState = callBackState;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public void setOpCode(String opCode) {
		this.opCode = opCode;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setPayAmt(String payAmt) {
		this.payAmt = payAmt;
	}

	public void setPayNo(String payNo) {
		this.payNo = payNo;
	}

	public void setPayTm(String payTm) {
		this.payTm = payTm;
	}

	public void setPayTmString(String payTmString) {
		this.payTmString = payTmString;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}

	public void setPlatformType(String platformType) {
		this.platformType = platformType;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setTranferUsrId(String tranferUsrId) {
		this.tranferUsrId = tranferUsrId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
