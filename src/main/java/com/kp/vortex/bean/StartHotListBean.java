/*
 * Wraps a response that carries one StartInfo in data and a list of StartInfo in list; beyond what
 * ResultData provides, it adds only this result field and its accessors.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class StartHotListBean extends ResultData {
    private StartHotList result;

    public StartHotList getResult() {
        return result;
    }

    public void setResult(StartHotList result) {
        this.result = result;
    }

    /**
     * A non-static inner class, so each instance needs an enclosing StartHotListBean to be
     * created, e.g. bean.new StartHotList().
     */
    public class StartHotList implements Serializable {
        private StartInfo data;
        private ArrayList<StartInfo> list;

        public StartInfo getData() {
            return data;
        }

        public ArrayList<StartInfo> getList() {
            return list;
        }

        public void setData(StartInfo data) {
            this.data = data;
        }

        public void setList(ArrayList<StartInfo> list) {
            this.list = list;
        }
    }

}
