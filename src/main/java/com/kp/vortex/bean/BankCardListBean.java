/*
 * Response wrapper for a bank-card query. Beside the inherited ResultData part it keeps a result
 * holding a BankCard. That BankCard carries a list of BankCardInfo entries in data, plus the
 * isTradePwd and wdRate strings. setResult returns the bean, so the call can be chained.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class BankCardListBean extends ResultData {
    private BankCard result;//结果

    public BankCard getResult() {
        return result;
    }

    public BankCardListBean setResult(BankCard result) {
        this.result = result;
        return this;
    }

    /**
     * A non-static inner class, so each BankCard instance can only be created through an enclosing
     * BankCardListBean.
     */
    public class BankCard implements Serializable {
        private ArrayList<BankCardInfo> data;//结果

        public ArrayList<BankCardInfo> getData() {
            return data;
        }

        public String getIsTradePwd() {
            return isTradePwd;
        }

        public String getWdRate() {
            return wdRate;
        }

        public void setData(ArrayList<BankCardInfo> data) {
            this.data = data;
        }

        public void setIsTradePwd(String isTradePwd) {
            this.isTradePwd = isTradePwd;
        }

        public void setWdRate(String wdRate) {
            this.wdRate = wdRate;
        }

        private String isTradePwd;//是否需要支付
        private String wdRate;//手续费（百分比）
    }
}
