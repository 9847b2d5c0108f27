/*
 * Shows a channel's users ordered by ranking in a swipe-to-refresh RecyclerView, and draws the
 * first three entries as framed icons above the list. onActivityCreated shows a loading indicator,
 * wires the views in initViews and calls loadData, which asks for the first page through loadFans.
 * Each reply goes to onFansListLoaded: for requestType 65536 it replaces the shared fansList, for
 * any other type it appends to it, and then it hands the list to the adapter and updates
 * canLoadMore. Scrolling to the bottom asks for the next page, using the last entry's ranking as
 * the cursor, and canLoadMore allows only one such request at a time.
 */
package com.kp.vortex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.StartFansAdapter2;
import com.kp.vortex.bean.StartFansInfo;
import com.kp.vortex.bean.StartFansListBean;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.LoadingHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 用户星力值列表
 * */
public class StartLeavelListFragment extends BaseFragment {
    private View rootView;
    private FragmentActivity activity;
    private RecyclerView recyclerView;
    private StartFansAdapter2 adapter;
    /**
     * Gates load-more. It is cleared when a next-page request starts. It is set again by
     * updateHasMore after a load, or by a failed next-page request.
     */
    private boolean canLoadMore = true;
    private SwipeRefreshLayout swipeRefreshLayout;

    private String chId;//当前频道Id
    /**
     * Backing list shared with the adapter. A refresh swaps in the server's list object, so later
     * pages are appended to that new list.
     */
    private ArrayList<StartFansInfo> fansList = new ArrayList<StartFansInfo>();

    /**
     * Podium views. Set 2, the middle one, shows entry 0, set 1 shows entry 1 and set 3 shows
     * entry 2.
     */
    ImageView avatarView1, avatarView2, avatarView3;
    ImageView userIconView1, userIconView2, userIconView3;

    /**
     * This handler is passed to the adapter and to LoadingHelper. A 9952 message reloads the first
     * page without the success notice.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 9952:
                    //更新头像
                    loadFans(65536, "", false);
                    break;
            }
            return false;
        }
    });


    /**
     * Must run after onActivityCreated has set rootView and activity, since every view lookup goes
     * through rootView.
     */
    private void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFans(65536, "", false);

                // Stops the spinner after 5000 ms even if no reply has come; both callbacks stop
                // it sooner when a reply arrives.
                new Handler().postDelayed(new Runnable() { // 5S后强制恢复原状
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 5000);
            }
        });

        recyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerView);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);//去掉android滚动的阴影效果
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new StartFansAdapter2(activity, handler, fansList);
        recyclerView.setAdapter(adapter);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();

                // Fires only when scrolling has stopped with the final adapter item fully visible
                // and canLoadMore set. Clearing the flag first keeps repeated idle events from
                // sending the same request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lm.findLastCompletelyVisibleItemPosition() == lm.getItemCount() - 1 && canLoadMore) {
                    canLoadMore = false;
                    try {
                        // On an empty list get(-1) throws and the catch swallows it. canLoadMore
                        // then stays false until a first-page reply runs updateHasMore.
                        int itemCount = fansList.size();
                        String rank = fansList.get(itemCount - 1).getRanking();
                        loadFans(65537, rank, false);
                    } catch (Exception e) {
                        //列表为空时忽略
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        RelativeLayout rlIcon1 = (RelativeLayout) rootView.findViewById(R.id.rl_icon);
        avatarView1 = (ImageView) rootView.findViewById(R.id.iv_avator);//获取头像框
        userIconView1 = (ImageView) rootView.findViewById(R.id.imgViewUserIcon1);

        RelativeLayout rlIcon2 = (RelativeLayout) rootView.findViewById(R.id.rl_icon2);
        avatarView2 = (ImageView) rootView.findViewById(R.id.iv_avator2);
        userIconView2 = (ImageView) rootView.findViewById(R.id.imgViewUserIcon2);

        RelativeLayout rlIcon3 = (RelativeLayout) rootView.findViewById(R.id.rl_icon3);
        avatarView3 = (ImageView) rootView.findViewById(R.id.iv_avator3);
        userIconView3 = (ImageView) rootView.findViewById(R.id.imgViewUserIcon3);

    }


    //rank默认""
    private void loadFans(final int requestType, String rank, final boolean isShowSuccess) {
        // Both callbacks stop the refresh spinner. The failure path also calls stopComplete with
        // the same handler that showLoading received.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String msg) {
                // Only a failed next page re-arms load-more; a failed refresh leaves the flag as
                // it was.
                if (requestType != 65536) canLoadMore = true;
                LoadingHelper.stopComplete(activity, handler);
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onSuccess(ResultData data) {
                StartFansListBean result = (StartFansListBean) data;
                ArrayList<StartFansInfo> sinfos = result.getResult().getList();
                onFansListLoaded(requestType, sinfos);
                // isShowSuccess is true only for the loadData call, so pull-to-refresh and 9952
                // reloads show no completion notice.
                if (isShowSuccess) LoadingHelper.showComplete(activity, null);
                swipeRefreshLayout.setRefreshing(false);
            }
        };

        //添加参数
        HashMap<String, String> params = new HashMap<>();
        // rank is the paging cursor: empty for the first page, otherwise the ranking of the last
        // loaded entry. Each page asks for 20 rows.
        params.put("chId", chId);
        params.put("rank", rank);//默认""
        params.put("rows", "20");// 默认20
        params.put("type", "STOCK");


        //开始请求
        String method = "requestFansList";
        String url = "http://api.example/fd/service/starHome/getChFocsUserPage";
        // The reply is parsed into the StartFansListBean passed here, which is why onSuccess can
        // cast to that type.
        VolleyRequestManager.getInstance(activity).sendPost(callback, new StartFansListBean(), method, url, params);
    }

    /**
     * Any exception is printed and swallowed, so the steps after the failing one are skipped.
     */
    private void onFansListLoaded(final int requestType, ArrayList<StartFansInfo> sinfos) {
        try {
            if (requestType == 65536) {
                // Replaces the list instead of clearing it, so the adapter receives the new list
                // object through setFans below.
                fansList = sinfos;

                //设置用户头像
                userIconView1.setImageDrawable(null);
                // All three icons are blanked before drawing, so a refresh with fewer than three
                // entries leaves the spare slots empty.
                userIconView2.setImageDrawable(null);
                userIconView3.setImageDrawable(null);
                // Trace: with one entry only the middle icon is drawn. With two, the middle icon
                // gets entry 0 and the left one gets entry 1.
                if (fansList.size() != 0) {
                    if (fansList.size() == 1) {
                        //设置头像
                        ImageLoader2.getInstance().displayImage(activity, fansList.get(0).getIconUrl(), userIconView2);
                    } else if (fansList.size() == 2) {
                        ImageLoader2.getInstance().displayImage(activity, fansList.get(1).getIconUrl(), userIconView1);
                        ImageLoader2.getInstance().displayImage(activity, fansList.get(0).getIconUrl(), userIconView2);
                    } else if (fansList.size() >= 2) {
                        //设置头像
                        ImageLoader2.getInstance().displayImage(activity, fansList.get(1).getIconUrl(), userIconView1);
                        // Reached only with three or more entries, because exactly two is handled
                        // above. Entries past index 2 appear only in the list.
                        ImageLoader2.getInstance().displayImage(activity, fansList.get(0).getIconUrl(), userIconView2);
                        ImageLoader2.getInstance().displayImage(activity, fansList.get(2).getIconUrl(), userIconView3);
                    }
                }

                //设置头像框
                setRankBackground(avatarView1, "2");
                // The frames are applied on every refresh whatever the entry count, in the same
                // left, middle, right order as the icons.
                setRankBackground(avatarView2, "1");
                setRankBackground(avatarView3, "3");
            } else {
                // Next page is appended, and its last ranking becomes the cursor for the page
                // after.
                fansList.addAll(sinfos);
            }
            adapter.setFans(fansList);

            //判断是否可以继续加载
            updateHasMore(10, sinfos.size());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Maps the place strings "1" to "3" to their frame images; any other value gives a transparent
     * background.
     */
    private void setRankBackground(ImageView avatarView, String rank) {
        switch (rank) {
            case "1":
                avatarView.setBackgroundResource(R.mipmap.fans_type_fifth);
                break;
            case "2":
                avatarView.setBackgroundResource(R.mipmap.fans_type_fifth_2);
                break;
            case "3":
                avatarView.setBackgroundResource(R.mipmap.fans_type_fifth_3);
                break;
            default:
                avatarView.setBackgroundResource(R.color.transpColor);
                break;
        }
    }

    @Override
    protected void loadData() {
        // Only this first load passes true, so the completion notice follows only the initial
        // load.
        loadFans(65536, "", true);
    }

    /**
     * A reply counts as possibly followed by more when it holds over half of pageSize. With
     * pageSize 10, a reply of 6 re-arms load-more and a reply of 5 stops it. Pages are requested
     * at 20 rows.
     */
    public void updateHasMore(int pageSize, int newListSize) {
        if (newListSize > pageSize / 2) {
            canLoadMore = true;
        } else {
            canLoadMore = false;
        }
    }

    @Override
    public View getScrollableView() {
        return null;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.start_leavel_list, container, false);
    }

    public void setChId(String chId) {
        this.chId = chId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // rootView and activity are read by initViews and by every request, so they are set first.
        rootView = getView();
        activity = getActivity();

        // The loading indicator is shown before the first request goes out.
        LoadingHelper.showLoading(activity, handler);

        initViews();
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
