/*
 * Response type that adds an AboutInfo result to the ResultData fields; setResult returns this so
 * it can be chained.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

public class AboutBean extends ResultData {
    private AboutInfo result;

    public AboutInfo getResult() {
        return result;
    }

    public AboutBean setResult(AboutInfo result) {
        this.result = result;
        return this;
    }
}
