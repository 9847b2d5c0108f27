/*
 * Response wrapper for a banner list: result holds a BannerListBean whose ba list carries the
 * BannerInfoBean entries. Both setters return their own object for chaining.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class BannersBean extends ResultData {
    private BannerListBean result;//数据列表

    public BannerListBean getResult() {
        return result;
    }

    public BannersBean setResult(BannerListBean result) {
        this.result = result;
        return this;
    }

    public class BannerListBean implements Serializable {
        /**
         * Null until set, so callers check it before iterating.
         */
        private ArrayList<BannerInfoBean> ba;

        public ArrayList<BannerInfoBean> getBa() {
            return ba;
        }

        public BannerListBean setBa(ArrayList<BannerInfoBean> ba) {
            this.ba = ba;
            return this;
        }
    }
}
