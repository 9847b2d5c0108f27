/*
 * Holds a StarVerifyParams payload on top of ResultData. The payload pairs one
 * SrarVerifyParamsInfo object with a list of UploadList entries, and each entry carries three
 * string fields. Nothing is computed: values go in through setters and come back out of getters
 * unchanged.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class StarVerifyParamsBean extends ResultData {

    private StarVerifyParams result;

    public StarVerifyParams getResult() {
        return result;
    }

    /**
     * Returns this bean, so the call can be chained straight after construction.
     */
    public StarVerifyParamsBean setResult(StarVerifyParams result) {
        this.result = result;
        return this;
    }

    /**
     * This is a non-static inner class, so an instance can only be created through an enclosing
     * bean, as in bean.new UploadList().
     */
    public class UploadList implements Serializable {
        private String iconUrl;
        private String id;
        private String userId;

        public String getIconUrl() {
            return iconUrl;
        }

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    public class StarVerifyParams implements Serializable {
        private SrarVerifyParamsInfo data;
        private ArrayList<UploadList> list;

        public SrarVerifyParamsInfo getData() {
            return data;
        }

        public ArrayList<UploadList> getList() {
            return list;
        }

        public void setData(SrarVerifyParamsInfo data) {
            this.data = data;
        }

        public void setList(ArrayList<UploadList> list) {
            this.list = list;
        }
    }
}
