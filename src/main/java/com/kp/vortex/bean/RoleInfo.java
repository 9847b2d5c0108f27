/*
 * Describes one selectable role with four String identifiers and a selection flag; setters return
 * this so a role can be built in one chain, and isChoose starts false.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class RoleInfo implements Serializable
{

    private boolean isChoose;
    
    private String actRoleCode;
    
    private String actRoleId;
    
    private String actRoleName;
    
    /**
     * Separate from actRoleId; both are Strings and neither is derived from the other.
     */
    private String id;

    public String getActRoleCode()
    {
        return actRoleCode;
    }

    public String getActRoleId()
    {
        return actRoleId;
    }

    public String getActRoleName()
    {
        return actRoleName;
    }

    public String getId()
    {
        return id;
    }

    /**
     * Named isChoose while the setter is setChoose, so bean-style introspection sees a boolean
     * property called choose, not isChoose.
     */
    public boolean isChoose()
    {
        return isChoose;
    }

    public RoleInfo setActRoleCode(String actRoleCode)
    {
        this.actRoleCode = actRoleCode;
        return this;
    }

    public RoleInfo setActRoleId(String actRoleId)
    {
        this.actRoleId = actRoleId;
        return this;
    }

    public RoleInfo setActRoleName(String actRoleName)
    {
        this.actRoleName = actRoleName;
        return this;
    }

    public RoleInfo setChoose(boolean isChoose)
    {
        this.isChoose = isChoose;
        return this;
    }

    public RoleInfo setId(String id)
    {
        this.id = id;
        return this;
    }
    
    
}
