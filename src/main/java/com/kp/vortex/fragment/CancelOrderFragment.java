/*
 * Shows orders of trade type ORDERING in a grid, with pull-to-refresh and a load-more footer.
 * loadOrders posts the request. Type 0 reloads the first page with the cursor cleared, and type 1
 * appends the next page using lastTime, the creation time of the last order shown. updateOrders
 * merges the result and sets hasMore from whether a full page came back, while canRequest keeps a
 * new load-more from starting during one already running. Setup runs in onActivityCreated in a
 * fixed order: handler, views, then the first load.
 */
package com.kp.vortex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.CancelOrderAdapter;
import com.kp.vortex.bean.CheckBean;
import com.kp.vortex.bean.ExchangeDetailsInfo;
import com.kp.vortex.bean.ExchangefundingMeBean;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.ScrollBottomScrollView;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class CancelOrderFragment extends BaseFragment {

    private CustomGridView gridView;
    private CancelOrderAdapter adapter;
    private LinearLayout loadMoreLayout;
    private TextView loadMoreText;
    private ProgressBar loadMoreProgress;
    private CharSequence idleLoadMoreText;
    private ScrollBottomScrollView scrollView;
    private ArrayList<ExchangeDetailsInfo> orderList = new ArrayList<ExchangeDetailsInfo>();
    private View rootView;
    private SwipeRefreshLayout refreshLayout;
    private Handler refreshHandler;
    private ScrollView fundScrollView;
    private FragmentActivity activity;
    private Handler parentHandler2;

    /**
     * Paging cursor sent with each request: empty for the first page, otherwise the createTm of
     * the last loaded order.
     */
    private String lastTime = "";
    private List<CheckBean> checkList = new ArrayList<CheckBean>();

    // 是否能加载
    private boolean canRequest = true;
    // 是否还有更多
    private boolean hasMore = false;

    /**
     * 加载委托数据
     */
    private void loadOrders(final int type) {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(ResultData result) {
                ArrayList<ExchangeDetailsInfo> orders = ((ExchangefundingMeBean) result).getResult().getData();
                // Results are applied only when isAdded() holds; otherwise they are dropped.
                if (isAdded()) {
                    updateOrders(orders, type);
                    // Puts back the footer text captured in initLoadMore and stops both spinners
                    // once the page is applied.
                    loadMoreText.setText(idleLoadMoreText);
                    loadMoreProgress.setVisibility(View.GONE);
                    refreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                if (errorNo == 401) {
                    VortexUtil.handleAuthError(errorNo, 40701, strMsg, false,
                            activity);
                } else {
                    VortexUtil.handleResultError(errorNo, strMsg,
                            activity.getApplicationContext());
                }
                // Only a failed load-more re-enables requests and shows the failure text; a failed
                // refresh just stops the pull spinner.
                if (type == 1) {
                    canRequest = true;
                    showLoadState(false);
                }
                refreshLayout.setRefreshing(false);
            }
        };
        Hashtable<String, String> map = new Hashtable<String, String>();
        map.put("tradeType", "ORDERING");
        map.put("lastTime", lastTime);
        // A refresh asks for 10 rows and a load-more for 5; updateOrders compares the returned
        // count against the same numbers.
        if (type == 1) {
            map.put("rows", String.valueOf(5));
        } else {
            map.put("rows", String.valueOf(10));
        }

        String API_GET_ORDERING = "https://www.market.example/xf-ch-web/service/stock/tradedetail";
        VolleyRequestManager.getInstance(activity).sendPost(callback,
                new ExchangefundingMeBean(), "requestExDetails", API_GET_ORDERING, map);
    }

    private void updateOrders(ArrayList<ExchangeDetailsInfo> orders, int type) {
        try {
            if (orders != null) {
                if (orderList == null) {
                    orderList = new ArrayList<ExchangeDetailsInfo>();
                }
                if (type == 0) {
                    // A refresh replaces the list with the response list itself, while a load-more
                    // appends to it and allows the next request.
                    orderList = orders;
                } else {
                    orderList.addAll(orders);
                    canRequest = true;
                }
                adapter.updateData(orderList);
                if (type == 1) {
                    updateLoadMoreVisibility(5, orders.size());
                } else {
                    updateLoadMoreVisibility(10, orders.size());
                }
            }
        } catch (Exception e){
            // An exception here is printed and swallowed, so onSuccess still goes on to reset the
            // footer text and spinners.
            e.printStackTrace();
        }
    }

    private void showLoadState(boolean isLoading) {
        if (isLoading) {
            loadMoreText.setText(R.string.waiting);
            loadMoreProgress.setVisibility(View.VISIBLE);
        } else {
            loadMoreText.setText(R.string.loadFail);
            loadMoreProgress.setVisibility(View.GONE);
        }
    }

    private void initLoadMore() {
        loadMoreLayout = (LinearLayout) rootView
                .findViewById(R.id.layoutBg);
        // The footer stays hidden until some response brings back a full page.
        loadMoreLayout.setVisibility(View.GONE);
        loadMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // canRequest blocks further clicks until a callback sets it true again.
                if (canRequest) {
                    canRequest = false;
                    loadMore();
                }
            }
        });
        loadMoreText = (TextView) rootView
                .findViewById(R.id.txtLoadMore);
        // The layout's own text is kept so a successful load can restore it after the waiting or
        // failure text.
        idleLoadMoreText = loadMoreText.getText();
        loadMoreProgress = (ProgressBar) rootView
                .findViewById(R.id.progressLoadMore);
    }

    /**
     * 加载更多数据
     */
    private void loadMore() {
        // The cursor becomes the createTm of the last order shown; with an empty list no request
        // is sent.
        showLoadState(true);
        if (orderList != null && orderList != null) {
            if (orderList.size() > 0) {
                int num = orderList.size();
                ExchangeDetailsInfo lastInfo = orderList.get(num - 1);
                lastTime = lastInfo.getCreateTm();

                loadOrders(getLoadType(1));
            }
        }
    }

    /**
     * Type 0 clears the cursor so the request starts from the first page; any other type keeps
     * lastTime and returns 1.
     */
    private int getLoadType(int type) {
        if (type == 0) {
            lastTime = "";
            return 0;
        }
        return 1;
    }

    private void initViews() {
        fundScrollView = (ScrollView) rootView.findViewById(R.id.sc_fund);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        refreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A pull reloads the first page, and the delayed call ends the spinner
                        // after 5 seconds even if no callback has run by then.
                        loadOrders(getLoadType(0));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout
                                        .setRefreshing(false);
                            }
                        }, 5000);
                    }
                });

        gridView = (CustomGridView) rootView.findViewById(R.id.efFinish);
        initLoadMore();

        // The adapter receives refreshHandler here, which is why initHandler must run before
        // initViews.
        adapter = new CancelOrderAdapter(activity, orderList, refreshHandler);
        gridView.setAdapter(adapter);
        scrollView = (ScrollBottomScrollView)rootView.findViewById(R.id.scrollView);
        scrollView
                .setScrollBottomListener(new ScrollBottomScrollView.ScrollBottomListener() {

                    @Override
                    public void onScrollToBottom() {
                        // Reaching the bottom loads more only after a full page. canRequest is
                        // forced back to true after 2 seconds, whatever the response.
                        if (hasMore) {
                            if (canRequest) {
                                canRequest = false;
                                loadMore();
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        canRequest = true;
                                    }
                                }, 2000);
                            }
                        }
                    }
                });
    }

    private void updateLoadMoreVisibility(int expectNum, int num) {
        // For example, a refresh returning 10 of 10 keeps the footer visible with hasMore true,
        // while a load-more returning 3 of 5 hides it and clears hasMore.
        if (num < expectNum) {
            loadMoreLayout.setVisibility(View.GONE);
            hasMore = false;
        } else {
            loadMoreLayout.setVisibility(View.VISIBLE);
            hasMore = true;
        }
    }

    public void initHandler() {
        // Codes 100 and 4113 both reload the first page; this handler is what getMessageHandler
        // returns and what the adapter is given.
        refreshHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 100:
                        loadOrders(getLoadType(0));
                        break;
                    case 4113:
                        loadOrders(getLoadType(0));
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    protected void loadData() {
        loadOrders(getLoadType(0));
    }

    @Override
    public Handler getMessageHandler() {
        // Replaces BaseFragment's handler; it is null until onActivityCreated has run initHandler.
        return refreshHandler;
    }

    public void setParentHandler2(Handler parentHandler2) {
        this.parentHandler2 = parentHandler2;
    }

    @Override
    public View getScrollableView() {
        // Supplies the scroll view that ScrollableHelper works with.
        return fundScrollView;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.cancel_order_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after createView has inflated the layout, so getView() returns it. The first page
        // is requested here directly, separately from BaseFragment's lazy loading.
        rootView = getView();
        activity = getActivity();
        initHandler();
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
