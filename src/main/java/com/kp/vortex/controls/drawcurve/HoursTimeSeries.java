package com.kp.vortex.controls.drawcurve;

import com.kp.vortex.bean.DealInfoBean;

/**
 * 分时数据序列：按时间键排序保存DealInfoBean。
 */
public class HoursTimeSeries extends SortedSeries<DealInfoBean> {
}
