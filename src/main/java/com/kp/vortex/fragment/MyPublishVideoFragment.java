/*
 * Shows the user's published videos for one label in a swipe-to-refresh grid with a load-more
 * footer. loadData builds the cache handler and a per-label cache key, then loadCachedData shows
 * any cached page and decides whether to call requestVideos. requestVideos posts lastTm, type and
 * rows to the server, and each response goes through handleVideoList. handleVideoList replaces or
 * extends videoList, updates the footer, writes the whole list back to the cache and refreshes the
 * adapter. Paging follows a time cursor: loadMore copies the last item's onTm into lastTime, while
 * every resolvePage(0) call clears it; hasMore, canLoadMore and isLoadingMore together gate
 * further loads.
 */
package com.kp.vortex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.StartVideoAdapter;
import com.kp.vortex.bean.MyVideoInfoBean;
import com.kp.vortex.bean.ProjectLabelInfo;
import com.kp.vortex.bean.StartVideoInfo;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MyPublishVideoFragment extends BaseFragment {
    private static final String TAG = MyPublishVideoFragment.class.getName();
    private View rootView;
    private FragmentActivity activity;
    private SwipeRefreshLayout refreshLayout;
    private GridView gridView;
    private ProgressBar loadMoreProgress;
    private TextView loadMoreText;
    private LinearLayout loadMoreLayout;
    /**
     * Base cache key; loadData replaces it with this value plus the label's numeric id.
     */
    private int cacheType = 0x10016;
    private ProjectLabelInfo labelInfo;
    private StartVideoAdapter gridAdapter;
    /**
     * Time cursor sent as lastTm; set from the last shown item before a load-more and cleared by
     * every resolvePage(0) call.
     */
    private String lastTime = "";
    private ArrayList<StartVideoInfo> videoList = new ArrayList<StartVideoInfo>();
    /**
     * Gate for scroll-triggered loads: cleared when scrolling starts a load, and set again after
     * 1.5 s or when a load-more response is handled.
     */
    private boolean canLoadMore = true;
    private DataCacheHandler dataLoader;
    /**
     * Set by updateLoadMoreVisibility when the last response held a full page of 10; the scroll
     * listener only loads more while it is true.
     */
    private boolean hasMore = false;
    /**
     * True while a load-more request is waiting for its response.
     */
    private boolean isLoadingMore = false;
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // A message with this what value starts a refresh, which also resets lastTime.
                case 9952:
                    requestVideos(resolvePage(0), false);
                    break;

                default:
                    break;
            }
            return false;
        }
    });

    @Override
    public View getScrollableView() {
        return null;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_select, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rootView = getView();
        activity = getActivity();
        initViews();
        loadData();
    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                requestVideos(resolvePage(0), false);
                // Stops the spinner after 5 seconds even if no callback runs, for example when
                // labelInfo is null and requestVideos sends nothing.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 5 * 1000);
            }
        });
        gridView = (GridView) rootView.findViewById(R.id.mGridView);

        initLoadMore();

        gridAdapter = new StartVideoAdapter(activity, videoList);
        gridView.setAdapter(gridAdapter);

        gridView.setOnScrollListener(scrollListener);
    }

    /**
     * 刷新时替换列表，加载更多时追加到列表末尾
     */
    private void handleVideoList(int mode, MyVideoInfoBean packageBean) {
        try {
            if (packageBean == null) {
                return;
            }
            if (videoList == null) {
                videoList = new ArrayList<StartVideoInfo>();
            }
            // Calling resolvePage(0) here also clears lastTime on every response; loadMore
            // recomputes it from the list before each request, so paging does not rely on it
            // surviving. In refresh mode the server's list object becomes videoList itself.
            if (mode == resolvePage(0)) {
                videoList = packageBean.getResult().getList();
            } else {
                videoList.addAll(packageBean.getResult().getList());
                canLoadMore = true;
            }
            // The page size matches the rows value 10 sent in requestVideos: a response of 7 items
            // hides the footer and sets hasMore false, while 10 items keeps it visible.
            updateLoadMoreVisibility(10, packageBean.getResult().getList().size());
            // Puts the merged list back into the bean so the cache holds every loaded item, not
            // just the last page.
            packageBean.getResult().setList(videoList);
            saveVideoData(packageBean);
            gridAdapter.setItemsWithMode(videoList, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 请求我发布的视频列表
     */
    private void requestVideos(final int mode, boolean isloadMore) {
        // mode 0 is a refresh and 1 a load-more, as returned by resolvePage; only load-more
        // responses touch isLoadingMore and the footer.
        final ResultCallback callback = new ResultCallback() {

            @Override
            public void onFailure(int errorCode, String message) {
                VortexUtil.handleResultError(errorCode, message, activity.getApplicationContext());
                refreshLayout.setRefreshing(false);
                if (mode != 0) {
                    isLoadingMore = false;
                    showLoadMoreState(false);
                }
            }

            @Override
            public void onSuccess(ResultData result) {
                MyVideoInfoBean packageBean = (MyVideoInfoBean) result;
                if (mode != 0) {
                    isLoadingMore = false;
                    loadMoreProgress.setVisibility(View.GONE);
                    loadMoreText.setText(R.string.loadMore);
                }
                handleVideoList(mode, packageBean);
                refreshLayout.setRefreshing(false);
            }
        };
        // Without labelInfo no request is sent, so neither callback runs and isLoadingMore keeps
        // its value.
        if (labelInfo != null) {
            final HashMap<String, String> params = new HashMap<String, String>();
            params.put("lastTm", lastTime);
            params.put("type", labelInfo.getKey());
            params.put("rows", String.valueOf(10));
            if (mode != 0) {
                // Set just before sending so loadMore ignores further calls until onSuccess or
                // onFailure clears it.
                isLoadingMore = true;
            }
            VolleyRequestManager.getInstance(activity).sendPost(callback, new MyVideoInfoBean(), "requestPublishVideoList",
                    "http://www.videoservice.example/kp-fd/service/starHome/getMyPublish", params);
        }
    }

    /**
     * 缓存视频数据
     */
    private void saveVideoData(MyVideoInfoBean packageBean) {
        if (packageBean != null) {
            dataLoader.updateCacheData(cacheType, packageBean);
        }
    }

    /**
     * true shows the waiting text with the progress bar; false shows the load-failed text without
     * it.
     */
    private void showLoadMoreState(boolean showFailState) {
        if (showFailState) {
            loadMoreText.setText(R.string.waiting);
            loadMoreProgress.setVisibility(View.VISIBLE);
        } else {
            loadMoreText.setText(R.string.loadFail);
            loadMoreProgress.setVisibility(View.GONE);
        }
    }

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    // Loads only when the grid comes to rest with its last item visible and the
                    // previous response was a full page.
                    if ((gridView.getLastVisiblePosition() == (gridView.getCount() - 1)) && hasMore) {
                        if (canLoadMore) {
                            canLoadMore = false;
                            loadMore();
                            // Reopens the gate after 1500 ms, so repeated idle events at the
                            // bottom start at most one load in that window.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    canLoadMore = true;
                                }
                            }, 1500);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    private void loadMore() {
        // Drops the call while a load-more request is in flight, whether it came from scrolling or
        // from a footer tap.
        if (isLoadingMore) {
            return;
        }
        showLoadMoreState(true);
        if (videoList != null && videoList != null && videoList.size() > 0) {
            int count = videoList.size();
            // The last item's onTm is sent as lastTm for the next page.
            lastTime = videoList.get(count - 1).getOnTm();
            requestVideos(resolvePage(1), false);
        }
    }

    // 0 表示刷新（同时清空 lastTime），其他值表示加载更多
    private int resolvePage(int mode) {
        int page;
        if (mode == 0) {
            lastTime = "";
            page = 0;
        } else {
            page = 1;
        }
        return page;
    }

    private void initLoadMore() {
        loadMoreLayout = (LinearLayout) rootView.findViewById(R.id.layoutBg);
        // The footer starts hidden; updateLoadMoreVisibility shows it once a full page arrives,
        // and a tap on it runs the same loadMore path as scrolling.
        loadMoreLayout.setVisibility(View.GONE);
        loadMoreLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        loadMoreText = (TextView) rootView.findViewById(R.id.txtLoadMore);
        loadMoreProgress = (ProgressBar) rootView.findViewById(R.id.progressLoadMore);
    }

    private void updateLoadMoreVisibility(int pageSize, int loadSize) {
        if (loadSize < pageSize) {
            loadMoreLayout.setVisibility(View.GONE);
            hasMore = false;
        } else {
            loadMoreLayout.setVisibility(View.VISIBLE);
            hasMore = true;
        }
    }

    /**
     * 先读取缓存，缓存过期、为空或读取失败时再请求网络
     */
    public void loadCachedData(final int cacheType) {
        // The cache is read off the main thread; the result is applied on the UI thread because
        // handleVideoList updates views.
        new Thread() {
            @Override
            public void run() {
                final DataCacheHandler.CacheEntry cacheEntry = dataLoader.getCacheData(cacheType);
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            MyVideoInfoBean packageBean = (MyVideoInfoBean) cacheEntry.getData();
                            if (packageBean != null) {
                                handleVideoList(resolvePage(0), packageBean);
                                // minutesSince is compared with > 1, so a cache 1 minute old is
                                // only shown, while one 2 minutes old is shown and then refreshed.
                                long minutes = DateUtils.minutesSince(cacheEntry.getDateTime());
                                if (minutes > 1) {
                                    requestVideos(resolvePage(0), false);
                                }
                                // Checked independently of age, so a cache over a minute old with
                                // an empty list sends two refresh requests.
                                if (packageBean.getResult().getList().size() == 0) {
                                    requestVideos(resolvePage(0), false);
                                }
                            } else {
                                requestVideos(resolvePage(0), true);
                            }
                        } catch (Exception e) {
                            // Any exception here, such as a failed cast of the cached data, falls
                            // back to a network refresh.
                            requestVideos(resolvePage(0), false);
                        }
                    }
                });
            }

            ;
        }.start();
    }

    /**
     * @param labelInfo the labelInfo to set
     */
    public void setLabelInfo(ProjectLabelInfo labelInfo) {
        // Must be set before the view is created: loadData reads it for the cache key, and
        // requestVideos sends nothing while it is null.
        this.labelInfo = labelInfo;
    }

    @Override
    protected void loadData() {
        // Created here because loadCachedData and saveVideoData both use dataLoader, so it must
        // exist before any data is handled.
        dataLoader = new DataCacheHandler(activity);

        int packId = 0;
        try {
            // A null labelInfo or a non-numeric id throws and is ignored, leaving packId 0 and the
            // base key; an id of "3" gives the base plus 3.
            packId = Integer.valueOf(labelInfo.getId());
        } catch (Exception e) {
        }
        cacheType = packId + 0x10016;
        loadCachedData(cacheType);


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
