/*
 * Shows a list of Area names as single TextView rows and highlights the selected one with a
 * separate background drawable. Tapping a row reads the position stored in its tag and makes it
 * the selection. The list is then redrawn, and the view and index are passed to the registered
 * OnSelectListener. The highlight is decided by comparing each row's name with selectedName, not
 * by index, so rows sharing the selected name all appear selected.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.Area;

import java.util.ArrayList;
import java.util.List;

public class ChooseItemAdapter extends BaseAdapter {
	private Context context;
	private List<Area> areas;
	private Drawable selectedBackground;
	private int normalBackgroundRes;
	/**
	 * Starts at -1 (nothing chosen). It is kept alongside selectedName, which is what getView
	 * actually uses for highlighting.
	 */
	private int selectedIndex = -1;
	private String selectedName = "";
	/**
	 * Size in sp applied to every row. Call setTextSize before rows are bound, since the field
	 * starts at 0.
	 */
	private float textSize;
	public interface OnSelectListener {
		void onItemSelected(View v, int index);
	}
	private View.OnClickListener itemClickListener;
	private OnSelectListener selectListener;

	public ChooseItemAdapter(Context context, List<Area> areas, int selectedBackground, int normalBackground) {
		this.context = context;
		this.areas = areas;
		this.selectedBackground = context.getResources().getDrawable(selectedBackground);
		this.normalBackgroundRes = normalBackground;
		initItemClickListener();
	}

	private void initItemClickListener() {
		itemClickListener = new View.OnClickListener() {
			public void onClick(View v) {
				selectedIndex = (Integer) v.getTag();
				setSelectedIndex(selectedIndex);
				if (selectListener != null) {
					selectListener.onItemSelected(v, selectedIndex);
				}
			}
		};
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	/**
	 * Only an index below the list size changes the selection; a larger one is ignored and nothing
	 * is redrawn.
	 */
	public void setSelectedIndex(int index) {
		if (areas != null && index < areas.size()) {
			this.selectedIndex = index;
			this.selectedName = areas.get(index).getName();
			super.notifyDataSetChanged();
		}
	}

	/**
	 * Unlike setSelectedIndex, this does not call notifyDataSetChanged, so the caller must refresh
	 * the list itself. The name is updated only when the index fits the new list; otherwise the
	 * previous selectedName stays.
	 */
	public void setAreas(int selectedIndex, ArrayList<Area> areas) {
		this.selectedIndex = selectedIndex;
		this.areas = areas;
		if (this.areas != null && selectedIndex < this.areas.size()) {
			this.selectedName = this.areas.get(selectedIndex).getName();
		}
	}

	public void setOnItemClickListener(OnSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	public int getCount() {
		return areas == null ? 0 : areas.size();
	}

	public Object getItem(int position) {
		return areas.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view;
		if (convertView == null) {
			view = (TextView) LayoutInflater.from(context).inflate(R.layout.choose_item, parent, false);
		} else {
			view = (TextView) convertView;
		}
		// The tag carries the row's current position to the shared click listener, so it is reset
		// on every bind of a recycled view.
		view.setTag(position);
		String name = "";
		if (areas != null && position < areas.size()) {
			name = areas.get(position).getName();
		}
		// Any name containing "不限" is shown as just that word, but the highlight check below still
		// compares the full name.
		if (name.contains("不限")) {
			view.setText("不限");
		} else {
			view.setText(name);
		}
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		if (selectedName != null && selectedName.equals(name)) {
			view.setBackgroundDrawable(selectedBackground);
		} else {
			view.setBackgroundDrawable(context.getResources().getDrawable(normalBackgroundRes));
		}
		// 20 pixels of left padding, not scaled by screen density.
		view.setPadding(20, 0, 0, 0);
		view.setOnClickListener(itemClickListener);
		return view;
	}
}
