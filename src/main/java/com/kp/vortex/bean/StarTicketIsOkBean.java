/*
 * Wraps a ResultData response whose result is a StarTicketIsOkInfo carrying one String and three
 * int values. setResult returns void here, so it cannot start a setter chain.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

public class StarTicketIsOkBean extends ResultData
{

    private StarTicketIsOkInfo result;

    public StarTicketIsOkInfo getResult()
    {
        return result;
    }

    public void setResult(StarTicketIsOkInfo result)
    {
        this.result = result;
    }

    public class StarTicketIsOkInfo
    {
        /**
         * Compile-time int constants, which a non-static inner class is allowed to declare as
         * static members; an int field left unset reads 0, the same value as statusShow.
         */
        public static final int StatusHide = 1;
        public static final int statusShow = 0;

        private String AUTHNAME;
        private int INFO;
        private int PIC;
        private int UGC;

        public String getAUTHNAME()
        {
            return AUTHNAME;
        }

        public int getINFO()
        {
            return INFO;
        }

        public int getPIC()
        {
            return PIC;
        }

        public int getUGC()
        {
            return UGC;
        }

        public void setAUTHNAME(String aUTHNAME)
        {
            AUTHNAME = aUTHNAME;
        }

        public void setINFO(int iNFO)
        {
            INFO = iNFO;
        }

        public void setPIC(int pIC)
        {
            PIC = pIC;
        }

        public void setUGC(int uGC)
        {
            UGC = uGC;
        }

    }

}
