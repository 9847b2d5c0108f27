/*
 * Wraps the video comment list reply: ResultData holds the shared fields, and result.data holds
 * the CommentVideoInfo items, each carrying its own replies.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 视频评论列表
 */
public class StartVideoCommentListBean extends ResultData {
    private StartVideoCommentList result;

    public StartVideoCommentList getResult() {
        return result;
    }

    public static class StartVideoCommentList implements Serializable {
        private ArrayList<CommentVideoInfo> data;

        public ArrayList<CommentVideoInfo> getData() {
            return data;
        }
    }

}
