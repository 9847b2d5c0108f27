/*
 * Holds the details of one subscribable entry as string fields, each with a plain getter and a
 * void setter, so values cannot be chained. Prices, counts and times are all kept as text exactly
 * as set; nothing is parsed, validated or computed here, and unset fields stay null.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the runtime derives one from the class shape,
 * and changing the fields makes earlier serialized instances unreadable.
 */
public class ProjectEntrySubcribeInfo implements Serializable
{
    private String asset;
    private String authName;
    private String benfitId;
    private String collNo;
    /**
     * startTm and endTm are strings here, unlike the long coll times in ProjectDetailScheduleInfo,
     * so ordering two entries by time needs parsing first.
     */
    private String endTm;
    private String imgUrl;
    private String payBackH5;
    /**
     * price, total and purchaserCount are strings, so any sum must parse them first; e.g. total
     * "100" plus "20" joined with + yields "10020" instead of 120.
     */
    private String price;
    private String purchaserCount;
    private String startTm;
    private String status;
    private String title;
    private String total;
    private String userId;

    public String getAsset()
    {
        return asset;
    }

    public String getAuthName()
    {
        return authName;
    }

    public String getBenfitId()
    {
        return benfitId;
    }

    public String getCollNo()
    {
        return collNo;
    }

    public String getEndTm()
    {
        return endTm;
    }

    public String getImgUrl()
    {
        return imgUrl;
    }

    public String getPayBackH5()
    {
        return payBackH5;
    }

    public String getPrice()
    {
        return price;
    }

    public String getPurchaserCount()
    {
        return purchaserCount;
    }

    public String getStartTm()
    {
        return startTm;
    }

    public String getStatus()
    {
        return status;
    }

    public String getTitle()
    {
        return title;
    }

    public String getTotal()
    {
        return total;
    }

    public String getUserId()
    {
        return userId;
    }

    public void setAsset(String asset)
    {
        this.asset = asset;
    }

    public void setAuthName(String authName)
    {
        this.authName = authName;
    }

    public void setBenfitId(String benfitId)
    {
        this.benfitId = benfitId;
    }

    public void setCollNo(String collNo)
    {
        this.collNo = collNo;
    }

    public void setEndTm(String endTm)
    {
        this.endTm = endTm;
    }

    public void setImgUrl(String imgUrl)
    {
        this.imgUrl = imgUrl;
    }

    public void setPayBackH5(String payBackH5)
    {
        this.payBackH5 = payBackH5;
    }

    public void setPrice(String price)
    {
        this.price = price;
    }

    public void setPurchaserCount(String purchaserCount)
    {
        this.purchaserCount = purchaserCount;
    }

    public void setStartTm(String startTm)
    {
        this.startTm = startTm;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setTotal(String total)
    {
        this.total = total;
    }

    public void setUserId(String userId)
    {
        this.userId = userId;
    }
}
