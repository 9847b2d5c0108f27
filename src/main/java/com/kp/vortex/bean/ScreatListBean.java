/*
 * Wraps a ResultData response whose result holds one list of ScreatListInfo. ScreatList is a
 * non-static inner class, so each instance is tied to an enclosing ScreatListBean and is created
 * as bean.new ScreatList().
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class ScreatListBean extends ResultData
{

    private ScreatList result;

    public ScreatList getResult()
    {
        return result;
    }

    public ScreatListBean setResult(ScreatList result)
    {
        this.result = result;
        return this;
    }

    public class ScreatList implements Serializable
    {
        private ArrayList<ScreatListInfo> list;

        public ArrayList<ScreatListInfo> getList()
        {
            return list;
        }

        public void setList(ArrayList<ScreatListInfo> list)
        {
            this.list = list;
        }
    }

}
