/*
 * Response type whose result wraps the list of ActInfo entries in the nested ActList.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class ActListBean extends ResultData {

    private ActList result;

    public ActList getResult() {
        return result;
    }

    public ActListBean setResult(ActList result) {
        this.result = result;
        return this;
    }

    /**
     * ActList is an inner, not static, class, so each instance holds a reference to an enclosing
     * ActListBean.
     */
    public class ActList implements Serializable {
        private ArrayList<ActInfo> data;

        public ArrayList<ActInfo> getData() {
            return data;
        }

        public ActList setData(ArrayList<ActInfo> data) {
            this.data = data;
            return this;
        }
    }
}
