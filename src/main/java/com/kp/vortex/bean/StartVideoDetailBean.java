/*
 * Wraps the reply for a video detail page, in the same shape as the photo detail reply. result
 * groups the video, the viewing user, the star and a coll object, each returned as stored.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;
import java.io.Serializable;

/**
 * 视频详情页数据
 */
public class StartVideoDetailBean extends ResultData {
    private StartVideoDetail result;

    public StartVideoDetail getResult() {
        return result;
    }

    public static class StartVideoDetail implements Serializable {
        /**
         * A StartVideoInfo here, where the photo detail holds a StartPhotoDetailInfo; the other
         * three parts use the same types.
         */
        private StartVideoInfo data;
        private StartThisUserInfo thisUser;
        private StartInfo starUser;
        private StartCollInfo coll;

        public StartVideoInfo getData() {
            return data;
        }

        public StartThisUserInfo getThisUser() {
            return thisUser;
        }

        public StartInfo getStarUser() {
            return starUser;
        }

        public StartCollInfo getColl() {
            return coll;
        }
    }

}
