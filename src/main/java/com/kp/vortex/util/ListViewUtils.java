/*
 * Sets a ListView's layout height to the summed height of all adapter rows plus dividers, so every
 * row shows without scrolling.
 */
package com.kp.vortex.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils {


    public static void fitListViewHeight(ListView listView){

        ListAdapter adapter = listView.getAdapter();
        if (adapter == null)
            return;

        int count = adapter.getCount();

        int height = 0;
        for (int i = 0; i < count; i++) {
            View view = adapter.getView(i, null, listView);
            view.measure(0, 0);
            height += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows need n-1 dividers: three 50 px rows with 2 px dividers give 150 + 4 = 154.
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
