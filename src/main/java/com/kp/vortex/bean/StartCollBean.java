/*
 * Wraps a StartColl payload on top of ResultData. The payload holds a list of StartCollInfo
 * records and a single string xq, both stored and returned as given.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class StartCollBean extends ResultData {


    private StartColl result;

    public StartColl getResult() {
        return result;
    }

    /**
     * Returns this, so the call can be chained.
     */
    public StartCollBean setResult(StartColl result) {
        this.result = result;
        return this;
    }

    /**
     * This is a non-static inner class, so creating one needs an enclosing StartCollBean.
     */
    public class StartColl implements Serializable {
        private ArrayList<StartCollInfo> data;
        private String xq;

        public ArrayList<StartCollInfo> getData() {
            return data;
        }

        public String getXq() {
            return xq;
        }

        public void setData(ArrayList<StartCollInfo> data) {
            this.data = data;
        }

        public void setXq(String xq) {
            this.xq = xq;
        }
    }
}
