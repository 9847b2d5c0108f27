/*
 * Carries the same seven String fields and accessors as PhotoDtlModel, with the size role of each
 * URL noted beside its field. The two are separate types, so one cannot be cast to the other, and
 * moving data between them means copying each field.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class PhotoDtlModels implements Serializable {

	private String bigIconUrl;//大图
	private String iconUrl;	//原始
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
	private String midIconUrl;	//中图
	/**
	 * onTm, photoId and picId have no size role. They are stored as given, null included.
	 */
	private String onTm;
	private String photoId;
	private String picId;
	private String smlIconUrl;//小图
}
