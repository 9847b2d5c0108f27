/*
 * Record of eight string fields plus a list of StartHomePageFlashSaleChangeModels, used as the
 * element type of StartHomePage's xsqg list. Getters and setters pass values straight through.
 */
package com.kp.vortex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StartHomePageFlashSaleInfo implements Serializable{
    private String chId;
    private String createTm;
    private String endTm;
    private String isDel;
    private String pkgId;
    private String startTm;
    /**
     * status is text, and this class gives its values no meaning.
     */
    private String status;
    private String userId;
    /**
     * The accessors for this list are spelled getfExchangeListModels and setfExchangeListModels,
     * with a lowercase f after get and set. Callers must use that exact spelling.
     */
    private ArrayList<StartHomePageFlashSaleChangeModels> fExchangeListModels;

    public String getChId() {
        return chId;
    }

    public String getCreateTm() {
        return createTm;
    }

    public String getEndTm() {
        return endTm;
    }

    public String getIsDel() {
        return isDel;
    }

    public String getPkgId() {
        return pkgId;
    }

    public String getStartTm() {
        return startTm;
    }

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public ArrayList<StartHomePageFlashSaleChangeModels> getfExchangeListModels() {
        return fExchangeListModels;
    }

    public void setChId(String chId) {
        this.chId = chId;
    }

    public void setCreateTm(String createTm) {
        this.createTm = createTm;
    }

    public void setEndTm(String endTm) {
        this.endTm = endTm;
    }

    public void setIsDel(String isDel) {
        this.isDel = isDel;
    }

    public void setPkgId(String pkgId) {
        this.pkgId = pkgId;
    }

    public void setStartTm(String startTm) {
        this.startTm = startTm;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Keeps the passed list without copying it, so changing that list later changes what
     * getfExchangeListModels returns.
     */
    public void setfExchangeListModels(ArrayList<StartHomePageFlashSaleChangeModels> fExchangeListModels) {
        this.fExchangeListModels = fExchangeListModels;
    }
}
