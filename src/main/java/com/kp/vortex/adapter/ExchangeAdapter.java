/*
 * Binds exchange entries to a fixed item layout through BaseQuickAdapter, which calls convert for
 * each row. Each row is sized to 85% of the screen width. Its counters and end badge depend on
 * whether the list type is "end". The icon is loaded from its URL, or replaced by a default image
 * when the URL is empty.
 */
package com.kp.vortex.adapter;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kp.vortex.R;
import com.kp.vortex.bean.StartExchangeListInfo;
import com.kp.vortex.util.ImageLoader2;

import java.util.List;

/**
 * 兑换列表数据
 *
 */

public class ExchangeAdapter extends BaseQuickAdapter {

	private String type; // “end” 表示已结束

	public ExchangeAdapter(List<StartExchangeListInfo> data, String type) {
		super(R.layout.exchange_item, data);
		this.type = type;
	}

	/**
	 * Width comes from the screen, not the parent; a 1080 px wide screen gives rows 918 px wide,
	 * with height wrapping the content.
	 */
	protected void bindExchangeItem(BaseViewHolder helper, StartExchangeListInfo item) {
		int width;
		int height;
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		height = dm.heightPixels;
		width = dm.widthPixels;
		helper.getConvertView().setLayoutParams(new LinearLayout.LayoutParams((int) (width * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));

		helper.setText(R.id.tv_title, "" + item.getTitle());
		helper.setText(R.id.tv_desc, "描述：" + item.getDescriptions());

		// The "end" list shows the total exchange count and leaves iv_end as it is. Other lists
		// show remaining/total and set the badge every time.
		if (type.equals("end")) {
			helper.setText(R.id.tv_count, "总兑换数：").setText(R.id.tv_count1, "" + item.getCounts());

			helper.setText(R.id.tv_value, "" + item.getStockNum()).setText(R.id.tv_min, "兑换次数最多的粉丝：");

		} else {

			helper.setText(R.id.tv_count, "剩余手数：").setText(R.id.tv_count1, "" + item.getLaveNum()).setText(R.id.tv_count2, "/" + item.getTotal());

			helper.setText(R.id.tv_value, "" + item.getStockNum()).setText(R.id.tv_min, "兑换次数最多的粉丝：");

			// The badge is visible only when laveNum is exactly "0" and total is non-empty;
			// laveNum "0" with total "100" shows it, and laveNum "3" hides it.
			if (!TextUtils.isEmpty(item.getLaveNum()) && !TextUtils.isEmpty(item.getTotal()) && item.getLaveNum().equals("0")) {
				helper.getView(R.id.iv_end).setVisibility(View.VISIBLE);
			} else {
				helper.getView(R.id.iv_end).setVisibility(View.GONE);

			}

		}

		// With no icon URL the drawable is cleared before the default background is set, so a
		// recycled row does not keep an earlier image.
		if (TextUtils.isEmpty(item.getExIcon())) {
			((ImageView) helper.getView(R.id.iv_min)).setImageDrawable(null);
			helper.getView(R.id.iv_min).setBackgroundResource(R.mipmap.personal);
		} else {
			ImageLoader2.getInstance().displayImage(mContext, item.getExIcon(), (ImageView) helper.getView(R.id.iv_min));

		}

	}

	@Override
	protected void convert(BaseViewHolder helper, Object item) {
		// BaseQuickAdapter is used raw, so items arrive as Object and are cast here.
		bindExchangeItem(helper, (StartExchangeListInfo) item);
	}

}
