/*
 * Wraps the province list reply: ResultData holds the shared reply fields, and result.data holds
 * the list of CityInfo entries, which is null when no list was supplied.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 省份列表
 */
public class ProvinceBean extends ResultData {
    private ProvinceList result;

    public ProvinceList getResult() {
        return result;
    }

    public static class ProvinceList implements Serializable {
        private ArrayList<CityInfo> data;

        public ArrayList<CityInfo> getData() {
            return data;
        }
    }

}
