/*
 * Wraps the main detail response, whose result gathers banner, collection, photo, video and
 * information lists plus single user-related objects. It also carries its own String status next
 * to what ResultData provides. There is no logic; every list may be null if its setter was never
 * called.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class StartMainDetailBean extends ResultData {
    private StartMainDetailInfo result;
    /**
     * Only a getter is declared for status; no method in this class assigns it, so a bean built
     * only through setters returns null from getStatus().
     */
    private String status; // 商城接口的状态码, 200 为成功

    public StartMainDetailInfo getResult() {
        return result;
    }

    /**
     * status is a String, so test it with "200".equals(getStatus()) rather than a numeric or
     * reference comparison.
     */
    public String getStatus() {
        return status;
    }

    public void setResult(StartMainDetailInfo result) {
        this.result = result;
    }

    /**
     * Non-static inner class, so instances need an enclosing StartMainDetailBean, e.g. bean.new
     * StartMainDetailInfo().
     */
    public class StartMainDetailInfo implements Serializable {
        private ArrayList<StartBannerInfo> banner;
        private ArrayList<StartCollInfo> coll;
        private ArrayList<StartFansInfo> fspm;
        private StartNoticeInfo gg;
        /**
         * isGag is plain text with no allowed values enforced here; compare with the literal first
         * so that null stays false.
         */
        private String isGag;
        private ArrayList<StartPhotoInfo> photo;
        /**
         * Each rddt element is a StartInformationInfo, so its counts arrive as Strings and need
         * parsing.
         */
        private ArrayList<StartInformationInfo> rddt;
        private StartMainPersonageInfo star;
        private StartUserMemberInfo user;
        private ArrayList<StartVideoInfo> video;

        /**
         * Each list getter returns the stored ArrayList itself, not a copy, and null when it was
         * never set.
         */
        public ArrayList<StartBannerInfo> getBanner() {
            return banner;
        }

        public ArrayList<StartCollInfo> getColl() {
            return coll;
        }

        public ArrayList<StartFansInfo> getFspm() {
            return fspm;
        }

        public StartNoticeInfo getGg() {
            return gg;
        }

        public String getIsGag() {
            return isGag;
        }

        public ArrayList<StartPhotoInfo> getPhoto() {
            return photo;
        }

        public ArrayList<StartInformationInfo> getRddt() {
            return rddt;
        }

        public StartMainPersonageInfo getStar() {
            return star;
        }

        public StartUserMemberInfo getUser() {
            return user;
        }

        public ArrayList<StartVideoInfo> getVideo() {
            return video;
        }

        public void setBanner(ArrayList<StartBannerInfo> banner) {
            this.banner = banner;
        }

        public void setColl(ArrayList<StartCollInfo> coll) {
            this.coll = coll;
        }

        public void setFspm(ArrayList<StartFansInfo> fspm) {
            this.fspm = fspm;
        }

        public void setGg(StartNoticeInfo gg) {
            this.gg = gg;
        }

        public void setIsGag(String isGag) {
            this.isGag = isGag;
        }

        public void setPhoto(ArrayList<StartPhotoInfo> photo) {
            this.photo = photo;
        }

        public void setRddt(ArrayList<StartInformationInfo> rddt) {
            this.rddt = rddt;
        }

        public void setStar(StartMainPersonageInfo star) {
            this.star = star;
        }

        public void setUser(StartUserMemberInfo user) {
            this.user = user;
        }

        public void setVideo(ArrayList<StartVideoInfo> video) {
            this.video = video;
        }
    }
}
