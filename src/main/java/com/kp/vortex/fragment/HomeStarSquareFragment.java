/*
 * Runs the star-square home screen: a title bar, a horizontal hot-star row, publish shortcuts, and
 * a child detail fragment inside a scrollable layout under a swipe-to-refresh. On activity
 * creation it shows a waiting overlay and wires the views. It then reads cached home data on a
 * background thread and applies it on the UI thread, falling back to a network fetch whose success
 * is applied and written back to the cache. Applied data fills the hot-star adapter and is passed
 * to the child fragment as a message. The shared handler lets the child and helpers ask for
 * reloads, cache loads, payment-password checks and relays back to the child.
 */
package com.kp.vortex.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.Logger;
import com.kp.vortex.R;
import com.kp.vortex.adapter.StarAdapter;
import com.kp.vortex.activity.PublishCollSelectActivity;
import com.kp.vortex.activity.PublishDynamicSelectActivity;
import com.kp.vortex.activity.PublishImageSelectActivity;
import com.kp.vortex.activity.PublishStarSelectActivity;
import com.kp.vortex.activity.PublishVideoSelectActivity;
import com.kp.vortex.activity.StarHotListActivity;
import com.kp.vortex.activity.SystemInfoActivity;
import com.kp.vortex.bean.HomeDataBean;
import com.kp.vortex.bean.HomeHotStarBean;
import com.kp.vortex.bean.StartHomePageUgcInfo;
import com.kp.vortex.bean.StartInfo;
import com.kp.vortex.controls.MyHorizenListView;
import com.kp.vortex.controls.VerticalSwipeRefreshLayout;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.controls.guideview.GuideStateHelper;
import com.kp.vortex.controls.guideview.GuideView;
import com.kp.vortex.controls.scrollablelayout.ScrollableLayout;
import com.kp.vortex.modules.starpage.activity.StartDetailActivity;
import com.kp.vortex.modules.starpage.fragment.StartHomePageDetailFragment;
import com.kp.vortex.util.GuideUtil;
import com.kp.vortex.util.PayHelper;
import com.kp.vortex.util.VortexUtil;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.LoadingHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeStarSquareFragment extends BaseFragment {

	private final static String TAG = HomeStarSquareFragment.class.getName();

	public static String cacheKey;

	private View rootView = null;
	private HomeDataBean homeData;
	private MyHorizenListView hotStarList;
	private StarAdapter hotStarAdapter;
	/**
	 * Replaced, not copied, by each non-empty list given to setHotStars, so item-click positions
	 * index the same list the adapter shows; starts empty.
	 */
	private ArrayList<StartInfo> hotStarData = new ArrayList<StartInfo>();
	private ScrollableLayout scrollLayout;
	private VerticalSwipeRefreshLayout swipeRefresh;
	private Unbinder unbinder;
	/** 标题 */
	@BindView(R.id.tv_title)
	TextView txtTitle;
	@BindView(R.id.ll_more2)
	LinearLayout ll_more2;
	@BindView(R.id.right3_btn)
	ImageView right3_btn;

	/**
	 * Created lazily by loadData or message 69633; it must exist before loadCacheData or
	 * cacheHomeData runs.
	 */
	private DataCacheHandler dataCache;
	/**
	 * Set in onActivityCreated; views, callbacks and the handler all dereference it, so they
	 * assume that has happened.
	 */
	private FragmentActivity activity;
	/**
	 * Given to the child fragment through setParentHandler and to PayHelper, and exposed by
	 * getMessageHandler; each case returns false, so the Handler's own handleMessage still runs
	 * afterwards.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Forces a network load, skipping the cache.
			case 9951: {
				loadHomeData();
				break;
			}
			// Ensures the cache exists, as loadData does, then reloads cache type 4096, which may
			// itself trigger a network load.
			case 69633: {
				if (dataCache == null) {
					dataCache = new DataCacheHandler(
							activity);
				}
				loadCacheData(4096);
				break;
			}
			case 4361:
				// msg.obj must be a StartHomePageUgcInfo or the cast throws; this handler is
				// passed so PayHelper can reply through it.
				StartHomePageUgcInfo ugc = (StartHomePageUgcInfo)msg.obj;
				PayHelper.verifyPayPassword(activity, HomeStarSquareFragment.this.handler,
						ugc.getRedPackMoney(), ugc.getUgcId());
				break;
			case 69777:
				// Relays to the child as message 33; detailFragment is created with this fragment,
				// so it is never null here.
				Message msg2 = new Message();
				msg2.what = 33;
				detailFragment.getMessageHandler().sendMessage(msg2);
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Committed into fragment_container by initViews, and fed the ugc list as message 34 by
	 * sendUgcList.
	 */
	StartHomePageDetailFragment detailFragment = new StartHomePageDetailFragment();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_star_square, container, false);
		// Fills txtTitle, ll_more2 and right3_btn, which initTitleBar relies on; the returned
		// unbinder is released in onDestroyView.
		unbinder = ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// rootView and activity must be set before initViews and loadData, since both dereference
		// them.
		rootView = getView();
		activity = getActivity();

		// Hidden again by applyHomeData or by a network failure.
		LoadingHelper.showWaiting(rootView);

		initViews();
		loadData();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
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
	public Handler getMessageHandler() {
		return handler;
	}

	@Override
	public void onDestroyView() {
		// Unbinding nulls the three bound fields, so nothing may touch them after this.
		unbinder.unbind();
		super.onDestroyView();
	}

    @Override
    public View getScrollableView(){
        return null;
    }

	/**
	 * Runs for both cached and network data, so one load can apply twice. The guide shows only
	 * when "isLoad" in the star_verify preferences is true; otherwise GuideUtil is asked to load
	 * it. A null or empty star list keeps the previous hot stars, while the ugc list is forwarded
	 * even when null.
	 */
	private void applyHomeData(HomeDataBean result) {
		SharedPreferences preference = activity
				.getApplicationContext()
				.getSharedPreferences("star_verify",
						Context.MODE_PRIVATE);
		boolean isLoad = preference.getBoolean("isLoad", false);
		if (isLoad)
			showGuide();
		else
			GuideUtil.loadGuide(activity, "APP_SHADE_START_PIAZZA");

		result.getResult().getBa();
		ArrayList<StartInfo> star = result.getResult().getStar();
		ArrayList<StartHomePageUgcInfo> ugc = result.getResult().getUgc();

		if (star != null && star.size() > 0) {
			setHotStars(star);
		}

		sendUgcList(ugc);
		
		LoadingHelper.hideWaiting(rootView);
	}

	/**
	 * Repeats the guard because loadHotStars calls this directly, so its null or empty results
	 * also leave the row unchanged.
	 */
	private void setHotStars(ArrayList<StartInfo> star) {
		if (star != null && star.size() > 0) {
			hotStarData = star;
			hotStarAdapter.setData(star);
		}
	}

	private void initViews() {
		initTitleBar();
		// Set before the transaction commits, so the child holds the handler from its first
		// lifecycle callback.
		detailFragment.setParentHandler(handler);
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.fragment_container, detailFragment);
		transaction.commit();

		scrollLayout = (ScrollableLayout) rootView.findViewById(R.id.sl_root);
		scrollLayout.getHelper().setScrollableContainer(detailFragment);
		scrollLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
			int scrollThreshold = 10;
			float visibleHeight = getResources().getDimension(
					R.dimen.find_video_height) / 4 * 3;
			boolean animShown = false;
			@Override
			public void onScroll(int y, int h) {
				// Pull-to-refresh turns off past 10 px and back on only at exactly y == 0; for
				// example, scrolling back to y = 5 keeps it off until the top is reached.
				if (y > scrollThreshold) {
					if (swipeRefresh.isEnabled()) {
						swipeRefresh.setEnabled(false);
					}
				} else {
					if (!swipeRefresh.isEnabled() && y == 0) {
						swipeRefresh.setEnabled(true);
					}
				}

				// animShown becomes false above 200 and true below 100, and nothing changes in
				// between, so jitter near one threshold cannot toggle it repeatedly.
				if (y > 200) {
					if (animShown) {
						Animation animation = AnimationUtils.loadAnimation(
								activity, R.anim.push_up_in);
						animation
								.setAnimationListener(new Animation.AnimationListener() {
									@Override
									public void onAnimationStart(
											Animation animation) {

									}

									@Override
									public void onAnimationEnd(Animation animation) {

									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {

									}
								});
						animShown = false;
					}
				}else if(y < 100){
					if(!animShown){
						Animation animation = AnimationUtils.loadAnimation(activity, R.anim.push_up_out);
						animation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationStart(Animation animation) {
								
							}

							@Override
							public void onAnimationEnd(Animation animation) {

							}

							@Override
							public void onAnimationRepeat(Animation animation) {
								
							}
						});
						animShown = true;
					}
				}
			}
		});

		swipeRefresh = (VerticalSwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
		swipeRefresh
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						loadHomeData();

						// Stops the spinner after 5000 ms even if no answer has come; the request
						// callbacks also stop it earlier.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								swipeRefresh.setRefreshing(false);
							}
						}, 5000);
					}
				});

		// Each ll/rl pair shares the listener and opens the same screen.
		rootView.findViewById(R.id.llMarketStar).setOnClickListener(clickListener);
		rootView.findViewById(R.id.rlMarketStar).setOnClickListener(clickListener);
		rootView.findViewById(R.id.llMarketIamge).setOnClickListener(clickListener);
		rootView.findViewById(R.id.rlMarketIamge).setOnClickListener(clickListener);
		rootView.findViewById(R.id.llMarketColl).setOnClickListener(clickListener);
		rootView.findViewById(R.id.rlMarketColl).setOnClickListener(clickListener);
		rootView.findViewById(R.id.llMarketVideo).setOnClickListener(clickListener);
		rootView.findViewById(R.id.rlMarketVideo).setOnClickListener(clickListener);
		rootView.findViewById(R.id.llMarketNew).setOnClickListener(clickListener);
		rootView.findViewById(R.id.rlMarketNew).setOnClickListener(clickListener);

		rootView.findViewById(R.id.txtHotStarRecommend).setOnClickListener(
				clickListener);
		rootView.findViewById(R.id.txtHotStarMore).setOnClickListener(
				clickListener);

		hotStarList = (MyHorizenListView) rootView.findViewById(R.id.gridViewHotStar);
		hotStarList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Starts empty; rows appear once setHotStars supplies data.
		hotStarAdapter = new StarAdapter(activity, new ArrayList<StartInfo>());
		hotStarList.setAdapter(hotStarAdapter);
		hotStarList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(activity, StartDetailActivity.class);
				// position indexes hotStarData, which setHotStars keeps equal to the adapter's
				// list.
				intent.putExtra("chId", hotStarData
						.get(position).getChId());
				startActivity(intent);
			}
		});
	}

	/**
	 * Writes under cache type 4096, the key loadCacheData reads; skipped while nothing has loaded.
	 */
	private void cacheHomeData() {
		if (homeData != null) {
			dataCache.updateCacheData(4096,
					homeData);
		}
	}

	/**
	 * POSTs with empty params; the HomeDataBean prototype is why the success result can be cast.
	 * Success applies and then caches, and applyHomeData hides the waiting overlay. Failure
	 * reports the error and stops both the spinner and the overlay itself.
	 */
	private void loadHomeData() {
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onFailure(int errorCode, String message) {
				VortexUtil.handleResultError(errorCode, message,
						activity.getApplicationContext());
				swipeRefresh.setRefreshing(false);
				LoadingHelper.hideWaiting(rootView);
			}

			@Override
			public void onSuccess(ResultData result) {
				homeData = (HomeDataBean) result;
				applyHomeData(homeData);
				cacheHomeData();

				swipeRefresh.setRefreshing(false);
			}
		};
		HashMap<String, String> params = new HashMap<>();
		VolleyRequestManager
				.getInstance(activity)
				.sendPost(
						callback,
						new HomeDataBean(),
						"homeInfo",
						"http://www.app.example/kp-fd/service/home/getHomeData",
						params);
	}

	/**
	 * Refreshes only the hot-star row; a failure reports the error and leaves the current list in
	 * place.
	 */
	private void loadHotStars() {
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onFailure(int errorCode, String message) {
				VortexUtil.handleResultError(errorCode, message,
						activity.getApplicationContext());
			}

			@Override
			public void onSuccess(ResultData result) {
				HomeHotStarBean bean = (HomeHotStarBean)result;
				setHotStars(bean.getResult().getStar());
			}
		};
		HashMap<String, String> params = new HashMap<>();
		VolleyRequestManager
				.getInstance(activity)
				.sendPost(
						callback,
						new HomeHotStarBean(),
						"hotStar",
						"http://www.app.example/kp-fd/service/home/getHomeStarData",
						params);
	}

	/**
	 * Hands the list to the child as message 34, passing null through unchanged.
	 */
	private void sendUgcList(ArrayList<StartHomePageUgcInfo> ugcs) {
		Message msg = new Message();
		msg.what = 34;
		msg.obj = ugcs;
		detailFragment.getMessageHandler().sendMessage(msg);
	}

	/**
	 * Reads the cache off the main thread, then works on the UI thread. A bean is applied at once
	 * and refreshed from the network only if cached more than one minute ago: cached 3 minutes ago
	 * it is shown and then refetched, cached 1 minute ago it is only shown (1 > 1 is false). A
	 * null bean, or any exception such as a wrong type, is logged if thrown and leads to a network
	 * load. Nothing happens while activity is unset.
	 */
	public void loadCacheData(final int cacheType) {
		new Thread() {
			public void run() {
				final DataCacheHandler.CacheEntry entry = dataCache
						.getCacheData(cacheType);
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						public void run() {
							try {
								HomeDataBean bean = (HomeDataBean) entry
										.getData();
								if (bean != null) {
									homeData = bean;
									applyHomeData(homeData);

									long minutesSinceCached = DateUtils.minutesSince(entry
											.getDateTime());
									if (minutesSinceCached > 1) {
										loadHomeData();
									}
								} else {
									loadHomeData();
								}
							} catch (Exception e) {
								Logger.info(TAG, ".......getCacheData() Exception="
										+ e);
								loadHomeData();
							}
						}
					});
				}
			}
		}.start();

	}

	@Override
	protected void loadData() {
		if (dataCache == null) {
			dataCache = new DataCacheHandler(activity);
		}
		// 先显示缓存，再刷新。
		loadCacheData(4096);
	}

	/**
	 * Posted to ll_more2 so it runs after the pending layout and can anchor to that view. The null
	 * check shows the guide at most once per fragment instance. Scrolling and refresh are disabled
	 * while it is visible and restored on dismiss.
	 */
	private void showGuide() {
		rootView.findViewById(R.id.ll_more2).post(new Runnable() {
			@Override
			public void run() {
				if (guideView == null) {
					guideView = GuideUtil.showGuide(
							activity,
							rootView.findViewById(R.id.ll_more2),
							0,
							new GuideStateHelper.GuideListener() {
								@Override
								public void onShow() {
									scrollLayout.setEnabled(false);
									swipeRefresh.setEnabled(false);
								}

								@Override
								public void onDismiss() {
									scrollLayout.setEnabled(true);
									swipeRefresh.setEnabled(true);
								}
							}, "V1.7_GUIDE2");
				}
			}
		});
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			
			  // Always empty, and passed as fromWhere to several publish screens.
			  String fromWhere = "";
			 
			switch (view.getId()) {
			case R.id.txtHotStarRecommend: {
				loadHotStars();
				final View btn = view;
				// Disabled for 1000 ms after a fetch so rapid taps don't fire overlapping hot-star
				// requests.
				btn.setEnabled(false);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						btn.setEnabled(true);
					}
				}, 1000);
				break;
			}
			case R.id.txtHotStarMore: {
				Intent intent = new Intent();
				intent.setClass(activity, StarHotListActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.rlMarketIamge:
			case R.id.llMarketIamge: {
				Intent intent = new Intent();
				intent.setClass(activity, PublishImageSelectActivity.class);
				intent.putExtra("fromWhere", fromWhere);
				startActivity(intent);
				break;
			}
			case R.id.rlMarketVideo:
			case R.id.llMarketVideo: {
				Intent intent = new Intent();
				intent.setClass(activity, PublishVideoSelectActivity.class);
				intent.putExtra("fromWhere", fromWhere);
				startActivity(intent);
				break;
			}
			case R.id.rlMarketStar:
			case R.id.llMarketStar: {
				Intent intent = new Intent();
				intent.setClass(activity, PublishStarSelectActivity.class);
				// The star screen gets selectTab 1 instead of fromWhere.
				intent.putExtra("selectTab",1);
				startActivity(intent);
				break;
			}
			case R.id.rlMarketColl:
			case R.id.llMarketColl:
				Intent intent = new Intent();
				intent.setClass(activity, PublishCollSelectActivity.class);
				intent.putExtra("type", "");
				intent.putExtra("fromWhere", fromWhere);
				startActivity(intent);
				break;
			case R.id.rlMarketNew:
			case R.id.llMarketNew:
				Intent intentnew = new Intent();
				intentnew.setClass(activity, PublishDynamicSelectActivity.class);
				intentnew.putExtra("fromWhere", fromWhere);
				startActivity(intentnew);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Uses the bound fields, so it must run after createView's binding. The left area opens system
	 * messages. ll_more2 dismisses any visible guide before opening the star publish selection.
	 */
	private void initTitleBar() {
		rootView.findViewById(R.id.tv_back).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.tv_back).setBackgroundDrawable(
				getResources().getDrawable(R.mipmap.sys_message));
		rootView.findViewById(R.id.ll_left).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(activity, SystemInfoActivity.class);
						startActivity(intent);
					}
				});
		this.txtTitle.setText("星广场");
		this.ll_more2.setVisibility(View.VISIBLE);
		this.right3_btn.setBackgroundResource(R.mipmap.camp_select);
		this.ll_more2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(guideView != null){
					guideView.dismiss();
				}
				startActivity(new Intent(activity,PublishStarSelectActivity.class));
			}
		});
	}

	/**
	 * Null until showGuide's first run creates it; the ll_more2 click dismisses it.
	 */
	GuideView guideView;
}
