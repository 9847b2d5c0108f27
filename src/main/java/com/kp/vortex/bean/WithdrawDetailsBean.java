/*
 * Holds a withdrawal-details response: the bean carries a WithdrawDetails result, which carries a
 * list of WithdrawStatement entries, and each setter returns this so calls chain.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class WithdrawDetailsBean extends ResultData{

    private WithdrawDetails result;

    public WithdrawDetails getResult() {
        return result;
    }

    public WithdrawDetailsBean setResult(WithdrawDetails result) {
        this.result = result;
        return this;
    }

    /**
     * Non-static inner class, so creating one in code needs an enclosing WithdrawDetailsBean
     * instance.
     */
    public class WithdrawDetails implements Serializable{

       private ArrayList<WithdrawStatement> data;

        public ArrayList<WithdrawStatement> getData() {
            return data;
        }

        public WithdrawDetails setData(ArrayList<WithdrawStatement> data) {
            this.data = data;
            return  this;
        }
    }

}
