/*
 * Wraps a StartCompileList payload on top of ResultData, which holds one chId string alongside a
 * list of StartFansInfo entries.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class StartCompileListBean extends ResultData{
    private StartCompileList result;

    public StartCompileList getResult() {
        return result;
    }

    /**
     * This setter returns void, unlike the chainable setResult in some sibling beans.
     */
    public void setResult(StartCompileList result) {
        this.result = result;
    }

    public class StartCompileList implements Serializable{
        private String chId;
        private ArrayList<StartFansInfo> list;

        public String getChId() {
            return chId;
        }

        public ArrayList<StartFansInfo> getList() {
            return list;
        }

        public void setChId(String chId) {
            this.chId = chId;
        }

        /**
         * Stores the given list reference without copying it. Later changes made through either
         * reference show up in both.
         */
        public void setList(ArrayList<StartFansInfo> list) {
            this.list = list;
        }
    }
}
