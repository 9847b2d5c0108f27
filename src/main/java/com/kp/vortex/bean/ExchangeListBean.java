/*
 * Response bean for the exchange holdings query. Its result holds the list of held stocks
 * (ExchangeInfo) and a single AmountInfo, so callers read getResult().getStocks() and
 * getResult().getAmountInfo().
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *兑换交易查询列表数据请求成功返回
 */
public class ExchangeListBean extends ResultData {

    private Exchange result;

    public Exchange getResult() {
        return result;
    }

    public ExchangeListBean setResult(Exchange result) {
        this.result = result;
        return this;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to its enclosing
     * ExchangeListBean.
     */
    public class Exchange implements Serializable {

    	private ArrayList<ExchangeInfo> stocks;//兑换持有信息
    	private AmountInfo amountInfo;

    	 
		public AmountInfo getAmountInfo() {
			return amountInfo;
		}

		public ArrayList<ExchangeInfo> getStocks() {
            return stocks;
        }

		public void setAmountInfo(AmountInfo amountInfo) {
			this.amountInfo = amountInfo;
		}

		public void setStocks(ArrayList<ExchangeInfo> stocks) {
            this.stocks = stocks;
        }
    }
}
