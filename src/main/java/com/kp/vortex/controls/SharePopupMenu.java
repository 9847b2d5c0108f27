/*
 * Builds and shows a small popup list menu whose row clicks are reported to a caller-supplied
 * Handler. build() assembles one or two MenuItem2 entries from the isAttention flag, inflates the
 * list layout, wires MenuAdapter to it and creates the PopupWindow sized to fit the rows. show()
 * and dismiss() use that window, so build() must run first or both hit a null popupWindow. A row
 * click sends a message carrying the build-time `what` and the row's code in arg1, then closes the
 * popup.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kp.vortex.R;

import java.util.ArrayList;
import java.util.List;

public class SharePopupMenu {

	private Context context;
	private PopupWindow popupWindow;
	private List<MenuItem2> items;
	private Handler handler;
	private int what;
	private ListView listView;

	public SharePopupMenu(Context context) {
		super();
		this.context = context;
	}

	/**
	 * The first entry (code 0) is always present; the second (code 1) is added only when
	 * isAttention equals "1", and equals() on the literal makes a null flag count as absent.
	 */
	private List<MenuItem2> buildMenuItems(String isAttention) {
		List<MenuItem2> items = new ArrayList<MenuItem2>();
		MenuItem2 item = new MenuItem2();

		item.setName("分  享");
		item.setCode(0);
		// textColor stores a color resource id, not a color value; getView resolves it through
		// getColor.
		item.setTextColor(R.color.textColor);
		item.setIconRes(R.mipmap.share_icon);
		items.add(item);
		if ("1".equals(isAttention)) {
			item = new MenuItem2();
			item.setName("取消关注");
			item.setCode(1);
			item.setTextColor(R.color.textColor);
			item.setIconRes(R.mipmap.start_attention0);
			items.add(item);
		}

		return items;
	}
	public void dismiss() {
		popupWindow.dismiss();
	}
	/**
	 * Stores handler and what for the row click listeners, so rows built by the adapter always
	 * report with the values from the latest build() call.
	 */
	public void build(Handler handler, int what,String isAttention) {
		this.items = buildMenuItems(isAttention);
		this.handler = handler;
		this.what = what;
		View view = LayoutInflater.from(context).inflate(R.layout.popmenu, null);
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(new MenuAdapter());

		listView.setFocusableInTouchMode(true);
		listView.setFocusable(true);

		int width = context.getResources().getDimensionPixelSize(R.dimen.popmenu_width);
		int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.popmenu_item_height);

		// Height is rows times the item height dimension, e.g. two rows at 48px give a 96px
		// window, so the list never needs to scroll.
		popupWindow = new PopupWindow(view, width, items.size() * itemHeight);
		// PopupWindow handles outside touches only when it has a background, so an empty drawable
		// is set to make setOutsideTouchable in show() take effect.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
	}

	public void show(View v) {
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		popupWindow.showAsDropDown(v, 10, 4);
		popupWindow.showAtLocation(v, Gravity.TOP, 10, 10);
	}

	/**
	 * Reads the outer items list directly, so the adapter reflects whatever buildMenuItems
	 * returned on the last build().
	 */
	private final class MenuAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// Standard holder pattern: views are looked up once per inflated row and cached in the
			// tag, so recycled rows skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.popmenu_item, null);
				holder.text = (TextView) convertView.findViewById(R.id.txtName);
				holder.icon = (ImageView) convertView.findViewById(R.id.imgViewIcon);
				holder.layout = (LinearLayout) convertView.findViewById(R.id.bgLayout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.layout.setGravity(Gravity.CENTER_VERTICAL);

			holder.text.setText(items.get(position).getName());
			holder.text.setTextColor(context.getResources().getColor(items.get(position).getTextColor()));
			holder.icon.setImageResource(items.get(position).getIconRes());
			// The listener is attached to the row's background layout rather than the ListView, so
			// the click target is that inner layout.
			holder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// obtainMessage reuses a pooled Message already targeted at handler; arg1
					// tells the receiver which entry was chosen.
					Message message = handler.obtainMessage(what);
					message.arg1 = items.get(position).getCode();
					handler.sendMessage(message);
					dismiss();
				}
			});
			return convertView;
		}

		private final class ViewHolder {
			TextView text;
			ImageView icon;
			LinearLayout layout;
		}
	}

	/**
	 * Plain holder for one menu row; the icon and text color are resource ids resolved when the
	 * row is drawn.
	 */
	public class MenuItem2 {

		private String name;
		private int code;
		private int iconRes;
		private int textColor;

		public int getTextColor() {
			return textColor;
		}

		public MenuItem2 setTextColor(int textColor) {
			this.textColor = textColor;
			return this;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getCode() {
			return code;
		}

		public void setCode(int code) {
			this.code = code;
		}

		public MenuItem2 setIconRes(int iconRes) {
			this.iconRes = iconRes;
			return this;
		}

		public String getName() {
			return name;
		}

		public int getIconRes() {
			return iconRes;
		}
	}
}
