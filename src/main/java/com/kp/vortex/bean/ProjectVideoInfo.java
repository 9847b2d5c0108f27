/*
 * Holds one video entry as a flat set of fields, each with a plain getter and a void setter, so
 * values are assigned one statement at a time rather than chained. No setter checks, converts or
 * derives anything: flags, prices, rates and counts are kept exactly as set, strings stay null and
 * the numbers stay 0 until set. The class pairs feeFlg with the constants FEE_FLG_F and FEE_FLG_T,
 * the only fee values it names. Lists of these objects are carried in ProjectVideoDetailData.data.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the runtime derives one from the class shape,
 * and adding or removing any of these fields makes earlier serialized instances unreadable.
 */
public class ProjectVideoInfo implements Serializable
{
    /**
     * Free ("0") and paid ("1") values for feeFlg, kept as strings, so tests should use equals,
     * e.g. FEE_FLG_T.equals(info.getFeeFlg()), which also yields false instead of throwing when
     * feeFlg is null; == compares references and can miss an equal string built at runtime.
     */
    public static final String FEE_FLG_F      = "0";   // 免费
    public static final String FEE_FLG_T      = "1";   // 收费

    private String             areaCode;
    private String             areaName;
    private String             benfitType;
    private String             benfitUsrId;
    private String             bigIconUrl;
    /**
     * buyPrice is a string, so any price arithmetic must parse it first and handle null or
     * non-numeric text.
     */
    private String             buyPrice;
    private String             childFlg;
    /**
     * count and countsDrama are ints defaulting to 0, whereas likes is a string, so adding a like
     * needs parsing; e.g. "41" parsed to 41 plus 1 gives 42, while "41" + 1 gives "411".
     */
    private int                count;
    private int                countsDrama;
    /**
     * Nothing restricts feeFlg to the two constants above; any other string or null is stored as
     * given, so a check that is neither free nor paid needs its own branch.
     */
    private String             feeFlg;
    private String             freeTime;
    private String             iconUrl;
    private String             iconUrlPc;
    private String             id;
    private String             ip;
    /**
     * isBuy and isLiked are strings rather than booleans, and this class defines no values for
     * them, so tests must compare with equals against the values actually supplied.
     */
    private String             isBuy;
    private String             isLiked;
    private String             kpFeeRate;
    private String             kpNo;
    private String             likes;
    private String             midIconUrl;
    private String             onTm;
    private String             orderBy;
    private String             qrcode;
    private String             smlIconUrl;
    private String             source;
    private String             title;
    private String             tranIcon;
    /**
     * transferFeeRate is a float while kpFeeRate is a string, so the two rates are handled
     * differently; e.g. applying a transferFeeRate of 0.05f to a buyPrice of "20" means parsing
     * the price first and gives about 1.0, with float rounding possible in the last digits.
     */
    private float              transferFeeRate;
    private String             userId;
    private String             videoDesc;
    private String             videoId;
    private String             videoShareDesc;
    private String             videoShareUrl;
    private String             videoSortCode;
    private String             videoSortName;
    private String             videoVTm;
    private String             voideUrl;

    public String getAreaCode()
    {
        return areaCode;
    }

    public String getAreaName()
    {
        return areaName;
    }

    public String getBenfitType()
    {
        return benfitType;
    }

    public String getBenfitUsrId()
    {
        return benfitUsrId;
    }

    public String getBigIconUrl()
    {
        return bigIconUrl;
    }

    public String getBuyPrice()
    {
        return buyPrice;
    }

    public String getChildFlg()
    {
        return childFlg;
    }

    public int getCount()
    {
        return count;
    }

    public int getCountsDrama()
    {
        return countsDrama;
    }

    public String getFeeFlg()
    {
        return feeFlg;
    }

    public String getFreeTime()
    {
        return freeTime;
    }

    public String getIconUrl()
    {
        return iconUrl;
    }

    public String getIconUrlPc()
    {
        return iconUrlPc;
    }

    public String getId()
    {
        return id;
    }

    public String getIp()
    {
        return ip;
    }

    public String getIsBuy()
    {
        return isBuy;
    }

    public String getIsLiked()
    {
        return isLiked;
    }

    public String getKpFeeRate()
    {
        return kpFeeRate;
    }

    public String getKpNo()
    {
        return kpNo;
    }

    public String getLikes()
    {
        return likes;
    }

    public String getMidIconUrl()
    {
        return midIconUrl;
    }

    public String getOnTm()
    {
        return onTm;
    }

    public String getOrderBy()
    {
        return orderBy;
    }

    public String getQrcode()
    {
        return qrcode;
    }

    public String getSmlIconUrl()
    {
        return smlIconUrl;
    }

    public String getSource()
    {
        return source;
    }

    public String getTitle()
    {
        return title;
    }

    public String getTranIcon()
    {
        return tranIcon;
    }

    public float getTransferFeeRate()
    {
        return transferFeeRate;
    }

    public String getUserId()
    {
        return userId;
    }

    public String getVideoDesc()
    {
        return videoDesc;
    }

    public String getVideoId()
    {
        return videoId;
    }

    public String getVideoShareDesc()
    {
        return videoShareDesc;
    }

    public String getVideoShareUrl()
    {
        return videoShareUrl;
    }

    public String getVideoSortCode()
    {
        return videoSortCode;
    }

    public String getVideoSortName()
    {
        return videoSortName;
    }

    public String getVideoVTm()
    {
        return videoVTm;
    }

    public String getVoideUrl()
    {
        // Accessor names follow the field names exactly, voideUrl included, so renaming a field
        // means renaming its getter and setter with it.
        return voideUrl;
    }

    /**
     * Every setter here returns void, unlike the chainable setters of ProjectReportInfo and
     * ProjectStaffInfo, so each field is set by its own statement.
     */
    public void setAreaCode(String areaCode)
    {
        this.areaCode = areaCode;
    }

    public void setAreaName(String areaName)
    {
        this.areaName = areaName;
    }

    public void setBenfitType(String benfitType)
    {
        this.benfitType = benfitType;
    }

    public void setBenfitUsrId(String benfitUsrId)
    {
        this.benfitUsrId = benfitUsrId;
    }

    public void setBigIconUrl(String bigIconUrl)
    {
        this.bigIconUrl = bigIconUrl;
    }

    public void setBuyPrice(String buyPrice)
    {
        this.buyPrice = buyPrice;
    }

    public void setChildFlg(String childFlg)
    {
        this.childFlg = childFlg;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setCountsDrama(int countsDrama)
    {
        this.countsDrama = countsDrama;
    }

    public void setFeeFlg(String feeFlg)
    {
        this.feeFlg = feeFlg;
    }

    public void setFreeTime(String freeTime)
    {
        this.freeTime = freeTime;
    }

    public void setIconUrl(String iconUrl)
    {
        this.iconUrl = iconUrl;
    }

    public void setIconUrlPc(String iconUrlPc)
    {
        this.iconUrlPc = iconUrlPc;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public void setIp(String ip)
    {
        this.ip = ip;
    }

    public void setIsBuy(String isBuy)
    {
        this.isBuy = isBuy;
    }

    public void setIsLiked(String isLiked)
    {
        this.isLiked = isLiked;
    }

    public void setKpFeeRate(String kpFeeRate)
    {
        this.kpFeeRate = kpFeeRate;
    }

    public void setKpNo(String kpNo)
    {
        this.kpNo = kpNo;
    }

    public void setLikes(String likes)
    {
        this.likes = likes;
    }

    public void setMidIconUrl(String midIconUrl)
    {
        this.midIconUrl = midIconUrl;
    }

    public void setOnTm(String onTm)
    {
        this.onTm = onTm;
    }

    public void setOrderBy(String orderBy)
    {
        this.orderBy = orderBy;
    }

    public void setQrcode(String qrcode)
    {
        this.qrcode = qrcode;
    }

    public void setSmlIconUrl(String smlIconUrl)
    {
        this.smlIconUrl = smlIconUrl;
    }

    public void setSource(String source)
    {
        this.source = source;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setTranIcon(String tranIcon)
    {
        this.tranIcon = tranIcon;
    }

    public void setTransferFeeRate(float transferFeeRate)
    {
        this.transferFeeRate = transferFeeRate;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }

    public void setVideoDesc(String videoDesc)
    {
        this.videoDesc = videoDesc;
    }

    public void setVideoId(String videoId)
    {
        this.videoId = videoId;
    }

    public void setVideoShareDesc(String videoShareDesc)
    {
        this.videoShareDesc = videoShareDesc;
    }

    public void setVideoShareUrl(String videoShareUrl)
    {
        this.videoShareUrl = videoShareUrl;
    }

    public void setVideoSortCode(String videoSortCode)
    {
        this.videoSortCode = videoSortCode;
    }

    public void setVideoSortName(String videoSortName)
    {
        this.videoSortName = videoSortName;
    }

    public void setVideoVTm(String videoVTm)
    {
        this.videoVTm = videoVTm;
    }

    public void setVoideUrl(String voideUrl)
    {
        this.voideUrl = voideUrl;
    }
}
