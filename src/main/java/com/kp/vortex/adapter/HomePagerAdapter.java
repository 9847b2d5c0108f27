/*
 * Supplies fragment pages and their tab titles to a ViewPager from two lists paired by index. The
 * page count follows the fragment list only, and a position with no matching title gets an empty
 * title.
 */
package com.kp.vortex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.kp.vortex.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * 以BaseFragment为页面的ViewPager适配器，页面标题取自传入的标题列表（供页签显示）。
 */
public class HomePagerAdapter extends FragmentPagerAdapter {
	private ArrayList<String> titles;
	private ArrayList<BaseFragment> fragments;

	public HomePagerAdapter(FragmentManager fm, ArrayList<String> titles,
			ArrayList<BaseFragment> fragments) {
		super(fm);
		this.titles = titles;
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the prebuilt instance; FragmentPagerAdapter asks for it only when no fragment is
		// attached for this position yet.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles != null && position < titles.size() ? titles.get(position) : "";
	}
}
