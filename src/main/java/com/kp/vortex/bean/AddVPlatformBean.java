/*
 * Response type whose result wraps a list of AddVPlatformInfo entries in the nested AddVPlatform.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class AddVPlatformBean extends ResultData {
    private AddVPlatform result;

    public AddVPlatform getResult() {
        return result;
    }

    public AddVPlatformBean setResult(AddVPlatform result) {
        this.result = result;
        return this;
    }

    /**
     * Inner, not static: each AddVPlatform holds a reference to its enclosing AddVPlatformBean.
     */
    public class AddVPlatform implements Serializable {
        private ArrayList<AddVPlatformInfo> data;

        public ArrayList<AddVPlatformInfo> getData() {
            return data;
        }

        /**
         * Returns void, unlike the outer setResult, so it cannot be chained.
         */
        public void setData(ArrayList<AddVPlatformInfo> data) {
            this.data = data;
        }
    }
}
