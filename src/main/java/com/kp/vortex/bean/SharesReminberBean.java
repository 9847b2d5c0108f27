package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class SharesReminberBean extends ResultData
{

    private Shares result;

    public Shares getResult()
    {
        return result;
    }

    public SharesReminberBean setResult(Shares result)
    {
        this.result = result;
        return this;
    }

   /**
    * Inner class tied to an enclosing bean. getResult() and getData() each return null until their
    * setter has run.
    */
   public class Shares implements Serializable{
        
        private ArrayList<SharesInfo> data;

        public ArrayList<SharesInfo> getData()
        {
            return data;
        }

        public void setData(ArrayList<SharesInfo> data)
        {
            this.data = data;
        } 
    }
   
}
