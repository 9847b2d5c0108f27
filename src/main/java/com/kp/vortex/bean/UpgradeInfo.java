/*
 * Holds upgrade details as text plus an int level; setters return this for chaining.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class UpgradeInfo implements Serializable {

	/**
	 * These constants match the values listed for flg; compare with
	 * FLG_UPGRADE_FORCE.equals(info.getFlg()) so a null flg gives false instead of throwing.
	 */
	public static final String FLG_UPGRADE_NO = "0";
	public static final String FLG_UPGRADE_FORCE = "1";
	public static final String FLG_UPGRADE_FREE = "2";

	private String desc; // 更新详情
	private String flg; // 0 不升级 1强制升级 2自由升级
	private String titel; // 提示标题
	private String url; // 下载地址
	private String version; // 版本号
	/**
	 * upgradeLevel has a getter but no setter here, and as an int it reads 0 when never filled,
	 * which by the rule on this line means no prompt.
	 */
	private int upgradeLevel; // 商城接口的升级级别, 1 及以上提示升级

	public String getDesc() {
		return desc;
	}

	public String getFlg() {
		return flg;
	}

	public String getTitel() {
		return titel;
	}

	public String getUrl() {
		return url;
	}

	public String getVersion() {
		return version;
	}

	public int getUpgradeLevel() {
		return upgradeLevel;
	}

	public UpgradeInfo setDesc(String desc) {
		this.desc = desc;
		return this;
	}

	public UpgradeInfo setFlg(String flg) {
		this.flg = flg;
		return this;
	}

	public UpgradeInfo setTitel(String titel) {
		this.titel = titel;
		return this;
	}

	public UpgradeInfo setUrl(String url) {
		this.url = url;
		return this;
	}

	public UpgradeInfo setVersion(String version) {
		this.version = version;
		return this;
	}

}
