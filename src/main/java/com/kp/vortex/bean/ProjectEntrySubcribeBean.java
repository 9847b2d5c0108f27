/*
 * Extends ResultData with a result field holding a ProjectEntrySubcribe, which pairs the entry
 * details in data with the isTradePwd string. Callers reach the details through
 * getResult().getData(), and either step returns null when nothing has been set.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;

public class ProjectEntrySubcribeBean extends ResultData
{
    private ProjectEntrySubcribe result;

    public ProjectEntrySubcribe getResult()
    {
        return result;
    }

    public void setResult(ProjectEntrySubcribe result)
    {
        this.result = result;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing
     * ProjectEntrySubcribeBean and can only be created through one.
     */
    public class ProjectEntrySubcribe implements Serializable
    {
        private ProjectEntrySubcribeInfo data;
        private String                   isTradePwd;
        public ProjectEntrySubcribeInfo getData()
        {
            return data;
        }

        public String getIsTradePwd()
        {
            return isTradePwd;
        }

        public void setData(ProjectEntrySubcribeInfo data)
        {
            this.data = data;
        }

        public void setIsTradePwd(String isTradePwd)
        {
            this.isTradePwd = isTradePwd;
        }
    }
}
