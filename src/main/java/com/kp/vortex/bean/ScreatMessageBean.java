/*
 * Follows the same list wrapper pattern for ScreaMessageInfo items: the result field holds a
 * ScreaMessage, whose list stays null until setList is called.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;
import java.util.ArrayList;

public class ScreatMessageBean extends ResultData
{

    private ScreaMessage result;

    public ScreaMessage getResult()
    {
        return result;
    }

    public ScreatMessageBean setResult(ScreaMessage result)
    {
        this.result = result;
        return this;
    }

    /**
     * Non-static inner class, so constructing one needs an existing ScreatMessageBean, for example
     * bean.new ScreaMessage().
     */
    public class ScreaMessage implements Serializable
    {
        private ArrayList<ScreaMessageInfo> list;

        public ArrayList<ScreaMessageInfo> getList()
        {
            return list;
        }

        public void setList(ArrayList<ScreaMessageInfo> list)
        {
            this.list = list;
        }

    }

}
