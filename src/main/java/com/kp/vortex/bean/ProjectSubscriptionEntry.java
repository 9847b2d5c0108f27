/*
 * Holds a subscription entry: the list of benefit options in benfits, plus permission,
 * trade-password and notice strings and the user amount. Setters return this for chaining, except
 * setBenfits, which returns nothing. The minGit here and the minGit on each benefit item are held
 * separately, and nothing in this class relates them.
 */
package com.kp.vortex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectSubscriptionEntry implements Serializable
{
    private ArrayList<ProjectSubscriptionEntryBenfitInfo> benfits;
    private String                                        buyPermission;
    private String                                        isTradePwd;
    private String                                        minGit;
    private String                                        riskNotice;
    /**
     * userAmt is a float, so amounts with fractions are stored in binary floating point; e.g. 0.1f
     * is kept as about 0.100000001, so compare or display it with rounding rather than exact
     * equality.
     */
    private float                                         userAmt;

    /**
     * Returns the held list itself, so changes made through it show in this entry; it is null
     * until setBenfits is called.
     */
    public ArrayList<ProjectSubscriptionEntryBenfitInfo> getBenfits()
    {
        return benfits;
    }

    public String getBuyPermission()
    {
        return buyPermission;
    }

    public String getIsTradePwd()
    {
        return isTradePwd;
    }

    public String getMinGit()
    {
        return minGit;
    }

    public String getRiskNotice()
    {
        return riskNotice;
    }

    public float getUserAmt()
    {
        return userAmt;
    }

    public void setBenfits(ArrayList<ProjectSubscriptionEntryBenfitInfo> benfits)
    {
        this.benfits = benfits;
    }

    public ProjectSubscriptionEntry setBuyPermission(String buyPermission)
    {
        this.buyPermission = buyPermission;
        return this;
    }

    public ProjectSubscriptionEntry setIsTradePwd(String isTradePwd)
    {
        this.isTradePwd = isTradePwd;
        return this;
    }

    public ProjectSubscriptionEntry setMinGit(String minGit)
    {
        this.minGit = minGit;
        return this;
    }

    public ProjectSubscriptionEntry setRiskNotice(String riskNotice)
    {
        this.riskNotice = riskNotice;
        return this;
    }

    public ProjectSubscriptionEntry setUserAmt(float userAmt)
    {
        this.userAmt = userAmt;
        return this;
    }
}
