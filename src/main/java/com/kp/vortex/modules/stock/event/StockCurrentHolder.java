/*
 * Wraps one current stock quote in a final field to pass as an event object.
 */
package com.kp.vortex.modules.stock.event;

import com.kp.vortex.bean.StockCurrentInfo;

public class StockCurrentHolder
{
    public final StockCurrentInfo stockInfo;

    public StockCurrentHolder(StockCurrentInfo stockInfo)
    {
        this.stockInfo = stockInfo;
    }
}
