/*
 * Wraps the reply for a photo-set detail page. result bundles four parts that are read side by
 * side: the set itself, the current user, the star and a coll object. Each part is returned as
 * stored and is null when not supplied.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;
import java.io.Serializable;

/**
 * 图集详情页数据
 */
public class StartPhotoDetailBean extends ResultData {
    private StartPhotoDetail result;

    public StartPhotoDetail getResult() {
        return result;
    }

    public static class StartPhotoDetail implements Serializable {
        private StartPhotoDetailInfo data;
        /**
         * The viewing user, as distinct from starUser, which describes the star.
         */
        private StartThisUserInfo thisUser;
        private StartInfo starUser;
        private StartCollInfo coll;

        public StartPhotoDetailInfo getData() {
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
