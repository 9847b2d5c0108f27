/*
 * Address response holding two separate lists of AdressInfo: one wrapped in the nested AdressList
 * under result, and one held directly in app.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class AdressBean extends ResultData {
    private AdressList result;
    private ArrayList<AdressInfo> app; // 商城接口返回的地址列表

    public AdressList getResult() {
        return result;
    }

    /**
     * app has no setter, unlike result, so callers of this class can only read it.
     */
    public ArrayList<AdressInfo> getApp() {
        return app;
    }

    public AdressBean setResult(AdressList result) {
        this.result = result;
        return this;
    }

    public class AdressList implements Serializable {
        private ArrayList<AdressInfo> data;

        public ArrayList<AdressInfo> getData() {
            return data;
        }

        public AdressList setData(ArrayList<AdressInfo> data) {
            this.data = data;
            return this;
        }
    }
}
