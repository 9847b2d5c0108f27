/*
 * Pairs one Start record with a list of StartExchangeListInfo entries held in packageData. Start
 * holds six string fields, including chId, pkg_id and a start and end time. Values are stored and
 * returned with no checks and no copying.
 */
package com.kp.vortex.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class StartExchangeInfo implements Serializable{
    /**
     * The list passed to setPackageData is kept as the same reference, so the caller and this
     * object share it.
     */
    private ArrayList<StartExchangeListInfo> packageData;
    private Start starData;

    public ArrayList<StartExchangeListInfo> getPackageData() {
        return packageData;
    }

    public Start getStarData() {
        return starData;
    }

    public void setPackageData(ArrayList<StartExchangeListInfo> packageData) {
        this.packageData = packageData;
    }

    public void setStarData(Start starData) {
        this.starData = starData;
    }

    /**
     * This is a non-static inner class, so creating one needs an enclosing StartExchangeInfo, as
     * in info.new Start().
     */
    public class Start implements Serializable {
        private String chId;
        /**
         * startTime and endTime are plain strings, and no ordering between them is enforced.
         * Callers must parse both before comparing them.
         */
        private String endTime;
        private String iconUrl;
        private String pkg_id;
        private String realName;
        private String startTime;

        public String getChId() {
            return chId;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getPkg_id() {
            return pkg_id;
        }

        public String getRealName() {
            return realName;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setChId(String chId) {
            this.chId = chId;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setPkg_id(String pkg_id) {
            this.pkg_id = pkg_id;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }
}
