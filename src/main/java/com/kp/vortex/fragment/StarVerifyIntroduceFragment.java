/*
 * Name and description fields, each with a character counter, make up one step of a multi-screen
 * flow. The step button sends both texts as one string in message 6 to parentHandler. Values given
 * to setInitialValues are copied into the fields only during initViews. They must therefore be set
 * before onActivityCreated runs. Views are bound in createView and released in onDestroyView.
 */
package com.kp.vortex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kp.vortex.R;
import com.kp.vortex.util.VortexUtil;

public class StarVerifyIntroduceFragment extends BaseFragment {

    @BindView(R.id.tv_step1)
    TextView tv_step1;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.et_desc)
    EditText et_desc;
    @BindView(R.id.tv_size)
    TextView tv_size;
    @BindView(R.id.tv_size2)
    TextView tv_size2;

    private Unbinder unbinder;
    private View rootView;
    private FragmentActivity activity;
    private String initialName;
    private String initialDesc;


    private void initViews() {
        initTitleBar();
        // The label starts at 0 of the limit passed to bindTextCounter: 100 for the name here, and
        // 2000 for the description below.
        tv_size.setText("0/100");
        VortexUtil.bindTextCounter(et_name, tv_size, null, 100);
        tv_size2.setText("0/2000");
        VortexUtil.bindTextCounter(et_desc, tv_size2, null, 2000);
        tv_step1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Message msg = new Message();
                msg.what = 6;
                // name and description joined by a dash
                msg.obj = et_name.getText().toString().trim() + "-" + et_desc.getText().toString().trim();
                parentHandler.sendMessage(msg);
            }
        });
        // TextUtils.isEmpty treats both null and "" as absent, leaving the field blank;
        // setSelection puts the cursor after the prefilled text.
        if (!TextUtils.isEmpty(initialName)) {
            et_name.setText(initialName);
            et_name.setSelection(initialName.length());
        }
        if (!TextUtils.isEmpty(initialDesc)) {
            et_desc.setText(initialDesc);
            et_desc.setSelection(initialDesc.length());
        }
    }


    private void initTitleBar() {
        TextView txtTitle = (TextView) rootView.findViewById(R.id.tv_title);
        txtTitle.setText("个人介绍");
        LinearLayout llLeft = (LinearLayout) rootView.findViewById(R.id.ll_left);
        llLeft.setVisibility(View.VISIBLE);
        llLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        TextView txtRight = (TextView) rootView.findViewById(R.id.txtMore);
        LinearLayout llMore = (LinearLayout) rootView.findViewById(R.id.ll_more);
        // This step has no right-hand title action, so its container is hidden.
        llMore.setVisibility(View.GONE);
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
        View contentView = inflater.inflate(R.layout.fragment_star_verify_introduce, container, false);
        unbinder = ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Only stores the values; initViews applies them, so calling this after the view is built has
     * no visible effect until the view is created again.
     */
    public void setInitialValues(String name, String desc) {
        initialName = name;
        initialDesc = desc;
    }

}
