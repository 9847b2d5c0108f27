/*
 * Checks whether a star account may apply to issue tickets, and lets the user fix unmet conditions
 * before moving on. loadStarInfo posts chId to the star-status service and binds the returned
 * info. The INFO, PIC and UGC flags in that info are compared with ticketStatus to gate both the
 * apply button and the row clicks. Opening the edit screen sets needRefresh, and onResume then
 * reloads once so the flags reflect the edits. A successful apply hands starName to the host
 * activity as step 1 data.
 */
package com.kp.vortex.fragment;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.activity.StarTicketPublishActivity;
import com.kp.vortex.activity.StarVerifyEditActivity;
import com.kp.vortex.binding.StarTicketPub0Binding;
import com.kp.vortex.bean.StarTicketIsOkBean;
import com.kp.vortex.listener.OnViewClickListener;
import com.kp.vortex.util.VortexUtil;

import java.util.HashMap;

/**
 * 发行第一步
 */
public class StarTicketPubFragment0 extends BaseFragment {

    /**
     * Created in createView and read by the click listener, so it must exist before any click is
     * handled.
     */
    StarTicketPub0Binding binding;

    private String chId;
    private String starName;
    /**
     * Set to 1 when the edit screen is opened, so that onResume() reloads the star info once. onResume() clears
     * it to 0 before reloading.
     */
    private int needRefresh;
    /**
     * Set to 0 in loadData; a condition flag equal to this value counts as unmet.
     */
    private int ticketStatus;

    public final OnViewClickListener clickListener = new OnViewClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                // Proceeds only when none of the three flags equals ticketStatus; starName comes
                // from the last successful load.
                case R.id.btnApply:// 申请发行
                    // 当所有的条件都不满足的时候，才是发行
                    if (binding.getInfo().getINFO() == ticketStatus ||
                            binding.getInfo().getPIC() == ticketStatus ||
                            binding.getInfo().getUGC() == ticketStatus) {
                        ToastUtil.showShortToast(getContext(), "还不满足发行条件哦！");
                    } else {
                        Bundle data = new Bundle();
                        data.putString("starName", starName);
                        ((StarTicketPublishActivity) getActivity()).setStepData(1, data);
                    }
                    break;

                // The row acts only while its condition is unmet; needRefresh makes onResume
                // reload the flags after the edit screen closes.
                case R.id.llInfo:
                    if (binding.getInfo().getINFO() == ticketStatus) {
                        Intent intent = new Intent(getActivity(), StarVerifyEditActivity.class);
                        intent.putExtra("edit", true);
                        StarTicketPubFragment0.this.startActivity(intent);
                        needRefresh = 1;
                    }
                    break;
                case R.id.llPic:
                    if (binding.getInfo().getPIC() == ticketStatus) {
                        Intent intent = new Intent(getActivity(), StarVerifyEditActivity.class);
                        intent.putExtra("edit", true);
                        StarTicketPubFragment0.this.startActivity(intent);
                        needRefresh = 1;
                    }
                    break;
                // This condition has no in-app fix here, so the row only shows a prompt.
                case R.id.llUgc:
                    if (binding.getInfo().getUGC() == ticketStatus) {
                        ToastUtil.showShortToast(getContext(), "请您先回星主页发布六条优质动态吧！");
                    }
                    break;
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user.
                case R.id.txtPhone:// 咨询
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:0755-12345678"));
                    StarTicketPubFragment0.this.startActivity(intent);
                    break;
                // Sends the same request again after a failure.
                case R.id.txtResetReq:// 重新请求
                    loadStarInfo(chId);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Position 0 is set after the request is sent; the callbacks later switch it to 1 on failure
     * or 3 on success.
     */
    private void setupListeners() {
        binding.setPosition(0);
        binding.setListener(clickListener);
    }

    /**
     * Each call sends a new request; on success its callback overwrites starName and the bound
     * info.
     */
    private void loadStarInfo(String chId) {
        ResultCallback callback = new ResultCallback() {

            @Override
            public void onFailure(int code, String msg) {
                Context context = StarTicketPubFragment0.this.getActivity().getApplicationContext();
                VortexUtil.handleResultError(code, msg, context);
                binding.setPosition(1);
            }

            @Override
            public void onSuccess(ResultData result) {
                StarTicketIsOkBean entity = (StarTicketIsOkBean) result;
                // Kept so the apply click can pass the name on without reading the binding.
                starName = entity.getResult().getAUTHNAME();
                binding.setInfo(entity.getResult());
                binding.setPosition(3);
            }

        };

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("chId", "" + chId);

        Context context = getContext().getApplicationContext();
        VolleyRequestManager.getInstance(context)
                .sendPost(callback, new StarTicketIsOkBean(), "getFdChStarInfo",
                        "http://www.service.example/kp-fd/service/coll/fd/getStarIsOk", params);
    }

    public static StarTicketPubFragment0 newInstance(Bundle args) {
        StarTicketPubFragment0 fragment = new StarTicketPubFragment0();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * ticketStatus is assigned after the request is sent, which works because it is read only on
     * clicks.
     */
    @Override
    protected void loadData() {
        loadStarInfo(chId);
        ticketStatus = 0;
    }

    @Override
    public View getScrollableView() {
        return null;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.star_ticket_pub0, container, false);

        Bundle bundle = getArguments();
        // A missing "chId" key gives null, which is sent as the text "null".
        chId = bundle.getString("chId");
        return binding.getRoot();
    }

    /**
     * loadData runs before setupListeners, so the request is already under way when position 0 is
     * set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
        setupListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared first so that later resumes without a new edit do not reload again.
        if (needRefresh == 1) {
            needRefresh = 0;
            loadStarInfo(chId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
