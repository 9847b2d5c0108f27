/*
 * Extends ResultData with a MyColl result whose list field holds StartCollInfo items; both levels
 * start null and are filled through their setters.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class MyCollBean extends ResultData
{

    private MyColl result;

    public MyColl getResult()
    {
        return result;
    }
    public MyCollBean setResult(final MyColl result)
    {
        this.result = result;
        return this;
    }

    public class MyColl implements Serializable
    {
        private ArrayList<StartCollInfo> list;
        public ArrayList<StartCollInfo> getList()
        {
            return list;
        }

        /**
         * Returns void, unlike setResult, so it cannot be chained.
         */
        public void setList(final ArrayList<StartCollInfo> list)
        {
            this.list = list;
        }
    }



}
