/*
 * Wraps the reply to posting a comment or reply: ResultData carries the shared reply fields, and
 * result.data holds the new comment id as a string.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;
import java.io.Serializable;

/**
 * 发评论/回复的结果, result.data 为新评论的 id
 */
public class CommentResultBean extends ResultData {
    private CommentResult result;

    public CommentResult getResult() {
        return result;
    }

    public static class CommentResult implements Serializable {
        private String data;

        public String getData() {
            return data;
        }
    }

}
