/*
 * Hosts a two-page tab pager and swaps between two title bars as the selected page changes.
 * initPager builds both title bars, then pairs collSelectFragment (page 0) and equityFragment
 * (page 1) with tab names from a string-array resource. The page-0 title bar holds a search box;
 * submitting or cancelling a search builds a message with what 4112 and the query text. That
 * message goes to this fragment's own handler, and a copy goes to collSelectFragment through
 * sendMessageToFragment. The adapter keeps the titles TypedArray until onDestroyView recycles it.
 */
package com.kp.vortex.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.activity.SystemInfoActivity;
import com.kp.vortex.activity.UpDownListActivity;
import com.kp.vortex.controls.observablescrollview.SlidingTabLayout;
import com.kp.vortex.controls.observablescrollview.TabPagerAdapter;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewPlayEarnFragment extends BaseFragment {
    private static final String TAG = NewPlayEarnFragment.class.getName();
    Handler mainHandler = new Handler();
    EquityFragment equityFragment = new EquityFragment();
    /**
     * Page 0 of the pager and the only receiver of forwarded search messages.
     */
    KPCollSelectFragment collSelectFragment = new KPCollSelectFragment();
    /**
     * When true, loadData moves the pager to item 2 and clears it; it starts false.
     */
    private boolean pendingPageSwitch = false;
    private PlayEarnPagerAdapter pagerAdapter;
    private View rootView;
    private Activity activity;
    private ViewPager pager;
    private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();

    @Override
    public View getScrollableView() {
        return null;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_playearn, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
        activity = getActivity();
        LoadingHelper.showWaiting(rootView);
        initPager();
        loadData();
    }

    /**
     * @Description: 标题栏切换
     */
    private void switchTitle(int position) {
        // Page 0 shows the search title bar and page 1 the earnings bar; any other position leaves
        // both as they are.
        switch (position) {
            case 0:
                rootView.findViewById(R.id.earn_title).setVisibility(View.GONE);
                rootView.findViewById(R.id.coll_title).setVisibility(View.VISIBLE);
                break;
            case 1:
                rootView.findViewById(R.id.earn_title).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.coll_title).setVisibility(View.GONE);
                break;
        }

    }

    /**
     * @Description: 初始化页面
     */
    private void initPager() {
        initEarnTitle();
        initCollTitle();
        fragments.add(collSelectFragment);
        fragments.add(equityFragment);
        // getCount returns this array's length while getItem indexes the fragments list by
        // position, so each title needs a fragment at the same index.
        TypedArray tabNames = getResources().obtainTypedArray(R.array.playEarnTitleList);
        pagerAdapter = new PlayEarnPagerAdapter(getChildFragmentManager(), tabNames, fragments);
        pager = (ViewPager) rootView.findViewById(R.id.pagerProject);
        // A limit of 3 covers both pages, so neither child fragment's view is torn down when the
        // other page is shown.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(pagerAdapter);

        SlidingTabLayout tabs = (SlidingTabLayout) rootView.findViewById(R.id.sliding_tabs);
        tabs.setCustomTabView(R.layout.tab_indicator, R.id.tabName);
        tabs.setSelectedIndicatorColors(getResources().getColor(R.color.style_color_default_deep));

        tabs.setDistributeEvenly(true);
        tabs.setViewPager(pager);
        // Page changes here only swap which title bar is shown.
        tabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switchTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
        });
    }

    /**
     * @Description: 初始化申购标题栏
     */
    private void initCollTitle() {
        final View collTitle = rootView.findViewById(R.id.coll_title);
        final TextView titleTextView = (TextView) collTitle.findViewById(R.id.tv_title);
        titleTextView.setText("星券");
        final TextView backTextView = (TextView) collTitle.findViewById(R.id.tv_back);
        Drawable drawable = getResources().getDrawable(R.mipmap.sys_message);
        backTextView.setBackground(drawable);
        final ImageView moreImageView = (ImageView) collTitle.findViewById(R.id.right3_btn);
        backTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, SystemInfoActivity.class);
                startActivity(intent);
            }
        });
        LinearLayout leftLayout = (LinearLayout) collTitle.findViewById(R.id.ll_left);
        leftLayout.setVisibility(View.VISIBLE);
        RelativeLayout morelayout = (RelativeLayout) collTitle.findViewById(R.id.ll_more);
        morelayout.setVisibility(View.VISIBLE);
        final RelativeLayout relEdit = (RelativeLayout) collTitle.findViewById(R.id.rl_edit);
        final LinearLayout linSelect = (LinearLayout) collTitle.findViewById(R.id.ll_select);
        final EditText etSelect = (EditText) collTitle.findViewById(R.id.et_select);
        etSelect.setHint("请输入申购名称");
        final TextView moreTextView = (TextView) collTitle.findViewById(R.id.txtMore);
        moreImageView.setBackgroundResource(R.mipmap.camp_select);
        final ImageView imageView = (ImageView) collTitle.findViewById(R.id.iv_select);
        etSelect.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Hides the soft keyboard when the search field loses focus.
                if (!hasFocus) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        });
        morelayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty label on the right button means the search box is closed; opening it
                // puts 取消 there, so the next tap runs the cancel branch.
                if (TextUtils.isEmpty(moreTextView.getText().toString())) {
                    relEdit.setVisibility(View.VISIBLE);
                    titleTextView.setVisibility(View.GONE);
                    moreTextView.setText("取消");
                    moreImageView.setBackgroundResource(R.color.transpColor);
                } else {
                    VortexUtil.hideKeyboard(activity);
                    relEdit.setVisibility(View.GONE);
                    titleTextView.setVisibility(View.VISIBLE);
                    // Cancelling clears the field and sends an empty query, so both receivers get
                    // what 4112 with obj "".
                    etSelect.setText("");
                    Message msg = new Message();
                    msg.what = 4112;
                    msg.obj = "";
                    handler.sendMessage(msg);
                    // 同一个 Message 不能重复发送，给另一个 Handler 发送副本
                    sendMessageToFragment(NewPlayEarnFragment.this, collSelectFragment, Message.obtain(msg));
                    moreTextView.setText("");
                    moreImageView.setBackgroundResource(R.mipmap.camp_select);
                }
            }
        });
        linSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 4112;
                // The trimmed field text is the query; the same message goes to this handler and a
                // copy to collSelectFragment.
                msg.obj = etSelect.getText().toString().trim();
                handler.sendMessage(msg);
                sendMessageToFragment(NewPlayEarnFragment.this, collSelectFragment, Message.obtain(msg));
            }
        });
    }


    /**
     * @Description: 切换不同Fragment发送消息
     */
    public void sendMessageToFragment(BaseFragment from, BaseFragment to, Message msg) {
        // Any exception raised while scanning or sending is swallowed, so the message is dropped
        // without notice.
        try {
            List<Fragment> drawerFragments = getChildFragmentManager().getFragments();
            if (drawerFragments != null) {

                for (Fragment fragment : drawerFragments) {
                    // Searches the attached children for one whose class name contains
                    // collSelectFragment's class name, whatever fragment is passed as to; the
                    // message goes to to's handler only if such a child is found.
                    if (fragment.getClass().getCanonicalName()
                            .contains(collSelectFragment.getClass().getCanonicalName())) {
                        Handler toHandler = to.getMessageHandler();
                        if (msg != null) {
                            toHandler.sendMessage(msg);
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public Handler getMessageHandler() {
        // Returns the handler that receives this fragment's own 4112 messages; its callback
        // matches no what value and returns false.
        return handler;
    }

    @Override
    protected void loadData() {
        // Acts only while the flag is set, then clears it so the jump happens once.
        if (pendingPageSwitch) {
            pager.setCurrentItem(2);
            pendingPageSwitch = false;
        }
    }

    /**
     * Empty override, so the superclass's handling of the visibility hint is skipped.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
            return false;
        }
    });

    public class PlayEarnPagerAdapter extends TabPagerAdapter {
        private ArrayList<BaseFragment> fragmentList;
        private TypedArray titles;

        public PlayEarnPagerAdapter(FragmentManager fm, TypedArray titles, ArrayList<BaseFragment> fragmentList) {
            super(fm);
            this.titles = titles;
            this.fragmentList = fragmentList;
        }

        @Override
        public int getCount() {
            return titles.length();
        }

        @Override
        protected Fragment getItem(int position) {
            // Returns the instances held in fragmentList rather than new ones, so the fields of
            // the host are the pages the pager shows.
            return fragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.getText(position);
        }
    }

    /**
     * @Description: 初始化收益标题栏
     */
    private void initEarnTitle() {
        // Earnings title bar: the back text is hidden, the left text shows the message icon and
        // opens SystemInfoActivity, and the right area opens UpDownListActivity.
        final View headLayout = rootView.findViewById(R.id.earn_title);
        final TextView tv_title = (TextView) headLayout.findViewById(R.id.tv_title);
        tv_title.setText("星券");
        final TextView leftTextView = (TextView) headLayout.findViewById(R.id.txtBack);
        TextView iv_back = (TextView) headLayout.findViewById(R.id.tv_back);
        iv_back.setVisibility(View.GONE);
        leftTextView.setVisibility(View.VISIBLE);
        leftTextView.setText("");
        leftTextView.setBackgroundResource(R.mipmap.sys_message);
        LinearLayout leftLayout = (LinearLayout) headLayout.findViewById(R.id.ll_left);
        leftLayout.setVisibility(View.VISIBLE);
        LinearLayout rightLayout = (LinearLayout) headLayout.findViewById(R.id.ll_more);
        final TextView tv_right = (TextView) headLayout.findViewById(R.id.txtMore);
        tv_right.setText("星券细分");
        // Only the label is hidden; ll_more keeps its click listener, set below.
        tv_right.setVisibility(View.GONE);
        leftLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(activity, SystemInfoActivity.class);
                startActivity(intent);
            }
        });
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(activity, UpDownListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the TypedArray obtained in initPager; after this the adapter's titles must not
        // be read.
        pagerAdapter.titles.recycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
