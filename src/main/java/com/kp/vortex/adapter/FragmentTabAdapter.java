/*
 * Pages a fixed list of fragments in a tabbed pager, taking each tab's title from a TypedArray at
 * the same index.
 */
package com.kp.vortex.adapter;

import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.kp.vortex.controls.observablescrollview.TabPagerAdapter;
import com.kp.vortex.fragment.BaseFragment;

import java.util.ArrayList;

public class FragmentTabAdapter extends TabPagerAdapter {
    private TypedArray titles;
    private ArrayList<BaseFragment> fragments;

    public FragmentTabAdapter(FragmentManager fm, TypedArray titles, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    protected Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without a title array, a tab shows its index as text, so the third tab reads "2". With
        // one, titles needs an entry for every fragment.
        return titles != null ? titles.getText(position) : position + "";
    }
}
