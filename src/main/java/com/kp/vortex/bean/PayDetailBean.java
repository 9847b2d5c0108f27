/*
 * Extends ResultData with a PayDetailDataBean result that wraps one PayDetailInfo under data, so
 * the detail is read as getResult().getData().
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;

public class PayDetailBean extends ResultData
{

    private PayDetailDataBean  result;

    public PayDetailDataBean getResult()
    {
        return result;
    }
    public PayDetailBean setResult(final PayDetailDataBean result)
    {
        this.result = result;
        return this;
    }

    /**
     * Non-static inner class, so creating one from Java code needs an enclosing PayDetailBean.
     */
    public class PayDetailDataBean implements Serializable{
        private PayDetailInfo data;

        public PayDetailInfo getData()
        {
            return data;
        }

        public PayDetailDataBean setData(final PayDetailInfo data)
        {
            this.data = data;
            return this;
        }
    }

}
