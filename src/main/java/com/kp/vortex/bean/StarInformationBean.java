/*
 * Wraps a ResultData response whose result holds a list of StartInformationInfo. StarInformation
 * is a non-static inner class, so each instance needs an enclosing StarInformationBean; its data
 * list is null until setData stores a reference.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class StarInformationBean extends ResultData
{
    private StarInformation result;

    public StarInformation getResult()
    {
        return result;
    }

    public StarInformationBean setResult(StarInformation result)
    {
        this.result = result;
        return this;
    }

    public class StarInformation implements Serializable
    {

        private ArrayList<StartInformationInfo> data;

        public ArrayList<StartInformationInfo> getData()
        {
            return data;
        }

        public void setData(ArrayList<StartInformationInfo> data)
        {
            this.data = data;
        }

    }

}
