/*
 * A job choice as a code and a name, both with setters; NetAuthInfo keeps a list of these as its
 * job entries.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * 职业: 编码和名称
 */
public class JobCommitBean implements Serializable {
    private String jobCode;
    private String jobName;

    public String getJobCode() {
        return jobCode;
    }

    public String getJobName() {
        return jobName;
    }

    public void setJobCode(String jobCode) {
        this.jobCode = jobCode;
    }

    public void setJobName(String jobName) {
        this.jobName = jobName;
    }
}
