/*
 * Runs a five-step publishing wizard inside one activity, with one fragment per step shown in the
 * same container and the values each step reports kept in fields. All five fragments are built up
 * front from one bundle that carries the launching intent's extra. showPage then sets the title
 * and fragment for an index, and for steps 2 to 4 it first hands that fragment a bundle of the
 * values gathered so far. A step reports back through setStepData, which stores that step's fields
 * and then shows the page with the same number, so setStepData(2, b) stores productPrice before
 * page 2 reads it. Each fragment is added once and afterwards only hidden and shown.
 */
package com.kp.vortex.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.fragment.BaseFragment;
import com.kp.vortex.fragment.StarTicketPubFragment0;
import com.kp.vortex.fragment.StarTicketPubFragment1;
import com.kp.vortex.fragment.StarTicketPubFragment2;
import com.kp.vortex.fragment.StarTicketPubFragment3;
import com.kp.vortex.fragment.StarTicketPubFragment4;

/**
 * 星劵发行
 */
public class StarTicketPublishActivity extends BaseActivity {

    private static final String TAG = StarTicketPublishActivity.class.getCanonicalName();

    /**
     * Written only by showPage; the cancel button reads it to decide between going back to page 0
     * and finishing.
     */
    public int pageIndex = 0;

    TextView titleView;

    private FragmentManager fragmentManager;
    private BaseFragment currentFragment;
    private BaseFragment identityFragment;
    private BaseFragment valueFragment;
    private BaseFragment supportFragment;
    private BaseFragment holdFragment;
    private BaseFragment publishFragment;

    /**
     * Values collected by setStepData and read by showPage when it builds bundles for later pages;
     * they are not cleared when the user returns to page 0.
     */
    private String starName;
    private String productPrice;
    private int holdScale;
    private int sellScale;

    private String extraValue;
    private int publishAmount;
    private double unitPrice;

    /**
     * Stores the index before the switch, so an index outside 0..4 updates pageIndex but changes
     * neither the title nor the fragment, because the switch has no default branch.
     */
    private void showPage(int pageIndex) {
        this.pageIndex = pageIndex;
        switch (this.pageIndex) {
            case 0:
                titleView.setText("\u53d1\u884c\u661f\u52b5  \u8bc1\u5b9e\u8eab\u4ef7");
                switchFragment(identityFragment);
                break;
            case 1:
                titleView.setText("\u4f60\u7684\u4ef7\u503c\uff0c\u4ece\u6b64\u4f53\u73b0");
                switchFragment(valueFragment);
                break;
            case 2:
                titleView.setText("\u4f60\u7684\u4ef7\u503c\uff0c\u7c89\u4e1d\u652f\u6301");

                // A fresh bundle is built on every visit, so a revisited fragment receives the
                // current values rather than those from its first display.
                Bundle supportBundle = new Bundle();
                supportBundle.putString("productPrice", productPrice);
                supportBundle.putString("starName", starName);
                supportFragment.onBundleReady(supportBundle);

                switchFragment(supportFragment);
                break;
            case 3:
                titleView.setText("");

                Bundle holdBundle = new Bundle();
                holdBundle.putString("productPrice", productPrice);
                holdBundle.putInt("holdScale", holdScale);
                holdBundle.putInt("sellScale", sellScale);
                holdFragment.onBundleReady(holdBundle);

                switchFragment(holdFragment);
                break;
            case 4:
                titleView.setText("");

                // The last page receives every collected value plus the intent extra.
                Bundle bundle = new Bundle();
                bundle.putString("", extraValue);
                bundle.putString("productPrice", productPrice);
                bundle.putInt("holdScale", holdScale);
                bundle.putInt("sellScale", sellScale);
                bundle.putInt("publishAmount", publishAmount);
                bundle.putDouble("unitPrice", unitPrice);
                bundle.putString("starName", starName);
                publishFragment.onBundleReady(bundle);

                switchFragment(publishFragment);
                break;
        }

    }

    /**
     * The cancel button jumps from any later page straight back to page 0 rather than one step
     * back, and it finishes the activity only when page 0 is already showing.
     */
    private void initTitleBar() {
        titleView = (TextView) this.findViewById(R.id.tv_title);
        LinearLayout cancelBtn = (LinearLayout) this.findViewById(R.id.ll_left);
        cancelBtn.setVisibility(View.VISIBLE);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StarTicketPublishActivity.this.pageIndex != 0) {
                    StarTicketPublishActivity.this.showPage(0);
                    return;
                }

                StarTicketPublishActivity.this.finish();
            }
        });

        LinearLayout moreBtn = (LinearLayout) this.findViewById(R.id.ll_more);
        moreBtn.setVisibility(View.GONE);
    }

    private void initData() {
        // Must run before showPage, which writes to titleView.
        initTitleBar();
        extraValue = getIntent().getStringExtra("");
        // Set before createFragments and showPage because switchFragment needs the manager on the
        // first display.
        fragmentManager = getSupportFragmentManager();
        createFragments();

        showPage(0);
    }

    private void createFragments() {
        // The same bundle instance is passed to all five factories.
        Bundle bundle = new Bundle();
        bundle.putString("", extraValue);
        identityFragment = StarTicketPubFragment0.newInstance(bundle);
        valueFragment = StarTicketPubFragment1.newInstance(bundle);
        supportFragment = StarTicketPubFragment2.newInstance(bundle);
        holdFragment = StarTicketPubFragment3.newInstance(bundle);
        publishFragment = StarTicketPubFragment4.newInstance(bundle);
    }

    /**
     * A null bundle stores nothing but still navigates. Steps outside 1..4 store nothing. Missing
     * int or double keys read as 0.
     */
    public void setStepData(int step, Bundle bundle) {
        if (bundle != null) {
            switch (step) {
                case 1:
                    starName = bundle.getString("starName");
                    break;
                case 2:
                    productPrice = bundle.getString("productPrice");
                    break;
                case 3:
                    holdScale = bundle.getInt("holdScale");
                    sellScale = bundle.getInt("sellScale");
                    break;
                case 4:
                    publishAmount = bundle.getInt("publishAmount");
                    unitPrice = bundle.getDouble("unitPrice");
                    break;
            }
        }

        showPage(step);
    }

    /**
     * Returns early when the target is already current. The first display of a fragment hides the
     * current one in one transaction and adds the target to main_view in a second one. Later
     * displays hide and show in a single transaction. Example: going from page 0 to page 1 for the
     * first time adds the value fragment; cancelling back to 0 then hides it and shows the already
     * added identity fragment.
     */
    public void switchFragment(BaseFragment targetFragment) {
        if (currentFragment == targetFragment) {
            return;
        }

        if (!targetFragment.isAdded()) {
            if (currentFragment != null) {
                fragmentManager.beginTransaction()
                        .hide(currentFragment)
                        .commit();
            }

            fragmentManager.beginTransaction()
                    .add(R.id.main_view, targetFragment)
                    .commit();
        } else {
            fragmentManager.beginTransaction()
                    .hide(currentFragment)
                    .show(targetFragment)
                    .commit();
        }

        currentFragment = targetFragment;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to provide tv_title, ll_left, ll_more and main_view, which the setup code
        // looks up.
        setContentView(R.layout.star_ticket_pub_act);
        this.initData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }


}
