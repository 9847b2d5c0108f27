/*
 * Extends ResultData with a result field whose inner ProjectList holds a list of ProjectBaseInfo
 * in data, with chainable setters on both levels. Reading the list means getResult().getData(),
 * and either call returns null until set.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectListBean extends ResultData
{
    private ProjectList result;

    public ProjectList getResult()
    {
        return result;
    }

    public ProjectListBean setResult(ProjectList result)
    {
        this.result = result;

        return this;
    }

    /**
     * Non-static inner class, so instances need an enclosing ProjectListBean; getData returns the
     * held list itself, so edits to it change this bean.
     */
    public class ProjectList implements Serializable
    {
        private ArrayList<ProjectBaseInfo> data;

        public ArrayList<ProjectBaseInfo> getData()
        {
            return data;
        }

        public ProjectList setData(ArrayList<ProjectBaseInfo> data)
        {
            this.data = data;

            return this;
        }
    }
}
