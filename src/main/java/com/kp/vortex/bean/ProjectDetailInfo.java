/*
 * Groups the parts of a project detail: a ProjectDetailScheduleInfo under COLL, a list of
 * ProjectDetailDynamicInfo items under DT, a ProjectDetailMovieInfo under MOVIE, and an isHavePay
 * flag that is false until set. Its setters return this except setHavePay, which returns void.
 * Under JavaBeans naming, the isHavePay/setHavePay pair describes a property called havePay, while
 * the field itself is named isHavePay.
 */
package com.kp.vortex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectDetailInfo implements Serializable{
	private ProjectDetailScheduleInfo COLL;
	private ArrayList<ProjectDetailDynamicInfo> DT;
    private ProjectDetailMovieInfo MOVIE;
	private boolean isHavePay;
	public ProjectDetailScheduleInfo getCOLL() {
		return COLL;
	}
	public ArrayList<ProjectDetailDynamicInfo> getDT() {
		return DT;
	}
	public ProjectDetailMovieInfo getMOVIE() {
		return MOVIE;
	}
	public boolean isHavePay() {
		return isHavePay;
	}
	public ProjectDetailInfo setCOLL(ProjectDetailScheduleInfo COLL) {
		this.COLL = COLL;
		return this;
	}
	public ProjectDetailInfo setDT(ArrayList<ProjectDetailDynamicInfo> DT) {
		this.DT = DT;
		return this;
	}
	public void setHavePay(boolean isHavePay) {
		this.isHavePay = isHavePay;
	}
	public ProjectDetailInfo setMOVIE(ProjectDetailMovieInfo MOVIE) {
		this.MOVIE = MOVIE;
		return this;
	}


}
