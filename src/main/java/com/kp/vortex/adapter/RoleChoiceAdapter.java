/*
 * Shows roles in a ListView, where tapping a role toggles it as the single chosen one. On each tap
 * the handler gets what=1 with the role when it becomes chosen, or what=0 when it is unchosen.
 * Every other role is then cleared, and the list redraws so each background matches its choose
 * flag.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.RoleInfo;

import java.util.ArrayList;

/*
 * 角色选择框适配器
 */

public class RoleChoiceAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<RoleInfo> roles;
	private LayoutInflater inflater;
	private Handler handler;

	public RoleChoiceAdapter(Context context, ArrayList<RoleInfo> roles, Handler handler) {
		this.context = context;
		this.roles = roles;
		this.handler = handler;
		inflater = LayoutInflater.from(this.context);
	}

	public void setRoles(ArrayList<RoleInfo> roles) {
		this.roles = roles;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return roles == null ? 0 : roles.size();
	}

	@Override
	public Object getItem(int position) {
		return roles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A field rather than a local, so each getView call overwrites it. The click listener relies
	 * on the captured position, not on this holder.
	 */
	RoleViewHolder holder = null;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.camp_type_item, null);

			holder = new RoleViewHolder();
			holder.layoutBg = (LinearLayout) convertView.findViewById(R.id.layoutBg);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (RoleViewHolder) convertView.getTag();
		}
		holder.nameText.setText(roles.get(position).getActRoleName());
		// A new listener is set on every bind and captures this call's final position.
		holder.nameText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// For example, with A chosen, tapping B marks B, sends what=1 with B and then
				// clears A. Tapping A again sends what=0 and leaves nothing chosen.
				if (roles.get(position).isChoose()) {
					roles.get(position).setChoose(false);
					Message m = new Message();
					m.what = 0;
					// There is no null check, so the handler given to the constructor must be
					// non-null.
					handler.sendMessage(m);
				} else {
					roles.get(position).setChoose(true);
					Message m = new Message();
					m.what = 1;
					m.obj = roles.get(position);
					handler.sendMessage(m);
				}
				for (int i = 0; i < roles.size(); i++) {
					if (position != i) {
						roles.get(i).setChoose(false);
					}
				}
				// Passing the same list back only triggers notifyDataSetChanged, which redraws the
				// backgrounds.
				setRoles(roles);

			}
		});
		// The background follows the choose flag on every bind, so recycled rows cannot keep a
		// stale highlight.
		if(roles.get(position).isChoose()){
			holder.nameText.setBackgroundResource(R.drawable.bg_vote_press_selector);
			
		}else{
			holder.nameText.setBackgroundResource(R.drawable.bg_vote_normal_selector);
		}

		return convertView;
	}

	final class RoleViewHolder {
		LinearLayout layoutBg;
		TextView nameText;
	}
}
