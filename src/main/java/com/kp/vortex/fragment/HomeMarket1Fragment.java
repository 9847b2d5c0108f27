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

import com.kp.fmk.net.HttpRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.HomeStarAdapter;
import com.kp.vortex.bean.BannerInfoBean;
import com.kp.vortex.bean.HomeDataBean;
import com.kp.vortex.bean.HomeHotStarBean;
import com.kp.vortex.bean.StartHomePageUgcInfo;
import com.kp.vortex.bean.StartInfo;
import com.kp.vortex.controls.CustomBannerView;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.DataLoader;
import com.kp.vortex.controls.scrollablelayout.ScrollableLayout;
import com.kp.vortex.util.LoadingUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Market page: banners, category entries, up to four hot stars, and a child detail fragment that
 * is sent the UGC list.
 */
public class HomeMarket1Fragment extends BaseFragment {

	static final String TAG = HomeMarket1Fragment.class.getName();
	FragmentActivity activity;
	private View rootView;
	SwipeRefreshLayout refreshLayout;
	DataLoader loader;
	HomeDataBean homeData;
	RelativeLayout emptyLayout;
	/**
	 * Created with the field so it already exists when setupViews hands it the parent handler and
	 * when sendUgcMessage posts to it.
	 */
	StartHomePageDetailFragment detailFragment = new StartHomePageDetailFragment();
	
	Handler handler = new Handler(new MarketHandlerCallback(this));

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_home_market, container, false);
	}
	
	@Override
	public void d(Bundle savedInstanceState) {
		super.d(savedInstanceState);
		rootView = getView();
		activity = getActivity();
		// The loading overlay goes up first. bindHomeData removes it once all data is bound.
		LoadingUtil.showLoading(rootView);
		// setupViews must run before initLoading. Binding needs bannerView, starAdapter and
		// detailFragment already in place.
		setupViews();
		initLoading();
	}
	
	@Override
	public void p() {
		super.p();
	}
	
	@Override
	public void q() {
		super.q();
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
		FragmentActivity activity = this.activity;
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
		// Gives the detail fragment this fragment's handler, so it can send messages back.
		detailFragment.setParentHandler(handler);
		FragmentTransaction transaction = activity.getSupportFragmentManager().a();
		transaction.b(R.id.market_detail_container, detailFragment);
		transaction.b();
		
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
		// The adapter starts empty, so the grid can be laid out before any data arrives. bindStars
		// fills it later.
		starAdapter = new HomeStarAdapter(activity, new ArrayList<StartInfo>());
		gridView.setAdapter(starAdapter);
	}
	
	private CustomBannerView bannerView;
	private CustomGridView gridView;
	private HomeStarAdapter starAdapter;

	/**
	 * 开启加载数据线程
	 */
	private void initLoading() {
		// The loader is created once and reused on later loads.
		if(loader == null) {
			loader = new DataLoader(activity);
		}
		// The type passed here is the same 4096 that dispatchHomeData uses as the loader key. Keep
		// the two equal.
		startLoading(4096);
	}
	
	public void startLoading(int type) {
		// Each call starts a new thread for the given type, keeping the work off the UI thread.
		new StartLoadThread(this, type).start();
	}
	
	/**
	 * 把首页数据交给加载器
	 */
	final void dispatchHomeData() {
		// When homeData is null, nothing is handed to the loader.
		if (homeData != null) {			
			loader.putData(4096,
					homeData);
		}
	}

	/**
	 * 网络请求首页数据
	 */
	final void requestHomeData() {
		HomeDataCallback callback = new HomeDataCallback(this);
		HashMap<String, String> params = new HashMap<String, String>();
		HttpRequestManager.getInstance(activity).request(callback,
				new HomeDataBean(), "homeInfo", "http://app.example/fd/service/home/getHomeData",
				params);
	}

	/**
	 * 请求热门明星数据
	 */
	final void requestHotStars() {
		HotStarCallback callback = new HotStarCallback(this);
		
		HashMap<String, String> params = new HashMap<String, String>();
		HttpRequestManager.getInstance(activity).request(callback,
				new HomeHotStarBean(), "hotStar", "http://app.example/fd/service/home/getHomeStarData",
				params);
	}
	
	/**
	 * 绑定首页数据
	 */
	private void bindHomeData(HomeDataBean homeData) {
		// Assumes getResult() is non-null. The banner and star binders skip null or empty lists,
		// but the UGC list is forwarded even when null.
		ArrayList<BannerInfoBean> bannerInfos = homeData.getResult()
				.getBa();
		ArrayList<StartInfo> startInfos = homeData.getResult()
				.getStar();
		ArrayList<StartHomePageUgcInfo> ugc = homeData.getResult().getUgc();
		
		bindBanners(bannerInfos);
		bindStars(startInfos);
		//绑定列表
		sendUgcMessage(ugc);
		
		// Runs only after all three binds, so the overlay stays up until the page is filled.
		LoadingUtil.hideLoading(rootView);
	}
	
	/**
	 * 绑定轮播图
	 * @param bannerInfos
	 */
	private void bindBanners(ArrayList<BannerInfoBean> bannerInfos) {
		// A null or empty list leaves any banners shown earlier in place.
		if (bannerInfos != null && bannerInfos.size() > 0) {
			bannerView.setBanners(activity, handler, bannerInfos);
		}
	}

	/**
	 * 绑定热门明星数据，最多显示4个
	 * @param startInfos
	 */
	private void bindStars(ArrayList<StartInfo> startInfos) {
		// A null or empty list leaves the adapter's previous data unchanged.
		if(startInfos != null && startInfos.size() >0){
			// Only the first four are kept. For example, 7 stars gives indices 0 to 3.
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
		// The list travels in obj with what = 34. The receiving handler has to recognise that
		// value.
		Message msg = new Message();
		msg.what = 34;
		msg.obj = ugcs;
		detailFragment.getHandler().sendMessage(msg);
	}
	
	@Override
	public void r() {
		super.r();
	}

	@Override
	public View getScrollableView() {
		return null;
	}
}
