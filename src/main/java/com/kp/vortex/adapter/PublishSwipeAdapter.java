/*
 * Binds cached publish entries into swipe-menu rows, each showing the first upload's image and a
 * type-prefixed title. The base SwipeMenuAdapter supplies the data list, the context and the
 * holders. This class supplies the layout and the per-row binding. The delete, top and restart
 * controls forward to the OnItemActionListener set through setListener.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.kp.vortex.R;
import com.kp.vortex.controls.scrollowdelete.ItemModel;
import com.kp.vortex.controls.scrollowdelete.SwipeMenuAdapter;
import com.kp.vortex.controls.scrollowdelete.SwipeMenuView;
import com.kp.vortex.controls.scrollowdelete.SwipeViewHolder;

public class PublishSwipeAdapter extends SwipeMenuAdapter<ItemModel>{

	private OnItemActionListener listener;
	
	public PublishSwipeAdapter(Context context) {
		super(context);
	}

	public void setListener(OnItemActionListener listener) {
		this.listener = listener;
	}
	
	@Override
	public void bindView(SwipeViewHolder holder, final int position) {
		holder.findView(R.id.swipe_content);
		TextView title = (TextView) holder.findView(R.id.title);
		ImageView imgView=(ImageView)holder.findView(R.id.icon);
		Button btnDel = (Button) holder.findView(R.id.btnDelete);
		Button tvRead = (Button) holder.findView(R.id.btnUnRead);
		Button tvTop = (Button) holder.findView(R.id.btnTop);
		TextView restart = (TextView) holder.findView(R.id.restart);
		SwipeMenuView swipeMenu = (SwipeMenuView) holder.rootView;
		// Each row opens by a left swipe. The setters return the view, which lets the calls chain.
		swipeMenu.setIos(false).setLeftSwipe(true);
		// Each item needs at least one upload info, because index 0 is read without a check.
		Glide
		.with(context)
		.load(getDatas().get(position).publishCatchInfo
				.getUploadInfos().get(0).getPath())
		.into(imgView);
		// The type id picks the prefix, and the title is prefix + title + itemId with no
		// separator. For example, id 90, title "Trip" and itemId 7 give "视频-Trip7". Any other id
		// leaves the old text in place.
		switch (this.getDatas().get(position).id) {
		// 视频
		case 90:
			title.setText("视频-"
					+ this.getDatas().get(position).publishCatchInfo.getTitle()+this.getDatas().get(position).itemId);
			break;
		// 动态
		case 91:
			title.setText("动态-"
					+ this.getDatas().get(position).publishCatchInfo.getTitle()+this.getDatas().get(position).itemId);
			break;
		// 图集
		case 92:
			title.setText("图集-"
					+ this.getDatas().get(position).publishCatchInfo.getTitle()+this.getDatas().get(position).itemId);
			break;
			// 申购
		case 93:
			title.setText("申购-"
					+ this.getDatas().get(position).publishCatchInfo.getTitle()+this.getDatas().get(position).itemId);
			break;
		}
		// Each listener captures the bound position and reads the item when clicked. With no
		// listener set, clicks do nothing.
		btnDel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null) {
					listener.onDelete(getDatas().get(position).id, getDatas().get(position).itemId,
								position);
				}
			}
		});
		
		tvTop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null) {
					listener.onTop(position);
				}
			}
		});

		restart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRestart(getDatas().get(position).id, getDatas().get(position).itemId,
							position);
				}
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.list_item_swipe;
	}
	
	/**
	 * id is the item's type code, itemId identifies the entry, and position lets the caller update
	 * its list.
	 */
	public interface OnItemActionListener {
		void onDelete(Integer id, int itemId, int position);
		void onTop(int position);
		void onRestart(Integer id, int itemId, int position);
	}
}
