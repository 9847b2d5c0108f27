/*
 * Holds the summary of one project: identifiers, names, a state code, people, images, totals and
 * dates, with state values provided as constants. There is no logic. Amounts, counts and dates are
 * Strings, except createTm, which is a long.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class ProjectBaseInfo implements Serializable {
	/**
	 * Compare state codes by value with equals. The class does not restrict state to these
	 * constants.
	 */
	static final public String PROJECT_STATE_DRAFT = "DRAFT";
	/**
	 * Holds the same text as PROJECT_STATE_DRAFT, so a state of "DRAFT" equals both constants and
	 * the two cannot be told apart.
	 */
	static final public String PROJECT_STATE_DRAFT1 = "DRAFT";
	static final public String PROJECT_STATE_BESPOKE = "BESPOKE";
	static final public String PROJECT_STATE_OPEN = "OPEN";
	static final public String PROJECT_STATE_TRADING = "TRADING";	
	static final public String PROJECT_STATE_PRE_START = "PRE_START";
	static final public String PROJECT_STATE_BESPOKE_END = "BESPOKE_END";
	static final public String PROJECT_STATE_DIVIDEND = "DIVIDEND";	
	static final public String PROJECT_STATE_FINISH = "FINISH";	
	static final public String PROJECT_STATE_CLOSED = "CLOSED";
	static final public String PROJECT_STATE_UN_START = "UN_START";
	static final public String PROJECT_STATE_SALING = "SALING";
	static final public String PROJECT_STATE_SALE_END = "SALE_END";
	static final public String PROJECT_STATE_UP = "UP";
	static final public String PROJECT_STATE_SHOWING = "SHOWING";
	
	private String movNo;
	private String collNo;
	private String collName;
	/**
	 * issuanceAmount, supporters, supportNum, boxOfficeTotal and complete are Strings and must be
	 * parsed before arithmetic, because "5" plus "3" as text gives "53".
	 */
	private String issuanceAmount;
	private String supporters;
	/**
	 * openTm is a String while createTm is a long, so comparing them needs a conversion of openTm,
	 * whose format this class does not fix.
	 */
	private String openTm; // 众筹开始日期
	private String state;
	private String director;
	private String actors;
	private String imgUrlHOR;
	private String sortName;
	private String boxOfficeTotal;//累计票房
	private String ranking;
	/**
	 * createTm reads as 0 until set, while every String field reads as null.
	 */
	private long createTm;
	private String supportNum;
	private String focus;
	private String complete;
	private String nextDividentDate;
	

	public String getActors() {
		return actors;
	}

	public String getBoxOfficeTotal() {
		return boxOfficeTotal;
	}

	public String getCollName() {
		return collName;
	}

	public String getCollNo() {
		return collNo;
	}
	
	public String getComplete() {
		return complete;
	}

	public long getCreateTm() {
		return createTm;
	}

	public String getDirector() {
		return director;
	}
	
	public String getFocus() {
		return focus;
	}
	
	public String getImgUrlHOR() {
		return imgUrlHOR;
	}

	public String getIssuanceAmount() {
		return issuanceAmount;
	}

	public String getMovNo() {
		return movNo;
	}

	public String getNextDividentDate() {
		return nextDividentDate;
	}
	
	public String getOpenTm() {
		return openTm;
	}

	public String getRanking() {
		return ranking;
	}

	public String getSortName() {
		return sortName;
	}

	public String getState() {
		return state;
	}

	public String getSupportNum() {
		return supportNum;
	}
	
	public String getSupporters() {
		return supporters;
	}

	
	public void setActors(String actors) {
		this.actors = actors;
	}

	/**
	 * Eleven setters return this, so calls can be chained, as in new
	 * ProjectBaseInfo().setMovNo(m).setState(PROJECT_STATE_OPEN).setRanking(r). setActors,
	 * setComplete, setDirector, setFocus, setImgUrlHOR, setSupportNum and setSupporters return
	 * void, so each must end a chain or be called on its own.
	 */
	public ProjectBaseInfo setBoxOfficeTotal(String boxOfficeTotal) {
		this.boxOfficeTotal = boxOfficeTotal;
		return this;
	}

	public ProjectBaseInfo setCollName(String collName) {
		this.collName = collName;
		return this;
	}

	public ProjectBaseInfo setCollNo(String collNo) {
		this.collNo = collNo;
		return this;
	}


	public void setComplete(String complete) {
		this.complete = complete;
	}

	public ProjectBaseInfo setCreateTm(long createTm) {
		this.createTm = createTm;
		return this;
	}

	public void setDirector(String director) {
		this.director = director;
	}

	public void setFocus(String focus) {
		this.focus = focus;
	}
	
	public void setImgUrlHOR(String imgUrlHOR) {
		this.imgUrlHOR = imgUrlHOR;
	}

	public ProjectBaseInfo setIssuanceAmount(String issuanceAmount) {
		this.issuanceAmount = issuanceAmount;
		return this;
	}

	public ProjectBaseInfo setMovNo(String movNo) {
		this.movNo = movNo;
		return this;
	}

	public ProjectBaseInfo setNextDividentDate(String nextDividentDate) {
		this.nextDividentDate = nextDividentDate;
		return this;
	}
	
	public ProjectBaseInfo setOpenTm(String openTm) {
		this.openTm = openTm;
		return this;
	}

	public ProjectBaseInfo setRanking(String ranking) {
		this.ranking = ranking;
		return this;
	}

	public ProjectBaseInfo setSortName(String sortName) {
		this.sortName = sortName;
		return this;
	}

	public ProjectBaseInfo setState(String state) {
		this.state = state;
		return this;
	}

	public void setSupportNum(String supportNum) {
		this.supportNum = supportNum;
	}
	
	public void setSupporters(String supporters) {
		this.supporters = supporters;
	}

}
