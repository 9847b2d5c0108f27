/*
 * Holds one message record as plain mutable state: fourteen fields, each with a getter and a
 * setter that assigns the value and returns the same instance, so a record can be filled in a
 * single chain such as new RightsDetailMessageInfo().setId(3).setTitle(t).setState(s). Nothing
 * here validates, converts or links fields, so every String is null and both ints are 0 until set.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure; adding, removing
 * or retyping a member changes it, and copies serialized before the change then fail to
 * deserialize.
 */
public class RightsDetailMessageInfo implements Serializable
{
    private String createTm;
    
    private int id;
    
    /**
     * Held as a String rather than a boolean, so whatever text is supplied is kept as is and
     * callers must compare it as text.
     */
    private String isDel;
    
    /**
     * Stored separately from pcPhotoUrl; setting one never touches the other.
     */
    private String moiblePhotoUrl;

    private String msgContent;

    /**
     * Held as a String like createTm, with no parsing or format check, so sorting by it orders
     * text, not parsed values.
     */
    private String msgTm;

    private String msgType;

    /**
     * Defaults to 0 when never set, which cannot be told apart from an explicit 0.
     */
    private int orderBy;

    private String parentCode;

    private String parentName;

    private String pcPhotoUrl;

    private String source;

    private String state;

    private String title;

    public String getCreateTm()
    {
        return createTm;
    }

    public int getId()
    {
        return id;
    }

    public String getIsDel()
    {
        return isDel;
    }

    public String getMoiblePhotoUrl()
    {
        return moiblePhotoUrl;
    }

    public String getMsgContent()
    {
        return msgContent;
    }

    public String getMsgTm()
    {
        return msgTm;
    }

    public String getMsgType()
    {
        return msgType;
    }

    public int getOrderBy()
    {
        return orderBy;
    }

    public String getParentCode()
    {
        return parentCode;
    }

    public String getParentName()
    {
        return parentName;
    }

    public String getPcPhotoUrl()
    {
        return pcPhotoUrl;
    }

    public String getSource()
    {
        return source;
    }

    public String getState()
    {
        return state;
    }

    public String getTitle()
    {
        return title;
    }

    public RightsDetailMessageInfo setCreateTm(String createTm)
    {
        this.createTm = createTm;
        return this;
    }

    public RightsDetailMessageInfo setId(int id)
    {
        this.id = id;
        return this;
    }

    public RightsDetailMessageInfo setIsDel(String isDel)
    {
        this.isDel = isDel;
        return this;
    }

    public RightsDetailMessageInfo setMoiblePhotoUrl(String moiblePhotoUrl)
    {
        this.moiblePhotoUrl = moiblePhotoUrl;
        return this;
    }

    public RightsDetailMessageInfo setMsgContent(String msgContent)
    {
        this.msgContent = msgContent;
        return this;
    }

    public RightsDetailMessageInfo setMsgTm(String msgTm)
    {
        this.msgTm = msgTm;
        return this;
    }

  

    public RightsDetailMessageInfo setMsgType(String msgType)
    {
        this.msgType = msgType;
        return this;
    }

    public RightsDetailMessageInfo setOrderBy(int orderBy)
    {
        this.orderBy = orderBy;
        return this;
    }

    public RightsDetailMessageInfo setParentCode(String parentCode)
    {
        this.parentCode = parentCode;
        return this;
    }

    public RightsDetailMessageInfo setParentName(String parentName)
    {
        this.parentName = parentName;
        return this;
    }

    public RightsDetailMessageInfo setPcPhotoUrl(String pcPhotoUrl)
    {
        this.pcPhotoUrl = pcPhotoUrl;
        return this;
    }

    
    public RightsDetailMessageInfo setSource(String source)
    {
        this.source = source;
        return this;
    }

    public RightsDetailMessageInfo setState(String state)
    {
        this.state = state;
        return this;
    }

    public RightsDetailMessageInfo setTitle(String title)
    {
        this.title = title;
        return this;
    }
    
    
}
