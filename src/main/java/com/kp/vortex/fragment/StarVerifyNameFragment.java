/*
 * A single name field with a 10-character counter makes up one step of a multi-screen flow. The
 * step button rejects a blank name with a toast. Otherwise it posts message 2 carrying the trimmed
 * name to parentHandler. A name given to setInitialName is copied into the field only during
 * initViews, so it must be set before onActivityCreated. Views are bound in createView and
 * released in onDestroyView.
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

import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.util.VortexUtil;

public class StarVerifyNameFragment extends BaseFragment {

    @BindView(R.id.tv_step1)
    TextView tv_step1;
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.tv_size)
    TextView tv_size;

    private Unbinder unbinder;
    private View rootView;
    private FragmentActivity activity;
    private String initialName;


    private void initViews() {
        initTitleBar();
        tv_size.setText("0/10");
        // Limit 10 matches the "0/10" label set on the line above.
        VortexUtil.bindTextCounter(et_name, tv_size, null, 10);
        tv_step1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed before the check, so an input of only spaces such as "   "
                // shows the toast and sends nothing.
                if (TextUtils.isEmpty(et_name.getText().toString().trim())) {
                    ToastUtil.showShortToast(activity, "星主页名称不能为空");
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    // The same trimmed text that passed the check is sent, so message 2 never
                    // carries leading or trailing spaces.
                    msg.obj = et_name.getText().toString().trim();
                    parentHandler.sendMessage(msg);
                }
            }
        });
        // Null or empty initialName leaves the field blank; unlike the introduce step, no
        // setSelection follows the prefill.
        if (!TextUtils.isEmpty(initialName)) {
            et_name.setText(initialName);
        }
    }


    private void initTitleBar() {
        TextView txtTitle = (TextView) rootView.findViewById(R.id.tv_title);
        txtTitle.setText("星主页名称");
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
        // No right-hand title action exists on this step, so its container is hidden.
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
        View contentView = inflater.inflate(R.layout.fragment_star_verify_name, container, false);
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
     * Only stores the name for initViews to apply; calling it after the view exists changes
     * nothing on screen.
     */
    public void setInitialName(String name) {
        initialName = name;
    }
}
