/*
 * Holds one report row as fields whose setters each return this, so a row can be filled in one
 * expression, e.g. new ProjectReportInfo().setMovNo(no).setDividendAmt(amt). No value is checked
 * or derived.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the runtime derives one from the fields, and
 * changing them breaks reading earlier serialized rows.
 */
public class ProjectReportInfo implements Serializable
{
    private String dividendAmt;
    private String dividendTm;
    private String movName;
    private String movNo;
    private String otherAmt;
    private String stockCode;
    /**
     * tranferAmt is an int while dividendAmt and otherAmt are strings, so mixing them needs
     * parsing; e.g. tranferAmt 50 plus otherAmt "12.5" gives 62.5 only after parsing the string as
     * a decimal, and an int cannot hold the fraction.
     */
    private int    tranferAmt;

    public String getDividendAmt()
    {
        return dividendAmt;
    }

    public String getDividendTm()
    {
        return dividendTm;
    }

    public String getMovName()
    {
        return movName;
    }

    public String getMovNo()
    {
        return movNo;
    }

    public String getOtherAmt()
    {
        return otherAmt;
    }

    public String getStockCode()
    {
        return stockCode;
    }

    public int getTranferAmt()
    {
        return tranferAmt;
    }

    public ProjectReportInfo setDividendAmt(String dividendAmt)
    {
        this.dividendAmt = dividendAmt;
        return this;
    }

    public ProjectReportInfo setDividendTm(String dividendTm)
    {
        this.dividendTm = dividendTm;
        return this;
    }

    public ProjectReportInfo setMovName(String movName)
    {
        this.movName = movName;
        return this;
    }

    public ProjectReportInfo setMovNo(String movNo)
    {
        this.movNo = movNo;
        return this;
    }

    public ProjectReportInfo setOtherAmt(String otherAmt)
    {
        this.otherAmt = otherAmt;
        return this;
    }

    public ProjectReportInfo setStockCode(String stockCode)
    {
        this.stockCode = stockCode;
        return this;
    }

    public ProjectReportInfo setTranferAmt(int tranferAmt)
    {
        this.tranferAmt = tranferAmt;
        return this;
    }
}
