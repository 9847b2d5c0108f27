/*
 * Holds the addresses of one picture at several sizes, plus its ids and onTm, as a serializable
 * record with plain accessors. Java allows the remaining fields to be declared below the methods,
 * as here, and this does not change how the class behaves.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class PhotoDtlModel implements Serializable {

	/**
	 * 图片地址
	 */
	private String bigIconUrl;
	private String iconUrl;	
	public String getBigIconUrl() {
		return bigIconUrl;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public String getMidIconUrl() {
		return midIconUrl;
	}
	public String getOnTm() {
		return onTm;
	}
	public String getPhotoId() {
		return photoId;
	}
	public String getPicId() {
		return picId;
	}
	public String getSmlIconUrl() {
		return smlIconUrl;
	}
	public void setBigIconUrl(String bigIconUrl) {
		this.bigIconUrl = bigIconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public void setMidIconUrl(String midIconUrl) {
		this.midIconUrl = midIconUrl;
	}
	public void setOnTm(String onTm) {
		this.onTm = onTm;
	}
	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}
	public void setPicId(String picId) {
		this.picId = picId;
	}
	public void setSmlIconUrl(String smlIconUrl) {
		this.smlIconUrl = smlIconUrl;
	}
	/**
	 * These five fields belong with bigIconUrl and iconUrl above. All seven are Strings and read
	 * as null until set.
	 */
	private String midIconUrl;	
	private String onTm;
	private String photoId;
	private String picId;
	private String smlIconUrl;
	
}
