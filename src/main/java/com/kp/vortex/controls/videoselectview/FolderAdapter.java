/*
 * Supplies an AdapterView with one row per ImageFolder, showing its name, a count, a selected
 * state and a cover image loaded through ImageLoader2. Row views are recycled: the holder built on
 * first inflation is stored as the view's tag and looked up again on reuse. The list passed to the
 * constructor is kept by reference, so changes to it show up after the next refresh.
 */
package com.kp.vortex.controls.videoselectview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {
	
	/**
	 * The constructor replaces this default with the caller's list.
	 */
	protected List<ImageFolder> folders = new ArrayList<ImageFolder>();
	/**
	 * Decides which unit suffix follows the count.
	 */
	private int unitMode = 0;
	protected Context context;
	protected LayoutInflater inflater;
	

	public FolderAdapter(Context context, List<ImageFolder> folders, int unitMode) {
		super();
		this.context = context;
		this.folders = folders;
		this.unitMode = unitMode;
		// The inflater is only created from a non-null context, and getView relies on it to
		// inflate new rows.
		if(this.context != null) {
			this.inflater = LayoutInflater.from(this.context);
		}
		
	}

	@Override
	public int getCount() {
		return this.folders.size();
	}

	@Override
	public Object getItem(int position) {
		return this.folders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageFolder folder = this.folders.get(position);
		
		FolderViewHolder folderViewHolder;
		// A null convertView means no row can be reused, so one is inflated and its child views
		// are cached in a holder to avoid repeated lookups.
		if(null == convertView) {
			convertView = this.inflater.inflate(R.layout.item_listview_layout, parent, false);
			folderViewHolder = new FolderViewHolder();
			folderViewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_img);
			folderViewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			folderViewHolder.countText = (TextView) convertView.findViewById(R.id.tv_num);
			folderViewHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_selected);
			
			convertView.setTag(folderViewHolder);
		} else {
			folderViewHolder = (FolderViewHolder) convertView.getTag();
		}

		folderViewHolder.nameText.setText(folder.getFolderName());
		// Visibility depends on selectedCount but the text shows imageCount; for example,
		// selectedCount 2 and imageCount 15 display 15 with the unit, while selectedCount 0 hides
		// the count.
		if(folder.getSelectedCount() == 0) {
			folderViewHolder.countText.setVisibility(View.GONE);
		} else {
			folderViewHolder.countText.setVisibility(View.VISIBLE);
			
			// unit mode 0 counts pictures, any other mode counts items
			if (unitMode == 0) {
				folderViewHolder.countText.setText(folder.getImageCount() + "张");
			} else {
				folderViewHolder.countText.setText(folder.getImageCount() + "个");
			}
		}
		
		// Both branches set the state explicitly because a recycled row may still carry the
		// previous folder's state.
		if (folder.isSelected()) {
			folderViewHolder.selectedIcon.setSelected(true);
		} else  {
			folderViewHolder.selectedIcon.setSelected(false);
		}
		
		// The cover is reloaded on every bind so a recycled row never keeps another folder's
		// image.
		ImageLoader2.getInstance().loadImage(context, folder.getCoverPath(), folderViewHolder.icon);

		return convertView;
	}
	
	public class FolderViewHolder {
		
		public ImageView icon;
		public TextView nameText;
		public TextView countText;
		public ImageView selectedIcon;
		
	}

}
