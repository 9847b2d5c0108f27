/*
 * ResultData subclass whose result reaches a ProjectList through getResult().getData(); only
 * setResult returns this.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class UserProjectBean extends ResultData {
    private Project result;

    public Project getResult() {
        return result;
    }

    public UserProjectBean setResult(Project result) {
        this.result = result;
        return this;
    }

    public class Project implements Serializable {
        private ProjectList data;

        public ProjectList getData() {
            return data;
        }

        public void setData(ProjectList data) {
            this.data = data;
        }
    }

    /**
     * ProjectList carries both a single MyProjectInfo and a list of them. Each is set on its own,
     * so either, both or neither may be null, and the single entry need not appear in the list.
     */
    public class ProjectList implements Serializable {
        private MyProjectInfo data;
        private ArrayList<MyProjectInfo> list;

        public MyProjectInfo getData() {
            return data;
        }

        public ArrayList<MyProjectInfo> getList() {
            return list;
        }

        public void setData(MyProjectInfo data) {
            this.data = data;
        }

        public void setList(ArrayList<MyProjectInfo> list) {
            this.list = list;
        }
    }
}
