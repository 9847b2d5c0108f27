/*
 * Wraps a deal list in a final field so it travels as one event object.
 */
package com.kp.vortex.modules.stock.event;

import com.kp.vortex.bean.DealInfoBean;

import java.util.ArrayList;

public class DealInfoHolder
{
    public final ArrayList<DealInfoBean> dealInfos;

    public DealInfoHolder(ArrayList<DealInfoBean> dealInfos)
    {
        this.dealInfos = dealInfos;
    }
}
