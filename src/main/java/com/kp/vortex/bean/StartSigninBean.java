/*
 * Wraps the sign-in reply: status and isSign sit beside the ResultData fields, and result.data
 * gives the points earned. Because data is an int, missing points read as 0 rather than null,
 * while getResult returns null when no result was supplied.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;
import java.io.Serializable;

/**
 * 签到结果, result.data 为签到所得积分
 */
public class StartSigninBean extends ResultData {
    private String status;
    private String isSign;
    private StartSignin result;

    public String getStatus() {
        return status;
    }

    public String getIsSign() {
        return isSign;
    }

    public StartSignin getResult() {
        return result;
    }

    public static class StartSignin implements Serializable {
        private int data;

        public int getData() {
            return data;
        }
    }

}
