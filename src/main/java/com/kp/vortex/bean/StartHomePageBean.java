/*
 * Wraps one StartHomePage payload on top of ResultData. The payload gathers several parts that are
 * set independently: the banner, fans, data, ugc and xsqg lists, a single star object, a single
 * user object and the isGag string. Each part has its own getter and setter, and none depends on
 * another. Any part stays null until it is set, so callers must check each one before use.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class StartHomePageBean extends ResultData{
    private StartHomePage result;

    public StartHomePage getResult() {
        return result;
    }

    /**
     * Returns void, unlike the chainable setResult in some sibling beans.
     */
    public void setResult(StartHomePage result) {
        this.result = result;
    }

    public class StartHomePage implements Serializable{
        private ArrayList<StartBannerInfo> banner;
        /**
         * data and ugc share the element type StartHomePageUgcInfo but are separate lists. Filling
         * one does not fill the other.
         */
        private ArrayList<StartHomePageUgcInfo> data;
        private ArrayList<StartFansInfo> fans;
        /**
         * isGag is held as a string flag, and this class does not interpret it.
         */
        private String isGag;
        private StartMainPersonageInfo star;
        private ArrayList<StartHomePageUgcInfo> ugc;
        private StartUserMemberInfo user;
        /**
         * Each StartHomePageFlashSaleInfo in this list carries its own nested list of
         * StartHomePageFlashSaleChangeModels.
         */
        private ArrayList<StartHomePageFlashSaleInfo> xsqg;

        public ArrayList<StartBannerInfo> getBanner() {
            return banner;
        }

        public ArrayList<StartHomePageUgcInfo> getData() {
            return data;
        }

        public ArrayList<StartFansInfo> getFans() {
            return fans;
        }

        public String getIsGag() {
            return isGag;
        }

        public StartMainPersonageInfo getStar() {
            return star;
        }

        public ArrayList<StartHomePageUgcInfo> getUgc() {
            return ugc;
        }

        public StartUserMemberInfo getUser() {
            return user;
        }

        public ArrayList<StartHomePageFlashSaleInfo> getXsqg() {
            return xsqg;
        }

        public void setBanner(ArrayList<StartBannerInfo> banner) {
            this.banner = banner;
        }

        public void setData(ArrayList<StartHomePageUgcInfo> data) {
            this.data = data;
        }

        public void setFans(ArrayList<StartFansInfo> fans) {
            this.fans = fans;
        }

        public void setIsGag(String isGag) {
            this.isGag = isGag;
        }

        public void setStar(StartMainPersonageInfo star) {
            this.star = star;
        }

        public void setUgc(ArrayList<StartHomePageUgcInfo> ugc) {
            this.ugc = ugc;
        }

        public void setUser(StartUserMemberInfo user) {
            this.user = user;
        }

        public void setXsqg(ArrayList<StartHomePageFlashSaleInfo> xsqg) {
            this.xsqg = xsqg;
        }
    }
}
