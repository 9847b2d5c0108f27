package com.kp.vortex.controls.drawcurve;

import com.kp.vortex.bean.DealInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 分时数据序列：按时间键排序保存DealInfoBean，getSeriesData返回按时间先后排列的列表本身。
 */
public class HoursTimeSeries {

	private final List<Long> keys = new ArrayList<Long>();
	private final List<DealInfoBean> seriesData = new ArrayList<DealInfoBean>();

	/** 按键（毫秒时间）插入到有序位置；键相同时后加的排在后面 */
	public void add(long key, DealInfoBean deal) {
		if (seriesData.isEmpty()) {
			// 取出的列表可能已被使用方清空
			keys.clear();
		}
		int index = keys.size();
		while (index > 0 && keys.get(index - 1) > key) {
			index--;
		}
		keys.add(index, key);
		seriesData.add(index, deal);
	}

	public int getItemCount() {
		return seriesData.size();
	}

	public List<DealInfoBean> getSeriesData() {
		return seriesData;
	}
}
