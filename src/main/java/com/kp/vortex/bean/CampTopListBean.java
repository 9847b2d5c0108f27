/*
 * Response wrapper whose result Vote carries a CampTopInfo list. Here the field itself is named
 * data, matching its accessors, unlike the list field in CampDayListBean.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class CampTopListBean extends ResultData {
    private Vote result;

    public Vote getResult() {
        return result;
    }

    public CampTopListBean setResult(Vote result) {
        this.result = result;
        return this;
    }

    /**
     * A non-static inner class, so each Vote belongs to an enclosing CampTopListBean.
     */
    public class Vote implements Serializable {
        private ArrayList<CampTopInfo> data;

        public ArrayList<CampTopInfo> getData() {
            return data;
        }

        public void setData(ArrayList<CampTopInfo> data) {
            this.data = data;
        }
    }
}
