/*
 * Keeps items in ascending key order, using a key list that runs in parallel with the item list.
 * getSeriesData hands out the live item list.
 */
package com.kp.vortex.controls.drawcurve;

import java.util.ArrayList;
import java.util.List;

/**
 * 按时间键排序保存的数据序列，getSeriesData返回按时间先后排列的列表本身。
 */
public class SortedSeries<T> {

	private final List<Long> keys = new ArrayList<Long>();
	private final List<T> seriesData = new ArrayList<T>();

	/** 按键（毫秒时间）插入到有序位置；键相同时后加的排在后面 */
	public void add(long key, T item) {
		if (seriesData.isEmpty()) {
			// 取出的列表可能已被使用方清空
			keys.clear();
		}
		int index = keys.size();
		// The scan runs back from the end, so in-order appends cost one comparison. Equal keys
		// stop the scan, so the new item goes after them: adding 3 to keys 1,3,3 inserts at index
		// 3.
		while (index > 0 && keys.get(index - 1) > key) {
			index--;
		}
		keys.add(index, key);
		seriesData.add(index, item);
	}

	public int getItemCount() {
		return seriesData.size();
	}

	public List<T> getSeriesData() {
		return seriesData;
	}
}
