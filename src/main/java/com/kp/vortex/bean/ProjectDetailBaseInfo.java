/*
 * Groups basic project details: a ProjectDetailBaseMovieInfo under MOVIE and two lists of
 * ProjectStaffInfo under YYZR and ZZTD. Each setter stores the passed object itself and returns
 * this for chaining, and each getter returns that same reference, so changes made through a
 * returned list show up in this bean.
 */
package com.kp.vortex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectDetailBaseInfo implements Serializable {
	private ProjectDetailBaseMovieInfo MOVIE;

	private ArrayList<ProjectStaffInfo> YYZR;

	private ArrayList<ProjectStaffInfo> ZZTD;

	public ProjectDetailBaseMovieInfo getMOVIE() {
		return MOVIE;
	}

	public ArrayList<ProjectStaffInfo> getYYZR() {
		return YYZR;
	}

	public ArrayList<ProjectStaffInfo> getZZTD() {
		return ZZTD;
	}

	public ProjectDetailBaseInfo setMOVIE(ProjectDetailBaseMovieInfo mOVIE) {
		this.MOVIE = mOVIE;
		return this;
	}

	public ProjectDetailBaseInfo setYYZR(ArrayList<ProjectStaffInfo> yYZR) {
		this.YYZR = yYZR;
		return this;
	}

	public ProjectDetailBaseInfo setZZTD(ArrayList<ProjectStaffInfo> zZTD) {
		this.ZZTD = zZTD;
		return this;
	}

}
