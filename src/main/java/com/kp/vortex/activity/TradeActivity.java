/*
 * Hosts two tab pages, a trade fragment and a cancel-order fragment, in a ViewPager linked to a
 * SlidingTabLayout. onCreate checks login first; when the user is not logged in it sends them to
 * login and finishes without building any views. Selecting a tab sends a message code to that
 * page's fragment through VortexUtil. Tab titles come from a TypedArray resource that the pager
 * adapter keeps and onDestroy recycles.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.controls.observablescrollview.SlidingTabLayout;
import com.kp.vortex.controls.observablescrollview.TabPagerAdapter;
import com.kp.vortex.fragment.BaseFragment;
import com.kp.vortex.fragment.CancelOrderFragment;
import com.kp.vortex.fragment.TradeFragment;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

public class TradeActivity extends BaseFragmentActivity {

	private TabFragmentPagerAdapter pagerAdapter;
	private ViewPager viewPager;

    private Activity activity;
    /**
     * The list order sets the tab indexes: 0 is tradeFragment and 1 is cancelOrderFragment,
     * matching the cases in onTabSelected.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();
	TradeFragment tradeFragment = new TradeFragment();
	CancelOrderFragment cancelOrderFragment = new CancelOrderFragment();

    private static final String className = CampListActivity.class.getCanonicalName();
    protected boolean loggedIn;
    private Handler handler = new Handler( new Handler.Callback() {

        @Override
        public boolean handleMessage( Message msg ) {

            switch( msg.what ) {
            }

            return false;
        }
    });

	/**
	 * Index 0 sends 4112 to tradeFragment and index 1 sends 4113 to cancelOrderFragment; any other
	 * index does nothing.
	 */
	private void onTabSelected( int pageIndex ) {

		switch( pageIndex ) {

			case 0 :
				VortexUtil.sendFragmentMessageCode( this, tradeFragment, 4112 );
				break;

			case 1 :
				VortexUtil.sendFragmentMessageCode( this, cancelOrderFragment, 4113 );
				break;

			default:
				break;
		}
	}

    private void initTitleBar(){

        TextView textView = (TextView) findViewById( R.id.tv_title );
        textView.setText( "\u8f6c\u8ba9" );

        LinearLayout ll_left = ((LinearLayout) findViewById(R.id.ll_left));
        ll_left.setVisibility(View.VISIBLE);

        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // textView is reused here for the right-hand label of the title bar.
        textView = (TextView) findViewById( R.id.txtMore );
        textView.setText( "\u8bb0\u5f55" );

        LinearLayout ll_more = ((LinearLayout) findViewById(R.id.ll_more));
        ll_more.setVisibility(View.VISIBLE);
        ll_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass( activity, ExchangeDetailsActivity.class );
                startActivity( intent );
            }
        });
    }

	private void initViews() {

        initTitleBar();

		// Both fragments get this activity's handler, through differently named setters.
		tradeFragment.setHandler(handler);
		cancelOrderFragment.setParentHandler(handler);

		fragments.add(tradeFragment);
		fragments.add(cancelOrderFragment);
		// The adapter keeps this TypedArray for titles and the page count until onDestroy recycles
		// it.
		TypedArray titles = getResources().obtainTypedArray(R.array.tradeNavigationNameList);
		pagerAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), titles, fragments);

		viewPager = (ViewPager) findViewById(R.id.pagerProject);
		// With two pages, a limit of 3 keeps both fragments alive while switching tabs.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(pagerAdapter);

		SlidingTabLayout slidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
		slidingTabLayout.setCustomTabView(R.layout.tab_indicator, R.id.tabName);
		slidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.style_color_default_deep));
		slidingTabLayout.setDistributeEvenly(true);
		slidingTabLayout.setViewPager(viewPager);
		// Only onPageSelected does work, passing the new index to onTabSelected; the scroll
		// callbacks are empty.
		slidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int pageIndex, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int pageIndex) {
				onTabSelected(pageIndex);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

    public void afterInit() {

    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade);

        // When not logged in, initViews never runs, so activity and pagerAdapter stay null.
        loggedIn = LoginManager.isLogin(this);
        if( !loggedIn ){

            VortexUtil.logoutToLogin(this);
            finish();
        }else {

            activity = this;

            initViews();
            afterInit();
        }
	}

	/**
	 * Maps each pager position to the fragment at the same index and to the title at that index.
	 */
	public class TabFragmentPagerAdapter extends TabPagerAdapter {

		private TypedArray titles;
		private ArrayList<BaseFragment> fragments;

		public TabFragmentPagerAdapter(FragmentManager fm, TypedArray titles, ArrayList<BaseFragment> fragments) {

			super(fm);

			this.titles = titles;
			this.fragments = fragments;
		}

		@Override
		protected Fragment getItem(int position) {

			return fragments.get(position);
		}

		@Override
		public int getCount() {

			// The page count comes from the titles, so the titles array must not have more entries
			// than the fragments list, or getItem would index past its end.
			return titles.length();
		}

		@Override
		public CharSequence getPageTitle(int position) {

			return titles.getText(position);
		}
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
	protected void onDestroy() {

		super.onDestroy();
		// The null check covers the not-logged-in path, where no adapter was created.
		if( pagerAdapter != null ) {
			pagerAdapter.titles.recycle();
		}
	}
}
