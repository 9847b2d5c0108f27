/*
 * Response bean for the camp vote page, filled by deserialization through the inherited ResultData
 * shape. The result holds the vote ratio, the trade password flag and a nested CampVote with the
 * user's balance amount, all kept as strings with getters only.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;
import java.io.Serializable;

/**
 * 阵营投票页数据
 */
public class VoteInfoBean extends ResultData {
    private VoteInfoResult result;

    public VoteInfoResult getResult() {
        return result;
    }

    public static class VoteInfoResult implements Serializable {
        private String voteScale; // 票值比例(百分比)
        private String isTradePwd; // 1 为已设交易密码
        private CampVote data;

        public String getVoteScale() {
            return voteScale;
        }

        public String getIsTradePwd() {
            return isTradePwd;
        }

        public CampVote getData() {
            return data;
        }
    }

    /**
     * 用户余额
     */
    public static class CampVote implements Serializable {
        private String amt;

        public String getAmt() {
            return amt;
        }
    }

}
