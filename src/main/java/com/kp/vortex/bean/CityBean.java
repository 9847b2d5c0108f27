/*
 * Response wrapper on ResultData. The city list sits one level down, under result and then data,
 * so a caller reads getResult().getData() and either level may be null.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 城市列表
 */
public class CityBean extends ResultData {
    private CityList result;

    public CityList getResult() {
        return result;
    }

    public static class CityList implements Serializable {
        private ArrayList<CityInfo> data;

        public ArrayList<CityInfo> getData() {
            return data;
        }
    }

}
