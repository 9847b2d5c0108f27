/*
 * Extends ResultData with a MyInformation result whose list holds StartInformationInfo items; both
 * levels stay null until their setters run.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class MyInformationBean extends ResultData
{

    private MyInformation result;

    public MyInformation getResult()
    {
        return result;
    }
    public MyInformationBean setResult(final MyInformation result)
    {
        this.result = result;
        return this;
    }

    public class MyInformation implements Serializable
    {
        private ArrayList<StartInformationInfo> list;
        public ArrayList<StartInformationInfo> getList()
        {
            return list;
        }

        /**
         * Stores the given list reference as is, so later changes to it show through getList.
         */
        public void setList(final ArrayList<StartInformationInfo> list)
        {
            this.list = list;
        }
    }



}
