/*
 * Holds one video record as fifty-five fields: fifty-four Strings plus a list of VideoPicModels.
 * Each field has a getter and a setter, and every setter returns this so several can be chained.
 * Nothing validates or converts a value: any string passed in is stored as it is, and unset fields
 * read back as null. The class is Serializable with no declared serialVersionUID, so Java derives
 * the ID from the class shape. Adding, removing or retyping a field therefore changes that ID.
 */
package com.kp.vortex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeVideoInfo implements Serializable {
	/**
	 * amt, buyPrice and the four FeeRate fields are held as text. Code that does arithmetic on
	 * them must parse them and cope with null or malformed values, since nothing here checks them.
	 */
	private String amt;
	private String areaCode;
	private String areaName;
	private String benFUser;
	/**
	 * benfitType, benfitUsrId and benfitUsrName are stored independently, and nothing keeps them
	 * consistent with each other or with benFUser.
	 */
	private String benfitType;
	private String benfitUsrId;
	private String benfitUsrName;
	private String bigIconUrl;
	private String buyPrice;
	/**
	 * childFlg, feeFlg, isBuy and isLiked are Strings, not booleans, so tests on them need a
	 * null-safe equals against the expected text rather than a boolean check.
	 */
	private String childFlg;
	/**
	 * commentCount, count, countsDrama, likes, transCounts and viewTimes are text. Changing one
	 * means parse, compute and store the string back; for example, likes "41" becomes 41, plus one
	 * is 42, then setLikes("42").
	 */
	private String commentCount;
	private String count;
	private String countsDrama;
	private String dividendFeeRate;
	private String feeFlg;
	private String freeTime;
	/**
	 * bigIconUrl, iconUrl, iconUrlPc, midIconUrl and smlIconUrl are five separate fields. Setting
	 * one never fills in the others, so a caller that falls back between sizes must do so itself.
	 */
	private String iconUrl;
	private String iconUrlPc;
	/**
	 * id and videoId are two separate identifiers; neither is derived from the other, and either
	 * can be null while the other is set.
	 */
	private String id;
	private String investorsFeeRate;
	private String ip;
	private String isBuy;
	private String isLiked;
	private String kpFeeRate;
	private String kpNo;
	private String likes;
	private String midIconUrl;
	private String movieNo;
	private String nameOrId;
	private String nickName;
	/**
	 * onTm, onTmE and videoVTm are plain strings, and no time format is enforced or parsed here.
	 */
	private String onTm;
	private String onTmE;
	private String orderBy;
	private String pstate;
	private String qrcode;
	private String scale;
	private String smlIconUrl;
	private String source;
	private String state;
	private String title;
	private String tranIcon;
	private String transCounts;
	private String transferFeeRate;
	private String userId;
	private String videoDesc;
	private String videoId;
	/**
	 * The only field that is not a String; it stays null until setVideoPicModels is called.
	 */
	private ArrayList<VideoPicModels> videoPicModels;
	private String videoShareDesc;
	private String videoShareUrl;
	private String videoSortCode;
	private String videoSortName;
	private String videoType;
	private String videoVTm;
	private String viewTimes;
	/**
	 * The field and its accessors all use the spelling voideUrl. Renaming the field changes its
	 * Java serialized form and breaks any caller using these accessor names.
	 */
	private String voideUrl;

	public String getAmt() {
		return amt;
	}

	public String getAreaCode() {
		return areaCode;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getBenFUser() {
		return benFUser;
	}

	public String getBenfitType() {
		return benfitType;
	}

	public String getBenfitUsrId() {
		return benfitUsrId;
	}

	public String getBenfitUsrName() {
		return benfitUsrName;
	}

	public String getBigIconUrl() {
		return bigIconUrl;
	}

	public String getBuyPrice() {
		return buyPrice;
	}

	public String getChildFlg() {
		return childFlg;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public String getCount() {
		return count;
	}

	public String getCountsDrama() {
		return countsDrama;
	}

	public String getDividendFeeRate() {
		return dividendFeeRate;
	}

	public String getFeeFlg() {
		return feeFlg;
	}

	public String getFreeTime() {
		return freeTime;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getIconUrlPc() {
		return iconUrlPc;
	}

	public String getId() {
		return id;
	}

	public String getInvestorsFeeRate() {
		return investorsFeeRate;
	}

	public String getIp() {
		return ip;
	}

	public String getIsBuy() {
		return isBuy;
	}

	public String getIsLiked() {
		return isLiked;
	}

	public String getKpFeeRate() {
		return kpFeeRate;
	}

	public String getKpNo() {
		return kpNo;
	}

	public String getLikes() {
		return likes;
	}

	public String getMidIconUrl() {
		return midIconUrl;
	}

	public String getMovieNo() {
		return movieNo;
	}

	public String getNameOrId() {
		return nameOrId;
	}

	public String getNickName() {
		return nickName;
	}

	public String getOnTm() {
		return onTm;
	}

	public String getOnTmE() {
		return onTmE;
	}

	public String getOrderBy() {
		return orderBy;
	}

	public String getPstate() {
		return pstate;
	}

	public String getQrcode() {
		return qrcode;
	}

	public String getScale() {
		return scale;
	}

	public String getSmlIconUrl() {
		return smlIconUrl;
	}

	public String getSource() {
		return source;
	}

	public String getState() {
		return state;
	}

	public String getTitle() {
		return title;
	}

	public String getTranIcon() {
		return tranIcon;
	}

	public String getTransCounts() {
		return transCounts;
	}

	public String getTransferFeeRate() {
		return transferFeeRate;
	}

	public String getUserId() {
		return userId;
	}

	public String getVideoDesc() {
		return videoDesc;
	}

	public String getVideoId() {
		return videoId;
	}

	/**
	 * Returns the stored list itself, so a caller adding or removing entries changes this object.
	 */
	public ArrayList<VideoPicModels> getVideoPicModels() {
		return videoPicModels;
	}

	public String getVideoShareDesc() {
		return videoShareDesc;
	}

	public String getVideoShareUrl() {
		return videoShareUrl;
	}

	public String getVideoSortCode() {
		return videoSortCode;
	}

	public String getVideoSortName() {
		return videoSortName;
	}

	public String getVideoType() {
		return videoType;
	}

	public String getVideoVTm() {
		return videoVTm;
	}

	public String getViewTimes() {
		return viewTimes;
	}

	public String getVoideUrl() {
		return voideUrl;
	}

	/**
	 * Each setter stores the reference unchanged and returns this, which allows chains such as new
	 * HomeVideoInfo().setTitle(t).setLikes("0").
	 */
	public HomeVideoInfo setAmt(String amt) {
		this.amt = amt;
		return this;
	}

	public HomeVideoInfo setAreaCode(String areaCode) {
		this.areaCode = areaCode;
		return this;
	}

	public HomeVideoInfo setAreaName(String areaName) {
		this.areaName = areaName;
		return this;
	}

	public HomeVideoInfo setBenFUser(String benFUser) {
		this.benFUser = benFUser;
		return this;
	}

	public HomeVideoInfo setBenfitType(String benfitType) {
		this.benfitType = benfitType;
		return this;
	}

	public HomeVideoInfo setBenfitUsrId(String benfitUsrId) {
		this.benfitUsrId = benfitUsrId;
		return this;
	}

	public HomeVideoInfo setBenfitUsrName(String benfitUsrName) {
		this.benfitUsrName = benfitUsrName;
		return this;
	}

	public HomeVideoInfo setBigIconUrl(String bigIconUrl) {
		this.bigIconUrl = bigIconUrl;
		return this;
	}

	public HomeVideoInfo setBuyPrice(String buyPrice) {
		this.buyPrice = buyPrice;
		return this;
	}

	public HomeVideoInfo setChildFlg(String childFlg) {
		this.childFlg = childFlg;
		return this;
	}

	public HomeVideoInfo setCommentCount(String commentCount) {
		this.commentCount = commentCount;
		return this;
	}

	public HomeVideoInfo setCount(String count) {
		this.count = count;
		return this;
	}

	public HomeVideoInfo setCountsDrama(String countsDrama) {
		this.countsDrama = countsDrama;
		return this;
	}

	public HomeVideoInfo setDividendFeeRate(String dividendFeeRate) {
		this.dividendFeeRate = dividendFeeRate;
		return this;
	}

	public HomeVideoInfo setFeeFlg(String feeFlg) {
		this.feeFlg = feeFlg;
		return this;
	}

	public HomeVideoInfo setFreeTime(String freeTime) {
		this.freeTime = freeTime;
		return this;
	}

	public HomeVideoInfo setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
		return this;
	}

	public HomeVideoInfo setIconUrlPc(String iconUrlPc) {
		this.iconUrlPc = iconUrlPc;
		return this;
	}

	public HomeVideoInfo setId(String id) {
		this.id = id;
		return this;
	}

	public HomeVideoInfo setInvestorsFeeRate(String investorsFeeRate) {
		this.investorsFeeRate = investorsFeeRate;
		return this;
	}

	public HomeVideoInfo setIp(String ip) {
		this.ip = ip;
		return this;
	}

	public HomeVideoInfo setIsBuy(String isBuy) {
		this.isBuy = isBuy;
		return this;
	}

	public HomeVideoInfo setIsLiked(String isLiked) {
		this.isLiked = isLiked;
		return this;
	}

	public HomeVideoInfo setKpFeeRate(String kpFeeRate) {
		this.kpFeeRate = kpFeeRate;
		return this;
	}

	public HomeVideoInfo setKpNo(String kpNo) {
		this.kpNo = kpNo;
		return this;
	}

	public HomeVideoInfo setLikes(String likes) {
		this.likes = likes;
		return this;
	}

	public HomeVideoInfo setMidIconUrl(String midIconUrl) {
		this.midIconUrl = midIconUrl;
		return this;
	}

	public HomeVideoInfo setMovieNo(String movieNo) {
		this.movieNo = movieNo;
		return this;
	}

	public HomeVideoInfo setNameOrId(String nameOrId) {
		this.nameOrId = nameOrId;
		return this;
	}

	public HomeVideoInfo setNickName(String nickName) {
		this.nickName = nickName;
		return this;
	}

	public HomeVideoInfo setOnTm(String onTm) {
		this.onTm = onTm;
		return this;
	}

	public HomeVideoInfo setOnTmE(String onTmE) {
		this.onTmE = onTmE;
		return this;
	}

	public HomeVideoInfo setOrderBy(String orderBy) {
		this.orderBy = orderBy;
		return this;
	}

	public HomeVideoInfo setPstate(String pstate) {
		this.pstate = pstate;
		return this;
	}

	public HomeVideoInfo setQrcode(String qrcode) {
		this.qrcode = qrcode;
		return this;
	}

	public HomeVideoInfo setScale(String scale) {
		this.scale = scale;
		return this;
	}

	public HomeVideoInfo setSmlIconUrl(String smlIconUrl) {
		this.smlIconUrl = smlIconUrl;
		return this;
	}

	public HomeVideoInfo setSource(String source) {
		this.source = source;
		return this;
	}

	public HomeVideoInfo setState(String state) {
		this.state = state;
		return this;
	}

	public HomeVideoInfo setTitle(String title) {
		this.title = title;
		return this;
	}

	public HomeVideoInfo setTranIcon(String tranIcon) {
		this.tranIcon = tranIcon;
		return this;
	}

	public HomeVideoInfo setTransCounts(String transCounts) {
		this.transCounts = transCounts;
		return this;
	}

	public HomeVideoInfo setTransferFeeRate(String transferFeeRate) {
		this.transferFeeRate = transferFeeRate;
		return this;
	}

	public HomeVideoInfo setUserId(String userId) {
		this.userId = userId;
		return this;
	}

	public HomeVideoInfo setVideoDesc(String videoDesc) {
		this.videoDesc = videoDesc;
		return this;
	}

	public HomeVideoInfo setVideoId(String videoId) {
		this.videoId = videoId;
		return this;
	}

	/**
	 * Keeps the caller's list without copying it, so later changes to that list show through this
	 * bean.
	 */
	public HomeVideoInfo setVideoPicModels(ArrayList<VideoPicModels> videoPicModels) {
		this.videoPicModels = videoPicModels;
		return this;
	}

	public HomeVideoInfo setVideoShareDesc(String videoShareDesc) {
		this.videoShareDesc = videoShareDesc;
		return this;
	}

	public HomeVideoInfo setVideoShareUrl(String videoShareUrl) {
		this.videoShareUrl = videoShareUrl;
		return this;
	}

	public HomeVideoInfo setVideoSortCode(String videoSortCode) {
		this.videoSortCode = videoSortCode;
		return this;
	}

	public HomeVideoInfo setVideoSortName(String videoSortName) {
		this.videoSortName = videoSortName;
		return this;
	}

	public HomeVideoInfo setVideoType(String videoType) {
		this.videoType = videoType;
		return this;
	}

	public HomeVideoInfo setVideoVTm(String videoVTm) {
		this.videoVTm = videoVTm;
		return this;
	}

	public HomeVideoInfo setViewTimes(String viewTimes) {
		this.viewTimes = viewTimes;
		return this;
	}

	public HomeVideoInfo setVoideUrl(String voideUrl) {
		this.voideUrl = voideUrl;
		return this;
	}

}
