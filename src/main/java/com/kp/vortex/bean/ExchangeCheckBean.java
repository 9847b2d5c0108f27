/*
 * Item for a selectable exchange-detail list. Each item is either a title row or a content row,
 * has a checked flag that setCheck changes in place, and may carry a display text and a code.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 *兑换明细选择实体类
 *
 */

public class ExchangeCheckBean implements Serializable{
	
	/**
	 * Values for type; the int field defaults to 0, so an item built without a type counts as
	 * TYPE_CONTENT.
	 */
	public static final int TYPE_CONTENT = 0;		//选择内容
	public static final int TYPE_TITLE = 1;			//标题内容
	
	private boolean isCheck;//是否选择状态
	private int type;		
	private String content;
	private String code;
	
	/**
	 * Leaves type at 0 (TYPE_CONTENT) and content and code null.
	 */
	public ExchangeCheckBean(boolean isCheck){
		this.isCheck = isCheck;
	}
	
	public ExchangeCheckBean(boolean isCheck, int type, String content){
		this.isCheck = isCheck;
		this.type = type;
		this.content = content;
	}

	public ExchangeCheckBean(boolean isCheck, int type, String content, String code) {
		this.isCheck = isCheck;
		this.type = type;
		this.content = content;
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public String getContent() {
		return content;
	}

	public int getType() {
		return type;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setType(int type) {
		this.type = type;
	}
}
