/*
 * Extends ResultData with a result field holding a ProjectSubscriptionEntry; setResult returns
 * this for chaining.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

public class ProjectSubscriptionEntryBean extends ResultData
{
    private ProjectSubscriptionEntry result;

    public ProjectSubscriptionEntry getResult()
    {
        return result;
    }

    public ProjectSubscriptionEntryBean setResult(ProjectSubscriptionEntry result)
    {
        this.result = result;

        return this;
    }
}
