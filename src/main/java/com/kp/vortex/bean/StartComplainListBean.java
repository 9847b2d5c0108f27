/*
 * Carries a list of StartComplainInfo entries directly in rData on top of ResultData, with no
 * nested result wrapper. The accessors are spelled getrData and setrData.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.util.ArrayList;

public class StartComplainListBean extends ResultData {

    private ArrayList<StartComplainInfo> rData;

    public ArrayList<StartComplainInfo> getrData() {
        return rData;
    }

    public void setrData(ArrayList<StartComplainInfo> rData) {
        this.rData = rData;
    }
}
