/*
 * Serializable record of one activity entry, with its icon, name, number, type, URL, publish time
 * and vote sign id all held as strings; ActListBean carries lists of it.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class ActInfo implements Serializable {
    private String actIcon;
    private String actName;
    private String actNo;
    private String actType;
    private String actUrl;
    private String pubTm;
    private String voteSignId;

    public String getActIcon() {
        return actIcon;
    }

    public String getActName() {
        return actName;
    }

    public String getActNo() {
        return actNo;
    }

    public String getActType() {
        return actType;
    }

    public String getActUrl() {
        return actUrl;
    }

    public String getPubTm() {
        return pubTm;
    }

    public String getVoteSignId() {
        return voteSignId;
    }

    /**
     * Setters return this so a record can be filled in one chain, e.g. new
     * ActInfo().setActName(n).setActUrl(u).
     */
    public ActInfo setActIcon(String actIcon) {
        this.actIcon = actIcon;
        return this;
    }

    public ActInfo setActName(String actName) {
        this.actName = actName;
        return this;
    }

    public ActInfo setActNo(String actNo) {
        this.actNo = actNo;
        return this;
    }

    /**
     * setActType alone returns void, so it has to come last in a chain or stand as its own
     * statement.
     */
    public void setActType(String actType) {
        this.actType = actType;
    }

    public ActInfo setActUrl(String actUrl) {
        this.actUrl = actUrl;
        return this;
    }

    public ActInfo setPubTm(String pubTm) {
        this.pubTm = pubTm;
        return this;
    }

    public ActInfo setVoteSignId(String voteSignId) {
        this.voteSignId = voteSignId;
        return this;
    }
}
