/*
 * Serializable holder of three string fields, areas, movType and status, each null until set.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class MenuInfo implements Serializable
{

    private String areas;
    private String movType;
    private String status;

    public String getAreas()
    {
        return areas;
    }

    public String getMovType()
    {
        return movType;
    }

    public String getStatus()
    {
        return status;
    }

    /**
     * Each setter returns this, so all three fields can be set in one chained expression.
     */
    public MenuInfo setAreas(final String areas)
    {
        this.areas = areas;
        return this;
    }

    public MenuInfo setMovType(final String movType)
    {
        this.movType = movType;
        return this;
    }

    public MenuInfo setStatus(final String status)
    {
        this.status = status;
        return this;
    }
}
