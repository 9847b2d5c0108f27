/*
 * Serializable record for one entry carrying ids, display text, links, a time span and price
 * fields, all as Strings, plus one boolean selection flag. Nothing here checks or converts values:
 * numeric-looking fields such as price, floatAmt, num and index stay text, so callers parse them
 * themselves. The select flag is the only field with an explicit starting value. Every setter
 * returns void, so none can be chained.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class NewHomeInfo implements Serializable
{
    private String homeId;
    /**
     * Held as a String, so sorting entries by it as text puts "10" before "2"; parse it to an int
     * for numeric order.
     */
    private String index;
    private String viewType;
    private String state;
    private String id;
    private String title;
    private String iconUrl;
    private String openUrl;
    private String openType;
    private String num;
    private String val;
    /**
     * starTm and edTm are raw strings with no format check, so any comparison between them depends
     * on the format the caller receives.
     */
    private String starTm;
    private String edTm;
    /**
     * Starts false, so a freshly created entry counts as unselected until setSelect(true) is
     * called.
     */
    private boolean select=false;
    private String price;
    private String floatAmt;
    private String chId;
    private String ugcId;

    public String getChId()
    {
        return chId;
    }

    public String getEdTm()
    {
        return edTm;
    }

    public String getFloatAmt()
    {
        return floatAmt;
    }

    public String getHomeId()
    {
        return homeId;
    }

    public String getIconUrl()
    {
        return iconUrl;
    }

    public String getId()
    {
        return id;
    }

    public String getIndex()
    {
        return index;
    }

    public String getNum()
    {
        return num;
    }

    public String getOpenType()
    {
        return openType;
    }

    public String getOpenUrl()
    {
        return openUrl;
    }

    public String getPrice()
    {
        return price;
    }

    public String getStarTm()
    {
        return starTm;
    }

    public String getState()
    {
        return state;
    }

    public String getTitle()
    {
        return title;
    }

    public String getUgcId()
    {
        return ugcId;
    }

    public String getVal()
    {
        return val;
    }

    public String getViewType()
    {
        return viewType;
    }

    /**
     * The boolean getter uses the is prefix, so the property is reached through isSelect rather
     * than getSelect.
     */
    public boolean isSelect()
    {
        return select;
    }

    public void setChId(final String chId)
    {
        this.chId = chId;
    }

    public void setEdTm(final String edTm)
    {
        this.edTm = edTm;
    }

    public void setFloatAmt(final String floatAmt)
    {
        this.floatAmt = floatAmt;
    }

    public void setHomeId(final String homeId)
    {
        this.homeId = homeId;
    }

    public void setIconUrl(final String iconUrl)
    {
        this.iconUrl = iconUrl;
    }

    public void setId(final String id)
    {
        this.id = id;
    }

    public void setIndex(final String index)
    {
        this.index = index;
    }

    public void setNum(final String num)
    {
        this.num = num;
    }

    public void setOpenType(final String openType)
    {
        this.openType = openType;
    }

    public void setOpenUrl(final String openUrl)
    {
        this.openUrl = openUrl;
    }

    public void setPrice(final String price)
    {
        this.price = price;
    }

    public void setSelect(final boolean select)
    {
        this.select = select;
    }

    public void setStarTm(final String starTm)
    {
        this.starTm = starTm;
    }

    public void setState(final String state)
    {
        this.state = state;
    }

    public void setTitle(final String title)
    {
        this.title = title;
    }

    public void setUgcId(final String ugcId)
    {
        this.ugcId = ugcId;
    }

    public void setVal(final String val)
    {
        this.val = val;
    }

    public void setViewType(final String viewType)
    {
        this.viewType = viewType;
    }
}
