/*
 * Extends ResultData with a ProjectList result whose data list holds MyProjectInfo entries; the
 * entries are read as getResult().getData(), and either level is null until set.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class MyProjectListBean extends ResultData
{

    private ProjectList                   result;

    public ProjectList getResult()
    {
        return result;
    }
    public MyProjectListBean setResult(final ProjectList result)
    {
        this.result = result;
        return this;
    }

    public class ProjectList implements Serializable
    {
        private ArrayList<MyProjectInfo> data;

        public ArrayList<MyProjectInfo> getData()
        {
            return data;
        }

        /**
         * Returns this, so setData can be chained right after creating the list holder.
         */
        public ProjectList setData(final ArrayList<MyProjectInfo> data)
        {
            this.data = data;
            return this;
        }
    }
}
