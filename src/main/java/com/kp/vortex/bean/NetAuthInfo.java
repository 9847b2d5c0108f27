/*
 * Carries a user's verification profile: a self title and description, job entries, and three
 * lists of platform entries. There are no setters. Each list getter returns the stored reference,
 * which is null when no list was supplied.
 */
package com.kp.vortex.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 网红认证信息
 */
public class NetAuthInfo implements Serializable {
    private String selfTitle;
    private String selfInfo;
    /**
     * JobCommitBean entries, each a code and name pair.
     */
    private ArrayList<JobCommitBean> jobList; // 职业
    private ArrayList<PlatFormCommitBean> zbList;
    private ArrayList<PlatFormCommitBean> fdNetAuthZbAccList; // 直播平台账号
    private ArrayList<PlatFormCommitBean> fdNetAuthSjAccList; // 社交平台账号

    public String getSelfTitle() {
        return selfTitle;
    }

    public String getSelfInfo() {
        return selfInfo;
    }

    public ArrayList<JobCommitBean> getJobList() {
        return jobList;
    }

    public ArrayList<PlatFormCommitBean> getZbList() {
        return zbList;
    }

    public ArrayList<PlatFormCommitBean> getFdNetAuthZbAccList() {
        return fdNetAuthZbAccList;
    }

    public ArrayList<PlatFormCommitBean> getFdNetAuthSjAccList() {
        return fdNetAuthSjAccList;
    }
}
