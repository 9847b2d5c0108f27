/*
 * Feeds a grid of upload items. Each item shows the image once a URL is known, a progress bar, a
 * state text derived from the UploadBean state and progress, and a delete label. The upload side
 * reports progress through the SetData overload that takes height, weight and a bean. It copies
 * progress, state and URL onto every listed item with that same pair of values, then redraws. A
 * delete tap marks the bean UPLOAD_STATE_DELETE and posts MSG_ITEM_REMOVED with the bean. Taking
 * the item out of the list is left to the handler's owner.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kp.vortex.bean.UploadBean;
import com.kp.vortex.util.ImageLoader2;

import java.util.ArrayList;

/**
 * 上传列表：每项显示上传进度与状态，上传完成后显示图片。未在上传的项可点"删除"，
 * 由页面handler（what为{@link #MSG_ITEM_REMOVED}，obj为该项）移出列表。
 */
public class UploadGridAdapter extends BaseAdapter {

	/** 用户删除了一项 */
	public static final int MSG_ITEM_REMOVED = 0x1501;

	private Context context;
	private ArrayList<UploadBean> uploadBeans;
	private Handler handler;

	public UploadGridAdapter(Context context, ArrayList<UploadBean> uploadBeans, Handler handler) {
		this.context = context;
		this.uploadBeans = uploadBeans;
		this.handler = handler;
	}

	public void SetData(ArrayList<UploadBean> uploadBeans) {
		this.uploadBeans = uploadBeans;
		notifyDataSetChanged();
	}

	/**
	 * 用新的进度与状态更新宽高相同的那一项
	 */
	public void SetData(int height, int weight, UploadBean uploadBean) {
		// With no list there is nothing to match, so the method returns without redrawing.
		if (uploadBeans == null) {
			return;
		}
		for (UploadBean item : uploadBeans) {
			// Every item with equal height and weight is updated, so two 100x100 beans would both
			// get the same progress. With no match, nothing changes, but the grid is still
			// redrawn.
			if (item.getHeight() == height && item.getWeight() == weight) {
				item.setProgress(uploadBean.getProgress());
				item.setState(uploadBean.getState());
				item.setUrl(uploadBean.getUrl());
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return uploadBeans == null ? 0 : uploadBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return uploadBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder(context);
			convertView = holder.root;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final UploadBean bean = uploadBeans.get(position);
		// Until a URL arrives the image is cleared, so a recycled cell does not keep another
		// item's picture.
		if (bean.getUrl() != null) {
			ImageLoader2.getInstance().displayImage(context, bean.getUrl(), holder.image);
		} else {
			holder.image.setImageDrawable(null);
		}
		holder.progress.setProgress(bean.getProgress());
		switch (bean.getState()) {
		case UploadBean.UPLOAD_STATE_WAIT:
			holder.state.setText("等待上传");
			break;
		case UploadBean.UPLOAD_STATE_START:
		case UploadBean.UPLOAD_STATE_UPLOADING:
			holder.state.setText("上传中 " + bean.getProgress() + "%");
			break;
		// Every other state, including UPLOAD_STATE_DELETE, lands here. Progress of 100 or more
		// reads 上传完成, anything lower reads 已暂停.
		default:
			holder.state.setText(bean.getProgress() >= 100 ? "上传完成" : "已暂停");
			break;
		}

		// The delete label is hidden only while the state is START or UPLOADING.
		boolean uploading = bean.getState() == UploadBean.UPLOAD_STATE_START
				|| bean.getState() == UploadBean.UPLOAD_STATE_UPLOADING;
		holder.delete.setVisibility(uploading ? View.GONE : View.VISIBLE);
		// Replaced on every bind, so the tap acts on the bean this cell now shows.
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state is changed before the message is sent, so the handler receives a bean
				// already marked. With no handler, the bean stays listed with that state.
				bean.setState(UploadBean.UPLOAD_STATE_DELETE);
				if (handler != null) {
					handler.obtainMessage(MSG_ITEM_REMOVED, bean).sendToTarget();
				}
			}
		});
		return convertView;
	}

	static final class ViewHolder {
		LinearLayout root;
		ImageView image;
		ProgressBar progress;
		TextView state;
		TextView delete;

		ViewHolder(Context context) {
			image = new ImageView(context);
			// ItemViews.tile builds the root around the image with size 90. The progress bar, the
			// state line and the delete label follow it.
			root = ItemViews.tile(context, image, 90);
			progress = ItemViews.progress(context, root);
			state = new TextView(context);
			root.addView(state);
			delete = new TextView(context);
			delete.setText("删除");
			root.addView(delete);
		}
	}

}
