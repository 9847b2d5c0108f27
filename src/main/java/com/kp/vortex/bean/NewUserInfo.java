/*
 * Serializable pair of a name and a list of image URLs; both setters return this for chaining.
 */
package com.kp.vortex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NewUserInfo implements Serializable
{
    private String name;
    private ArrayList<String> imgUrl;

    public ArrayList<String> getImgUrl()
    {
        return imgUrl;
    }

    public String getName()
    {
        return name;
    }

    /**
     * Keeps the caller's list itself, so adding to it afterwards changes what getImgUrl returns.
     */
    public NewUserInfo setImgUrl(final ArrayList<String> imgUrl)
    {
        this.imgUrl = imgUrl;
        return this;
    }

    public NewUserInfo setName(final String name)
    {
        this.name = name;
        return this;
    }
}
