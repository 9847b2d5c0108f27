/*
 * Shows the top five buy and sell orders for a stock through data binding. updateTop5 hands each
 * side's list to its control with side flag 0 or 1 and the quote's preClose. loadData is empty, so
 * data arrives only through updateTop5.
 */
package com.kp.vortex.modules.stock.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.vortex.R;
import com.kp.vortex.bean.StockCurrentInfo;
import com.kp.vortex.binding.ChartRightsDetail1Binding;
import com.kp.vortex.fragment.BaseFragment;

public class RightsDetailFragment1 extends BaseFragment
{
    private static final String TAG = RightsDetailFragment1.class.getName();
    ChartRightsDetail1Binding binding;

    /**
     * Any exception is printed and swallowed. For example, if this runs before createView, binding
     * is still null and the call does nothing visible.
     */
    public void updateTop5(StockCurrentInfo currentInfo)
    {
        try
        {
            binding.buyControl.setData(getActivity(), currentInfo.getBuyertop5(), 0, currentInfo.getData().getPreClose());
            binding.saleControl.setData(getActivity(), currentInfo.getSalertop5(), 1, currentInfo.getData().getPreClose());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadData()
    {

    }

    @Override
    public View getScrollableView()
    {
        return null;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Keeps the binding so updateTop5 can reach buyControl and saleControl.
        binding = DataBindingUtil.inflate(inflater, R.layout.chart_rights_detail1, container, false);
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
}
