/*
 * Market page of the home screen: it shows a waiting view, builds the header, banner, hot-star
 * grid and category entries, and embeds a detail fragment whose list it feeds. Data comes cache
 * first. initLoading starts a thread that reads cache type 4096 and posts the entry back to
 * handler under that same code. MarketHandlerCallback binds any cached HomeDataBean at once and
 * asks the network when the cache is missing or old. A successful response is bound and written
 * back to the cache. Pull-to-refresh requests both home data and hot stars.
 */
package com.kp.vortex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.activity.PublishStarSelectActivity;
import com.kp.vortex.activity.StarHotListActivity;
import com.kp.vortex.adapter.StarAdapter;
import com.kp.vortex.bean.BannerInfoBean;
import com.kp.vortex.bean.HomeDataBean;
import com.kp.vortex.bean.HomeHotStarBean;
import com.kp.vortex.bean.StartHomePageUgcInfo;
import com.kp.vortex.bean.StartInfo;
import com.kp.vortex.controls.CustomBannerView;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.controls.scrollablelayout.ScrollableLayout;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.PayHelper;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeMarket1Fragment extends BaseFragment {

	static final String TAG = HomeMarket1Fragment.class.getName();
	FragmentActivity activity;
	private View rootView;
	SwipeRefreshLayout refreshLayout;
	/**
	 * Cache reader and writer, created in initLoading. StartLoadThread and dispatchHomeData both
	 * use it, so initLoading must run before either of them.
	 */
	DataCacheHandler loader;
	/**
	 * Last data shown, whether from cache or network. HomeDataCallback.onFailure checks it to
	 * decide whether to show the empty layout.
	 */
	HomeDataBean homeData;
	RelativeLayout emptyLayout;
	/**
	 * Created with this page and committed in setupViews. The UGC list and reload requests reach
	 * it only through its message handler.
	 */
	StartHomePageDetailFragment detailFragment = new StartHomePageDetailFragment();
	
	/**
	 * A Handler built this way runs its callback on the looper of the thread that constructs the
	 * fragment. StartLoadThread posts here, so binding happens on that thread rather than on the
	 * background one.
	 */
	Handler handler = new Handler(new MarketHandlerCallback(this));

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home_market, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		rootView = getView();
		activity = getActivity();
		// The waiting view stays up until bindHomeData hides it, or until a failure arrives with
		// no data at all.
		LoadingHelper.showWaiting(rootView);
		setupViews();
		initLoading();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	private void setupHeader() {
		emptyLayout = (RelativeLayout) rootView.findViewById(R.id.layout_empty);
		emptyLayout.setVisibility(View.GONE);		
		TextView titleLabel =(TextView) rootView.findViewById(R.id.textview_title);
		titleLabel.setText(R.string.nav_market);
		LinearLayout searchLayout = (LinearLayout) rootView.findViewById(R.id.layout_header_search);
		searchLayout.setVisibility(View.VISIBLE);
		LinearLayout messageLayout = (LinearLayout) rootView.findViewById(R.id.layout_message);
		LinearLayout postLayout = (LinearLayout) rootView.findViewById(R.id.layout_post);
		messageLayout.setVisibility(View.GONE);
		postLayout.setVisibility(View.VISIBLE);
		ImageView postIcon = (ImageView) rootView.findViewById(R.id.leftImageButton);
		postIcon.setImageResource(R.drawable.ic_nav_post_black);
		postLayout.setOnClickListener(new MoreClickListener(this));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 按钮事件
	 */
	View.OnClickListener clickListener = new MarketClickListener(this);

	/**
	 * 初始化控件
	 */
	private void setupViews() {
		setupHeader();
		// Set before the transaction so the detail fragment already holds this page's handler when
		// it is attached.
		detailFragment.setParentHandler(handler);
		FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.market_detail_container, detailFragment);
		transaction.commit();
		
		//ScrollableLayout的滚动容器
		ScrollableLayout layout = (ScrollableLayout) rootView.findViewById(R.id.sclrllayout_container);
		layout.getHelper().setScrollableContainer(detailFragment);
		layout.setOnScrollListener(new MarketScrollListener(this));
		
		//下拉更新
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.layout_refresh);
		refreshLayout.setOnRefreshListener(new MarketRefreshListener(this));
		
		//BannerView
		bannerView = (CustomBannerView) rootView.findViewById(R.id.banner_market_bannerview);
		bannerView.setSwipeLayout(refreshLayout);
		//分类列表
		rootView.findViewById(R.id.market_item_zhexiao).setOnClickListener(clickListener);
		rootView.findViewById(R.id.market_item_shenying).setOnClickListener(clickListener);
		rootView.findViewById(R.id.market_item_dianguang).setOnClickListener(clickListener);
		rootView.findViewById(R.id.market_item_hunsha).setOnClickListener(clickListener);
		rootView.findViewById(R.id.market_item_yidiantu).setOnClickListener(clickListener);
		rootView.findViewById(R.id.market_item_chunse).setOnClickListener(clickListener);
		rootView.findViewById(R.id.market_item_yanse).setOnClickListener(clickListener);
		rootView.findViewById(R.id.market_item_head).setOnClickListener(clickListener);
		rootView.findViewById(R.id.market_item_draw).setOnClickListener(clickListener);
		rootView.findViewById(R.id.market_item_free).setOnClickListener(clickListener);

		//更多
		rootView.findViewById(R.id.btn_market_item_brand_more).setOnClickListener(clickListener);
		rootView.findViewById(R.id.btn_market_item_course_more).setOnClickListener(clickListener);
		
		//GridView
		gridView = (CustomGridView) rootView.findViewById(R.id.gridview_market_item_brand);
		gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// Starts with an empty list; bindStars fills it when cached or fetched data arrives.
		starAdapter = new StarAdapter(activity, new ArrayList<StartInfo>());
		gridView.setAdapter(starAdapter);
	}
	
	private CustomBannerView bannerView;
	private CustomGridView gridView;
	private StarAdapter starAdapter;

	/**
	 * 开启加载数据线程
	 */
	private void initLoading() {
		// Reused across calls, so loading again keeps one cache handler.
		if(loader == null) {
			loader = new DataCacheHandler(activity);
		}
		// 4096 serves both as the cache type and as the reply's message what, because
		// StartLoadThread posts obtainMessage(type, entry).
		startLoading(4096);
	}
	
	/**
	 * Whatever type is passed returns to handler as a message with that what, so only types that
	 * MarketHandlerCallback handles have any effect.
	 */
	public void startLoading(int type) {
		new StartLoadThread(this, type).start();
	}
	
	/**
	 * 把首页数据交给加载器
	 */
	final void dispatchHomeData() {
		if (homeData != null) {			
			// Stored under the same type 4096 that initLoading reads, so the next start of this
			// page shows this data from cache first.
			loader.updateCacheData(4096,
					homeData);
		}
	}

	/**
	 * 网络请求首页数据
	 */
	final void requestHomeData() {
		HomeDataCallback callback = new HomeDataCallback(this);
		HashMap<String, String> params = new HashMap<String, String>();
		// Sends empty params. HomeDataCallback casts the result to HomeDataBean, the bean type
		// passed here.
		VolleyRequestManager.getInstance(activity).sendPost(callback,
				new HomeDataBean(), "homeInfo", "http://app.example/fd/service/home/getHomeData",
				params);
	}

	/**
	 * 请求热门明星数据
	 */
	final void requestHotStars() {
		HotStarCallback callback = new HotStarCallback(this);
		
		HashMap<String, String> params = new HashMap<String, String>();
		VolleyRequestManager.getInstance(activity).sendPost(callback,
				new HomeHotStarBean(), "hotStar", "http://app.example/fd/service/home/getHomeStarData",
				params);
	}
	
	/**
	 * 绑定首页数据
	 */
	private void bindHomeData(HomeDataBean homeData) {
		// getResult() is used without a null check, so every HomeDataBean bound here must carry a
		// result.
		ArrayList<BannerInfoBean> bannerInfos = homeData.getResult()
				.getBa();
		ArrayList<StartInfo> startInfos = homeData.getResult()
				.getStar();
		ArrayList<StartHomePageUgcInfo> ugc = homeData.getResult().getUgc();
		
		// Banners first, then stars, then the UGC list is handed on, and only then is the waiting
		// view hidden.
		bindBanners(bannerInfos);
		bindStars(startInfos);
		//绑定列表
		sendUgcMessage(ugc);
		
		LoadingHelper.hideWaiting(rootView);
	}
	
	/**
	 * 绑定轮播图
	 * @param bannerInfos
	 */
	private void bindBanners(ArrayList<BannerInfoBean> bannerInfos) {
		// A null or empty list leaves the banners already shown in place.
		if (bannerInfos != null && bannerInfos.size() > 0) {
			bannerView.setBanners(activity, handler, bannerInfos);
		}
	}

	/**
	 * 绑定热门明星数据，最多显示4个
	 * @param startInfos
	 */
	private void bindStars(ArrayList<StartInfo> startInfos) {
		if(startInfos != null && startInfos.size() >0){
			// With 7 stars, the loop copies indexes 0 to 3 into a new list, so the grid shows 4.
			// With 4 or fewer the list is passed on as it is.
			if(startInfos.size() > 4){
				ArrayList<StartInfo> newList = new ArrayList<StartInfo>();
				for(int i=0;i<4;i++){
					newList.add(startInfos.get(i));
				}
				starAdapter.setData(newList);
			}
			else{
				starAdapter.setData(startInfos);
			}
		}
	}

	/**
	 * 把UGC列表数据发给详情Fragment
	 * @param ugcs
	 */
	private void sendUgcMessage(ArrayList<StartHomePageUgcInfo> ugcs) {
		// obj may be null if the result has no UGC list. The message goes to the detail fragment's
		// own handler, not to this page's.
		Message msg = new Message();
		msg.what = 34;
		msg.obj = ugcs;
		detailFragment.getMessageHandler().sendMessage(msg);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View getScrollableView() {
		return null;
	}

	/**
	 * 页面消息：4096 缓存读取完毕，4361 红包点击，69777 红包支付完成
	 */
	static class MarketHandlerCallback implements Handler.Callback {
		private final HomeMarket1Fragment fragment;

		MarketHandlerCallback(HomeMarket1Fragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 4096: {
				// 先显示缓存，缓存不存在或超过1分钟再请求网络
				DataCacheHandler.CacheEntry entry = (DataCacheHandler.CacheEntry) msg.obj;
				// A null entry, meaning no cache or a read that threw, or an entry holding another
				// type, falls through to the network request below.
				if (entry != null && entry.getData() instanceof HomeDataBean) {
					fragment.homeData = (HomeDataBean) entry.getData();
					fragment.bindHomeData(fragment.homeData);
					// Cached data is shown first in every case. A result of 1 keeps the cache
					// alone; 2 or more also fires a request, and its reply rebinds over the cached
					// data.
					if (DateUtils.minutesSince(entry.getDateTime()) > 1) {
						fragment.requestHomeData();
					}
				} else {
					fragment.requestHomeData();
				}
				break;
			}
			case 4361: {
				StartHomePageUgcInfo ugc = (StartHomePageUgcInfo) msg.obj;
				// obj must be a StartHomePageUgcInfo. This page's handler is passed along, so any
				// reply posted to it comes back through this callback.
				PayHelper.verifyPayPassword(fragment.activity, fragment.handler,
						ugc.getRedPackMoney(), ugc.getUgcId());
				break;
			}
			case 69777: {
				// 红包已支付，明细列表重新加载
				Message reload = new Message();
				reload.what = 33;
				fragment.detailFragment.getMessageHandler().sendMessage(reload);
				break;
			}
			default:
				break;
			}
			return false;
		}
	}

	/**
	 * 在后台线程读取缓存，结果发回页面handler
	 */
	static class StartLoadThread extends Thread {
		private final HomeMarket1Fragment fragment;
		private final int type;

		StartLoadThread(HomeMarket1Fragment fragment, int type) {
			this.fragment = fragment;
			this.type = type;
		}

		@Override
		public void run() {
			DataCacheHandler.CacheEntry entry = null;
			try {
				// An exception leaves entry null and the message below is still sent, so the page
				// always gets a reply and falls back to the network.
				entry = fragment.loader.getCacheData(type);
			} catch (Exception e) {
			}
			// obtainMessage targets the page's handler, so the entry is handled on that handler's
			// looper thread, not on this one.
			fragment.handler.obtainMessage(type, entry).sendToTarget();
		}
	}

	/**
	 * 首页数据返回：显示并交给加载器
	 */
	static class HomeDataCallback extends ResultCallback {
		private final HomeMarket1Fragment fragment;

		HomeDataCallback(HomeMarket1Fragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(ResultData result) {
			// The spinner is stopped on both success and failure, so a pull-to-refresh always ends
			// here.
			fragment.refreshLayout.setRefreshing(false);
			fragment.homeData = (HomeDataBean) result;
			fragment.emptyLayout.setVisibility(View.GONE);
			fragment.bindHomeData(fragment.homeData);
			// Bound first, then cached, so the next cache read returns this response.
			fragment.dispatchHomeData();
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			fragment.refreshLayout.setRefreshing(false);
			VortexUtil.handleResultError(errorNo, strMsg, fragment.activity.getApplicationContext());
			// The empty layout appears only when nothing was ever shown. If cached or earlier data
			// is on screen, it stays.
			if (fragment.homeData == null) {
				LoadingHelper.hideWaiting(fragment.rootView);
				fragment.emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 热门明星返回
	 */
	static class HotStarCallback extends ResultCallback {
		private final HomeMarket1Fragment fragment;

		HotStarCallback(HomeMarket1Fragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onSuccess(ResultData result) {
			// Goes through bindStars, so this reply is also capped at 4 stars and ignored when
			// empty.
			fragment.bindStars(((HomeHotStarBean) result).getResult().getStar());
		}

		@Override
		public void onFailure(int errorNo, String strMsg) {
			VortexUtil.handleResultError(errorNo, strMsg, fragment.activity.getApplicationContext());
		}
	}

	/**
	 * 下拉刷新：重新请求首页和热门明星
	 */
	static class MarketRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
		private final HomeMarket1Fragment fragment;

		MarketRefreshListener(HomeMarket1Fragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onRefresh() {
			// Two independent requests. Only HomeDataCallback stops the refresh spinner, so the
			// spinner can stop before the hot stars arrive.
			fragment.requestHomeData();
			fragment.requestHotStars();
		}
	}

	/**
	 * 列表滚离顶部时关闭下拉刷新，回到顶部再打开
	 */
	static class MarketScrollListener implements ScrollableLayout.OnScrollListener {
		private final HomeMarket1Fragment fragment;

		MarketScrollListener(HomeMarket1Fragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onScroll(int currentY, int maxY) {
			// Disables refresh above 10 and re-enables it only at exactly 0, so between 1 and 10
			// the state holds. Scrolling to 50 disables it, and coming back to 5 keeps it off
			// until the top. The isEnabled checks avoid setting the same value on every scroll
			// event.
			if (currentY > 10) {
				if (fragment.refreshLayout.isEnabled()) {
					fragment.refreshLayout.setEnabled(false);
				}
			} else if (currentY == 0 && !fragment.refreshLayout.isEnabled()) {
				fragment.refreshLayout.setEnabled(true);
			}
		}
	}

	/**
	 * 标题栏发布
	 */
	static class MoreClickListener implements View.OnClickListener {
		private final HomeMarket1Fragment fragment;

		MoreClickListener(HomeMarket1Fragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			fragment.startActivity(new Intent(fragment.activity, PublishStarSelectActivity.class));
		}
	}

	/**
	 * 热门明星的更多
	 */
	static class MarketClickListener implements View.OnClickListener {
		private final HomeMarket1Fragment fragment;

		MarketClickListener(HomeMarket1Fragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(View v) {
			// Only the hot-star more button opens an activity here; other ids fall to default.
			switch (v.getId()) {
			case R.id.btn_market_item_brand_more:
				fragment.startActivity(new Intent(fragment.activity, StarHotListActivity.class));
				break;
			default:
				break;
			}
		}
	}
}
