/*
 * Shows a swipeable, seemingly endless carousel of home-page cards built from server data that is
 * also cached locally. When the activity is created, views are set up and a background thread
 * reads the cache. Cached data is bound at once and refreshed from the network if it is older than
 * a minute; with no usable cache the network is asked directly. Each load result replaces
 * homeInfos and gets a fresh pager adapter, and pager positions map onto the list by modulo.
 * bindItem fills each card according to its open type and state, and taps on the centered card go
 * through openByType to a matching screen; a failed load sets a flag so the next onResume retries.
 */
package com.kp.vortex.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.Logger;
import com.kp.vortex.R;
import com.kp.vortex.activity.ActListActivity;
import com.kp.vortex.activity.BaseWebActivity;
import com.kp.vortex.activity.CampMarketActivity;
import com.kp.vortex.activity.ProjectDetailsActivity;
import com.kp.vortex.activity.StartInformationDetailsActivity;
import com.kp.vortex.activity.StartPhotoDetailsActivity;
import com.kp.vortex.activity.StartVideoDetailsActivity;
import com.kp.vortex.bean.HomeFourBean;
import com.kp.vortex.bean.NewHomeInfo;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.controls.FixedDurationScroller;
import com.kp.vortex.controls.Rounded2ImageView;
import com.kp.vortex.controls.RoundedImageView;
import com.kp.vortex.controls.VerticalSwipeRefreshLayout;
import com.kp.vortex.controls.galleryviewpager.GalleryPageTransformer;
import com.kp.vortex.controls.galleryviewpager.GalleryViewPager;
import com.kp.vortex.controls.shape.ShapeDrawableBuilder;
import com.kp.vortex.modules.starpage.activity.StartDetailActivity;
import com.kp.vortex.modules.stock.activity.RightsDetailNewActivity;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.VortexUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页投资K4
 */
public class HomeMarket4Fragment extends BaseFragment implements ViewPager.OnPageChangeListener {

	private static final String TAG = HomeMarket4Fragment.class.getName();

	/**
	 * Cards currently shown; replaced on every bindData and read by bindItem and onPageSelected
	 * through position modulo its size.
	 */
	private ArrayList<NewHomeInfo> homeInfos;
	/**
	 * Last bean taken from the cache or the network; cacheHomeData persists this field.
	 */
	private HomeFourBean homeData;

	private FragmentActivity activity;
	private View rootView;

	RelativeLayout titleBar;
	TextView titleView;
	private VerticalSwipeRefreshLayout swipeRefresh;
	private GalleryViewPager viewPager;
	private HomeMarketPagerAdapter pagerAdapter;
	private DataCacheHandler dataLoader;
	/**
	 * Set true by a failed network load and false by a successful one; onResume reloads only while
	 * it is true.
	 */
	private boolean needRefresh = false;

	/**
	 * Message what 9951 triggers a network reload; the handler is exposed through
	 * getMessageHandler and passed to LoadingHelper.stopLoading. Returning false lets the
	 * Handler's own handleMessage run as well.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 9951:
				loadHomeData();
				break;
			}
			return false;
		}
	});

	/**
	 * Routes a card to a screen by its openType string, passing getVal() under the extra key that
	 * target expects; types with no branch here, such as CLOSED_PIC, do nothing.
	 */
	private void openByType(NewHomeInfo info) {
		if ("OPEN_H5".equals(info.getOpenType())) {// "OPEN_H5" 打开H5页
			String url = info.getOpenUrl();
			if (url.contains("browser=1")) {// 1 表示调用浏览器 0或者不填表示调用内置浏览器
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				// User parameters are appended only on this external-viewer path; the in-app web
				// screen below receives the URL unchanged.
				Uri contentUrl = Uri.parse(BaseWebActivity.appendUserParams(url, activity));
				intent.setData(contentUrl);
				startActivity(intent);
			} else {
				Intent intent = new Intent(activity, BaseWebActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("title", "详情");
				activity.startActivity(intent);
			}
		} else if ("PROJECT".equals(info.getOpenType())) {// "PROJECT" 跳转到某个项目
			Intent intent = new Intent();
			intent.setClass(activity, ProjectDetailsActivity.class);
			intent.putExtra("collNo", info.getVal());
			activity.startActivity(intent);
		} else if ("STOCK".equals(info.getOpenType())) {// "STOCK" 跳转到融资融券
			Intent intent = new Intent();
			intent.setClass(activity, RightsDetailNewActivity.class);
			intent.putExtra("stockCode", info.getVal());
			activity.startActivity(intent);
		} else if ("ACTIVITY".equals(info.getOpenType())) {// "ACTIVITY" 活动跳转入口
			Intent intent = new Intent();
			intent.setClass(activity, CampMarketActivity.class);
			intent.putExtra("actNo", info.getVal());// 活动ID
			activity.startActivity(intent);
		} else if ("FD_VIDEO".equals(info.getOpenType())) {// "FD_VIDEO" 视频跳转入口
			Intent intent = new Intent();
			intent.setClass(activity, StartVideoDetailsActivity.class);
			intent.putExtra("videoId", info.getVal());// 视频ID
			activity.startActivity(intent);
		} else if ("VIDEO".equals(info.getOpenType())) {// "VIDEO" 视频跳转入口
			Intent intent = new Intent();
			intent.setClass(activity, StartVideoDetailsActivity.class);
			intent.putExtra("videoId", info.getVal());// 视频ID
			activity.startActivity(intent);
		} else if ("FD_PHOTO".equals(info.getOpenType())) {// "FD_PHOTO" 图片跳转入口
			Intent intent = new Intent();
			intent.setClass(activity, StartPhotoDetailsActivity.class);
			intent.putExtra("photoId", info.getVal());// 相册ID
			activity.startActivity(intent);
		} else if ("FD_DYNC".equals(info.getOpenType())) {// "FD_DYNC" 动态跳转入口
			Intent intent = new Intent();
			intent.setClass(activity, StartInformationDetailsActivity.class);
			intent.putExtra("ugcMsgId", info.getVal());// 动态ID
			activity.startActivity(intent);
		} else if ("FD_STAR".equals(info.getOpenType())) {// "FD_STAR" 明星跳转入口
			Intent intent = new Intent();
			intent.setClass(activity, StartDetailActivity.class);
			intent.putExtra("chId", info.getVal());// 明星ID
			activity.startActivity(intent);
		} else if ("EXCHANGE".equals(info.getOpenType())) {// "EXCHANGE" 兑换活动
			Intent intent = new Intent();
			intent.setClass(activity, StartDetailActivity.class);
			intent.putExtra("chId", info.getVal());// 明星ID
			activity.startActivity(intent);
		}
	}

	/**
	 * Needs rootView already set; injectScroller must come after viewPager is assigned because it
	 * reads its context and writes into it.
	 */
	private void initViews() {
		initTitleBar();
		viewPager = (GalleryViewPager) rootView.findViewById(R.id.view_pager);
		// An offscreen limit of 2 keeps two pages on each side attached, so the gallery
		// transformer can show neighbouring cards around the centered one.
		viewPager.setPageMargin(dpToPx(8));
		viewPager.setOffscreenPageLimit(2);
		viewPager.setPageTransformer(true, new GalleryPageTransformer());
		viewPager.addOnPageChangeListener(this);

		swipeRefresh = (VerticalSwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
		swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {

				loadHomeData();

				// Clears the spinner after 5 seconds even if the request never calls back; both
				// callbacks clear it sooner when they finish.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						swipeRefresh.setRefreshing(false);
					}
				}, 5000);
			}

		});

		injectScroller();

		RelativeLayout root = (RelativeLayout) rootView.findViewById(R.id.rl_root);
		// Touches on the root layout outside the pager are forwarded to it, so swipes in the side
		// areas still move the carousel.
		root.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return viewPager.dispatchTouchEvent(event);
			}
		});
	}

	/**
	 * Replaces the ViewPager's private scroller through reflection.
	 */
	private void injectScroller() {
		try {
			// Looks up ViewPager's private field by the name mScroller; if it is absent or cannot
			// be set, the exceptions are swallowed and the default scroller stays in place.
			Field scroller = ViewPager.class.getDeclaredField("mScroller");
			scroller.setAccessible(true);
			FixedDurationScroller mScroller = new FixedDurationScroller(viewPager.getContext());
			scroller.set(viewPager, mScroller);

		} catch (NoSuchFieldException e) {
		} catch (IllegalAccessException e) {
		}
	}
	
	/**
	 * Posts an empty parameter map; all state changes happen in the callback. On failure the error
	 * is reported, needRefresh is raised so onResume retries, and loading indicators are stopped.
	 */
	private void loadHomeData() {
		ResultCallback callback = new ResultCallback() {
			@Override
			public void onFailure(int errorCode, String msg) {
				VortexUtil.handleResultError(errorCode, msg, activity.getApplicationContext());
				needRefresh = true;
				LoadingHelper.stopLoading(activity, handler);
				swipeRefresh.setRefreshing(false);
			}

			@Override
			public void onSuccess(ResultData data) {
				// The cast relies on the result having the HomeFourBean type of the model passed
				// to sendPost.
				homeData = (HomeFourBean) data;
				// Stored under the same key that loadData reads, so the next start shows this data
				// before contacting the server.
				cacheHomeData();
				needRefresh = false;
				bindData(homeData);
				swipeRefresh.setRefreshing(false);
			}
		};

		// Passed to sendPost with the callback; onSuccess casts its result to this type.
		HomeFourBean model = new HomeFourBean();

		String logTag = "homeInfo";
		String url = "http://www.appserver.example/kp-fd/service/home/getHomeDataVFour";
		HashMap<String, String> params = new HashMap<String, String>();
		VolleyRequestManager.getInstance(activity).sendPost(callback, model, logTag, url, params);
	}

	/**
	 * Does nothing while homeData is null, so a failed load never overwrites the cached copy.
	 */
	private void cacheHomeData() {
		if (homeData != null) {
			// 4179: cache key of the home data
			dataLoader.updateCacheData(4179, homeData);
		}
	}

	@SuppressWarnings("deprecation")
	private void initTitleBar() {
		titleBar = (RelativeLayout) rootView.findViewById(R.id.rlTitle);
		titleBar.setVisibility(View.VISIBLE);
		titleView = (TextView) rootView.findViewById(R.id.tv_title);

		LinearLayout llLeft = (LinearLayout) rootView.findViewById(R.id.ll_left);
		llLeft.setVisibility(View.GONE);

		LinearLayout llMore = (LinearLayout) rootView.findViewById(R.id.ll_more);
		LinearLayout llMore2 = (LinearLayout) rootView.findViewById(R.id.ll_more2);
		llMore.setVisibility(View.GONE);
		llMore2.setVisibility(View.GONE);

		ImageView iv2 = (ImageView) rootView.findViewById(R.id.right3_btn);
		iv2.setImageResource(R.mipmap.home_activity);
		llMore2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent().setClass(activity, ActListActivity.class));
			}
		});
	}

	public int dpToPx(float dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		// Adds 0.5 before truncating so the result rounds to the nearest pixel: 8dp at density
		// 1.3125 gives 10.5, plus 0.5 is 11.0, so 11.
		int px = (int) (dp * (displayMetrics.density) + 0.5f);
		return px;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		switch (state) {
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Holds no data of its own; every page reads homeInfos when it is created, so a new list needs
	 * a new adapter.
	 */
	private class HomeMarketPagerAdapter extends PagerAdapter {

		HomeMarketPagerAdapter() {
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Inflated without a parent, so layout params are set explicitly before the view is
			// added to the container.
			View v = LayoutInflater.from(activity).inflate(R.layout.view_cover_flow_item, null);
			v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			viewPager.setObjectForPosition(v, position);

			bindItem(v, position);
			container.addView(v);

			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are removed outright rather than reused; instantiateItem inflates and binds a
			// fresh view each time.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			// A near-unbounded count lets the pager scroll on in both directions; bindData starts
			// far from zero and bindItem wraps positions with modulo.
			return Integer.MAX_VALUE;
		}
	}

	/**
	 * Fills one card from homeInfos. Any exception, such as a number that fails to parse or a null
	 * field, is logged by the catch below and leaves the card only partly filled.
	 */
	public void bindItem(View v, final int position) {
		try {
			RelativeLayout root = (RelativeLayout) v.findViewById(R.id.item_img_view);
			TextView priceText = (TextView) v.findViewById(R.id.tv_content_price);
			TextView price = (TextView) v.findViewById(R.id.tv__price);
			final TextView timeView = (TextView) v.findViewById(R.id.tv_time);
			final TextView buttonDetails = (TextView) v.findViewById(R.id.tv_button_details);
			final TextView buttonStarpage = (TextView) v.findViewById(R.id.tv_button_starpage);
			LinearLayout ll_content = (LinearLayout) v.findViewById(R.id.ll_content);
			Rounded2ImageView item_img = (Rounded2ImageView) v.findViewById(R.id.item_img);
			RoundedImageView item_cover = (RoundedImageView) v.findViewById(R.id.item_cover);
			ImageView iv_details = (ImageView) v.findViewById(R.id.iv_details);

			// Tagged with the raw pager position, not the wrapped list index.
			v.findViewById(R.id.ll_layout).setTag(position);

			// Wraps the pager position onto the list: with 3 cards, position 302 gives 302 % 3 =
			// 2, the third card.
			final int index = position % homeInfos.size();

			if (homeInfos.size() > index) {
				ShapeDrawableBuilder.with(root).setShapeRadius(dpToPx(8)).setShadowColor(Color.parseColor("#aaaaaa")).setShadowRadius(dpToPx(8)).setOffsetX(dpToPx(8))//
						.setOffsetY(dpToPx(10)).setElevation((float) dpToPx(8)).setPadding(dpToPx(8)).apply();
				
				final NewHomeInfo info = homeInfos.get(index);
				
				// Default price label; the SALING, SALE_END and EXCHANGE branches overwrite it.
				price.setText("¥ "+VortexUtil.formatGroupedDecimal(Double.valueOf(info.getPrice()), 4));
				// A String switch throws on a null openType; the outer catch then logs it and the
				// card keeps its inflated defaults.
				switch (info.getOpenType()) {

				case "OPEN_H5":// "OPEN_H5" 打开H5页面
					ll_content.setVisibility(View.GONE);
					item_cover.setVisibility(View.VISIBLE);
					item_img.setVisibility(View.GONE);
					ImageLoader2.getInstance().loadImage(activity, info.getIconUrl(), item_cover);
					break;

				case "CLOSED_PIC":// "CLOSED_PIC" 直接推送一张大图
					ll_content.setVisibility(View.GONE);
					item_cover.setVisibility(View.VISIBLE);
					item_img.setVisibility(View.GONE);
					ImageLoader2.getInstance().loadImage(activity, info.getIconUrl(), item_cover);
					break;

				case "PROJECT":// "PROJECT" 跳转到某个项目
					item_cover.setVisibility(View.GONE);
					item_img.setVisibility(View.VISIBLE);
					ImageLoader2.getInstance().loadImage(activity, info.getIconUrl(), item_img);

					// Every state other than SALING and SALE_END, unknown ones included, ends in
					// the default group: a disabled gray button and a visible start time.
					switch (info.getState()) {
					case "DRAFT":// 待审核
					case "OPEN":// 预热
					case "SHOWING":// 预溫
					case "BESPOKE":// 预约
					case "BESPOKE_END":// 预约
					case "CLOSED":// 众筹中
					case "DIVIDEND":// 分红中
					case "TRADING":// 上线后
					default:
						buttonDetails.setText("即将申购");
						buttonDetails.setEnabled(false);
						timeView.setVisibility(View.VISIBLE);
						buttonDetails.setTextColor(getResources().getColor(R.color.gray3));
						buttonDetails.setBackgroundResource(R.drawable.btn_myasserts_normal);
						// The start time arrives as a string of epoch milliseconds and is parsed
						// before formatting.
						timeView.setText("开启时间：" + DateUtils.formatMillis(Long.valueOf(info.getStarTm()), "yyyy-MM-dd HH:mm"));
						break;

					case "SALING":// 首发申购
						v.findViewById(R.id.iv_coll).setVisibility(View.VISIBLE);
						
						if (!TextUtils.isEmpty(info.getFloatAmt())){
							buttonDetails.setText("星券申购" + "¥" +VortexUtil.formatGroupedDecimal(Double.valueOf(info.getFloatAmt()), 4));
						}else{
							buttonDetails.setText("星券申购");
						}
						
						iv_details.setVisibility(View.VISIBLE);
						// In the sale state the price area opens a web page explaining the
						// subscription rules.
						v.findViewById(R.id.rl_price).setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								VortexUtil.openWebPage(activity, "http://www.appserver.example/app-h5/activity.html?img=purchase-role.png", "申购说明");
							}
						});
						
						priceText.setText("现正式出售价格");
						buttonDetails.setEnabled(true);
						timeView.setVisibility(View.INVISIBLE);
						price.setText("¥ "+VortexUtil.formatGroupedDecimal(Double.valueOf(info.getFloatAmt()), 4));
						break;

					case "SALE_END":// 申购结束
						
						buttonDetails.setText("申购结束");
						buttonDetails.setEnabled(false);
						buttonDetails.setTextColor(getResources().getColor(R.color.gray3));
						buttonDetails.setBackgroundResource(R.drawable.btn_myasserts_normal);
						timeView.setVisibility(View.INVISIBLE);
						price.setText("¥ "+VortexUtil.formatGroupedDecimal(Double.valueOf(info.getFloatAmt()), 4));
						break;
					
					}

					break;

				case "STOCK":// "STOCK" 跳转到融资融券
					item_cover.setVisibility(View.GONE);
					item_img.setVisibility(View.VISIBLE);
					ImageLoader2.getInstance().loadImage(activity, info.getIconUrl(), item_img);
					buttonDetails.setText("立即求购");
					buttonDetails.setVisibility(View.VISIBLE);
					timeView.setVisibility(View.INVISIBLE);
					break;

				case "EXCHANGE":// "EXCHANGE" 兑换活動
					item_cover.setVisibility(View.GONE);
					item_img.setVisibility(View.VISIBLE);
					ImageLoader2.getInstance().loadImage(activity, info.getIconUrl(), item_img);
					buttonDetails.setVisibility(View.VISIBLE);
					buttonDetails.setText("立即抢兑");
					
					// Shows the price as a whole number of units, truncated by intValue: a price
					// of "12.9" shows as 12.
					price.setText(Double.valueOf(info.getPrice()).intValue()+"手");
					ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
					SpannableStringBuilder builder =new SpannableStringBuilder("仅剩"+info.getNum()+"份");
					// The red span starts at 2 because the prefix before the number is two
					// characters, and it covers exactly the digits of num: num "15" colours
					// characters 2 to 4 of the text.
					builder.setSpan(colorSpan, 2, 2 + info.getNum().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					timeView.setText(builder);
					timeView.setVisibility(View.VISIBLE);
					break;

				case "ACTIVITY":// "ACTIVITY" 活动跳转入口
					ll_content.setVisibility(View.GONE);
					item_cover.setVisibility(View.VISIBLE);
					item_img.setVisibility(View.GONE);
					ImageLoader2.getInstance().loadImage(activity, info.getIconUrl(), item_cover);
					timeView.setVisibility(View.INVISIBLE);
					break;

				default:
					break;
				}

				// Acts only when this card is the centered page, so taps on the partly visible
				// side cards do nothing.
				buttonDetails.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (viewPager.getCurrentItem() == position) {
							openByType(info);
						}
					}
				});

				v.findViewById(R.id.ll_layout).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (viewPager.getCurrentItem() == position) {
							// A project not on sale opens its details directly; otherwise a
							// non-empty chId opens the star page, so a SALING project with a chId
							// goes there and not through openByType.
							if (info.getOpenType().equals("PROJECT") && !info.getState().equals("SALING")) {
								Intent intent = new Intent();
								intent.setClass(activity, ProjectDetailsActivity.class);
								intent.putExtra("collNo", info.getVal());
								activity.startActivity(intent);
							} else if (!TextUtils.isEmpty(info.getChId())) {
								// 跳转明星主页
								VortexUtil.openStartDetail(activity, info.getChId());
							} else {
								openByType(info);
							}
						}
					}
				});

				// The star-page button is only hidden, never shown, here; its listener checks chId
				// again before navigating.
				if (TextUtils.isEmpty(info.getChId())) {
					buttonStarpage.setVisibility(View.INVISIBLE);
				}
				buttonStarpage.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (!TextUtils.isEmpty(info.getChId())) {
							// 跳转明星主页
							VortexUtil.openStartDetail(activity, info.getChId());
						}
					}
				});
			}
		} catch (Exception e) {
			Logger.info(TAG, ".......bindItem() Exception=" + e);
		}
	}

	public void bindData(HomeFourBean homeModel) {
		// Assumes getResult() is non-null; a null list and an empty list both show the empty view.
		homeInfos = homeModel.getResult().getData();

		if (homeInfos != null && homeInfos.size() > 0) {
			rootView.findViewById(R.id.tv_empty).setVisibility(View.GONE);
			viewPager.setVisibility(View.VISIBLE);
			// A new adapter discards all existing pages so they are rebuilt from the new list.
			pagerAdapter = new HomeMarketPagerAdapter();
			viewPager.setAdapter(pagerAdapter);
			// Starting at size times 100 maps to index 0, since that number modulo size is 0, and
			// leaves 100 full loops to swipe back through: with 5 cards the pager opens at 500.
			viewPager.setCurrentItem(homeInfos.size() * 100);
			LoadingHelper.hideWaiting(rootView);
		} else {
			rootView.findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.GONE);
			LoadingHelper.hideWaiting(rootView);
		}
	}

	@Override
	protected void loadData() {
		// Created once, before the first cache read; cacheHomeData relies on it existing
		// afterwards.
		if (dataLoader == null) {
			dataLoader = new DataCacheHandler(activity);
		}

		loadCachedData(4179);
	}

	@Override
	public Handler getMessageHandler() {
		return handler;
	}

	@Override
	public void onPageSelected(int position) {
		if ((homeInfos != null) && (homeInfos.size() > 0)) {
			// Titles the screen after the centered card, falling back to the default title when
			// that card's title is empty.
			int index = position % homeInfos.size();
			if (TextUtils.isEmpty(homeInfos.get(index).getTitle()))
				titleView.setText("首页");
			else {
				titleView.setText("" + homeInfos.get(index).getTitle());
			}
		}
	}

	@Override
	public View getScrollableView() {
		return null;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.home_market3, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Every other method uses these two fields, which is why initViews and loadData run only
		// after they are set.
		rootView = getView();
		activity = getActivity();

		// The waiting view stays up until bindData hides it in either the data or the empty case.
		LoadingHelper.showWaiting(rootView);
		initViews();
		loadData();
	}

	/**
	 * 获取首页数据
	 */
	public void loadCachedData(final int type) {
		// The cache is read off the main thread and the result applied on it; if activity is null
		// nothing is bound and no network load starts.
		new Thread() {
			@Override
			public void run() {
				final DataCacheHandler.CacheEntry cacheEntry = dataLoader.getCacheData(type);

				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								// A missing entry or a failed cast lands in the catch, which falls
								// back to the network load.
								HomeFourBean model = (HomeFourBean) cacheEntry.getData();
								if (model != null) {
									homeData = model;
									bindData(homeData);
									// Cached data is shown first and refreshed only when
									// minutesSince reports more than one minute since it was
									// stored.
									if (DateUtils.minutesSince(cacheEntry.getDateTime()) > 1) {
										loadHomeData();
									}
								} else {
									loadHomeData();
								}
							} catch (Exception e) {
								Logger.info(TAG, ".......getCacheData() Exception=" + e);
								loadHomeData();
							}
						}
					});
				}
			}
		}.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Retries here only after the previous network load failed.
		if (needRefresh) {
			loadHomeData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
