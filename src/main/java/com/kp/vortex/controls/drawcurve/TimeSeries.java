package com.kp.vortex.controls.drawcurve;

/**
 * 日K数据序列：按时间键排序保存DayElement。
 */
public class TimeSeries extends SortedSeries<DayElement> {
}
