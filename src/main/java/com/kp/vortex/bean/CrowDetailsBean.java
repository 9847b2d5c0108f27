/*
 * Packs a crowdfunding detail response, where getResult() yields a CrowFunding holding the project
 * details, a StartInfo under starUser and the current user's RaiseUserModel under thisUser. Each
 * part stays null until its setter runs.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;

public class CrowDetailsBean extends ResultData{
	
	private CrowFunding result;

	public CrowFunding getResult() {
		return result;
	}

	public CrowDetailsBean setResult(CrowFunding result) {
		this.result = result;
		return this;
	}
	public class CrowFunding implements Serializable {
		private CrowdDetailsInfo data;
		private StartInfo starUser;
		private RaiseUserModel thisUser;
		public CrowdDetailsInfo getData() {
			return data;
		}
		public StartInfo getStarUser() {
			return starUser;
		}
		public RaiseUserModel getThisUser() {
			return thisUser;
		}
		public CrowFunding setData(CrowdDetailsInfo data) {
			this.data = data;
			return this;
		}
		/**
		 * setStarUser and setThisUser return void, while setData returns this for chaining.
		 */
		public void setStarUser(StartInfo starUser) {
			this.starUser = starUser;
		}
		public void setThisUser(RaiseUserModel thisUser) {
			this.thisUser = thisUser;
		}
		
	}
}
