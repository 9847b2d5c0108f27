package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class MyVideoInfoBean extends ResultData
{

    private MyVideoInfo result;

    public MyVideoInfo getResult()
    {
        return result;
    }
    public MyVideoInfoBean setResult(final MyVideoInfo result)
    {
        this.result = result;
        return this;
    }

    /**
     * Non-static inner class, so each MyVideoInfo needs an enclosing MyVideoInfoBean.
     */
    public class MyVideoInfo implements Serializable
    {
        private ArrayList<StartVideoInfo> list;
        public ArrayList<StartVideoInfo> getList()
        {

            // Returns the held list itself, so callers' changes show here; null until set.
            return list;
        }

        public void setList(final ArrayList<StartVideoInfo> list)
        {
            this.list = list;
        }
    }
}
