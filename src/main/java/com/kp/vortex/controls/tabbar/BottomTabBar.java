package com.kp.vortex.controls.tabbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部标签栏：setTitles/setNormalIcons/setSelectedIcons后build出一排标签（图标+文字），
 * 选中的标签显示选中图标和选中色。用户点标签时回调TabListener并切换setContainer给出的ViewPager；
 * 代码选中（setCurrentTab等）只改显示。标签右上角可显示角标数字（0为不显示）。
 */
public class BottomTabBar extends LinearLayout {

	private static final int NORMAL_COLOR = Color.parseColor("#999999");
	private static final int SELECTED_COLOR = Color.parseColor("#FF5A5F");

	private String[] titles = new String[0];
	private int[] normalIcons = new int[0];
	private int[] selectedIcons = new int[0];
	private ImageView[] iconViews = new ImageView[0];
	private TextView[] titleViews = new TextView[0];
	private TextView[] badgeViews = new TextView[0];
	private TabListener tabListener;
	private ViewPager container;

	public BottomTabBar(Context context) {
		this(context, null);
	}

	public BottomTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setBackgroundColor(Color.WHITE);
	}

	public BottomTabBar setTitles(String[] titles) {
		this.titles = titles;
		return this;
	}

	public BottomTabBar setNormalIcons(int[] icons) {
		this.normalIcons = icons;
		return this;
	}

	public BottomTabBar setIcons(int[] icons) {
		return setNormalIcons(icons);
	}

	public BottomTabBar setSelectedIcons(int... icons) {
		this.selectedIcons = icons;
		return this;
	}

	public void setTabListener(TabListener listener) {
		this.tabListener = listener;
	}

	/** 点标签时同时切换的ViewPager */
	public void setContainer(ViewPager viewPager) {
		this.container = viewPager;
	}

	/** 按标题和图标建出各个标签，默认选中第一个 */
	public void build() {
		removeAllViews();
		int count = titles.length;
		iconViews = new ImageView[count];
		titleViews = new TextView[count];
		badgeViews = new TextView[count];
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < count; i++) {
			FrameLayout tab = new FrameLayout(getContext());
			LinearLayout content = new LinearLayout(getContext());
			content.setOrientation(VERTICAL);
			content.setGravity(Gravity.CENTER);
			content.setPadding(0, (int) (4 * density), 0, (int) (4 * density));
			ImageView icon = new ImageView(getContext());
			content.addView(icon, new LayoutParams((int) (24 * density), (int) (24 * density)));
			TextView title = new TextView(getContext());
			title.setText(titles[i]);
			title.setTextSize(11);
			content.addView(title);
			tab.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

			TextView badge = new TextView(getContext());
			badge.setTextColor(Color.WHITE);
			badge.setTextSize(9);
			badge.setGravity(Gravity.CENTER);
			badge.setMinWidth((int) (16 * density));
			GradientDrawable badgeBackground = new GradientDrawable();
			badgeBackground.setColor(Color.RED);
			badgeBackground.setCornerRadius(8 * density);
			badge.setBackground(badgeBackground);
			badge.setVisibility(GONE);
			FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, (int) (16 * density), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			badgeParams.leftMargin = (int) (16 * density);
			tab.addView(badge, badgeParams);

			iconViews[i] = icon;
			titleViews[i] = title;
			badgeViews[i] = badge;
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(position);
					if (container != null) {
						container.setCurrentItem(position, false);
					}
					if (tabListener != null) {
						tabListener.onTabSelected(position);
					}
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		selectTab(0);
	}

	private void selectTab(int position) {
		if (position < 0 || position >= titleViews.length) {
			return;
		}
		for (int i = 0; i < titleViews.length; i++) {
			boolean selected = i == position;
			int[] icons = selected ? selectedIcons : normalIcons;
			if (i < icons.length) {
				iconViews[i].setImageResource(icons[i]);
			}
			titleViews[i].setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
		}
	}

	/** 代码选中某个标签（不回调TabListener） */
	public void setCurrentTab(int position) {
		selectTab(position);
		if (container != null) {
			container.setCurrentItem(position, false);
		}
	}

	public void setSelectTab(int position) {
		setCurrentTab(position);
	}

	public void refreshTab(int position) {
		setCurrentTab(position);
	}

	/** position处标签的角标数字，0或以下不显示，超过99显示"99+" */
	public void setBadgeCount(int position, int count) {
		if (position < 0 || position >= badgeViews.length) {
			return;
		}
		TextView badge = badgeViews[position];
		if (count <= 0) {
			badge.setVisibility(GONE);
		} else {
			badge.setText(count > 99 ? "99+" : String.valueOf(count));
			badge.setVisibility(VISIBLE);
		}
	}

	public void updateTab(int position, int count) {
		setBadgeCount(position, count);
	}
}
