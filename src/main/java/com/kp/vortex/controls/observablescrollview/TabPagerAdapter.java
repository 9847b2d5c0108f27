/*
 * Adapts a list of Fragments to a ViewPager. instantiateItem and destroyItem collect add, attach
 * and detach steps in one FragmentTransaction, which finishUpdate commits at once. setPrimaryItem
 * moves menu visibility and the user-visible hint to the current page. Fragments are found again
 * by a tag built from the container id and the position, so a detached page is reattached rather
 * than created twice.
 */
package com.kp.vortex.controls.observablescrollview;

import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以Fragment为页面的ViewPager适配器，页面标题供SlidingTabLayout显示。
 * 子类覆写getItem或createItem给出页面；用三参构造时页面和标题取自传入的列表和TypedArray。
 * 页面以"tab:容器id:位置"为tag加入FragmentManager，离开缓存范围时detach，回来时重新attach。
 */
public class TabPagerAdapter extends PagerAdapter {

	private final FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private Fragment primaryItem;
	private TypedArray titles;
	private List<? extends Fragment> fragments;

	public TabPagerAdapter(FragmentManager fm) {
		this.fragmentManager = fm;
	}

	public TabPagerAdapter(FragmentManager fm, TypedArray titles, List<? extends Fragment> fragments) {
		this.fragmentManager = fm;
		this.titles = titles;
		this.fragments = fragments;
	}

	/** position处的页面，默认取createItem */
	protected Fragment getItem(int position) {
		return createItem(position);
	}

	/** position处的页面：三参构造时取传入的列表，否则由子类覆写getItem或本方法 */
	protected Fragment createItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		if (fragments == null) {
			return 0;
		}
		// With titles, the page count is the shorter of the two; e.g. 3 titles and 4 fragments
		// give 3 pages.
		return titles != null ? Math.min(titles.length(), fragments.size()) : fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles != null ? titles.getText(position) : null;
	}

	@Override
	public void startUpdate(ViewGroup container) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		// The lookup depends on this tag staying the same for a position across calls.
		String tag = "tab:" + container.getId() + ":" + position;
		Fragment fragment = fragmentManager.findFragmentByTag(tag);
		if (fragment != null) {
			transaction.attach(fragment);
		} else {
			fragment = getItem(position);
			transaction.add(container.getId(), fragment, tag);
		}
		// Pages other than the current one start with menu and hint off; setPrimaryItem turns them
		// on for the current page.
		if (fragment != primaryItem) {
			fragment.setMenuVisibility(false);
			fragment.setUserVisibleHint(false);
		}
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		// Detach keeps the fragment in the manager under its tag and destroys only its view, ready
		// for a later attach.
		transaction.detach((Fragment) object);
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		Fragment fragment = (Fragment) object;
		if (fragment != primaryItem) {
			if (primaryItem != null) {
				primaryItem.setMenuVisibility(false);
				primaryItem.setUserVisibleHint(false);
			}
			if (fragment != null) {
				fragment.setMenuVisibility(true);
				fragment.setUserVisibleHint(true);
			}
			primaryItem = fragment;
		}
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			// Committing synchronously means the pages' views exist when the pager checks
			// isViewFromObject; allowing state loss avoids the exception a commit after state
			// saving would throw.
			transaction.commitNowAllowingStateLoss();
			transaction = null;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}
}
