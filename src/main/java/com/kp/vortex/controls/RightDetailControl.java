/*
 * A vertical LinearLayout that rebuilds a list of price rows from RightsDetailInfo entries each
 * time setData is called. setData stores the inputs, removes all children, and, when details is
 * not null, passes tabIndex to populateRows. Tab 0 builds five buy rows, tab 1 five sell rows, and
 * tabs 2 and 3 ten unlabelled rows that also show a time. Each builder inflates its empty rows
 * first and then fills them from details in list order. Each filled row shows the price with 4
 * decimals and a volume, coloured against referencePrice.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.RightsDetailInfo;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

public class RightDetailControl extends LinearLayout
{

	private Context context;
	private LayoutInflater inflater = null;
	/**
	 * Last row inflated by a builder; each builder reads it only inside its own inflate loop.
	 */
	private LinearLayout currentRow = null;
	/**
	 * Rows of the current build in display order, cleared in populateRows so that indexes always
	 * start at 0 for the new rows.
	 */
	private ArrayList<View> rowViews = new ArrayList<View>();
	private ArrayList<RightsDetailInfo> details = null;
	private String[] buyLabels = { "买一", "买二", "买三", "买四", "买五" };
	private String[] sellLabels = { "卖一", "卖二", "卖三", "卖四", "卖五" };
	/**
	 * Only its length is read, giving 10 rows for tabs 2 and 3.
	 */
	private String[] placeholderLabels = new String[10];
	private double referencePrice;

	public RightDetailControl(Context context)
	{
		super(context);
		setContext(context);

	}

	public RightDetailControl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setContext(context);
	}

	private void setContext(Context c)
	{
		context = c;
	}

	/**
	 * Needs inflater to be set, which populateRows does first. Labels run from buy level one at
	 * the top, and details[i] fills row i. If details has more than 5 entries, rowViews.get
	 * throws, and setData discards the exception, leaving the rows filled so far.
	 */
	private void populateBuyRows()
	{
		for (int i = 0; i < buyLabels.length; i++)
		{
			// Inflated without a parent, then attached by addView below, so each row is a fresh
			// view with no leftover state from a previous setData.
			currentRow = (LinearLayout) inflater.inflate(R.layout.chart_rights_detail_item, null);

			TextView label = (TextView) currentRow.findViewById(R.id.txtTime);
			label.setText(buyLabels[i]);
			rowViews.add(currentRow);
			addView(currentRow);

		}

		TextView txtPrice;
		TextView txtVolume;

		for (int i = 0; i < details.size(); i++)
		{
			View row = rowViews.get(i);
			txtPrice = (TextView) row.findViewById(R.id.txtPrice);
			txtVolume = (TextView) row.findViewById(R.id.txtVolume);

			RightsDetailInfo lev = details.get(i);
			txtPrice.setText(VortexUtil.formatGroupedDecimal(lev.getPrice(), 4));

			lev.getVolume();
			txtVolume.setText(VortexUtil.formatCount(lev.getVolume()));

			// Colours price and volume together, so both texts of a row always share one colour.
			applyPriceColor(txtPrice, txtVolume, lev.getPrice(), referencePrice);
		}
	}

	/**
	 * Creates inflater from the context stored by setData before any builder runs. Values other
	 * than 0 to 3 build nothing, leaving the view empty.
	 */
	private void populateRows(int type)
	{
		inflater = LayoutInflater.from(context);
		rowViews.clear();
		if (type == 0)
		{
			populateBuyRows();
		}
		else if (type == 1)
		{
			populateSellRows();
		}
		else if (type == 2)
		{
			populateTimeRows();
		}
		else if (type == 3)
		{
			populateTradeRows();
		}
	}

	/**
	 * Red above the reference, green below, gray when equal. Example: with a reference of 10.0,
	 * 10.5 turns red, 9.8 green and 10.0 gray.
	 */
	private void applyPriceColor(TextView price, TextView volume, double comparedPrice, double referencePrice)
	{
		if (comparedPrice > referencePrice)
		{
			// radish red
			price.setTextColor(getResources().getColor(R.color.chart_red));
			volume.setTextColor(getResources().getColor(R.color.chart_red));
		}
		else if (comparedPrice < referencePrice)
		{
			// avocado green
			price.setTextColor(getResources().getColor(R.color.chart_green));
			volume.setTextColor(getResources().getColor(R.color.chart_green));

		}
		else
		{
			// SUGAR GRAY
			price.setTextColor(getResources().getColor(R.color.gray));
			volume.setTextColor(getResources().getColor(R.color.gray));
		}
	}

	private void populateSellRows()
	{
		for (int i = 0; i < sellLabels.length; i++)
		{
			currentRow = (LinearLayout) inflater.inflate(R.layout.chart_rights_detail_item, null);

			TextView label = (TextView) currentRow.findViewById(R.id.txtTime);
			// Labels are reversed, so the top row reads sell level five and the bottom row sell
			// level one.
			label.setText(sellLabels[sellLabels.length - 1 - i]);
			rowViews.add(currentRow);
			addView(currentRow);

		}
		LinearLayout bgLayout;
		TextView txtPrice;
		TextView txtVolume;
		ImageView icon_NTG;
		for (int i = 0; i < details.size(); i++)
		{
			// Fills from the bottom up. With 5 rows, details[0] lands in row 4 (sell level one)
			// and details[4] in row 0, so the first entry always sits next to the buy side.
			View row = rowViews.get(rowViews.size() - 1 - i);
			bgLayout = (LinearLayout) row.findViewById(R.id.bgLayout);
			txtPrice = (TextView) row.findViewById(R.id.txtPrice);
			txtVolume = (TextView) row.findViewById(R.id.txtVolume);
			icon_NTG = (ImageView) row.findViewById(R.id.iv_remark);

			RightsDetailInfo lev = details.get(i);

			// A nonzero remark shows the icon and makes the row clickable to show a long toast.
			// Rows are freshly inflated on each build, so a row with remark 0 never keeps an old
			// listener.
			if (lev.getRemark() != 0)
			{
				icon_NTG.setVisibility(View.VISIBLE);
				bgLayout.setTag(i);
				bgLayout.setOnClickListener(new OnClickListener()
				{

					public void onClick(View v)
					{
						ToastUtil.showLongToast(context, "非流通股挂卖单");
					}
				});
			}
			else
			{
				icon_NTG.setVisibility(View.GONE);
			}
			txtPrice.setText(VortexUtil.formatGroupedDecimal(lev.getPrice(), 4));
			txtVolume.setText(VortexUtil.formatCount(lev.getVolume()));
			applyPriceColor(txtPrice, txtVolume, lev.getPrice(), referencePrice);
		}

	}

	/**
	 * Ten rows without labels; txtTime is filled from each entry instead. If details has more than
	 * 10 entries, rowViews.get throws past index 9, and setData discards the exception.
	 */
	private void populateTimeRows()
	{
		for (int i = 0; i < placeholderLabels.length; i++)
		{
			currentRow = (LinearLayout) inflater.inflate(R.layout.chart_rights_detail_item, null);
			rowViews.add(currentRow);
			addView(currentRow);

		}

		TextView txtPrice;
		TextView txtVolume;
		TextView txtTime;
		for (int i = 0; i < details.size(); i++)
		{
			View row = rowViews.get(i);
			txtPrice = (TextView) row.findViewById(R.id.txtPrice);
			txtVolume = (TextView) row.findViewById(R.id.txtVolume);
			txtTime = (TextView) row.findViewById(R.id.txtTime);
			RightsDetailInfo lev = details.get(i);
			txtPrice.setText(VortexUtil.formatGroupedDecimal(lev.getPrice(), 4));
			txtVolume.setText(VortexUtil.formatCount(lev.getVolume()));
			applyPriceColor(txtPrice, txtVolume, lev.getPrice(), referencePrice);
			// Parses the full "yyyy-MM-dd HH:mm:ss" timestamp and keeps only the time of day, so a
			// value ending in 12:30:05 shows as 12:30:05.
			txtTime.setText(DateUtils.formatMillis(DateUtils.parseMillis(lev.getTime(), "yyyy-MM-dd HH:mm:ss"), "HH:mm:ss"));
		}

	}

	/**
	 * Builds the same ten-row layout as populateTimeRows, with the same fill steps, for tab 3.
	 */
	private void populateTradeRows()
	{
		for (int i = 0; i < placeholderLabels.length; i++)
		{
			currentRow = (LinearLayout) inflater.inflate(R.layout.chart_rights_detail_item, null);
			rowViews.add(currentRow);
			addView(currentRow);

		}

		TextView txtPrice;
		TextView txtVolume;
		TextView txtTime;
		for (int i = 0; i < details.size(); i++)
		{
			View row = rowViews.get(i);
			txtPrice = (TextView) row.findViewById(R.id.txtPrice);
			txtVolume = (TextView) row.findViewById(R.id.txtVolume);
			txtTime = (TextView) row.findViewById(R.id.txtTime);
			RightsDetailInfo lev = details.get(i);
			txtPrice.setText(VortexUtil.formatGroupedDecimal(lev.getPrice(), 4));
			txtVolume.setText(VortexUtil.formatCount(lev.getVolume()));
			applyPriceColor(txtPrice, txtVolume, lev.getPrice(), referencePrice);
			txtTime.setText(DateUtils.formatMillis(DateUtils.parseMillis(lev.getTime(), "yyyy-MM-dd HH:mm:ss"), "HH:mm:ss"));
		}
	}

	/**
	 * Replaces every row on each call. A null details leaves the view empty, and the context given
	 * here replaces the one taken in the constructor.
	 */
	public void setData(Context context, ArrayList<RightsDetailInfo> details, int tabIndex, double referencePrice)
	{
		this.context = context;
		this.details = details;
		this.referencePrice = referencePrice;

		try
		{

			// Children are removed before the null check, so a call with null details still clears
			// the previous rows.
			removeAllViews();
			if (this.details != null)
			{
				populateRows(tabIndex);
			}

		}
		catch (Exception ex)
		{

		}

	}

}
