package com.kp.vortex.controls;

import android.support.v4.app.Fragment;
import android.support.v4.app.m;

import java.util.ArrayList;

/**
 * Pager adapter that serves fragments from a list.
 */
public class FragmentListAdapter extends m {
    /* Allow for easy Fragment management. */
    private ArrayList<Fragment> fragments;

    /**
     * Constructor.
     */
    public FragmentListAdapter(android.support.v4.app.j fm) {
        super(fm);
    }

    @Override
    public Fragment a(int position) {
        // Fails until setFragments has supplied a list, since the field starts null.
        return fragments.get(position);
    }

    /**
     * Replaces the fragment list and refreshes the adapter.
     */
    public void setFragments(ArrayList<Fragment> fragments) {
        // The list is held, not copied, so later changes to it show up here.
        this.fragments = fragments;
        c();
    }

    @Override
    public int b() {
        // A null list counts as zero.
        return fragments == null ? 0 : fragments.size();
    }

}
