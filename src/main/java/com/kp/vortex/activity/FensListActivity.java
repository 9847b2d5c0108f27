/*
 * Shows two list fragments, a VIP list at page 0 and a pay list at page 1, in a pager whose
 * swiping is disabled; the rlTop and rlDay tabs switch between them. After a login check,
 * initViews builds the pager and tabs, then loadData gives both fragments the channel key from the
 * intent together with this activity's handler. Tab highlighting is set both on click and in
 * onPageSelected, so it follows the page whatever changes it.
 */
package com.kp.vortex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.controls.FragmentListAdapter;
import com.kp.vortex.controls.SpecialViewPager;
import com.kp.vortex.fragment.FensPayListFragment;
import com.kp.vortex.fragment.FensVipListFragment;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

public class FensListActivity extends BaseFragmentActivity {
    private static final String TAG = FensListActivity.class.getCanonicalName();

    private SpecialViewPager viewPager;
    private FragmentListAdapter pagerAdapter;

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private FensVipListFragment vipListFragment = new FensVipListFragment();
    private FensPayListFragment payListFragment = new FensPayListFragment();

    protected boolean loggedIn;
	private String filterKey;

    private RelativeLayout topTab;
    private RelativeLayout dayTab;

    /**
     * Codes 100 and 200 are matched but do nothing; returning false leaves the message to the
     * Handler's own handleMessage.
     */
    private Handler handler = new Handler(
            new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {

                    switch (msg.what) {
                        case 100:

                            break;
                        case 200:

                            break;
                    }
                    return false;
                }
            });

    /**
     * The left area closes the activity; only the "more" text is hidden, not its ll_more
     * container.
     */
    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("");
        LinearLayout ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_left.setVisibility(View.VISIBLE);
        ll_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FensListActivity.this.finish();
            }
        });
        LinearLayout ll_more = (LinearLayout) findViewById(R.id.ll_more);
        TextView txtMore = (TextView) findViewById(R.id.txtMore);
        txtMore.setVisibility(View.GONE);
    }

    private void initViews() {

        this.initTitleBar();

        topTab = (RelativeLayout) findViewById(R.id.rlTop);
        topTab.setOnClickListener(tabClickListener);
        dayTab = (RelativeLayout) findViewById(R.id.rlDay);
        dayTab.setOnClickListener(tabClickListener);

        // Page 0 is the initial page, so its tab starts selected.
        topTab.setSelected(true);

        viewPager = (SpecialViewPager) findViewById(R.id.viewPagerProject);
        // A limit of 3 exceeds the two pages, so both fragments stay alive.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCanScroll(false);
        pagerAdapter = new FragmentListAdapter(this.getSupportFragmentManager());
        fragments.add(vipListFragment);
        fragments.add(payListFragment);
        pagerAdapter.setFragments(fragments);
        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // swallow touches while paging is disabled
                return !viewPager.isCanScroll();
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Any page other than 0, which with two pages means page 1, selects the day tab.
                if (i == 0) {
                    topTab.setSelected(true);
                    dayTab.setSelected(false);
                } else {
                    dayTab.setSelected(true);
                    topTab.setSelected(false);
                }
            }
        });

    }

    /**
     * Switches to page 0 or 1 by the clicked view's id, without animation, and sets the selected
     * state on both tabs.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            switch (view.getId()){
                case R.id.rlTop:
                    viewPager.setCurrentItem(0, false);
                    topTab.setSelected(true);
                    dayTab.setSelected(false);
                    break;
                case R.id.rlDay:
                    viewPager.setCurrentItem(1, false);
                    dayTab.setSelected(true);
                    topTab.setSelected(false);
                    break;
            }
        }
    };

	/**
	 * Reads the channel key from the launching intent. When it is present, it goes with this
	 * activity's handler to both fragments; otherwise a short toast is shown and the fragments get
	 * no channel.
	 */
	public void loadData(){
		filterKey = getIntent().getStringExtra("");
		if (filterKey != null){
        vipListFragment.setChannel(filterKey, handler);
        payListFragment.setChannel(filterKey, handler);
		} else {
			ToastUtil.showShortToast(this, "");
		}

	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fens_list_main);
        // Without a login the activity redirects to login and finishes before building views;
        // otherwise views are built before loadData hands the fragments their channel.
        loggedIn = LoginManager.isLogin(this);
        if (!loggedIn) {
            VortexUtil.logoutToLogin(this);
            this.finish();
        } else {
            this.initViews();
            loadData();

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
