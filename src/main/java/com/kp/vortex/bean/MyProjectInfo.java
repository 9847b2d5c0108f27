/*
 * Serializable record for one entry of a project list, carried inside
 * MyProjectListBean.ProjectList. Most fields are Strings, amounts and ranking included, so a
 * caller that computes with them must parse them first. focTm and gitTm are longs, and tranTimes
 * and tranBanalce are ints. No rule links one field to another: each setter simply stores its
 * argument.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class MyProjectInfo implements Serializable
{
    private String collBenId;
    private String collNo;
    /**
     * Kept as text; a value such as "12.50" needs parsing before any arithmetic, and numeric
     * parsing of null or non-numeric text throws.
     */
    private String evAmt;
    /**
     * Primitive long, so an unset value reads as 0 rather than null; the same holds for gitTm.
     */
    private long focTm;
    private String gitNum;
    private long gitTm;
    private String payNo;
    private String numberAmt;
    /**
     * A String, so comparing two rankings as text orders "10" before "9"; compare them as numbers
     * where order matters.
     */
    private String ranking;
    private String benfitSize;
    private String becfitSum;
    private String listPicUrl;
    private String movName;
    private String movNo;
    private String collState;

    /**
     * Both ints default to 0 when never set, which a reader cannot tell apart from a real zero.
     */
    private int tranTimes;//交易次数
    private int tranBanalce;//交易余额

    public String getBecfitSum(){
        return becfitSum;
    }

    public String getBenfitSize(){
        return benfitSize;
    }

    public String getCollBenId()
    {
        return collBenId;
    }

    public String getCollNo()
    {
        return collNo;
    }

    public String getCollState()
    {
        return collState;
    }

    public String getEvAmt()
    {
        return evAmt;
    }

    public long getFocTm()
    {
        return focTm;
    }

    public String getGitNum()
    {
        return gitNum;
    }

    public long getGitTm()
    {
        return gitTm;
    }

    public String getListPicUrl()
    {
        return listPicUrl;
    }

    public String getMovName()
    {
        return movName;
    }

    public String getMovNo()
    {
        return movNo;
    }

    public String getNumberAmt()
    {
        return numberAmt;
    }

    public String getPayNo()
    {
        return payNo;
    }

    public String getRanking(){
        return ranking;
    }

    public int getTranBanalce(){
        return tranBanalce;
    }

    public int getTranTimes(){
        return  tranTimes;
    }

    /**
     * This group of setters returns void, while setRanking, setTranBanalce and setTranTimes return
     * this, so only those three can be chained.
     */
    public void setBecfitSum(final String becfitSum){
        this.becfitSum = becfitSum;
    }

    public void setBenfitSize(final String benfitSize){
        this.benfitSize = benfitSize;
    }

    public void setCollBenId(final String collBenId)
    {
        this.collBenId = collBenId;
    }

    public void setCollNo(final String collNo)
    {
        this.collNo = collNo;
    }

    public void setCollState(final String collState)
    {
        this.collState = collState;
    }

    public void setEvAmt(final String evAmt)
    {
        this.evAmt = evAmt;
    }

    public void setFocTm(final long focTm)
    {
        this.focTm = focTm;
    }

    public void setGitNum(final String gitNum)
    {
        this.gitNum = gitNum;
    }

    public void setGitTm(final long gitTm)
    {
        this.gitTm = gitTm;
    }

    public void setListPicUrl(final String listPicUrl)
    {
        this.listPicUrl = listPicUrl;
    }

    public void setMovName(final String movName)
    {
        this.movName = movName;
    }

    public void setMovNo(final String movNo)
    {
        this.movNo = movNo;
    }

    public void setNumberAmt(final String numberAmt)
    {
        this.numberAmt = numberAmt;
    }

    public void setPayNo(final String payNo)
    {
        this.payNo = payNo;
    }

    /**
     * Returns this for chaining, as do setTranBanalce and setTranTimes.
     */
    public MyProjectInfo setRanking(final String ranking){
        this.ranking = ranking;
        return this;
    }

    public MyProjectInfo setTranBanalce(final int tranBanalce){
        this.tranBanalce = tranBanalce;
        return this;
    }

    public MyProjectInfo setTranTimes(final int tranTimes){
        this.tranTimes = tranTimes;
        return this;
    }
}
