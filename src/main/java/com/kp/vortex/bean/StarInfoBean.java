/*
 * Wraps a ResultData response whose result holds a list of StartInfo under data, reached as
 * getResult().getData(); Star is a non-static inner class, and setResult returns this for
 * chaining.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class StarInfoBean extends ResultData
{

    private Star result;

    public Star getResult()
    {
        return result;
    }

    public StarInfoBean setResult(Star result)
    {
        this.result = result;
        return this;
    }

    public class Star implements Serializable
    {
        private ArrayList<StartInfo> data;

        public ArrayList<StartInfo> getData()
        {
            return data;
        }

        public void setData(ArrayList<StartInfo> data)
        {
            this.data = data;
        }

    }
}
