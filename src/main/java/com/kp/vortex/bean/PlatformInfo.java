/*
 * Extends AddVPlatformInfo with display fields for one platform: name, account, two counts,
 * platform name and an int iconAdress. Only plain accessors are added. The counts are Strings, and
 * iconAdress reads as 0 until set.
 */
package com.kp.vortex.bean;

public class PlatformInfo extends AddVPlatformInfo {
	private String name;
	private String account;
	private String count;
	private String other_count;
	private String platformName;
	private int iconAdress;
	
	public String getName() {
		return name;
	}
	public String getAccount() {
		return account;
	}
	
	public String getCount() {
		return count;
	}
	/**
	 * The getter and setter keep the underscore in other_count, so tools that derive bean property
	 * names from getters see the property as other_count.
	 */
	public String getOther_count() {
		return other_count;
	}
	public String getPlatformName() {
		return platformName;
	}
	
	public void  setName( String name) {
		this.name=name;
	}
	public void  setAccount( String account) {
		this.account=account;
	}
	
	public void  setCount( String count) {
		this.count=count;
	}
	public void  setOther_count( String other_count) {
		this.other_count=other_count;
	}
	public void  setPlatformName( String platformName) {
		this.platformName=platformName;
	}
	public int getIconAdress() {
		return iconAdress;
	}
	public void setIconAdress(int iconAdress) {
		this.iconAdress = iconAdress;
	}
	
}
