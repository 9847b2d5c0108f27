/*
 * Extends ResultData with a CommentsList result whose data list holds NewsCommentDataInfo entries,
 * each of which may carry its own reply list.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 资讯评论bean
 */
public class NewsCommentsListBean extends ResultData
{
    private CommentsList result;

    public CommentsList getResult()
    {
        return result;
    }

    public NewsCommentsListBean setResult(final CommentsList result)
    {
        this.result = result;
        return this;
    }
    /**
     * Non-static inner class, so creating one from Java code needs an enclosing
     * NewsCommentsListBean.
     */
    public class CommentsList implements Serializable
    {
        private ArrayList<NewsCommentDataInfo> data;

        public ArrayList<NewsCommentDataInfo> getData()
        {
            return data;
        }

        public CommentsList setData(final ArrayList<NewsCommentDataInfo> data)
        {
            this.data = data;
            return this;
        }
    }
}
