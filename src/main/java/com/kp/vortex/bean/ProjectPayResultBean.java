/*
 * Extends ResultData with a result field whose inner ResultInfo holds the order number and the
 * payment waiting time, both with chainable setters. Callers read them through getResult(), which
 * returns null until set.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;

public class ProjectPayResultBean extends ResultData
{
    private ResultInfo result;

    public ResultInfo getResult()
    {
        return result;
    }

    public ProjectPayResultBean setResult(ResultInfo result)
    {
        this.result = result;

        return this;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing ProjectPayResultBean to be
     * created.
     */
    public class ResultInfo implements Serializable
    {
        private String orderNo;
        /**
         * An int with no unit fixed in this class; it defaults to 0 when never set, so 0 cannot be
         * told apart from a missing value.
         */
        private int    waitingTime;  // 支付等待耗时

        public String getOrderNo()
        {
            return orderNo;
        }

        public int getWaitingTime()
        {
            return waitingTime;
        }

        public ResultInfo setOrderNo(String orderNo)
        {
            this.orderNo = orderNo;

            return this;
        }

        public ResultInfo setWaitingTime(int waitingTime)
        {
            this.waitingTime = waitingTime;

            return this;
        }
    }
}
