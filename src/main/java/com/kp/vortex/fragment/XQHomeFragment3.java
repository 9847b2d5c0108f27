/*
 * Hosts two XQHomeFragment3Complete pages in a NoScrollViewPager under a TabLayout, one with list
 * type "end" and one with list type "running". loadData takes pages the child FragmentManager
 * restored where findRestoredPage returns them, sets each page's title, shared handler and list
 * type, then attaches TabPagerAdapter, links the tabs with setupWithViewPager and calls
 * setScroll(false) on the pager.
 */
package com.kp.vortex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kp.vortex.R;
import com.kp.vortex.controls.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class XQHomeFragment3 extends BaseFragment {

    @BindView(R.id.viewPager)
    NoScrollViewPager viewPager;
    @BindView(R.id.tab)
    TabLayout tab;

    private Context context;
    private Handler handler = new Handler();
    private int selectedTab = 0;
    /**
     * Created along with this fragment; loadData replaces each one with what findRestoredPage
     * returns for positions 0 and 1.
     */
    XQHomeFragment3Complete finishedFragment = XQHomeFragment3Complete.newInstance();
    XQHomeFragment3Complete runningFragment = XQHomeFragment3Complete.newInstance();

    public static XQHomeFragment3 newInstance() {
        return new XQHomeFragment3();
    }

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View getScrollableView() {
        return null;
    }

    public void setHandler(Handler handler){
        this.handler = handler;
    }

    @Override
    protected void loadData() {
        ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
        // Pages are looked up by position, so finishedFragment must stay at 0 and runningFragment
        // at 1, the order in which they are added below.
        finishedFragment = findRestoredPage(viewPager, 0, finishedFragment);
        runningFragment = findRestoredPage(viewPager, 1, runningFragment);
        finishedFragment.setTitle("已完成");
        finishedFragment.setHandler(handler);
        finishedFragment.setListType("end");
        fragments.add(finishedFragment);
        runningFragment.setTitle("进行中");
        runningFragment.setHandler(handler);
        runningFragment.setListType("running");
        fragments.add(runningFragment);

        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps both pages alive while off screen, so neither is
        // rebuilt when the tab changes.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Returning false leaves every touch event to the pager's own handling.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        tab.setupWithViewPager(viewPager);
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();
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

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_xq_home1, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Serves pages from a fixed list and takes tab titles from each page's getTitle2.
     * FragmentPagerAdapter keeps created pages in the FragmentManager and calls getItem only for a
     * position that has none yet.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> fragments;

        public TabPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return this.fragments.get(position).getTitle2();
        }
    }
}
