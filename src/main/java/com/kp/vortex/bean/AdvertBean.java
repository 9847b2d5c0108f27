/*
 * Advert response type whose result wraps a list of AdvertInfo entries in the nested
 * AdvertListBean.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class AdvertBean extends ResultData {
    private AdvertListBean result;

    public AdvertListBean getResult() {
        return result;
    }

    public AdvertBean setResult(AdvertListBean result) {
        this.result = result;
        return this;
    }

    /**
     * An inner, not static, class, so each instance refers to an enclosing AdvertBean.
     */
    public class AdvertListBean implements Serializable {
        private ArrayList<AdvertInfo> data;

        public ArrayList<AdvertInfo> getData() {
            return data;
        }

        /**
         * Returns void, so unlike setResult it ends any chain.
         */
        public void setData(ArrayList<AdvertInfo> data) {
            this.data = data;
        }
    }
}
