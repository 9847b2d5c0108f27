/*
 * Groups three lists for one response: two lists of RightsInfo records and one of NewsInfo items.
 * Each setter stores the caller's list reference and returns this, so later changes to that list
 * show through the getters; every list is null until set.
 */
package com.kp.vortex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RightsInfoBean implements Serializable
{

    private ArrayList<RightsInfo> increasetop;

    private ArrayList<RightsInfo> neweststock;

    private ArrayList<NewsInfo> news;

    public ArrayList<RightsInfo> getIncreasetop()
    {
        return increasetop;
    }

    public ArrayList<RightsInfo> getNeweststock()
    {
        return neweststock;
    }

    public ArrayList<NewsInfo> getNews()
    {
        return news;
    }

    public RightsInfoBean setIncreasetop(ArrayList<RightsInfo> increasetop)
    {
        this.increasetop = increasetop;
        return this;
    }

    public RightsInfoBean setNeweststock(ArrayList<RightsInfo> neweststock)
    {
        this.neweststock = neweststock;
        return this;
    }

    public RightsInfoBean setNews(ArrayList<NewsInfo> news)
    {
        this.news = news;
        return this;
    }

}
