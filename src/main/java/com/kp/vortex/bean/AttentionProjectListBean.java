/*
 * Response type whose result wraps the list of AttentionProjectInfo records in the nested
 * ProjectList.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class AttentionProjectListBean extends ResultData {


    private ProjectList result;

    public ProjectList getResult() {
        return result;
    }

    public AttentionProjectListBean setResult(ProjectList result) {
        this.result = result;
        return this;
    }

    /**
     * Inner, not static: each ProjectList keeps a reference to its enclosing
     * AttentionProjectListBean.
     */
    public class ProjectList implements Serializable {
        private ArrayList<AttentionProjectInfo> data;

        public ArrayList<AttentionProjectInfo> getData() {
            return data;
        }

        /**
         * Returns this, so setData can be chained like the outer setResult.
         */
        public ProjectList setData(ArrayList<AttentionProjectInfo> data) {
            this.data = data;
            return this;
        }
    }

}
