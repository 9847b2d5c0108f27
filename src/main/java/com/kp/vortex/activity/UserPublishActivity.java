/*
 * Shows the signed-in user's own published items as a tabbed pager. onCreate checks the login
 * first: without one it hands off to the login flow and finishes; otherwise it stores the activity
 * reference, sets up the title bar and calls setupTabs with null. That null builds four default
 * labels, each paired with a fragment. PublishPagerAdapter reads the label list and the fragment
 * list by the same position, so the two lists must line up. The sliding tab strip is bound to the
 * pager after its layout mode is chosen from the screen width.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.ProjectLabelInfo;
import com.kp.vortex.controls.observablescrollview.SlidingTabLayout;
import com.kp.vortex.fragment.BaseFragment;
import com.kp.vortex.fragment.MyPublishCollFragment;
import com.kp.vortex.fragment.MyPublishDynamicFragment;
import com.kp.vortex.fragment.MyPublishImageFragment;
import com.kp.vortex.fragment.MyPublishVideoFragment;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

public class UserPublishActivity extends BaseFragmentActivity {

    /**
     * Set from LoginManager in onCreate; false means the screen finished before any view was set
     * up.
     */
    protected boolean loggedIn;

    /**
     * Context used by click listeners to start other screens; assigned in onCreate just before
     * initViews runs.
     */
    private Activity activity;

    private ViewPager viewPager;

    /**
     * Pages shown by the pager, indexed in step with the label list given to the adapter;
     * setupTabs refills it.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();

    private PublishPagerAdapter pagerAdapter;

    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(final Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
            return false;
        }
    });

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
            }
        }
    };

    /**
     * Builds the pager and tab strip from a label list. The label at index i pairs with the
     * fragment at index i, so tab titles and pages come out in the order they are added. With the
     * defaults, ids 1 to 4 map to positions 0 to 3.
     */
    private void setupTabs(ArrayList<ProjectLabelInfo> infos) {
        // Cleared first so a repeat call does not stack a second set of fragments behind the old
        // ones.
        fragments.clear();
        // Null or empty input falls back to four built-in labels, each set on its fragment before
        // that fragment is added.
        if (infos == null || infos.size() <= 0) {
            infos = new ArrayList<ProjectLabelInfo>();
            ProjectLabelInfo labelInfo = new ProjectLabelInfo();
            labelInfo.setId("1");
            labelInfo.setKey("MSG");
            labelInfo.setValue("资讯");
            infos.add(labelInfo);
            MyPublishDynamicFragment fgd = new MyPublishDynamicFragment();
            fgd.setLabel(infos.get(0));

            labelInfo = new ProjectLabelInfo();
            labelInfo.setId("2");
            labelInfo.setKey("PIC");
            labelInfo.setValue("图集");
            infos.add(labelInfo);
            MyPublishImageFragment fgi = new MyPublishImageFragment();
            fgi.setLabel(infos.get(1));
            
            labelInfo = new ProjectLabelInfo();
            labelInfo.setId("3");
            labelInfo.setKey("VIDEOS");
            labelInfo.setValue("视频");
            infos.add(labelInfo);
            MyPublishVideoFragment fgv = new MyPublishVideoFragment();
            fgv.setLabelInfo(infos.get(2));
            
            // Adding order fixes page order: position 0 is the dynamic fragment, 1 the image
            // fragment and 2 the video fragment, with the collection fragment added below at 3.
            fragments.add(fgd);
            fragments.add(fgi);
            fragments.add(fgv);
            
            labelInfo = new ProjectLabelInfo();
            labelInfo.setId("4");
            labelInfo.setKey("COLL");
            labelInfo.setValue("申购");
            infos.add(labelInfo);
            MyPublishCollFragment fgc = new MyPublishCollFragment();
            fgc.setLabel(infos.get(3));
            fragments.add(fgc);
        }
        // The adapter keeps both lists, so getCount follows the label list while pages come from
        // fragments.
        pagerAdapter = new UserPublishActivity.PublishPagerAdapter(getSupportFragmentManager(), infos, fragments);

        viewPager = (ViewPager) findViewById(R.id.pagerProject);
        viewPager.setAdapter(pagerAdapter);

        SlidingTabLayout tabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        tabs.setCustomTabView(R.layout.tab_indicator, R.id.tabName);
        tabs.setSelectedIndicatorColors(getResources().getColor(R.color.style_color_default_deep));
        // With a single page the strip is hidden, since there is nothing to switch to.
        if (fragments.size() == 1) {
            tabs.setVisibility(View.GONE);
        } else {
            tabs.setVisibility(View.VISIBLE);
            // Tabs are spread evenly only when they all fit. With a tab width of 120 px and four
            // tabs the strip needs 480 px. On a 1080 px wide screen the tabs are therefore spread
            // evenly. On a 360 px screen they keep their own width instead.
            float single_item_width = getResources().getDimension(R.dimen.sliding_tab_width);
            int screen_width = getResources().getDisplayMetrics().widthPixels;
            if (single_item_width * fragments.size() > screen_width) {
                tabs.setDistributeEvenly(false);
            } else {
                tabs.setDistributeEvenly(true);
            }
        }
        tabs.setViewPager(viewPager);
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int arg0) {
            }
        });
    }

    /**
     * Serves pages by position: the count and titles come from labels, and the fragments from
     * fragmentList, so fragmentList needs at least as many entries as labels.
     */
    public class PublishPagerAdapter extends com.kp.vortex.controls.observablescrollview.TabPagerAdapter {

        private ArrayList<ProjectLabelInfo> labels;
        private ArrayList<BaseFragment> fragmentList;

        public PublishPagerAdapter(FragmentManager fm, ArrayList<ProjectLabelInfo> labels, ArrayList<BaseFragment> fragmentList) {
            super(fm);
            this.labels = labels;
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            return labels.size();
        }

        @Override
        protected Fragment createItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return labels.get(position).getValue();
        }
    }

    /**
     * Sets the header text and a back control that finishes the screen. It also sets a right-hand
     * control that opens PublishCacheDeleteActivity, using the activity field set in onCreate.
     */
    private void initTitleBar() {
        TextView txtTitle = (TextView) findViewById(R.id.tv_title);
        txtTitle.setText("我的发布");

        LinearLayout llLeft = (LinearLayout) findViewById(R.id.ll_left);
        llLeft.setVisibility(View.VISIBLE);
        llLeft.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        TextView txtMore = (TextView) findViewById(R.id.txtMore);
        txtMore.setText("失败记录");
        LinearLayout llMore = (LinearLayout) findViewById(R.id.ll_more);
        llMore.setVisibility(View.VISIBLE);
        llMore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, PublishCacheDeleteActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initViews() {
        initTitleBar();
        setupTabs(null);
    }

    public void afterCreate() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_publish);
        // When the user is not logged in, they are sent to the login flow and the screen finishes
        // without building views, so viewPager and the adapter stay null.
        loggedIn = LoginManager.isLogin(this);
        if (!loggedIn) {
            VortexUtil.logoutToLogin(UserPublishActivity.this);
            finish();
        } else {
            // Assigned before initViews so the title bar listeners have a context to start screens
            // with.
            activity = UserPublishActivity.this;
            initViews();
            afterCreate();
        }
    }

    @Override
    protected void onDestroy() {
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
