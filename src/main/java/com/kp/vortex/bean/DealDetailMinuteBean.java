/*
 * Response bean for the minute trade detail. It extends ResultData and nests the list of
 * DealInfoBean entries under result, so callers read getResult().getData(). Both setters return
 * this, so they can be chained.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分时交易明细
 *
 */
public class DealDetailMinuteBean extends ResultData {

    private DealDetailParameter result;

    public DealDetailParameter getResult() {
        return result;
    }

    public DealDetailMinuteBean setResult(DealDetailParameter result) {
        this.result = result;
        return this;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to its enclosing
     * DealDetailMinuteBean.
     */
    public class DealDetailParameter implements Serializable {

        private ArrayList<DealInfoBean> data;

        public ArrayList<DealInfoBean> getData() {
            return data;
        }

        public DealDetailParameter setData(ArrayList<DealInfoBean> data) {
            this.data = data;
            return this;
        }
    }

}
