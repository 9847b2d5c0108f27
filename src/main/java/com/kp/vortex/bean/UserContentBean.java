/*
 * Extends ResultData with a nested result that carries one UserContentInfo plus a network
 * authentication state and reason, read as getResult().getData() and so on. setResult and setData
 * return this. The two auth setters return void, so a chain ends at them.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;

public class UserContentBean extends ResultData {
    private UserContentListBean result;

    public UserContentListBean getResult() {
        return result;
    }

    public UserContentBean setResult(UserContentListBean result) {
        this.result = result;
        return this;
    }

    public class UserContentListBean implements Serializable {
        private UserContentInfo data;  //个人用户信息
        /**
         * The codes 0, 1 and 2 listed here use the same strings as UserContentInfo.VERIFYING,
         * VERIFY_SUCCESS and VERIFY_FAILURE.
         */
        private String netAuthState;  //认证状态 0：审核中，1：审核通过，2：审核失败
        private String netAuthReason;  //认证原因

        public UserContentInfo getData() {
            return data;
        }

        public String getNetAuthReason() {
            return netAuthReason;
        }

        public String getNetAuthState() {
            return netAuthState;
        }

        public UserContentListBean setData(UserContentInfo data) {
            this.data = data;
            return this;
        }

        public void setNetAuthReason(String netAuthReason) {
            this.netAuthReason = netAuthReason;
        }

        public void setNetAuthState(String netAuthState) {
            this.netAuthState = netAuthState;
        }
    }
}
