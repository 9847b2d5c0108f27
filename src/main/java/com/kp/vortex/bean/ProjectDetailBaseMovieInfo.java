/*
 * Holds the basic descriptive fields of a movie together with two lists of strings, as plain
 * serializable state nested in ProjectDetailBaseInfo. Nothing is derived; each getter returns its
 * field as stored. The String setters return this for chaining, while setPosterList and
 * setStillsList return void, so a chain must end before either list is set.
 */
package com.kp.vortex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectDetailBaseMovieInfo implements Serializable {

	// 导演
	private String daoYan;

	private String movDesc;

	private String movHighInfo;

	private String movImgUrl;

	/**
	 * The length is kept as text, so it must be parsed before any arithmetic, and it is null when
	 * unset.
	 */
	private String movMinutes;

	private String movTitle;

	private String movTypName;

	private String openTime;

	private ArrayList<String> posterList;

	private ArrayList<String> stillsList;

	public String getDaoYan() {
		return daoYan;
	}

	public String getMovDesc() {
		return movDesc;
	}

	public String getMovHighInfo() {
		return movHighInfo;
	}

	public String getMovImgUrl() {
		return movImgUrl;
	}

	public String getMovMinutes() {
		return movMinutes;
	}

	public String getMovTitle() {
		return movTitle;
	}

	public String getMovTypName() {
		return movTypName;
	}

	public String getOpenTime() {
		return openTime;
	}

	/**
	 * Returns the stored list itself rather than a copy, so changes made through it show up in
	 * this bean, as do later changes to the list that was passed to the setter.
	 */
	public ArrayList<String> getPosterList() {
		return posterList;
	}

	public ArrayList<String> getStillsList() {
		return stillsList;
	}

	public ProjectDetailBaseMovieInfo setDaoYan(String daoYan) {
		this.daoYan = daoYan;
		return this;
	}

	public ProjectDetailBaseMovieInfo setMovDesc(String movDesc) {
		this.movDesc = movDesc;
		return this;
	}

	public ProjectDetailBaseMovieInfo setMovHighInfo(String movHighInfo) {
		this.movHighInfo = movHighInfo;
		return this;
	}

	public ProjectDetailBaseMovieInfo setMovImgUrl(String movImgUrl) {
		this.movImgUrl = movImgUrl;
		return this;
	}

	public ProjectDetailBaseMovieInfo setMovMinutes(String movMinutes) {
		this.movMinutes = movMinutes;
		return this;
	}

	public ProjectDetailBaseMovieInfo setMovTitle(String movTitle) {
		this.movTitle = movTitle;
		return this;
	}

	public ProjectDetailBaseMovieInfo setMovTypName(String movTypName) {
		this.movTypName = movTypName;
		return this;
	}

	public ProjectDetailBaseMovieInfo setOpenTime(String openTime) {
		this.openTime = openTime;
		return this;
	}

	public void setPosterList(ArrayList<String> posterList) {
		this.posterList = posterList;
	}

	public void setStillsList(ArrayList<String> stillsList) {
		this.stillsList = stillsList;
	}

}
