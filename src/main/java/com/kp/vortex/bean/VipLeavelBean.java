/*
 * Wraps the data for the membership grade purchase page. result.data holds a VipLeavel with the
 * user's name, icon and current grade, its expiry, a scale value, whether a trade password is set,
 * and the list of grades on offer. Everything is read-only. Any level of the nesting may be null
 * when not supplied, so callers check result, then data, then chGradeList.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 会员等级购买页数据
 */
public class VipLeavelBean extends ResultData {
    private VipLeavelResult result;

    public VipLeavelResult getResult() {
        return result;
    }

    public static class VipLeavelResult implements Serializable {
        private VipLeavel data;

        public VipLeavel getData() {
            return data;
        }
    }

    /**
     * 当前用户的会员信息和可购买的等级列表
     */
    public static class VipLeavel implements Serializable {
        private String nickName;
        private String iconUrl;
        private String gradeName;
        private String gradeLevel;
        private String gradeExpiryTm; // 到期时间
        private String scale;
        /**
         * Kept as a string, so the check compares it with "1".
         */
        private String isHaveTradePwd; // 1 为已设交易密码
        /**
         * VipLeavlInfo entries, one for each grade on offer, returned as the stored list.
         */
        private ArrayList<VipLeavlInfo> chGradeList;

        public String getNickName() {
            return nickName;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getGradeName() {
            return gradeName;
        }

        public String getGradeLevel() {
            return gradeLevel;
        }

        public String getGradeExpiryTm() {
            return gradeExpiryTm;
        }

        public String getScale() {
            return scale;
        }

        public String getIsHaveTradePwd() {
            return isHaveTradePwd;
        }

        public ArrayList<VipLeavlInfo> getChGradeList() {
            return chGradeList;
        }
    }

}
