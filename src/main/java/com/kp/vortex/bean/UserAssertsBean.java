/*
 * ResultData subclass whose nested result carries one UserAsserts under amountInfo; setResult
 * returns this for chaining.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;

public class UserAssertsBean extends ResultData{
    private UserAssertsListBean result;

    public UserAssertsListBean getResult() {
        return result;
    }

    public UserAssertsBean setResult(UserAssertsListBean result) {
        this.result = result;
        return this;
    }

    /**
     * This is a non-static inner class, so creating one directly needs an enclosing instance, as
     * in bean.new UserAssertsListBean().
     */
    public class UserAssertsListBean implements Serializable{
        private UserAsserts amountInfo;  //用户资产信息

        public UserAsserts getAmountInfo() {
            return amountInfo;
        }

        public void setAmountInfo(UserAsserts amountInfo) {
            this.amountInfo = amountInfo;
        }
    }
}
