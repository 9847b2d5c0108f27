/*
 * Response wrapper for a vote call. Its result holds a Vote carrying a state string, a collNo and
 * one CampVoteProjectInfo in data. setResult, setState and setCollNo return their object for
 * chaining, while setData returns void.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;

public class CampVoteBean extends ResultData {
    private Vote result;

    public Vote getResult() {
        return result;
    }

    public CampVoteBean setResult(Vote result) {
        this.result = result;
        return this;
    }

    public class Vote implements Serializable {
        /**
         * Free text, so callers compare it with equals and must allow for null.
         */
        private String state;
        private String collNo;

        private CampVoteProjectInfo data;

        public String getCollNo() {
            return collNo;
        }

        public CampVoteProjectInfo getData() {
            return data;
        }

        public String getState() {
            return state;
        }

        public Vote setCollNo(String collNo) {
            this.collNo = collNo;
            return this;
        }

        public void setData(CampVoteProjectInfo data) {
            this.data = data;
        }

        public Vote setState(String state) {
            this.state = state;
            return this;
        }
    }

}
