/*
 * Holds one schedule record as plain fields, each with a getter and a setter, and no logic linking
 * them. Most setters return this, so several values can be set in one chained expression;
 * setIsBespeak returns nothing and so ends a chain. Nothing is computed or checked here: the rate
 * in complete is stored as given and is not derived from raisedNum and ttlNum.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the runtime derives one from the class shape,
 * and adding, removing or retyping a field changes it and stops earlier serialized instances from
 * being read back.
 */
public class ProjectDetailScheduleInfo implements Serializable
{
    private String bespeakEd;
    private String bespeakSt;
    private String collBenId;
    private String collNo;
    /**
     * The coll times are long values, while bespeakSt and bespeakEd are strings, so comparing a
     * coll time with a bespeak time means parsing the string first.
     */
    private long   collStartTm;
    private long   collStopTm;
    private String complete;  // 完成率
    private int    isBespeak;
    /**
     * raisedNum is a string but ttlNum is an int, so a ratio needs parsing first; e.g. raisedNum
     * "30" with ttlNum 120 gives 30.0 / 120 = 0.25, while dividing the two as ints would give 0.
     */
    private String raisedNum;  // 已定单数
    private int    raisedUsers;
    private String status;
    private int    ttlNum;  // 总单数

    public String getBespeakEd()
    {
        return bespeakEd;
    }

    public String getBespeakSt()
    {
        return bespeakSt;
    }

    public String getCollBenId()
    {
        return collBenId;
    }

    public String getCollNo()
    {
        return collNo;
    }

    public long getCollStartTm()
    {
        return collStartTm;
    }

    public long getCollStopTm()
    {
        return collStopTm;
    }

    public String getComplete()
    {
        return complete;
    }

    public int getIsBespeak()
    {
        return isBespeak;
    }

    public String getRaisedNum()
    {
        return raisedNum;
    }

    public int getRaisedUsers()
    {
        return raisedUsers;
    }

    public String getStatus()
    {
        return status;
    }

    public int getTtlNum()
    {
        return ttlNum;
    }

    public ProjectDetailScheduleInfo setBespeakEd(String bespeakEd)
    {
        this.bespeakEd = bespeakEd;

        return this;
    }

    public ProjectDetailScheduleInfo setBespeakSt(String bespeakSt)
    {
        this.bespeakSt = bespeakSt;

        return this;
    }

    public ProjectDetailScheduleInfo setCollBenId(String collBenId)
    {
        this.collBenId = collBenId;

        return this;
    }

    public ProjectDetailScheduleInfo setCollNo(String collNo)
    {
        this.collNo = collNo;

        return this;
    }

    public ProjectDetailScheduleInfo setCollStartTm(long collStartTm)
    {
        this.collStartTm = collStartTm;

        return this;
    }

    public ProjectDetailScheduleInfo setCollStopTm(long collStopTm)
    {
        this.collStopTm = collStopTm;

        return this;
    }

    public ProjectDetailScheduleInfo setComplete(String complete)
    {
        this.complete = complete;

        return this;
    }

    /**
     * Unlike the other setters this returns void, so it cannot appear in the middle of a chained
     * call.
     */
    public void setIsBespeak(int isBespeak)
    {
        this.isBespeak = isBespeak;

    }

    public ProjectDetailScheduleInfo setRaisedNum(String raisedNum)
    {
        this.raisedNum = raisedNum;

        return this;
    }

    public ProjectDetailScheduleInfo setRaisedUsers(int raisedUsers)
    {
        this.raisedUsers = raisedUsers;

        return this;
    }

    public ProjectDetailScheduleInfo setStatus(String status)
    {
        this.status = status;

        return this;
    }

    public ProjectDetailScheduleInfo setTtlNum(int ttlNum)
    {
        this.ttlNum = ttlNum;

        return this;
    }
}
