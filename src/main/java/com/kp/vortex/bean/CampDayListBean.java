/*
 * Response wrapper whose result Vote holds a CampTopInfo list; setResult returns the bean for
 * chaining.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class CampDayListBean extends ResultData {
    private Vote result;

    public Vote getResult() {
        return result;
    }

    public CampDayListBean setResult(Vote result) {
    this.result = result;
    return this;
    }

    public class Vote implements Serializable {
        /**
         * Stored under the field name list but exposed through getData and setData, so field-name
         * based mapping sees list.
         */
        private ArrayList<CampTopInfo> list;

        public ArrayList<CampTopInfo> getData() {
            return list;
        }

        public void setData(ArrayList<CampTopInfo> list) {
            this.list = list;
        }
    }
}
