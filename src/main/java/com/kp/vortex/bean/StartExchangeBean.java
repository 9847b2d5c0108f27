/*
 * Wraps a paged payload on top of ResultData, made of a currentPage string and a list of
 * StartExchangeInfo entries.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class StartExchangeBean extends ResultData {


    private StartColl result;

    public StartColl getResult() {
        return result;
    }

    public StartExchangeBean setResult(StartColl result) {
        this.result = result;
        return this;
    }

    /**
     * This StartColl shares its simple name with StartCollBean.StartColl but is a distinct type
     * with different fields. Code that uses both must qualify the name, and neither type can be
     * assigned to the other.
     */
    public class StartColl implements Serializable {
        private String currentPage;
        private ArrayList<StartExchangeInfo> data;

        public String getCurrentPage() {
            return currentPage;
        }

        public ArrayList<StartExchangeInfo> getData() {
            return data;
        }

        public void setCurrentPage(String currentPage) {
            this.currentPage = currentPage;
        }

        public void setData(ArrayList<StartExchangeInfo> data) {
            this.data = data;
        }
    }
}
