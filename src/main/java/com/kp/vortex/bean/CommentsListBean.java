/*
 * Response wrapper for comments: result holds a CommentsList with the CommentInfo items in list
 * and an int total.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentsListBean extends ResultData {
    private CommentsList result;//评论数据列表

    public CommentsList getResult() {
        return result;
    }

    public CommentsListBean setResult(CommentsList result) {
        this.result = result;
        return this;
    }

    public class CommentsList implements Serializable {
        private ArrayList<CommentInfo> list;
        /**
         * Defaults to 0 and is set independently of list rather than derived from list.size(), so
         * a total of 50 beside a list of 10 items is possible.
         */
        private int total;

        public ArrayList<CommentInfo> getList() {
            return list;
        }

        public int getTotal() {
            return total;
        }

        public void setList(ArrayList<CommentInfo> list) {
            this.list = list;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
