/*
 * Holds a list of ProjectVideoInfo in data together with balanceTimes, profitTotal and rule; every
 * setter is void, and no value is derived from the list.
 */
package com.kp.vortex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectVideoDetailData implements Serializable
{
    /**
     * balanceTimes is an int defaulting to 0 when unset, and profitTotal is a string that is
     * stored as given rather than summed from the items in data.
     */
    private int    balanceTimes;
    private ArrayList<ProjectVideoInfo> data;
    private String profitTotal;
    private String rule;

    public int getBalanceTimes()
    {
        return balanceTimes;
    }

    /**
     * Returns the held list itself, not a copy, and null until setData is called.
     */
    public ArrayList<ProjectVideoInfo> getData()
    {
        return data;
    }

    public String getProfitTotal()
    {
        return profitTotal;
    }

    public String getRule()
    {
        return rule;
    }

    public void setBalanceTimes(int balanceTimes)
    {
        this.balanceTimes = balanceTimes;
    }

    public void setData(ArrayList<ProjectVideoInfo> data)
    {
        this.data = data;
    }

    public void setProfitTotal(String profitTotal)
    {
        this.profitTotal = profitTotal;
    }

    public void setRule(String rule)
    {
        this.rule = rule;
    }
}
