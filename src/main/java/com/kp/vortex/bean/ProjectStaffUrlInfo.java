/*
 * Holds one picture link together with the movTeamId of the staff entry it belongs to; both
 * setters return this for chaining.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class ProjectStaffUrlInfo implements Serializable
{
    private int    movTeamId;
    private String picUrl;

    public int getMovTeamId()
    {
        return movTeamId;
    }

    public String getPicUrl()
    {
        return picUrl;
    }

    public ProjectStaffUrlInfo setMovTeamId(int movTeamId)
    {
        this.movTeamId = movTeamId;
        return this;
    }

    public ProjectStaffUrlInfo setPicUrl(String picUrl)
    {
        this.picUrl = picUrl;
        return this;
    }
}
