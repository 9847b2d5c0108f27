/*
 * Extends ResultData with an untyped LinkedHashMap result, which iterates in insertion order;
 * setResult returns this for chaining.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.util.LinkedHashMap;

public class MenuBean extends ResultData
{
    private LinkedHashMap result;

    public LinkedHashMap getResult()
    {
        return result;
    }

    public MenuBean setResult(final LinkedHashMap result)
    {
        this.result = result;
        return this;
    }

}
