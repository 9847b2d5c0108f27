/*
 * Binds a list of ProjectStaffInfo records into rows showing each person's first picture, name and
 * role name, recycling row views through a holder kept in the view tag. getView refreshes the
 * holder's position on every bind, so the one click listener attached when a row is first inflated
 * acts on whichever person that row currently shows. Clicking a row gathers the first picture URL
 * of every staff member and opens the image browser at that row's index.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.ProjectStaffInfo;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

public class ActorAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ArrayList<ProjectStaffInfo> staffs = null;
	private Handler handler;

	public ActorAdapter(Context context,
			ArrayList<ProjectStaffInfo> staffs, Handler handler) {
		this.context = context;
		this.staffs = staffs;
		this.handler = handler;
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {

		// A null list counts as zero rows, so the list view shows nothing.
		return staffs == null ? 0 : staffs.size();
	}

	@Override
	public Object getItem(int position) {
		return staffs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActorViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.actor_array_item, parent,
					false);
			holder = new ActorViewHolder();

			holder.poster = (ImageView) convertView
					.findViewById(R.id.imgViewPoster);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.txtName);
			holder.typeNameView = (TextView) convertView
					.findViewById(R.id.txtTypeName);
			holder.layoutBg = (RelativeLayout) convertView
					.findViewById(R.id.layoutBg);
			holder.bindClickListener();

			convertView.setTag(holder);
		} else {
			holder = (ActorViewHolder) convertView.getTag();
		}
		// This must run on every bind, recycled or not, because the listener made in
		// bindClickListener reads this field at click time and would otherwise open the browser at
		// a previous person.
		holder.setPosition(position);
		holder.nameView.setText(staffs.get(position).getName());
		holder.typeNameView.setText(staffs.get(position).getActRoleName());
		// Only the first entry of the staff member's URL models supplies the poster.
		ImageLoader2.getInstance().loadImage(context, staffs.get(position).gettUrlModels().get(0).getPicUrl(),
				holder.poster);

		return convertView;
	}

	final class ActorViewHolder {
		private RelativeLayout layoutBg;
		private ImageView poster;
		private TextView nameView;
		private TextView typeNameView;
		private int position;

		public void bindClickListener() {
			layoutBg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ArrayList<String> imageUrls = new ArrayList<String>();
					for (int i = 0; i < staffs.size(); i++) {
						imageUrls.add(staffs.get(i).gettUrlModels().get(0).getPicUrl());
					}
					VortexUtil.openImageBrowser(context, position, imageUrls,
							poster);
				}
			});
		}

		public void setPosition(int position) {
			this.position = position;
		}

	}
}
