/*
 * Carries one ranked contributor entry with every value held as a String, so callers must parse
 * numeric fields such as rank and the amounts themselves. Most setters return this for chaining,
 * but setGit and setGitTm return void.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class ContributionInfo implements Serializable{

	/**排名**/
	private String rank;
	/**贡献金额**/
	private String contributiveAmount;
	/**用户昵称**/
	private String nickName;
	/**用户ID**/
	private String userId;
	/**头像url**/
	private String  iconUrl;
	/**是否认证**/
	private String isAuth;
	/**打赏总金额**/
	private String git;
	/**打赏次数**/
	private String gitTm;
	/**
	 * Each getter returns the stored value, or null if it was never set, because no default is
	 * filled in.
	 */
	public String getContributiveAmount() {
		return contributiveAmount;
	}
	public String getGit() {
		return git;
	}
	public String getGitTm() {
		return gitTm;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public String getIsAuth() {
		return isAuth;
	}
	public String getNickName() {
		return nickName;
	}
	public String getRank() {
		return rank;
	}
	public String getUserId() {
		return userId;
	}
	public ContributionInfo setContributiveAmount(String contributiveAmount) {
		this.contributiveAmount = contributiveAmount;
		return this;
	}
	/**
	 * Returns void, unlike the chained setters, so it must be called as its own statement.
	 */
	public void setGit(String git) {
		this.git = git;
	}
	public void setGitTm(String gitTm) {
		this.gitTm = gitTm;
	}
	public ContributionInfo setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
		return this;
	}
	public ContributionInfo setIsAuth(String isAuth) {
		this.isAuth = isAuth;
		return this;
	}
	public ContributionInfo setNickName(String nickName) {
		this.nickName = nickName;
		return this;
	}
	public ContributionInfo setRank(String rank) {
		this.rank = rank;
		return this;
	}
	public ContributionInfo setUserId(String userId) {
		this.userId = userId;
		return this;
	}
}
