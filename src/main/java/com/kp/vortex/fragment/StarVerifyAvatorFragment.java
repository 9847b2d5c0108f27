/*
 * A title bar and two step buttons make up one screen of a step-by-step flow. The first button
 * opens StarVerifyEditActivity for a result. The second button, and the title bar's right item,
 * each post message 3 to parentHandler. Any result that comes back hides the second button again
 * unless it is request 1 with RESULT_OK. Views are bound in createView, wired in onActivityCreated
 * once getView and getActivity return values, and released in onDestroyView.
 */
package com.kp.vortex.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kp.vortex.R;
import com.kp.vortex.activity.StarVerifyEditActivity;

public class StarVerifyAvatorFragment extends BaseFragment {

    @BindView(R.id.tv_step1)
    TextView tv_step1;
    @BindView(R.id.tv_step2)
    TextView tv_step2;
    private Unbinder unbinder;
    private View rootView;
    private FragmentActivity activity;


    /**
     * Must run after rootView and activity are assigned in onActivityCreated, since both the title
     * bar and the click handlers read them.
     */
    private void initViews() {
        initTitleBar();
        tv_step1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(activity, StarVerifyEditActivity.class);
                // Request code 1 is the only code onActivityResult accepts for revealing tv_step2.
                startActivityForResult(intent, 1);
            }
        });
        tv_step2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = new Message();
                msg.what = 3;
                // parentHandler is inherited from BaseFragment, and what code 3 means is decided
                // by whoever owns that handler.
                parentHandler.sendMessage(msg);
            }
        });
    }

    private void initTitleBar() {
        TextView txtTitle = (TextView) rootView.findViewById(R.id.tv_title);
        txtTitle.setText("编辑档案");
        LinearLayout llLeft = (LinearLayout) rootView.findViewById(R.id.ll_left);
        llLeft.setVisibility(View.VISIBLE);
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back item hands off to the host activity's own back handling rather than
                // popping anything itself.
                activity.onBackPressed();
            }
        });
        TextView txtRight = (TextView) rootView.findViewById(R.id.txtMore);
        LinearLayout llMore = (LinearLayout) rootView.findViewById(R.id.ll_more);
        llMore.setVisibility(View.VISIBLE);
        txtRight.setText("略过");
        // The right item posts the same message 3 as tv_step2, so the flow can move on without the
        // edit activity ever returning RESULT_OK.
        llMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = new Message();
                msg.what = 3;
                parentHandler.sendMessage(msg);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Hiding first means a cancelled result, such as request 1 with RESULT_CANCELED, leaves
        // the second step hidden; only request 1 together with RESULT_OK shows it.
        tv_step2.setVisibility(View.GONE);
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            tv_step2.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void loadData() {

    }

    @Override
    public View getScrollableView() {
        return null;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_star_verify_avator, container, false);
        // The bound fields stay non-null from here until onDestroyView unbinds them.
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is non-null here because createView has already returned the inflated layout.
        rootView = getView();
        activity = getActivity();
        initViews();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // Unbinding nulls tv_step1 and tv_step2; a second call throws IllegalStateException from
        // the binding's unbind.
        unbinder.unbind();
        super.onDestroyView();
    }


}
