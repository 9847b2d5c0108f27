/*
 * Extends ResultData with a result field whose inner ProjectReport holds a list of
 * ProjectReportInfo rows in data. Both setters return this, and the list is reached through
 * getResult().getData(), either of which may be null.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectReportBean extends ResultData
{
    private ProjectReport result;

    public ProjectReport getResult()
    {
        return result;
    }

    public ProjectReportBean setResult(ProjectReport result)
    {
        this.result = result;

        return this;
    }

    /**
     * Non-static inner class, so instances need an enclosing ProjectReportBean; getData returns
     * the held list itself, not a copy.
     */
    public class ProjectReport implements Serializable
    {
        private ArrayList<ProjectReportInfo> data;

        public ArrayList<ProjectReportInfo> getData()
        {
            return data;
        }

        public ProjectReport setData(ArrayList<ProjectReportInfo> data)
        {
            this.data = data;

            return  this;
        }
    }
}
