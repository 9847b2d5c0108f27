/*
 * Response bean whose result carries a channel id, a message, a trade flag and a list of strings,
 * nested under result as in the other ResultData beans here. Most inner setters return this for
 * chaining, but setChid returns void, so it cannot start a chain or sit inside one.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 交易明细参数
 * */
public class DealDetailParameterBean extends ResultData {

    private DealDetailParameter result;

    public DealDetailParameter getResult() {
        return result;
    }

    public DealDetailParameterBean setResult(DealDetailParameter result) {
        this.result = result;
        return this;
    }

    public class DealDetailParameter implements Serializable {
        private String chid;

        public String getChid() {
            return chid;
        }

        public void setChid(String chid) {
            this.chid = chid;
        }

        private String msg;
        private String isTrade;
        /**
         * Raw string list; its contents are not parsed or checked here.
         */
        private ArrayList<String> data;

        public String getMsg() {
            return msg;
        }

        public DealDetailParameter setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        /**
         * Returns the stored String as is; it pairs with setTrade, not with a setter named after
         * isTrade.
         */
        public String isTrade() {
            return isTrade;
        }

        public DealDetailParameter setTrade(String trade) {
            isTrade = trade;
            return this;
        }

        public ArrayList<String> getData() {
            return data;
        }

        public DealDetailParameter setData(ArrayList<String> data) {
            this.data = data;
            return this;
        }
    }
}
