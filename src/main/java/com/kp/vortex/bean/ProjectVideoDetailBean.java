/*
 * Extends ResultData with a result field holding a ProjectVideoDetailData, with a plain getter and
 * a void setter.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

public class ProjectVideoDetailBean extends ResultData
{
    private ProjectVideoDetailData result;

    public ProjectVideoDetailData getResult() {
        return result;
    }

    public void setResult(ProjectVideoDetailData result) {
        this.result = result;
    }
}
