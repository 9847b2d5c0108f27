package com.kp.vortex.controls;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter that serves fragments from a list.
 */
public class FragmentListAdapter extends FragmentPagerAdapter {
    /* Allow for easy Fragment management. */
    private ArrayList<Fragment> fragments;

    /**
     * Constructor.
     */
    public FragmentListAdapter(android.support.v4.app.FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Fails until setFragments has supplied a list, since the field starts null.
        return fragments.get(position);
    }

    /**
     * Replaces the fragment list and refreshes the adapter.
     */
    public void setFragments(ArrayList<Fragment> fragments) {
        // The list is held, not copied, so later changes to it show up here.
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero.
        return fragments == null ? 0 : fragments.size();
    }

}
