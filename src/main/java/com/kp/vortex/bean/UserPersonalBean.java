/*
 * ResultData subclass whose result wraps one UserPersonalInfo, reached as getResult().getData();
 * both setters return this.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;

public class UserPersonalBean extends ResultData{
    private UserPersonalDataBean result;

    public UserPersonalDataBean getResult() {
        return result;
    }

    public UserPersonalBean setResult(UserPersonalDataBean result) {
        this.result = result;
        return this;
    }

    /**
     * This is a non-static inner class, so a directly created instance needs an enclosing
     * UserPersonalBean. data stays null until set.
     */
    public class UserPersonalDataBean implements Serializable{
        private UserPersonalInfo data;

        public UserPersonalInfo getData() {
            return data;
        }

        public UserPersonalDataBean setData(UserPersonalInfo data) {
            this.data = data;
            return this;
        }
    }
}
