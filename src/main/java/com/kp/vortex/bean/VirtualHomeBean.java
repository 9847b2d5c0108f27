/*
 * Carries a result made of a VirtualHomeInfo list plus three text values, reached through
 * bean.getResult() and then the VirtualHome getters. setResult returns the bean for chaining,
 * while the VirtualHome setters return void.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class VirtualHomeBean extends ResultData {
    private VirtualHome result;

    public VirtualHome getResult() {
        return result;
    }

    public VirtualHomeBean setResult(VirtualHome result) {
        this.result = result;
        return this;
    }

    /**
     * Inner, non-static class: an instance exists only alongside an enclosing VirtualHomeBean and
     * is created as bean.new VirtualHome().
     */
    public class VirtualHome implements Serializable {
        private ArrayList<VirtualHomeInfo> data;
        private String isTradePasswrod;
        private String maxLimit;
        private String vmRate;

        public ArrayList<VirtualHomeInfo> getData() {
            return data;
        }

        public String getIsTradePasswrod() {
            return isTradePasswrod;
        }

        public String getMaxLimit() {
            return maxLimit;
        }

        public String getVmRate() {
            return vmRate;
        }

        /**
         * Stores the caller's list itself, not a copy, so later changes to that list show through
         * getData.
         */
        public void setData(ArrayList<VirtualHomeInfo> data) {
            this.data = data;
        }

        public void setIsTradePasswrod(String isTradePasswrod) {
            this.isTradePasswrod = isTradePasswrod;
        }

        public void setMaxLimit(String maxLimit) {
            this.maxLimit = maxLimit;
        }

        public void setVmRate(String vmRate) {
            this.vmRate = vmRate;
        }
    }
}
