/*
 * Holds one benefit option as strings with setters that return this for chaining, except
 * setMinGit, which returns void. No value is checked or computed.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class ProjectSubscriptionEntryBenfitInfo implements Serializable
{
    private String benfitDesc;
    /**
     * remainderCount and total are strings, so the amount already taken must be parsed; e.g. total
     * "100" and remainderCount "35" give 100 - 35 = 65, and nothing here checks that
     * remainderCount does not exceed total.
     */
    private String remainderCount;
    private String minGit;
    private String total;
    private String benfitId;
    private String benfitPrice;

    public String getBenfitDesc()
    {
        return benfitDesc;
    }

    public String getBenfitId()
    {
        return benfitId;
    }

    public String getBenfitPrice()
    {
        return benfitPrice;
    }


    public String getMinGit()
    {
        return minGit;
    }

    public String getRemainderCount()
    {
        return remainderCount;
    }

    public String getTotal()
    {
        return total;
    }

    public ProjectSubscriptionEntryBenfitInfo setBenfitDesc(String benfitDesc)
    {
        this.benfitDesc = benfitDesc;

        return this;
    }

    public ProjectSubscriptionEntryBenfitInfo setBenfitId(String benfitId)
    {
        this.benfitId = benfitId;

        return this;
    }

    public ProjectSubscriptionEntryBenfitInfo setBenfitPrice(String benfitPrice)
    {
        this.benfitPrice = benfitPrice;

        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit in the middle of a chain.
     */
    public void setMinGit(String minGit)
    {
        this.minGit = minGit;
    }

    public ProjectSubscriptionEntryBenfitInfo setRemainderCount(String remainderCount)
    {
        this.remainderCount = remainderCount;

        return this;
    }

    public ProjectSubscriptionEntryBenfitInfo setTotal(String total)
    {
        this.total = total;

        return this;
    }
}
