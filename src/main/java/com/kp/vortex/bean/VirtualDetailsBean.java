/*
 * Wraps a response result whose only payload is a list of VirtualDetailsInfo items: the bean
 * extends ResultData and holds one VirtualDetails, which holds the list.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class VirtualDetailsBean extends ResultData {

    private VirtualDetails result;

    public VirtualDetails getResult() {
        return result;
    }

    public VirtualDetailsBean setResult(VirtualDetails result) {
        this.result = result;
        return this;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to an enclosing
     * VirtualDetailsBean and must be created through one.
     */
    public class VirtualDetails implements Serializable{
        private ArrayList<VirtualDetailsInfo> data;

        public ArrayList<VirtualDetailsInfo> getData() {
            return data;
        }

        public void setData(ArrayList<VirtualDetailsInfo> data) {
            this.data = data;
        }
    }
}
