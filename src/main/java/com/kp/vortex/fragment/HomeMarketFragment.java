/*
 * Builds the home screen from one POST response: a banner and five sections, each with a header
 * plus a list or grid. onActivityCreated shows a waiting view and wires the views. It then either
 * rebinds the HomeBean already held or starts the request on a new thread. Pull-to-refresh starts
 * the same request. A successful response is stored in homeBean and bound by bindHomeData, which
 * hides the header of any empty section, hands non-empty lists to their adapters and then hides
 * the waiting view. The three horizontal lists share one touch listener that pauses the vertical
 * refresh while they are touched.
 */
package com.kp.vortex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.kp.fmk.net.BaseBean;
import com.kp.fmk.net.RequestListener;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.StartCollAdapter;
import com.kp.vortex.adapter.StartInfoAdapter;
import com.kp.vortex.adapter.StartNewsAdapter;
import com.kp.vortex.adapter.StartPhotoAdapter2;
import com.kp.vortex.adapter.StartVideoAdapter;
import com.kp.vortex.bean.BannerInfoBean;
import com.kp.vortex.bean.HomeBean;
import com.kp.vortex.bean.StartCollInfo;
import com.kp.vortex.bean.StartInfo;
import com.kp.vortex.bean.StartInformationInfo;
import com.kp.vortex.bean.StartPhotoInfo;
import com.kp.vortex.bean.StartVideoInfo;
import com.kp.vortex.controls.CustomBannerView;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.controls.horizenview.PullLeftToRefreshLayout;
import com.kp.vortex.util.LoadingHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeMarketFragment extends BaseFragment {

	final static String className = HomeMarketFragment.class.getName();

	private View rootView;
	FragmentActivity activity;
	SwipeRefreshLayout refreshLayout;
	/**
	 * On the horizontal lists: touching one turns off the vertical pull-to-refresh until the touch
	 * ends, so a sideways drag is not taken as a refresh. Returning false still lets the list
	 * handle the event.
	 */
	private final View.OnTouchListener listTouch = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean ended = event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL;
			refreshLayout.setEnabled(ended);
			refreshLayout.setPressed(!ended);
			return false;
		}
	};
	/**
	 * Created on first use in initData. cacheHome writes homeBean to it under 4096, the same code
	 * startLoading uses for the home request.
	 */
	DataCacheHandler homeDataManager;
	String keyword = "";
	/**
	 * Last response that had a result. While it is null, initData requests data instead of
	 * rebinding.
	 */
	HomeBean homeBean;

	/**
	 * The callback returns false for every message, so nothing posted here is acted on. It is
	 * still handed to the banner view and the star adapter.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(final Message msg) {
			return false;
		}
	});

	// ////////////////////////////////////////////////////////////
	// ///////////////////////////标题栏////////////////////////
	// ////////////////////////////////////////////////////////////

	private void initTitleBar() {
		((TextView) rootView.findViewById(R.id.title_text)).setText(R.string.home_text);
		final LinearLayout backLayout = (LinearLayout) rootView.findViewById(R.id.title_left);
		backLayout.setVisibility(View.VISIBLE);
		LinearLayout leftLayout = (LinearLayout) rootView.findViewById(R.id.title_right);
		final LinearLayout rightLayout = (LinearLayout) rootView.findViewById(2131690317);
		leftLayout.setVisibility(View.GONE);
		rightLayout.setVisibility(View.GONE);
		arrowImage = (ImageView) rootView.findViewById(R.id.btn_arrows);
		rightLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	// ////////////////////////////////////////////////////////////
	// ///////////////////////////main////////////////////////
	// ////////////////////////////////////////////////////////////
	private CustomBannerView bannerView;

	private LinearLayout starLayout;
	private LinearLayout photoLayout;
	private LinearLayout crowdLayout;
	private LinearLayout videoLayout;
	private LinearLayout newsLayout;
	private CustomGridView categoryGrid;
	private ImageView arrowImage;
	private TextView starTitle;
	private TextView photoTitle;
	private TextView crowdTitle;
	private TextView videoTitle;
	private TextView newsTitle;

	private PullLeftToRefreshLayout starRefresh;
	private RecyclerView starList;
	private PullLeftToRefreshLayout photoRefresh;
	private RecyclerView photoList;
	private PullLeftToRefreshLayout crowdRefresh;
	private RecyclerView crowdList;
	private CustomGridView videoGrid;
	private CustomGridView newsGrid;

	private StartInfoAdapter starAdapter;
	private StartPhotoAdapter2 photoAdapter;
	private StartCollAdapter crowdAdapter;
	private StartVideoAdapter videoAdapter;
	private StartNewsAdapter newsAdapter;

	private ArrayList<StartInfo> starItems = new ArrayList<StartInfo>();
	private ArrayList<StartPhotoInfo> photoItems = new ArrayList<StartPhotoInfo>();
	private ArrayList<StartCollInfo> crowdItems = new ArrayList<StartCollInfo>();
	private ArrayList<StartVideoInfo> videoItems = new ArrayList<StartVideoInfo>();
	private ArrayList<StartInformationInfo> newsItems = new ArrayList<StartInformationInfo>();

	private void initViews() {
		initTitleBar();
		bannerView = (CustomBannerView) rootView.findViewById(R.id.banner_view);
		categoryGrid = (CustomGridView) rootView.findViewById(R.id.category_grid);
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Refresh goes through startLoading with 4096, the only code that method acts on.
				startLoading(4096);
			}
		});
		bannerView.setSwipeLayout(refreshLayout);
		rootView.findViewById(2131690330).setOnClickListener(clickListener);
		rootView.findViewById(2131690331).setOnClickListener(clickListener);
		rootView.findViewById(2131690342).setOnClickListener(clickListener);
		rootView.findViewById(2131690332).setOnClickListener(clickListener);
		rootView.findViewById(2131690333).setOnClickListener(clickListener);
		rootView.findViewById(2131690346).setOnClickListener(clickListener);
		rootView.findViewById(2131690334).setOnClickListener(clickListener);
		rootView.findViewById(2131690335).setOnClickListener(clickListener);
		rootView.findViewById(2131690351).setOnClickListener(clickListener);
		rootView.findViewById(2131690336).setOnClickListener(clickListener);
		rootView.findViewById(2131690337).setOnClickListener(clickListener);
		rootView.findViewById(2131690355).setOnClickListener(clickListener);
		rootView.findViewById(2131690338).setOnClickListener(clickListener);
		rootView.findViewById(2131690339).setOnClickListener(clickListener);
		rootView.findViewById(2131690359).setOnClickListener(clickListener);

		starTitle = (TextView) rootView.findViewById(R.id.star_title);
		photoTitle = (TextView) rootView.findViewById(R.id.photo_title);
		crowdTitle = (TextView) rootView.findViewById(R.id.crowd_title);
		videoTitle = (TextView) rootView.findViewById(R.id.video_title);
		newsTitle = (TextView) rootView.findViewById(R.id.news_title);
		starLayout = (LinearLayout) rootView.findViewById(R.id.star_header);
		photoLayout = (LinearLayout) rootView.findViewById(R.id.photo_header);
		crowdLayout = (LinearLayout) rootView.findViewById(R.id.crowd_header);
		videoLayout = (LinearLayout) rootView.findViewById(R.id.video_header);
		newsLayout = (LinearLayout) rootView.findViewById(R.id.news_header);

		// 热门星主页
		starRefresh = (PullLeftToRefreshLayout) rootView.findViewById(R.id.star_refresh);
		starRefresh.setOnRefreshListener(new PullLeftToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefreshStart() {
			}

			@Override
			public void onLoadMoreStart() {
			}
		});
		starList = (RecyclerView) rootView.findViewById(R.id.star_list);
		starList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		// listTouch calls refreshLayout on every touch, so the listener is attached only when the
		// refresh layout was found.
		if (null != refreshLayout) {
			starList.setOnTouchListener(listTouch);
		}
		// Each horizontal list gets its own LinearLayoutManager, because RecyclerView does not
		// allow one layout manager to be attached to two lists.
		LinearLayoutManager starManager = new LinearLayoutManager(activity);
		starManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		starList.setLayoutManager(starManager);
		// Unlike the other adapters, the star adapter also gets the handler. Its items arrive
		// through setInfos in updateStars.
		starAdapter = new StartInfoAdapter(activity, handler, starItems);
		starList.setAdapter(starAdapter);
		// 写真图集
		photoRefresh = (PullLeftToRefreshLayout) rootView.findViewById(R.id.photo_refresh);
		photoRefresh.setOnRefreshListener(new PullLeftToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefreshStart() {
			}

			@Override
			public void onLoadMoreStart() {
			}
		});
		photoList = (RecyclerView) rootView.findViewById(R.id.photo_list);
		photoList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		if (null != refreshLayout) {
			photoList.setOnTouchListener(listTouch);
		}
		LinearLayoutManager photoManager = new LinearLayoutManager(activity);
		photoManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		photoList.setLayoutManager(photoManager);
		photoAdapter = new StartPhotoAdapter2(activity, photoItems);
		photoList.setAdapter(photoAdapter);
		// 众筹项目
		crowdRefresh = (PullLeftToRefreshLayout) rootView.findViewById(R.id.crowd_refresh);
		crowdRefresh.setOnRefreshListener(new PullLeftToRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefreshStart() {
			}

			@Override
			public void onLoadMoreStart() {
			}
		});
		crowdList = (RecyclerView) rootView.findViewById(R.id.crowd_list);
		crowdList.setOverScrollMode(View.OVER_SCROLL_NEVER);
		if (null != refreshLayout) {
			crowdList.setOnTouchListener(listTouch);
		}
		LinearLayoutManager crowdManager = new LinearLayoutManager(activity);
		crowdManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		crowdList.setLayoutManager(crowdManager);
		crowdAdapter = new StartCollAdapter(activity, crowdItems);
		crowdList.setAdapter(crowdAdapter);

		// The video and news grids get neither the shared touch listener nor a pull-left layout.
		// Only the three horizontal lists have those.
		videoGrid = (CustomGridView) rootView.findViewById(R.id.video_grid);
		videoGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
		videoAdapter = new StartVideoAdapter(activity, videoItems);
		videoGrid.setAdapter(videoAdapter);

		newsGrid = (CustomGridView) rootView.findViewById(R.id.news_grid);
		newsGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
		newsAdapter = new StartNewsAdapter(activity, newsItems);
		newsGrid.setAdapter(newsAdapter);
	}

	/**
	 * Reuses the bean already held when there is one, so recreating the view rebinds the last
	 * response without a new request. Otherwise it starts the home request.
	 */
	private void initData() {
		if (homeDataManager == null) {
			homeDataManager = new DataCacheHandler(activity);
		}
		if (homeBean == null) {// 还没有初始化数据
			startLoading(4096);
		} else {
			bindHomeData(homeBean);
		}
	}

	/**
	 * Stores the current response under code 4096. With no response yet it writes nothing.
	 */
	final void cacheHome() {
		if (homeBean != null) {
			homeDataManager.updateCacheData(4096, homeBean);
		}
	}

	/**
	 * Sends a POST with no parameters and is called from the thread started by startLoading. A
	 * bean with a result replaces homeBean and is bound. A null bean or a missing result only
	 * hides the waiting view, so the earlier homeBean stays. Errors hide the waiting view too, and
	 * every outcome stops the refresh spinner.
	 */
	final void requestHomeData() {
		String method = "homeInfo";
		String url = "http://www.media-service.example/app-web/service/home/app/indexInfo";
		RequestListener listener = new RequestListener() {

			@Override
			public void onResponse(BaseBean publish) {
				HomeBean bean = (HomeBean) publish;
				if (bean != null && bean.getResult() != null) {
					homeBean = bean;
					bindHomeData(homeBean);
				} else {
					LoadingHelper.hideWaiting(rootView);
				}
				refreshLayout.setRefreshing(false);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				LoadingHelper.hideWaiting(rootView);
				refreshLayout.setRefreshing(false);
			}
		};
		HomeBean bean = new HomeBean();
		HashMap<String, String> params = new HashMap<>();
		VolleyRequestManager.getInstance(activity).sendPost(listener, bean, method, url, params);
	}

	/**
	 * Each header's visibility is set from its list before the update methods run. The update
	 * methods skip null or empty lists, so a section that comes back empty gets its header hidden
	 * while its adapter keeps the items it already had.
	 */
	private void bindHomeData(HomeBean homeBean) {
		// 解析主页数据
		ArrayList<BannerInfoBean> bannerList = homeBean.getResult().getBa();
		ArrayList<StartCollInfo> starCollList = homeBean.getResult().getZc();
		ArrayList<StartVideoInfo> starVideoList = homeBean.getResult().getDy();
		ArrayList<StartInformationInfo> starInfomationList = homeBean.getResult().getMsg();
		ArrayList<StartPhotoInfo> starPhotoList = homeBean.getResult().getPic();
		ArrayList<StartInfo> starList = homeBean.getResult().getStar();
		// 增加判断数据项，如果数据项为空，不显示对应的模块
		if (starList != null && starList.size() > 0) {
			starLayout.setVisibility(View.VISIBLE);
			starTitle.setText("热门星主页  ");
		} else {
			starLayout.setVisibility(View.GONE);
		}
		if (starPhotoList != null && starPhotoList.size() > 0) {
			photoLayout.setVisibility(View.VISIBLE);
			photoTitle.setText("写真图集  ");
		} else {
			photoLayout.setVisibility(View.GONE);
		}
		if (starCollList != null && starCollList.size() > 0) {
			crowdLayout.setVisibility(View.VISIBLE);
			crowdTitle.setText("众筹项目  ");
		} else {
			crowdLayout.setVisibility(View.GONE);
		}
		if (starVideoList != null && starVideoList.size() > 0) {
			videoLayout.setVisibility(View.VISIBLE);
			videoTitle.setText("精彩视频  ");
		} else {
			videoLayout.setVisibility(View.GONE);
		}
		if (starInfomationList != null && starInfomationList.size() > 0) {
			newsLayout.setVisibility(View.VISIBLE);
			newsTitle.setText("最新动态  ");
		} else {
			newsLayout.setVisibility(View.GONE);
		}
		// 更新banner数据
		updateBanners(bannerList);
		// 更新众筹项目
		updateCrowd(starCollList);
		// 更新精彩视频
		updateVideos(starVideoList);
		// 更新最新动态
		updateNews(starInfomationList);
		// 更新写真图集
		updatePhotos(starPhotoList);
		// 更新热门星主页
		updateStars(starList);
		// The waiting view is hidden only after all sections have been updated.
		LoadingHelper.hideWaiting(rootView);
	}

	/**
	 * With a null or empty list, the banner view is not called and keeps what it showed before.
	 */
	private void updateBanners(ArrayList<BannerInfoBean> banners) {
		if (banners != null && banners.size() > 0) {
			bannerView.setBanners(activity, handler, banners);
		}
	}

	/**
	 * With fewer than 3 items, pull-left is disabled and a right padding of 10 is added. With 3 or
	 * more, pull-left is enabled and the right padding is 0. For example, 2 items give padding
	 * (14, 0, 10, 0). The left padding is 14 either way.
	 */
	private void updateCrowd(ArrayList<StartCollInfo> result) {
		if (result != null && result.size() > 0) {
			crowdItems = result;
			if (crowdItems.size() < 3) {
				crowdRefresh.setCanRefresh(false);
				crowdList.setPadding(14, 0, 10, 0);
			} else {
				crowdRefresh.setCanRefresh(true);
				crowdList.setPadding(14, 0, 0, 0);
			}
			crowdAdapter.setCollList(crowdItems);
		}
	}

	/**
	 * The same list object becomes both the field and the adapter's data.
	 */
	private void updateVideos(ArrayList<StartVideoInfo> result) {
		if (result != null && result.size() > 0) {
			videoItems = result;
			videoAdapter.setItems(videoItems);
		}
	}

	private void updateNews(ArrayList<StartInformationInfo> result) {
		if (result != null && result.size() > 0) {
			newsItems = result;
			newsAdapter.setItems(newsItems);
		}
	}

	/**
	 * Follows the same 3-item rule as updateCrowd: below 3, pull-left is off and a right padding
	 * of 10 is added; otherwise pull-left is on and the right padding is 0.
	 */
	private void updatePhotos(ArrayList<StartPhotoInfo> result) {
		if (result != null && result.size() > 0) {
			photoItems = result;
			if (photoItems.size() < 3) {
				photoRefresh.setCanRefresh(false);
				photoList.setPadding(14, 0, 10, 0);
			} else {
				photoList.setPadding(14, 0, 0, 0);
				photoRefresh.setCanRefresh(true);
			}
			photoAdapter.setPhotos(photoItems);
		}
	}

	/**
	 * The padding is always (14, 0, 0, 0) here, whatever the count. Only pull-left changes at the
	 * 3-item threshold, as in the crowd and photo lists.
	 */
	private void updateStars(ArrayList<StartInfo> result) {
		if (result != null && result.size() > 0) {
			starItems = result;
			starList.setPadding(14, 0, 0, 0);
			if (starItems.size() < 3) {
				starRefresh.setCanRefresh(false);
			} else {
				starRefresh.setCanRefresh(true);
			}
			starAdapter.setInfos(starItems);
		}
	}

	/**
	 * Runs the work chosen by what on a new thread started on each call. 4096 sends
	 * requestHomeData, and any other value ends the thread without doing anything. Two quick
	 * refreshes therefore send two requests.
	 */
	public void startLoading(final int what) {
		new Thread() {
			@Override
			public void run() {
				super.run();
				switch (what) {
				case 4096:
					requestHomeData();
					break;
				default:
					break;
				}
			}
		}.start();
	}

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(final View v) {
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_content_layout, container, false);
		return view;
	}

	@Override
	public Handler getMessageHandler() {
		return handler;
	}

	@Override
	public View getScrollableView() {
		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// rootView comes from getView, so this runs only after onCreateView has returned the
		// inflated layout. initViews and the waiting view both rely on it.
		rootView = getView();
		activity = getActivity();
		// The loading view is shown before the views and data are set up, and it is hidden once
		// the request answers.
		LoadingHelper.showWaiting(rootView);
		initViews();
		initData();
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
	public void onDestroy() {
		super.onDestroy();
	}
}
