/*
 * ResultData subclass whose result holds a user's holdings as a list of UserHoldStockInfo entries;
 * setResult and setStocks return this for chaining.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class UserHoldStockBean extends ResultData{
    private UserHoldStock result;

    public UserHoldStock getResult() {
        return result;
    }

    public UserHoldStockBean setResult(UserHoldStock result) {
        this.result = result;
        return this;
    }

    public class UserHoldStock implements Serializable{
        /**
         * The list is stored and returned by reference. If absent it stays null rather than empty,
         * so callers must check before iterating.
         */
        private ArrayList<UserHoldStockInfo> stocks;  //持股列表

        public ArrayList<UserHoldStockInfo> getStocks() {
            return stocks;
        }

        public UserHoldStock setStocks(ArrayList<UserHoldStockInfo> stocks) {
            this.stocks = stocks;
            return this;
        }
    }
}
