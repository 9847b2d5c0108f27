/*
 * Extends ResultData with a NetAuth result that wraps one NetAuthInfo under data; getResult
 * returns null until setResult is called.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;

public class NetAuthBean extends ResultData
{
    private NetAuth result;

    public NetAuth getResult()
    {
        return result;
    }

    public NetAuthBean setResult(final NetAuth result)
    {
        this.result = result;
        return this;
    }

    public class NetAuth implements Serializable {
        private NetAuthInfo data;

        public NetAuthInfo getData()
        {
            return data;
        }

        /**
         * Returns void, unlike setResult, so it cannot be chained.
         */
        public void setData(final NetAuthInfo data)
        {
            this.data = data;
        }
    }
}
