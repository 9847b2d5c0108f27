/*
 * Holds one staff entry together with its picture entries in tUrlModels, each a
 * ProjectStaffUrlInfo carrying its own movTeamId. Nothing here keeps the movTeamId of the list
 * items equal to this entry's movTeamId, so code that matches them must check it itself. Every
 * setter returns this for chaining.
 */
package com.kp.vortex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectStaffInfo implements Serializable
{
    private String                       actInfo;
    private String                       actRoleCode;
    private String                       actRoleName;
    /**
     * isDel is a string and this class defines no values for it, so tests must compare with equals
     * against the values actually supplied.
     */
    private String                       isDel;
    private String                       movNo;
    /**
     * An int defaulting to 0 when unset, so 0 cannot be told apart from a missing id.
     */
    private int                          movTeamId;
    private String                       name;
    private ArrayList<ProjectStaffUrlInfo> tUrlModels;

    public String getActInfo()
    {
        return actInfo;
    }

    public String getActRoleCode()
    {
        return actRoleCode;
    }

    public String getActRoleName()
    {
        return actRoleName;
    }

    public String getIsDel()
    {
        return isDel;
    }

    public String getMovNo()
    {
        return movNo;
    }

    public int getMovTeamId()
    {
        return movTeamId;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through it show in this entry; it
     * is null until settUrlModels is called.
     */
    public ArrayList<ProjectStaffUrlInfo> gettUrlModels()
    {
        return tUrlModels;
    }

    public ProjectStaffInfo setActInfo(String actInfo)
    {
        this.actInfo = actInfo;
        return this;
    }

    public ProjectStaffInfo setActRoleCode(String actRoleCode)
    {
        this.actRoleCode = actRoleCode;
        return this;
    }

    public ProjectStaffInfo setActRoleName(String actRoleName)
    {
        this.actRoleName = actRoleName;
        return this;
    }

    public ProjectStaffInfo setIsDel(String isDel)
    {
        this.isDel = isDel;
        return this;
    }

    public ProjectStaffInfo setMovNo(String movNo)
    {
        this.movNo = movNo;
        return this;
    }

    public ProjectStaffInfo setMovTeamId(int movTeamId)
    {
        this.movTeamId = movTeamId;
        return this;
    }

    public ProjectStaffInfo setName(String name)
    {
        this.name = name;
        return this;
    }

    public ProjectStaffInfo settUrlModels(ArrayList<ProjectStaffUrlInfo> tUrlModels)
    {
        this.tUrlModels = tUrlModels;
        return this;
    }
}
