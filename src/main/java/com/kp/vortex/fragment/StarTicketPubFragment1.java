/*
 * Lets the user pick the star's initial market value and moves to step 2 once a valid value is
 * chosen. A dialog returns both the chosen option index and its value text. The index is kept so
 * the dialog reopens on the same choice, and the value is shown through the binding. The next
 * button checks that the value is a whole number of at least 1 and passes it unchanged as
 * productPrice.
 */
package com.kp.vortex.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.activity.StarTicketPublishActivity;
import com.kp.vortex.binding.StarTicketPub1Binding;
import com.kp.vortex.listener.OnMessageListener;
import com.kp.vortex.listener.OnViewClickListener;
import com.kp.vortex.util.DialogFactory;

public class StarTicketPubFragment1 extends BaseFragment {

    StarTicketPub1Binding binding;
    /**
     * Index of the last dialog choice, handed back to the dialog so it opens on that option.
     */
    private int selectedIndex = 0;
    /**
     * Value text from the dialog; null until a value is chosen. Later steps multiply it by 10000,
     * matching the prompt that gives the minimum as 1 万元.
     */
    private String price;
    /**
     * Assigned in onActivityCreated just before the listener is attached, so it is set by the time
     * any click reaches the dialog.
     */
    private FragmentActivity hostActivity;

    private final OnViewClickListener clickListener = new OnViewClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.rlSetValue:// 设置市场初始身价
                    // selectedIndex preselects the earlier choice; the callback replaces both
                    // fields and the shown price.
                    DialogFactory.createStarTicketValueDialog(hostActivity, selectedIndex,
                            new OnMessageListener() {
                                public void handleMessage(Message msg) {
                                    Bundle data = msg.getData();
                                    selectedIndex = data.getInt("starTicketIndex");
                                    price = data.getString("value");
                                    binding.setPrice(price);
                                }
                            });
                    break;
                case R.id.btnNext:
                    // 跳转到 第2步
                    try {
                        int intValue = Integer.valueOf(price.toString());
                        if (intValue < 1) {
                            ToastUtil.showShortToast(getContext(), "身价最小为1万元！");
                            // This break inside the try leaves the switch, so no step data is
                            // sent.
                            break;
                        }
                    } catch (Exception e) {
                        ToastUtil.showShortToast(getContext(), "先要设置初始身价，才可以下一步哦！");
                        break;
                    }
                    Bundle data = new Bundle();
                    // Passed as text; later steps parse it as a double.
                    data.putString("productPrice", price);
                    ((StarTicketPublishActivity) getActivity()).setStepData(2, data);
                    break;
                default:
                    break;
            }
        }
    };

    private void setupListeners() {
        binding.setListener(clickListener);
    }

    public static StarTicketPubFragment1 newInstance(Bundle args) {
        StarTicketPubFragment1 fragment = new StarTicketPubFragment1();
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
        binding = DataBindingUtil.inflate(inflater, R.layout.star_ticket_pub1, container, false);

        getArguments();
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        hostActivity = getActivity();
        setupListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
