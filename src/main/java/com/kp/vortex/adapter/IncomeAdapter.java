/*
 * Feeds a ListView with one row per IncomeInfo, showing a 1-based rank, nickname, profit with a
 * unit suffix, user icon and operation date. Rows are recycled through a view holder stored in
 * each row's tag, so child lookups happen only when a row is first inflated. setIncomes replaces
 * the whole list and redraws it, and a null list yields zero rows.
 */
package com.kp.vortex.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.IncomeInfo;
import com.kp.vortex.controls.timeselectview.TextUtil;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

public class IncomeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;	
	private ArrayList<IncomeInfo> incomes;	
	private Handler handler;
	
	public IncomeAdapter(Activity context, ArrayList<IncomeInfo> incomes, Handler handler) {
		
		this.context = context;
		this.incomes = incomes;
		this.handler = handler;
		inflater = LayoutInflater.from(this.context);
	}
	
	public void setIncomes(ArrayList<IncomeInfo> incomes) {
		this.incomes = incomes;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return incomes == null ? 0 : incomes.size();
	}

	@Override
	public Object getItem(int position) {
		return incomes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids shift whenever the list is replaced or
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IncomeViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.project_income_item, parent, false);
			viewHolder = new IncomeViewHolder();
			viewHolder.indexView = (TextView) convertView.findViewById(R.id.txtId);
			viewHolder.nameView = (TextView) convertView.findViewById(R.id.txtUserName);
			viewHolder.contributionView = (TextView) convertView.findViewById(R.id.txtContribution);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.imgViewUserIcon);
			viewHolder.gitUserView = (TextView) convertView.findViewById(R.id.txtUserGit);
			viewHolder.gitTimeView = (TextView) convertView.findViewById(R.id.txtGitTime);
			convertView.setTag(viewHolder);
		}
		else {
			// A recycled row reuses the holder from its tag, and every field below is rewritten so
			// nothing from the previous row stays visible.
			viewHolder = (IncomeViewHolder) convertView.getTag();
		}
		// Shows a 1-based rank: position 0 displays "1".
		viewHolder.indexView.setText("" + (position + 1));
		// An empty nickname clears the field explicitly, because a recycled row may still show
		// another user's name.
		if (TextUtil.isEmpty(incomes.get(position).getNickName())) {
			viewHolder.nameView.setText("");
		}
		else {
			viewHolder.nameView.setText("" + incomes.get(position).getNickName());
		}
		// Profit goes through VortexUtil.formatYi and is followed by the unit_bit string resource.
		viewHolder.contributionView.setText(VortexUtil.formatYi(incomes.get(position).getProfit(), false) + context.getResources().getString(R.string.unit_bit));
		ImageLoader2.getInstance().displayImage(context, incomes.get(position).getIconUrl(), viewHolder.iconView);
		viewHolder.gitUserView.setText("");
		viewHolder.gitTimeView.setText(
				"" + DateUtils.formatMillis(Long.valueOf(incomes.get(position).getOpDate()), "yyyy-MM-dd"));
		return convertView;
	}
	
	/**
	 * Caches the six child views of one row so findViewById runs only on first inflation.
	 */
	final class IncomeViewHolder {
		private TextView indexView;
		private TextView nameView;
		private TextView contributionView;
		private ImageView iconView;
		private TextView gitUserView;
		private TextView gitTimeView;
	}
}
