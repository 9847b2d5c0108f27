/*
 * Wraps the photo-set list reply: ResultData keeps the shared fields, and result.data holds the
 * StartPhotoInfo items, returned as the stored list.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图集列表
 */
public class StartPhotoBean extends ResultData {
    private StartPhotoList result;

    public StartPhotoList getResult() {
        return result;
    }

    public static class StartPhotoList implements Serializable {
        private ArrayList<StartPhotoInfo> data;

        public ArrayList<StartPhotoInfo> getData() {
            return data;
        }
    }

}
