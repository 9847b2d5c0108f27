/*
 * Wraps a payment-detail response in two levels: the bean's result is a WxPayDetailDataBean whose
 * data field holds the WxPayDetailInfo, and both setters return this for chaining.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;

public class WxPayDetailBean extends ResultData{

    private WxPayDetailDataBean result;

    public WxPayDetailDataBean getResult() {
        return result;
    }

    public WxPayDetailBean setResult(WxPayDetailDataBean result) {
        this.result = result;
        return this;
    }

    /**
     * Inner, not static, so each instance is tied to an outer WxPayDetailBean.
     */
    public class WxPayDetailDataBean implements Serializable{

        private WxPayDetailInfo data;

        public WxPayDetailInfo getData() {
            return data;
        }

        public WxPayDetailDataBean setData(WxPayDetailInfo data) {
            this.data = data;
            return this;
        }
    }
}
