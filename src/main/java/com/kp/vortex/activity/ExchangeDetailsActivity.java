/*
 * Hosts three exchange pages (funding, buy and sale fragments) in a pager that cannot be swiped
 * and is driven by a row of three tab views. After the login check in onCreate, initViews builds
 * the title bar, tabs and pager, and selectTab then shows the tab held in the static currentTab,
 * so a later instance in the same process reopens on the last chosen tab. A tab click moves the
 * selected state, switches the page through setCurrentPage and posts a numeric code to the
 * matching fragment's message handler. The funding fragment also gets this activity's handler
 * through initFragmentHandler.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.controls.FragmentListAdapter;
import com.kp.vortex.controls.SpecialViewPager;
import com.kp.vortex.fragment.ExchangeBuyFragment;
import com.kp.vortex.fragment.ExchangeSaleFragment;
import com.kp.vortex.fragment.ExchangefundingFragment;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

public class ExchangeDetailsActivity extends BaseFragmentActivity {
    private static final String TAG = ExchangeDetailsActivity.class.getCanonicalName();

    private Activity activity;
    private SpecialViewPager viewPager;
    private FragmentListAdapter pagerAdapter;
    /**
     * Static, so the page and tab indices and the selected and previous tab views outlive this
     * instance and are shared by every instance in the process.
     */
    private static int currentPage = 0;
    private static int currentTab = 0;
    private static View selectedTabView;
    private static View previousTabView;
    private View tab0View;
    private View tab1View;
    private View tab2View;
    /**
     * Adapter content in page order: funding at 0, buy at 1, sale at 2; tab indices map one-to-one
     * to these positions.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private ExchangefundingFragment fundingFragment = new ExchangefundingFragment();
    private ExchangeBuyFragment buyFragment = new ExchangeBuyFragment();
    private ExchangeSaleFragment saleFragment = new ExchangeSaleFragment();
    private TextView moreText;

    protected boolean loggedIn;

    /**
     * Handler given to the funding fragment; codes 100 and 200 are matched but take no action, and
     * returning false leaves the message to the Handler's own handleMessage.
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
     * Scans the support fragment manager, keeps the last ExchangefundingFragment found, and posts
     * an empty message with the given code to its handler. The fragment must already be added, or
     * the lookup stays null; the pager's offscreen limit keeps all three pages attached.
     */
    private void sendToFundingFragment(int code) {
        ExchangefundingFragment fragment = null;
        for (Fragment item : this.getSupportFragmentManager().getFragments()) {
            fragment = (item instanceof ExchangefundingFragment) ? (ExchangefundingFragment) item : fragment;
        }

        fragment.getMessageHandler().sendEmptyMessage(code);
    }

    /**
     * Same lookup as sendToFundingFragment, for the buy fragment.
     */
    private void sendToBuyFragment(int code) {
        ExchangeBuyFragment fragment = null;
        for (Fragment item : this.getSupportFragmentManager().getFragments()) {
            fragment = (item instanceof ExchangeBuyFragment) ? (ExchangeBuyFragment) item : fragment;
        }

        fragment.getMessageHandler().sendEmptyMessage(code);
    }

    /**
     * Same lookup as sendToFundingFragment, for the sale fragment.
     */
    private void sendToSaleFragment(int code) {
        ExchangeSaleFragment fragment = null;
        for (Fragment item : this.getSupportFragmentManager().getFragments()) {
            fragment = (item instanceof ExchangeSaleFragment) ? (ExchangeSaleFragment) item : fragment;
        }

        fragment.getMessageHandler().sendEmptyMessage(code);
    }

    /**
     * Each tab view carries its index as a tag set in initTabs. The click parses that tag, moves
     * the selected state to the clicked view, shows the page and notifies its fragment. Funding
     * gets code 500 while buy and sale get 100, and any other index falls back to the funding
     * page.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // currentTab is written before setCurrentPage because that method colours the tab
            // labels from this static field, not from its argument.
            currentTab = Integer.parseInt(view.getTag().toString());
            ExchangeDetailsActivity.selectedTabView.setSelected(false);
            ExchangeDetailsActivity.selectedTabView = view;
            ExchangeDetailsActivity.selectedTabView.setSelected(true);

            switch (currentTab) {
                case 0:
                    setCurrentPage(0);
                    sendToFundingFragment(500);
                    break;

                case 1:
                    setCurrentPage(1);
                    sendToBuyFragment(100);
                    break;
                case 2:
                    setCurrentPage(2);
                    sendToSaleFragment(100);
                    break;

                default:

                    setCurrentPage(0);
                    sendToFundingFragment(500);
                    break;
            }
            // After a click, previousTabView ends up equal to the newly selected view, while
            // selectTab stores the view that was selected before.
            ExchangeDetailsActivity.previousTabView = ExchangeDetailsActivity.selectedTabView;
        }
    };


    /**
     * Maps a tab index to the view saved by initTabs; indices outside 0..2 fall back to tab 0.
     */
    private View getTabView(int currentTab) {

        View returnView;
        switch (currentTab) {
            case 0:
                returnView = tab0View;
                break;
            case 1:
                returnView = tab1View;
                break;
            case 2:
                returnView = tab2View;
                break;

            default:
                returnView = tab0View;
                break;
        }

        return returnView;
    }

    /**
     * Selects a tab from code without notifying any fragment. It clears the old view's selected
     * state, remembers it as previous, selects the view for tabIndex and switches the page.
     * Requires initTabs to have set selectedTabView and initViewPager to have created the pager.
     */
    private void selectTab(int tabIndex) {



        ExchangeDetailsActivity.selectedTabView.setSelected(false);
        ExchangeDetailsActivity.previousTabView = ExchangeDetailsActivity.selectedTabView;
        ExchangeDetailsActivity.selectedTabView = getTabView(tabIndex);
        ExchangeDetailsActivity.selectedTabView.setSelected(true);
        setCurrentPage(tabIndex);
    }

    /**
     * Order matters: initTabs assigns selectedTabView and the tab views, and initViewPager creates
     * viewPager, and selectTab dereferences both.
     */
    private void initViews() {

        this.initTitleBar();
        this.initTabs();
        this.initViewPager();

        this.selectTab(ExchangeDetailsActivity.currentTab);
    }

    /**
     * Recolours all three tab labels, white for the static currentTab and black for the rest, then
     * jumps the pager to the requested page without animation. For example, with currentTab 2 the
     * third label turns white and page 2 is shown.
     */
    private void setCurrentPage(int currentTab) {



        int tabBtnResIds[] = new int[]{
                R.id.ex_tab0Item, R.id.ex_tab1Item, R.id.ex_tab2Item};


        for (int i = 0; i < tabBtnResIds.length; i++)
        {
            View tabItemView = findViewById(tabBtnResIds[i]);
            TextView tabItemName = (TextView) tabItemView.findViewById(R.id.ex_tabItemName);
            if (i == ExchangeDetailsActivity.currentTab) {
                tabItemName.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.white));
            } else {
                tabItemName.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.black));
            }
        }
        ExchangeDetailsActivity.currentPage = currentTab;
        viewPager.setCurrentItem(ExchangeDetailsActivity.currentPage, false);
    }

    /**
     * The left area closes the activity; the "more" area is hidden.
     */
    private void initTitleBar() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("");
        LinearLayout ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_left.setVisibility(View.VISIBLE);
        ll_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ExchangeDetailsActivity.this.finish();
            }
        });
        moreText = (TextView) findViewById(R.id.txtMore);
        moreText.setText("");
        LinearLayout ll_more = (LinearLayout) findViewById(R.id.ll_more);
        ll_more.setVisibility(View.GONE);
        ll_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty label text posts 100 to the funding fragment and returns to tab 0; any
                // other text posts 200.
                if (moreText.getText().equals("")) {
                    moreText.setText("");
                    sendToFundingFragment(100);
                    currentTab = 0;
                    selectTab(currentTab);

                } else {
                    moreText.setText("");
                    sendToFundingFragment(200);
                }
            }
        });
    }


    private void initViewPager() {

        viewPager = (SpecialViewPager) findViewById(R.id.ex_viewPager);
        // A limit of 3 covers all three pages, so the other fragments stay alive while one page is
        // shown and the sendTo lookups can find them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setCanScroll(false);
        pagerAdapter = new FragmentListAdapter(this.getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);


        fragments.add(fundingFragment);
        fragments.add(buyFragment);
        fragments.add(saleFragment);
        pagerAdapter.setFragments(fragments);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // swallow touches while paging is disabled
                return !viewPager.isCanScroll();
            }
        });
        // Page-change callbacks are empty; tab state changes only through the click listener and
        // selectTab.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });

    }

    /**
     * Labels the three tab views by position from a string array resource, tags each with its
     * index for the click listener, and stores them in tab0View to tab2View. Only the view
     * matching currentTab is marked selected and turned white here; the others keep their layout
     * colour until setCurrentPage runs.
     */
    private void initTabs() {

        int tabBtnResIds[] = new int[]{
                R.id.ex_tab0Item, R.id.ex_tab1Item, R.id.ex_tab2Item};
        int tabIndice[] = new int[]{
                0,
                1,
                2};


        TypedArray tabNames = this.getResources().obtainTypedArray(R.array.exchangefundingNavigationNameList);
        for (int i = 0; i < tabBtnResIds.length; i++) {
            View tabItemView = findViewById(tabBtnResIds[i]);
            tabItemView.setTag(tabIndice[i]);
            tabItemView.setOnClickListener(tabClickListener);

            TextView tabItemName = (TextView) tabItemView.findViewById(R.id.ex_tabItemName);
            tabItemName.setText(tabNames.getText(i));

            if (i == currentTab) {
                ExchangeDetailsActivity.selectedTabView = tabItemView;
                ExchangeDetailsActivity.selectedTabView.setSelected(true);
                tabItemName.setTextColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.white));
            }

            switch (i) {
                case 0:
                    this.tab0View = tabItemView;
                    break;
                case 1:
                    this.tab1View = tabItemView;
                    break;
                case 2:
                    this.tab2View = tabItemView;
                    break;
                default:
                    this.tab0View = tabItemView;
                    break;
            }
        }
        // A TypedArray must be recycled after use, so it is released once all the names are read.
        tabNames.recycle();
    }

    /**
     * Hands this activity's handler to the funding fragment so that fragment can post messages
     * back.
     */
    public void initFragmentHandler() {
        fundingFragment.setHandler(handler);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exchangefunding_main);
        // Without a login the activity redirects to login and finishes before any view or fragment
        // setup, so initViews and the handler wiring run only for logged-in users.
        loggedIn = LoginManager.isLogin(this);
        if (!loggedIn) {
            VortexUtil.logoutToLogin(this);
            this.finish();
        } else {
            activity = this;
            this.initViews();
            this.initFragmentHandler();


        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }
}
