/*
 * Binds a list of ImgBean entries to a grid of thumbnails loaded with Glide, marking selected ones
 * with an icon state and a mask. Tapping an icon resolves a bare file name against rootDir and
 * passes the image to the registered listener. The listener must update selection and call
 * setSelectedImages or updateSelectedImages, because the adapter does not change it itself. The
 * selectedImages list must be set before any tap, because the click handler reads its size.
 */
package com.kp.vortex.controls.videoselectview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.kp.vortex.R;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectAdapter extends BaseAdapter {
	
	/**
	 * Receives the tapped image and owns the actual selection change.
	 */
	public interface OnImageSelectListener {
		void onImageSelected(ImgBean img);
	}

	protected List<ImgBean> images = new ArrayList<ImgBean>();
	protected Context context;
	protected LayoutInflater inflater;

	private boolean checkable = false;
	private OnImageSelectListener selectListener;
	/**
	 * Holds the current selection, which is used only for the nine-item limit and the membership
	 * check.
	 */
	private List<ImgBean> selectedImages;
	/**
	 * Prefix for paths that hold only a file name; the empty default yields "/name".
	 */
	private String rootDir = "";
	
	public ImageSelectAdapter(Context context, List<ImgBean> imageList) {
		super();
		this.context = context;
		this.images = imageList;
		if(this.context != null) {
			this.inflater = LayoutInflater.from(this.context);
		}
		
	}
	
	public void setSelectListener(OnImageSelectListener selectListener) {
		this.selectListener = selectListener;
	}
	
	public void setRootDir(String rootDir) {
		this.rootDir = rootDir;
	}
	
	/**
	 * notifyDataSetChanged rebinds the visible rows, while updateSelectedImages calls
	 * notifyDataSetInvalidated, which treats the data as no longer valid.
	 */
	public void setSelectedImages(List<ImgBean> selectedImages) {
		this.selectedImages = selectedImages;
		this.notifyDataSetChanged();
	}
	
	public void setCheckable(boolean checkable) {
		this.checkable = checkable;
	}
	
	public boolean isCheckable() {
		return this.checkable;
	}
	
	/**
	 * Matches by path string rather than identity, so two ImgBean objects with equal paths count
	 * as the same image, and an empty list returns false.
	 */
	public boolean containsImage(List<ImgBean> list, ImgBean img) {
		boolean result = false;
		for (int i = 0; i < list.size(); i++) {
			ImgBean tempImg = list.get(i);
			if (tempImg.getPath().equals(img.getPath())) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	public String getRootDir() {
		return this.rootDir;
	}
	
	public void updateSelectedImages(List<ImgBean> selectedImgs) {
		this.selectedImages = selectedImgs;
		notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final ImgBean img = images.get(position);
		
		ImageViewHolder imageViewHolder;
		if(null == convertView) {
			convertView = inflater.inflate(R.layout.item_img_adapter_layout, parent, false);
			imageViewHolder = new ImageViewHolder();
			imageViewHolder.image = (ImageView) convertView.findViewById(R.id.iv_img);
			imageViewHolder.selectedIcon = (ImageView) convertView.findViewById(R.id.iv_selected);
			imageViewHolder.maskView = convertView.findViewById(R.id.v_gray_bg);
			convertView.setTag(imageViewHolder);
			
		} else {
			imageViewHolder = (ImageViewHolder) convertView.getTag();
		}

		// a path without "/" is a bare file name relative to rootDir
		if(img.getPath().contains("/")){
			Glide.with(context)
			.load(img.getPath())
			.into(imageViewHolder.image);

		} else{
			Glide.with(context)
			.load(rootDir+"/"+img.getPath())
					.into(imageViewHolder.image);

		}

		
		// The row's look follows img.isSelected, not selectedImages, so the listener must update
		// that flag.
		if (img.isSelected()) {
			imageViewHolder.selectedIcon.setSelected(true);
			imageViewHolder.maskView.setVisibility(View.VISIBLE);
		} else {
			imageViewHolder.selectedIcon.setSelected(false);
			imageViewHolder.maskView.setVisibility(View.GONE);
		}

		// A new listener is attached on each bind so that a recycled row captures its current
		// image, not the one it showed before.
		imageViewHolder.selectedIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				img.setNeedCatch(false);
				// With rootDir "/sdcard/DCIM" and path "a.jpg", the path becomes
				// "/sdcard/DCIM/a.jpg". This happens before containsImage, so the full path is
				// what is compared.
				if(!img.getPath().contains("/")) {
					img.setPath(rootDir + "/" + img.getPath());
				}
				// at most nine images can be selected; already selected ones can still be toggled
				if (selectListener != null && (selectedImages.size() < 9 || containsImage(selectedImages, img))) {
					selectListener.onImageSelected(img);
				}
			}
		});
		
		return convertView;
	}
	
	public class ImageViewHolder {
		
		public ImageView image;
		public ImageView selectedIcon;
		public View maskView;
	}

}
