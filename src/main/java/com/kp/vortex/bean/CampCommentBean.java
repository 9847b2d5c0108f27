/*
 * Response wrapper whose result is a Vote holding a list of CampCommentInfo comments. Vote is a
 * non-static inner class, tied to an enclosing CampCommentBean instance.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class CampCommentBean extends ResultData {
    private Vote result;

    public Vote getResult() {
        return result;
    }

    public CampCommentBean setResult(Vote result) {
        this.result = result;
        return this;
    }

    public class Vote implements Serializable {
        private ArrayList<CampCommentInfo> data;

        public ArrayList<CampCommentInfo> getData() {
            return data;
        }

        public void setData(ArrayList<CampCommentInfo> data) {
            this.data = data;
        }
    }
}
