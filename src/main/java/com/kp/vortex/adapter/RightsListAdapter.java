/*
 * Shows warrant rows: name, code, current price to 4 places with a unit string, and the percent
 * change from the previous close. The price text is colored and the change badge is filled red for
 * up, green for down and gray for flat. A tap opens RightsDetailNewActivity with the RightsInfo
 * attached. convert casts each item and delegates to bindItem.
 */
package com.kp.vortex.adapter;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kp.vortex.R;
import com.kp.vortex.bean.RightsInfo;
import com.kp.vortex.modules.stock.activity.RightsDetailNewActivity;
import com.kp.vortex.util.VortexUtil;

import java.util.List;

/***
 * 权证列表的数据适配
 ***/
public class RightsListAdapter extends BaseQuickAdapter {

    public RightsListAdapter(List<RightsInfo> data) {
        super(R.layout.increase_top_item, data);
    }

    /**
     * rate = (cur - prev) / prev * 100. For example, 10.5 against 10 gives a diff of 0.5 and a
     * rate of 5, shown as "+5.00%" when formatted to 2 places. Only positive changes get a "+",
     * since a negative rate carries its own minus. A zero previous close gives Infinity or NaN
     * from double division, not an exception.
     */
    private void setRateText(double curPrice, double pre_close, TextView txtRate) {
        double diff = curPrice - pre_close;
        double rate = diff / pre_close * 100;
        if (diff > 0)
            txtRate.setText("+" + VortexUtil.formatGroupedDecimal(rate, 2) + "%");
        else
            txtRate.setText(VortexUtil.formatGroupedDecimal(rate, 2) + "%");
    }

    /**
     * Up is red and down is green; an exact zero is gray.
     */
    private void setPriceColor(TextView txtPrice, double change) {
        if (change > 0)
            txtPrice.setTextColor(mContext.getResources().getColor(R.color.chart_red));
        else if (change < 0)
            txtPrice.setTextColor(mContext.getResources().getColor(R.color.chart_green));
        else txtPrice.setTextColor(mContext.getResources().getColor(R.color.gray));
    }

    /**
     * The same sign rule as setPriceColor, drawn as a filled background with 5 px corners.
     */
    private void setRateBackground(TextView txtRate, double change) {
        // A new drawable is built for each bind so rows never share one mutable background.
        GradientDrawable myGrad = new GradientDrawable();

        if (change > 0) {
            myGrad.setColor(mContext.getResources().getColor(R.color.chart_red));
            myGrad.setCornerRadius(5);
        } else if (change < 0) {
            myGrad.setColor(mContext.getResources().getColor(R.color.chart_green));
            myGrad.setCornerRadius(5);
        } else {
            myGrad.setColor(mContext.getResources().getColor(R.color.gray));
            myGrad.setCornerRadius(5);
        }
        txtRate.setBackground(myGrad);
    }

    protected void bindItem(BaseViewHolder helper, final RightsInfo info) {

        // The TextViews that need color and rate logic are found on the row view itself.
        View contentView = helper.getConvertView();
        //权证名称、权证代码、权证价格
        helper.setText(R.id.txtName, info.getStockName() + "").setText(R.id.txtCode, info
                .getStockCode()).setText(R.id.txtPrice, VortexUtil.formatGroupedDecimal(info
                .getCurPrice(), 4) + mContext.getResources().getString(R.string.unit_bit));
        //权证涨幅
        setRateText(info.getCurPrice(), info.getPreClose(), (TextView) contentView.findViewById(R
                .id.txtRate));
        // The same difference as in setRateText is computed again, so text, color and badge agree
        // on the sign.
        setPriceColor((TextView) contentView.findViewById(R.id.txtPrice), info.getCurPrice() - info
                .getPreClose());
        setRateBackground((TextView) contentView.findViewById(R.id.txtRate), info.getCurPrice() -
                info.getPreClose());

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, RightsDetailNewActivity.class);
                // The RightsInfo is attached directly under the key stockInfo.
                intent.putExtra("stockInfo", info);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        RightsInfo info = (RightsInfo) item;
        bindItem(helper, info);
    }
}
