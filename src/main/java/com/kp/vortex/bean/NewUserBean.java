/*
 * Extends ResultData with a NewUser result that holds a knowKp string and a list of NewUserInfo
 * entries, each pairing a name with image URLs.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class NewUserBean extends ResultData
{
    private NewUser result;

    public NewUser getResult()
    {
        return result;
    }

    public NewUserBean setResult(final NewUser result)
    {
        this.result = result;
        return this;
    }

    /**
     * Non-static inner class, so building one from Java code needs an enclosing NewUserBean, as in
     * bean.new NewUser().
     */
    public class NewUser implements Serializable {
        private String knowKp;
        private ArrayList<NewUserInfo> data;

        public ArrayList<NewUserInfo> getData()
        {
            return data;
        }

        public String getKnowKp()
        {
            return knowKp;
        }

        /**
         * Both NewUser setters return this, so data and knowKp can be set in one chain.
         */
        public NewUser setData(final ArrayList<NewUserInfo> data)
        {
            this.data = data;
            return this;
        }

        public NewUser setKnowKp(final String knowKp)
        {
            this.knowKp = knowKp;
            return this;
        }
    }
}
