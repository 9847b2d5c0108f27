/*
 * Wraps a StartFansList payload on top of ResultData, whose only content is a list of
 * StartFansInfo entries.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class StartFansListBean extends ResultData{
    private StartFansList result;

    public StartFansList getResult() {
        return result;
    }

    public void setResult(StartFansList result) {
        this.result = result;
    }

    /**
     * This is a non-static inner class, so a new instance needs an enclosing StartFansListBean.
     */
    public class StartFansList implements Serializable{

        private ArrayList<StartFansInfo> list;

        public ArrayList<StartFansInfo> getList() {
            return list;
        }

        public void setList(ArrayList<StartFansInfo> list) {
            this.list = list;
        }
    }
}
