/*
 * Each row shows one star with a horizontal strip of exchange packages. When status is "end", the
 * row shows the start to end time range and hides the countdown and the exchange button. Otherwise
 * a CountDownView runs to the end time, driven by the given handler. Both the exchange button and
 * the row area open the star detail by chId. Every bind builds a new inner ExchangeAdapter over a
 * copy of the package data.
 */
package com.kp.vortex.adapter;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.kp.vortex.R;
import com.kp.vortex.bean.StartExchangeInfo;
import com.kp.vortex.bean.StartExchangeListInfo;
import com.kp.vortex.controls.CountDownView;
import com.kp.vortex.controls.horizenview.PullLeftToRefreshLayout;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.List;

/***
 * 明星兑换的数据适配
 ***/
public class StartExchangeAdapter extends BaseQuickAdapter {

    private Handler handler;
    /**
     * Fixed at construction and compared with equals, so a null status would throw on bind.
     */
    private String status = "";

    public StartExchangeAdapter(List<StartExchangeInfo> data, Handler handler, String status) {
        super(R.layout.xq_home3_fragment, data);
        this.handler = handler;
        this.status = status;
    }

    protected void bindItem(BaseViewHolder helper, final StartExchangeInfo info) {

        Log.e("创建次数", "次数");

        helper.setText(R.id.tv_name, info.getStarData().getRealName() + "");

        CountDownView countDownView = (CountDownView) helper.getView(R.id.countDownView);
        // The "end" mode replaces the countdown with a formatted time range.
        if (status.equals("end")) {
            helper.getView(R.id.tv_exchange).setVisibility(View.GONE);
            countDownView.setVisibility(View.GONE);
            // Both times go through new Long(...) and are formatted as yyyy-MM-dd HH:mm, then
            // joined with a hyphen.
            helper.setText(R.id.tv_time, DateUtils.formatMillis(new Long(info.getStarData().getStartTime())
                    , "yyyy-MM-dd HH:mm") + "-" + DateUtils.formatMillis(new Long(info.getStarData().getEndTime())
                    , "yyyy-MM-dd HH:mm"));
        } else {
            countDownView.setVisibility(View.VISIBLE);
            long endTime = new Long(info.getStarData().getEndTime());
            // The countdown runs from now to the star's end time and reports through the shared
            // handler.
            countDownView.setup(mContext, handler, endTime, DateUtils.now(), 0);
            helper.setText(R.id.tv_time, "剩余时间：");
        }
        ImageLoader2.getInstance().displayImage(mContext, info.getStarData().getIconUrl(), (ImageView) helper.getView(R.id.imgViewIcon));
        helper.getView(R.id.imgViewIcon).setBackground(null);
        helper.getView(R.id.imgUserType).setVisibility(View.VISIBLE);

        helper.getView(R.id.tv_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VortexUtil.openStartDetail(mContext, info.getStarData().getChId());
            }
        });
        helper.getView(R.id.rl_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VortexUtil.openStartDetail(mContext, info.getStarData().getChId());

            }
        });

        //关闭左拉刷新
        PullLeftToRefreshLayout pl_exchange = (PullLeftToRefreshLayout) helper.getView(R.id.pl_exchange);
        // Pull-left refresh is turned off, so the strip only scrolls.
        pl_exchange.setCanRefresh(false);
        RecyclerView recViewExchange = (RecyclerView) helper.getView(R.id.recViewExchange);
        recViewExchange.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // A RecyclerView cannot share a layout manager, so a fresh horizontal one is made for each
        // bind.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recViewExchange.setLayoutManager(manager);
        // A copy is used so the inner adapter does not hold the StartExchangeInfo's own list.
        // addAll throws if the package data is null.
        List<StartExchangeListInfo> list = new ArrayList<>();
        list.addAll(info.getPackageData());
        ExchangeAdapter exchangeAdapter = new ExchangeAdapter(list, status);
        // Item animations play every time an item appears, not only on first show.
        exchangeAdapter.isFirstOnly(false);
        recViewExchange.setAdapter(exchangeAdapter);
        // Marks loading as done and redraws the strip for the new data.
        exchangeAdapter.loadMoreComplete();
        exchangeAdapter.notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        StartExchangeInfo info = (StartExchangeInfo) item;
        bindItem(helper, info);
    }

}
