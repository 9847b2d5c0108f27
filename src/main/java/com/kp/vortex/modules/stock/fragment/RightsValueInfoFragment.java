/*
 * Shows a star's rights and fan income through data binding. createView inflates the binding, and
 * setupChart, run from onActivityCreated, styles the ring progress bar and wires the click
 * handler. fillStarDetail derives display fields from the bean's rates and star value, writes them
 * back into that same bean, sets the ring progress and hands the bean to the layout.
 */
package com.kp.vortex.modules.stock.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.vortex.R;
import com.kp.vortex.binding.RightsValueInfoBinding;
import com.kp.vortex.bean.StockStarDetailBean;
import com.kp.vortex.fragment.BaseFragment;
import com.kp.vortex.listener.OnViewClickListener;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.VortexUtil;

/**
 * 星权益
 */
public class RightsValueInfoFragment extends BaseFragment {

    public final OnViewClickListener clickListener = new OnViewClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imgMsg:
                    toggleCount++;
                    // The first click gives index 1, the second gives 0, and so on, so the layout
                    // alternates between two star states.
                    int index = toggleCount % 2;
                    binding.setStarIndex(index);
                    break;
            }
        }
    };

    int toggleCount;
    RightsValueInfoBinding binding;

    @Override
    protected void loadData() {

    }

    private void setupChart() {

        binding.progressBar.setCricleColor(getResources().getColor(R.color.chart_sale));//未画到圆边的颜色
        binding.progressBar.setCricleProgressColor(getResources().getColor(R.color.chart_red));// 圆弧边的颜色
        binding.progressBar.setRoundWidth(100);// 圆环的宽度

        binding.setClickHandler(clickListener);

    }

    @Override
    public View getScrollableView() {
        return binding.scrollView;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned root view
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.rights_value_info, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after createView, so binding is already set when the progress bar is styled.
        setupChart();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void fillStarDetail(StockStarDetailBean.StockStarDetail starDetail) {
        ImageLoader2.getInstance().displayImage(getContext(), starDetail.getStarIcon(), binding.userIconView);
        // Rates are scaled to percent and truncated by the cast, so a fans rate of 0.125 gives 12.
        int fansRateInt = (int) (starDetail.getFansRate() * 100);
        int starRateInt = (int) (starDetail.getStarRate() * 100);

        starDetail.setFansRateInt(fansRateInt);
        starDetail.setStarRateInt(starRateInt);

        starDetail.setFansRateStr(VortexUtil.formatDecimal(starDetail.getFansRate() * 100, 1));
        starDetail.setStarRateStr(VortexUtil.formatDecimal(starDetail.getStarRate() * 100, 1));

        // Income is the rate times the star value divided by 10000: a star rate of 0.3 and a star
        // value of 50000 give 1.5, which is then passed to formatDecimal with 2.
        double starRate_value = starDetail.getStarRate() * starDetail.getStarValue() / 10000;
        double fansRate_value = starDetail.getFansRate() * starDetail.getStarValue() / 10000;

        starDetail.setStarRateValue(VortexUtil.formatDecimal(starRate_value, 2));//星权收益
        starDetail.setFansRateValue(VortexUtil.formatDecimal(fansRate_value, 2));//粉丝收益

        starDetail.setStarValueStr(String.valueOf((int)starDetail.getStarValue()));

        binding.progressBar.setProgress(starRateInt);

        binding.setStarDetail(starDetail);
    }

    public void setDetail(StockStarDetailBean.StockStarDetail starDetail) {
        // A call that arrives before createView has inflated the layout is dropped, not queued.
        if (null == starDetail || null == binding) {
            return;
        }
        fillStarDetail(starDetail);

    }
}
