/*
 * Extends ResultData with a MyPhoto result whose list holds StartPhotoInfo items; both levels stay
 * null until their setters run.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class MyPhotoBean extends ResultData
{

    private MyPhoto result;

    public MyPhoto getResult()
    {
        return result;
    }
    public MyPhotoBean setResult(final MyPhoto result)
    {
        this.result = result;
        return this;
    }

    public class MyPhoto implements Serializable
    {
        private ArrayList<StartPhotoInfo> list;
        public ArrayList<StartPhotoInfo> getList()
        {

            return list;
        }

        /**
         * Returns void, unlike setResult, so it cannot be chained; the list reference is kept as
         * given.
         */
        public void setList(final ArrayList<StartPhotoInfo> list)
        {
            this.list = list;
        }
    }



}
