/*
 * Builds a three-page tabbed screen with two title bars: a search bar shown on the first page, and
 * a plain bar with a filter button shown on the other two. onActivityCreated sets rootView and
 * activity, then setupTabs wires both bars, the pages and the tabs, so those two fields must be
 * set before any bar is touched. One Handler is shared by all three pages and the filter popup.
 * Its message 1 resets the search bar while the first page is showing, and its message 2 hands a
 * String filter type to the second page. Search text reaches the first page only through its
 * applySearch and clearSearch methods.
 */
package com.kp.vortex.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kp.vortex.R;
import com.kp.vortex.activity.SystemInfoActivity;
import com.kp.vortex.controls.NoScrollViewPager;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.List;

public class XQHomeFragment extends BaseFragment {
    @BindView(R.id.viewPager)
    NoScrollViewPager  viewPager;

    @BindView(R.id.tab)
    TabLayout          tab;

    /**
     * Filter button text in the plain title bar. It is assigned in setupEarnTitleBar, so
     * updateTitleForTab must not run before that call.
     */
    TextView                 moreText;

    private Activity             activity;
    private View                 rootView;

    /**
     * Created with no Looper argument, so it is bound to the Looper of the thread that constructs
     * the fragment, and every message is handled on that thread.
     */
    private Handler              handler = new Handler() {

                                             @Override
                                             public void handleMessage(Message msg) {
                                                 switch (msg.what) {

                                                     case 1:
                                                         // Acts only when the first page exists and passes
                                                         // both its isAdded() and getUserVisibleHint() checks; otherwise the message
                                                         // is dropped.
                                                         if (projectFragment != null && projectFragment.isAdded()
                                                                 && projectFragment.getUserVisibleHint()) {
                                                             // Message 1 is sent by the first page whenever its
                                                             // own inner tab changes, so switching between its
                                                             // lists closes the search box and clears the lists'
                                                             // title filters.
                                                             setupSearchBar(false);
                                                         }
                                                         break;
                                                     case 2:
                                                         if (fragment2 != null && fragment2.isAdded()
                                                                 && fragment2.getUserVisibleHint()) {
                                                             // Message 2 carries the filter type as a String in
                                                             // obj.
                                                             String filterType = (String) msg.obj;
                                                             fragment2.setFilterType(filterType);
                                                         }
                                                         break;
                                                     default:
                                                         break;
                                                 }
                                             }
                                         };

    /**
     * CreateView
     *
     * param inflater LayoutInflater param container ViewGroup param savedInstanceState Bundle
     * return View
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle arg2) {
        // Binds the annotated viewPager and tab fields to views inside the newly inflated layout,
        // so they can be used from here on.
        View rootView = inflater.inflate(R.layout.activity_xq_home, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * init  Fragement
     * param savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the layout built in createView, which every title bar lookup below
        // searches. setupTabs reads both rootView and activity, so they are assigned first.
        rootView = getView();
        activity = getActivity();

        // Wires the title bars, pages and tabs once for each created view; loadData below does
        // nothing.
        setupTabs();
        loadData();

    }

    /**
     * LoadData
     *
     * return void
     */
    @Override
    protected void loadData() {

    }

    /**
     * Get Empty View
     *
     * return View
     */
    @Override
    public View getScrollableView() {
        return null;
    }

    /**
     * Index of the last selected tab, updated by the tab listener; it stays 0 until the first
     * selection.
     */
    private int    currentTab;

    XQHomeFragment1 projectFragment;
    XQHomeFragment2 fragment2;
    XQHomeFragment3 fragment3;

    /**
     * The three pages are created up front, so the Handler's null checks and the search calls
     * already have targets before the view exists. setupTabs may replace them with what
     * findRestoredPage returns.
     */
    public XQHomeFragment() {
        currentTab = 0;

        projectFragment = XQHomeFragment1.newInstance();
        fragment2 = XQHomeFragment2.newInstance();
        fragment3 = XQHomeFragment3.newInstance();

    }

    private void setupTabs() {

        // The plain bar is set up first because it assigns moreText, which updateTitleForTab uses
        // on every later tab change. setupSearchBar(true) then attaches the search listeners.
        setupEarnTitleBar();
        setupSearchBar(true);

        List<BaseFragment> fragments = new ArrayList<BaseFragment>();

        // Each reference is passed with its pager index to findRestoredPage and replaced by the
        // returned instance. From here on, that instance is the one the Handler checks and the
        // search calls reach.
        projectFragment = findRestoredPage(viewPager, 0, projectFragment);
        fragment2 = findRestoredPage(viewPager, 1, fragment2);
        fragment3 = findRestoredPage(viewPager, 2, fragment3);

        projectFragment.setTitle("孵化项目");
        // The first page gets the shared handler through setTabHandler; the other two get it
        // through setHandler.
        projectFragment.setTabHandler(handler);
        fragments.add(projectFragment);


        fragment2.setTitle("星券转让");
        fragment2.setHandler(handler);
        fragments.add(fragment2);

        fragment3.setTitle("星主兑换");
        fragment3.setHandler(handler);
        fragments.add(fragment3);


        XQHomeTabAdapter adapter = new XQHomeTabAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count (3) makes the pager hold every page instead of
        // destroying it when it is off-screen.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false leaves every touch event to the pager's own handling.
                return false;
            }
        });
        // setupWithViewPager builds one tab per adapter page and labels it from getPageTitle.
        tab.setupWithViewPager(viewPager);
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The bars are switched before currentTab is updated, and the new position is read
                // from the selected tab itself.
                updateTitleForTab(tab.getPosition());
                currentTab = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.setScroll(false);
    }

    /**
     * Shows the search bar only on page 0 and the plain bar on pages 1 and 2. The filter button is
     * visible on page 1 only, and positions outside 0 to 2 change nothing.
     */
    private void updateTitleForTab(int tab) {
        switch (tab) {
            case 0:


                rootView.findViewById(R.id.earn_title).setVisibility(View.GONE);
                rootView.findViewById(R.id.coll_title).setVisibility(View.VISIBLE);

                break;
            case 1:

                rootView.findViewById(R.id.earn_title).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.coll_title).setVisibility(View.GONE);
                moreText.setVisibility(View.VISIBLE);
                break;
            case 2:


                rootView.findViewById(R.id.earn_title).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.coll_title).setVisibility(View.GONE);
                moreText.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * Called with true once from setupTabs to attach listeners, and with false from message 1 to
     * close the search box and clear the first page's filters. Both calls reset the title, icons
     * and hint. The false branch attaches no listeners, so those set by the earlier call stay in
     * place.
     */
    private void setupSearchBar(boolean enabled) {
        final View searchView = rootView.findViewById(R.id.coll_title);
        final TextView titleText = (TextView) searchView.findViewById(R.id.tv_title);
        titleText.setText("星券");
        final TextView backView = (TextView) searchView.findViewById(R.id.tv_back);
        backView.setBackground(getResources().getDrawable(R.mipmap.sys_message));
        final ImageView rightButton = (ImageView) searchView.findViewById(R.id.right3_btn);

        // In both modes, the left icon opens SystemInfoActivity.
        backView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, SystemInfoActivity.class);
                startActivity(intent);
            }
        });

        final LinearLayout leftLayout = (LinearLayout) searchView.findViewById(R.id.ll_left);
        leftLayout.setVisibility(View.VISIBLE);

        final RelativeLayout moreLayout = (RelativeLayout) searchView.findViewById(R.id.ll_more);
        moreLayout.setVisibility(View.VISIBLE);

        final RelativeLayout editLayout = (RelativeLayout) searchView.findViewById(R.id.rl_edit);

        final LinearLayout selectLayout = (LinearLayout) searchView.findViewById(R.id.ll_select);
        final EditText searchEdit = (EditText) searchView.findViewById(R.id.et_select);
        searchEdit.setHint("请输入申购名称");

        final TextView actionText = (TextView) searchView.findViewById(R.id.txtMore);
        rightButton.setBackgroundResource(R.mipmap.camp_select);

        ImageView searchButton = (ImageView) searchView.findViewById(R.id.iv_select);

        if (enabled) {
            searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        // When the field loses focus, the soft keyboard is hidden using the view's
                        // window token.
                        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            });
            moreLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An empty action text means the search box is closed: open it, otherwise close and reset it
                    if (TextUtils.isEmpty(actionText.getText().toString())) {
                        editLayout.setVisibility(View.VISIBLE);
                        titleText.setVisibility(View.GONE);
                        actionText.setText("取消");

                        rightButton.setBackgroundResource(R.color.transpColor);
                    } else {

                        VortexUtil.hideKeyboard(activity);

                        editLayout.setVisibility(View.GONE);
                        titleText.setVisibility(View.VISIBLE);
                        searchEdit.setText("");
                        Message msg = new Message();
                        msg.what = 0x1010;
                        msg.obj = "";

                        // applySearch with an empty string reloads the first page's added, visible
                        // lists without a title filter.
                        projectFragment.applySearch("");

                        actionText.setText("");
                        rightButton.setBackgroundResource(R.mipmap.camp_select);
                    }
                }
            });

            selectLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    Message msg = new Message();
                    msg.what = 0x1010;
                    msg.obj = searchEdit.getText().toString().trim();

                    // The trimmed text is never null, so applySearch always filters rather than
                    // warning. An entry of only spaces becomes an empty string and therefore
                    // clears the filter.
                    projectFragment.applySearch(searchEdit.getText().toString().trim());

                }
            });
        } else {
            // This closing path hides the box and clears the text and action label. clearSearch
            // then reloads only the lists that still held a filter.
            VortexUtil.hideKeyboard(activity);
            editLayout.setVisibility(View.GONE);
            titleText.setVisibility(View.VISIBLE);
            searchEdit.setText("");
            actionText.setText("");
            projectFragment.clearSearch();


            rightButton.setBackgroundResource(R.mipmap.camp_select);
        }

    }

    /**
     * Sets up the bar shown on pages 1 and 2. txtBack takes the place of tv_back as the message
     * icon, and moreText becomes the filter button.
     */
    private void setupEarnTitleBar() {
        View searchView = rootView.findViewById(R.id.earn_title);
        TextView titleText = (TextView) searchView.findViewById(R.id.tv_title);
        titleText.setText("星券");

        final TextView backText = (TextView) searchView.findViewById(R.id.txtBack);

        TextView backView = (TextView) searchView.findViewById(R.id.tv_back);
        backView.setVisibility(View.GONE);

        backText.setVisibility(View.VISIBLE);
        backText.setText("");
        backText.setBackgroundResource(R.mipmap.sys_message);

        LinearLayout leftLayout = (LinearLayout) searchView.findViewById(R.id.ll_left);
        leftLayout.setVisibility(View.VISIBLE);

        final LinearLayout moreLayout = (LinearLayout) searchView.findViewById(R.id.ll_more);

        moreText = (TextView) searchView.findViewById(R.id.txtMore);
        moreText.setText("");

        moreText.setBackgroundResource(R.mipmap.xq_select);

        moreText.setVisibility(View.VISIBLE);

        // Here the whole left area, not only the icon, opens SystemInfoActivity.
        leftLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, SystemInfoActivity.class);
                startActivity(intent);
            }
        });

        moreLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The popup is given the shared handler, whose case 2 passes a String filter type
                // on to the second page.
                DialogFactory.showRightFilterPopup(activity, moreLayout, handler);
            }
        });

    }

    /**
     * Serves the pages in list order. It keeps the caller's list rather than a copy, so the index
     * passed to getItem(int) must stay below that list's size.
     */
    public class XQHomeTabAdapter extends FragmentPagerAdapter {
        private List<BaseFragment> fragments;

        public XQHomeTabAdapter(FragmentManager fm, List<BaseFragment> items) {
            super(fm);
            this.fragments = items;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab labels come from each page's getTitle2() and are read when setupWithViewPager
            // builds the tabs.
            return fragments.get(position).getTitle2();
        }
    }

}
