/*
 * Response bean for the fund flow details. Its result bundles the user's own trade summary
 * (TradeDetailsInfo), the list of the user's trade records (ExchangeDetailsInfo), and four String
 * fields for a date, a status, a time and a stock increase rate. Everything is stored as received;
 * the rate stays a String and is not parsed here.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 资金流水详情请求成功返回
 *
 */
public class ExchangefundingMeBean extends ResultData {

    private ExchangefundingList result;

    public ExchangefundingList getResult() {
        return result;
    }

    public ExchangefundingMeBean setResult(ExchangefundingList result) {
        this.result = result;
        return this;
    }

    public class ExchangefundingList implements Serializable {

        private TradeDetailsInfo userStock;//自己的成交概要
        private ArrayList<ExchangeDetailsInfo> data;//自己的成交明细
        private String fxDate;
        private String status;
        private String time;
        private String stockIncreaseRate;

		public ArrayList<ExchangeDetailsInfo> getData() {
            return data;
        }

        public String getFxDate() {
			return fxDate;
		}

        public String getStatus() {
			return status;
		}

        public String getStockIncreaseRate() {
			return stockIncreaseRate;
		}

        public String getTime() {
			return time;
		}

        public TradeDetailsInfo getUserStock() {
			return userStock;
		}


		/**
		 * Only this setter returns this; the other setters of this class return void, so setData
		 * is the only one that can be chained.
		 */
		public ExchangefundingList setData(ArrayList<ExchangeDetailsInfo> data) {
            this.data = data;
            return this;
        }

        public void setFxDate(String fxDate) {
			this.fxDate = fxDate;
		}

        public void setStatus(String status) {
			this.status = status;
		}

        public void setStockIncreaseRate(String stockIncreaseRate) {
			this.stockIncreaseRate = stockIncreaseRate;
		}

        public void setTime(String time) {
			this.time = time;
		}

        public void setUserStock(TradeDetailsInfo userStock) {
			this.userStock = userStock;
		}


    }
}
