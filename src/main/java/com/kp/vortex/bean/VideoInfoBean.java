/*
 * ResultData subclass whose result holds an ArrayList of StartVideoInfo under data; setResult
 * returns this and setData returns void.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoInfoBean extends ResultData{
    private VideoInfo result;

    public VideoInfo getResult() {
        return result;
    }

    public VideoInfoBean setResult(VideoInfo result) {
        this.result = result;
        return this;
    }

    public class VideoInfo  implements  Serializable{
        /**
         * The list is returned by reference and is null until set, so callers should check before
         * iterating.
         */
        private ArrayList<StartVideoInfo> data;

        public ArrayList<StartVideoInfo> getData() {
            return data;
        }

        public void setData(ArrayList<StartVideoInfo> data) {
            this.data = data;
        }
    }
}
