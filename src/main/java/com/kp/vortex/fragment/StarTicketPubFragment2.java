/*
 * Lets the user split the star's value between a held share and a share offered to others, then
 * moves to step 3. holdScale and sellScale always sum to 100, and changing the held share in the
 * dialog recomputes both money amounts from productPrice. productPrice and starName arrive through
 * onBundleReady, which may run before or after the view exists. The values are therefore stored
 * first and pushed to the binding once it is there. The next button sends only the two
 * percentages.
 */
package com.kp.vortex.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.vortex.R;
import com.kp.vortex.activity.StarTicketPublishActivity;
import com.kp.vortex.binding.StarTicketPub2Binding;
import com.kp.vortex.listener.OnMessageListener;
import com.kp.vortex.listener.OnViewClickListener;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

public class StarTicketPubFragment2 extends BaseFragment {

    StarTicketPub2Binding binding;
    /**
     * Percentages; every change sets sellScale to 100 minus holdScale, so the pair keeps summing
     * to 100.
     */
    private int holdScale = 99;// 持股比例
    private int sellScale = 1;// 让利比例
    /**
     * Same money unit as productPrice: price "5" with holdScale 99 gives 4.95 held and 0.05
     * offered.
     */
    double holdAmount;// 持股价值
    double sellAmount;// 让利价值

    private String productPrice;
    private String starName;

    private final OnViewClickListener clickListener = new OnViewClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rlSetScale:// 更改持股比例
                    DialogFactory.createStarTicketScaleDialog(getActivity(), holdScale,
                            new OnMessageListener() {
                                public void handleMessage(Message msg) {
                                    Bundle data = msg.getData();
                                    // The dialog opens at the current holdScale and returns the
                                    // new one under "progress".
                                    holdScale = data.getInt("progress");
                                    sellScale = 100 - holdScale;
                                    binding.setScale(holdScale);
                                    binding.setAssetScale(sellScale);
                                    recalculateAmounts();
                                }
                            });
                    break;
                case R.id.btnLast:// 返回到第 1 步
                    ((StarTicketPublishActivity) getActivity()).setStepData(1, null);
                    break;
                case R.id.btnNext:// 跳转到第 3 步
                    Bundle data = new Bundle();
                    // productPrice is not repeated here; step 3 reads it from its own bundle.
                    data.putInt("holdScale", holdScale);
                    data.putInt("sellScale", sellScale);
                    ((StarTicketPublishActivity) getActivity()).setStepData(3, data);
                    break;
                default:
                    break;
            }
        }
    };

    private void bindViews() {
        binding.setListener(clickListener);
        // The name is set only here, from whatever starName holds when the activity is created;
        // refreshViews does not touch it.
        binding.textStarName.setText(starName);
        // 艺人图标的绑定
        ImageLoader2.getInstance().displayImage(getContext(), LoginManager.getIconUrl(getContext()),
                binding.imageUser);
    }

    /**
     * Each amount is its percentage times the price divided by 100, shown with two decimals.
     */
    private void recalculateAmounts() {
        try {
            // A null or non-numeric price throws, and the catch leaves both amounts as they were.
            // If binding is still null, the amounts are stored before the throw, and refreshViews
            // in onActivityCreated() shows them later.
            double price = Double.valueOf(productPrice);
            holdAmount = holdScale * price / 100;
            sellAmount = sellScale * price / 100;

            binding.setValue(VortexUtil.formatDecimal(holdAmount, 2));
            binding.setAssetValue(VortexUtil.formatDecimal(sellAmount, 2));
        } catch (Exception e) {
        }
    }

    /**
     * Pushes the stored scales and amounts without recomputing; the amounts stay 0.0 until a price
     * has parsed.
     */
    private void refreshViews() {
        binding.setScale(holdScale);
        binding.setAssetScale(sellScale);
        binding.setValue(VortexUtil.formatDecimal(holdAmount, 2));
        binding.setAssetValue(VortexUtil.formatDecimal(sellAmount, 2));
    }

    public static StarTicketPubFragment2 newInstance(Bundle args) {
        StarTicketPubFragment2 fragment = new StarTicketPubFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void loadData() {

    }

    @Override
    public View getScrollableView() {
        return null;
    }

    @Override
    protected View createView(LayoutInflater inflater,
                              ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.star_ticket_pub2, container, false);

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
        // Runs after bindViews so that amounts computed before the view existed become visible.
        refreshViews();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onBundleReady(Bundle bundle) {
        if (bundle != null) {
            productPrice = bundle.getString("productPrice");
            starName = bundle.getString("starName");
            recalculateAmounts();
            // Without the view, the values wait for onActivityCreated to show them.
            if (binding != null) {
                refreshViews();
            }
        }
    }
}
