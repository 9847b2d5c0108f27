/*
 * Extends ResultData with a result whose data holds one SdkParamsInfo, reached as
 * getResult().getData(). status has a getter but no setter here, so code in this class never
 * assigns it and it reads null unless filled in from elsewhere.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;

public class SdkParamsBean extends ResultData
{
    private SdkParams result;
    private String status; // 商城接口的状态码, 200 为成功

    public SdkParams getResult()
    {
        return result;
    }

    public String getStatus()
    {
        return status;
    }

    public SdkParamsBean setResult(SdkParams result)
    {
        this.result = result;
        return this;
    }

    public class SdkParams implements Serializable
    {
        private SdkParamsInfo data;

        public SdkParamsInfo getData()
        {
            return data;
        }

        public void setData(SdkParamsInfo data)
        {
            this.data = data;
        }

    }
}
