/*
 * Wraps a detail response whose result groups four objects: a StartCollInfo, a
 * StartInformationDetailInfo, a StartInfo and a StartThisUserInfo. There is no logic; callers
 * reach each part through getResult() and then the matching getter, checking for null at each
 * step.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;

public class StartInformationDetailBean extends ResultData {
    private StartInformationDetail result;

    public StartInformationDetail getResult() {
        return result;
    }

    public void setResult(StartInformationDetail result) {
        this.result = result;
    }

    /**
     * Non-static inner class: creating one outside the outer class needs an enclosing instance,
     * e.g. bean.new StartInformationDetail().
     */
    public class StartInformationDetail implements Serializable {
        private StartCollInfo coll;
        private StartInformationDetailInfo data;
        /**
         * starUser reuses StartInfo, the same type used for the hot-list entries, so it exposes
         * the same fields, including the int gdLevel.
         */
        private StartInfo starUser;
        private StartThisUserInfo thisUser;

        public StartCollInfo getColl() {
            return coll;
        }

        public StartInformationDetailInfo getData() {
            return data;
        }

        public StartInfo getStarUser() {
            return starUser;
        }

        public StartThisUserInfo getThisUser() {
            return thisUser;
        }

        public void setColl(StartCollInfo coll) {
            this.coll = coll;
        }

        public void setData(StartInformationDetailInfo data) {
            this.data = data;
        }

        public void setStarUser(StartInfo starUser) {
            this.starUser = starUser;
        }

        public void setThisUser(StartThisUserInfo thisUser) {
            this.thisUser = thisUser;
        }

    }
}
