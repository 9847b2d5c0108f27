/*
 * Shows membership grades in a list, each row with an icon loaded from its URL, a cost text built
 * from the memberGrade string resource and a fixed label. getView inflates a row once, caches its
 * views in GradeViewHolder through the view tag and rebinds them for each position.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.StartMemberGradeInfo;
import com.kp.vortex.util.ImageLoader2;

import java.util.ArrayList;

/**
 * Function:会员等级
 */
public class MemberGradeAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<StartMemberGradeInfo> grades;
	private LayoutInflater inflater;
	/**
	 * Holds the holder of the row bound last; getView overwrites it on every call.
	 */
	GradeViewHolder viewHolder = null;

	public MemberGradeAdapter(Context context, ArrayList<StartMemberGradeInfo> grades) {
		this.context = context;
		this.grades = grades;
		inflater = LayoutInflater.from(this.context);
	}

	public void setData(ArrayList<StartMemberGradeInfo> grades) {
		this.grades = grades;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		return grades == null ? 0 : grades.size();
	}

	@Override
	public Object getItem(int arg0) {
		return grades.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.member_grade_item, null);
			viewHolder = new GradeViewHolder();
			viewHolder.poster = (ImageView) convertView.findViewById(R.id.imgViewPoster);
			viewHolder.gradeName = (TextView) convertView.findViewById(R.id.txtGradeName);
			viewHolder.costAmt = (TextView) convertView.findViewById(R.id.txtCostAmt);
			viewHolder.background = (RelativeLayout) convertView.findViewById(R.id.layoutBg);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GradeViewHolder) convertView.getTag();
		}
		// The cost goes through String.valueOf before it fills the memberGrade placeholder.
		viewHolder.costAmt.setText(context.getString(R.string.memberGrade,
				String.valueOf(grades.get(position).getCostAmt())));
		ImageLoader2.getInstance().displayImage(context, grades.get(position).getIconUrl(),
				viewHolder.poster);
		// The label is the same fixed text for every grade and is not taken from the item.
		viewHolder.gradeName.setText("会员");
		return convertView;
	}

	final class GradeViewHolder {
		ImageView poster;
		TextView gradeName;
		TextView costAmt;
		RelativeLayout background;
	}
}
