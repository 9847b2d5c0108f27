/*
 * Extends ResultData with a NewsDetailInfo result that wraps a single NewsInfo under data, so the
 * article is read as getResult().getData().
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;

public class NewsDetailBean extends ResultData
{
    private NewsDetailInfo result;

    public NewsDetailInfo getResult()
    {
        return result;
    }

    public NewsDetailBean setResult(final NewsDetailInfo result)
    {
        this.result = result;
        return this;
    }

    public class NewsDetailInfo implements Serializable{
        private NewsInfo data;

        public NewsInfo getData()
        {
            return data;
        }

        /**
         * Returns this, like setResult, so both levels can be set in chained calls.
         */
        public NewsDetailInfo setData(final NewsInfo data)
        {
            this.data = data;
            return this;
        }
    }
}
