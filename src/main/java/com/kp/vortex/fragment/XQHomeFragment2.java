/*
 * Shows a pull-to-refresh list of rights fetched from a stock-tops service, with two sortable tabs
 * (price and up/down rate) above it and a cover image that comes with the same reply. loadData
 * wires up the tabs, adapter and refresh layout, shows the cached list, requests fresh data and
 * starts pollTask, which reloads every 5 seconds while the fragment is resumed, visible and inside
 * a trading session. Network loads go through loadRightsList, whose callback caches the reply and
 * hands it to handleResult, which sorts it on the client with sortRights. sortParams holds the
 * active sort so that polling, pull-to-refresh and onResume repeat it. Trading sessions live in
 * static fields of RightsDetailService; applyTradeSessions fills them and checkTradingNow reads
 * them.
 */
package com.kp.vortex.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.Logger;
import com.kp.vortex.R;
import com.kp.vortex.adapter.RightsListAdapter;
import com.kp.vortex.bean.DealDetailParameterBean;
import com.kp.vortex.bean.RightsInfo;
import com.kp.vortex.bean.StockSelfListBean;
import com.kp.vortex.controls.DataCacheHandler;
import com.kp.vortex.modules.stock.service.RightsDetailService;
import com.kp.vortex.util.ImageLoader;
import com.kp.vortex.util.VortexUtil;
import com.kp.vortex.util.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;

/**
 * Rights and stock trading list view.
 *
 * Lists stock cards, maintains the sort tabs, and manages background operations
 * such as data polling, caching, sorting, and updating UI components.
 */

public class XQHomeFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
    private static final String TAG = EquityFragment.class.getName();

    /**
     * Static, so every instance shares the chosen tab and a new instance starts from it; initTabs
     * highlights the tab at this index. Tab 0 has no sort of its own.
     */
    private static int selectedTab = 0;
    private String placeholderText = "";

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.iv_cover)
    ImageView ivCover;

    private RightsListAdapter rightsAdapter;
    private Context context;
    /**
     * Created only in loadData; onResume's null check on it skips all loading until loadData has
     * run.
     */
    private DataCacheHandler dataCache;

    /**
     * Per instance; initTabs sets selectedTabView for whichever index selectedTab
     * holds, so the click listener always has a view to deselect.
     */
    private View selectedTabView;
    private View lastSelectedTabView;
    /**
     * Active sort as type ("curPrice", "upDown" or "" for server order) and way ("up"/"down"),
     * repeated by onRefresh, pollTask, onResume and loadCachedStocks. Hashtable rejects null
     * values, so resets put "" into both keys instead of removing them.
     */
    private Hashtable<String,String> sortParams = new Hashtable<String, String>();

    /**
     * True between onResume and onPause; while false, pollTask loads nothing but still reschedules
     * itself.
     */
    private boolean resumed;
    /**
     * Bound to the looper of the thread that constructs the fragment; pollTask runs and reposts
     * there.
     */
    Handler pollHandler = new Handler();
    private Handler handler = new Handler();
    private String filterType = "";  // "type,sortBy" pair that takes precedence over the saved one

    private ArrayList<RightsInfo> rightsList = new ArrayList<>();  // cached list of rights
    private boolean hasMoreData = false;  // set once loading more returned nothing
    private String lastItemTime = "";  // time of last item
    /**
     * Starts at 2, so the first click on tab 1 counts as a switch and sorts descending, while the
     * first click on tab 2 is treated as a repeat click and toggles the direction.
     */
    private int sortedTab = 2;  // tab whose sort is currently applied
    /**
     * Holds the direction updateTabs applied last, and updateTabs flips it: while true the next
     * toggle sorts descending, while false it sorts ascending. It starts true, so the first sort
     * on either tab is descending.
     */
    private boolean sortAscending = true;  // whether or not to sort in ascending order

    private View firstTabView,secondTabView,thirdTabView;  // tab views

    public static XQHomeFragment2 newInstance() {
        return new XQHomeFragment2();
    }

    @Override
    public void onAttach(Context context) {
        // Kept for the SharedPreferences lookups in updateTabs and loadRightsList and for
        // ImageLoader in the list callback.
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View getScrollableView() {
        return recyclerView;
    }

    @Override
    protected void loadData() {
        initTabs();  // initializes all tabs at the top of the view
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 puts one card on each row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));

        rightsAdapter = new RightsListAdapter(null);
        rightsAdapter.setOnLoadMoreListener(null);
        rightsAdapter.openLoadAnimation(2);
        recyclerView.setAdapter(rightsAdapter);

        // initialize refresh layout
        refreshLayout.setColorSchemeColors(Color.BLACK);
        refreshLayout.setOnRefreshListener(this);
        // Both keys must exist before onRefresh, which reads "type" to choose between the
        // server-order load and the sorted load.
        sortParams.put("type","");
        sortParams.put("way","");
        setRefreshing(true);  // force refreshing
        onRefresh();

        // data caching
        dataCache = new DataCacheHandler(getActivity());
        loadCachedStocks(4100);  // first load cached stock list
        // updateTabs draws arrows for the static selectedTab; when that is 0, both sortable tabs
        // show their neutral icon and nothing is loaded.
        updateTabs(0, false);
        sortParams.put("type","");
        sortParams.put("way","");

        loadRightsList("","",0);  // load rights list
        // Starts a loop that reposts itself until onDestroy() removes it.
        pollHandler.post(pollTask);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.xq_home2_fragment, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Switches the server filter: returns to tab 0 and server order, then reloads from the top.
     * The value must be a "type,sortBy" pair, because loadRightsList splits it on ',' and reads
     * both parts. updateTabs needs getView(), so this must not run before the view exists.
     */
    public void setFilterType(String filterType){
        this.filterType = filterType;
        selectedTab = 0;
        // With selectedTab 0, this only resets the arrows; the reload comes from the call below.
        updateTabs(selectedTab, false);
        sortParams.put("type","");
        sortParams.put("way","");
        loadRightsList("","",0);  // load stock list with updated filter type
    }

    public void setHandler(Handler handler){
        this.handler = handler;
    }

    // ** Updates the sort arrows of the tabs and reloads the list with the chosen sort.
    // ** @param currentTab: tab being navigated to
    // ** @param tabSwitched: true when the tab was just switched to; this always starts a descending sort
    private void updateTabs(int currentTab, boolean tabSwitched){

        // arrays of UI components
        int[] tabItemIds = new int[]{
                R.id.ud_tab0Item,
                R.id.ud_tab1Item,
                R.id.ud_tab2Item
        };

        SharedPreferences sharedPreferences = context.getSharedPreferences("right_type",0);
        // The saved preference is also a "type,sortBy" pair; a non-empty value without a comma
        // throws ArrayIndexOutOfBoundsException at split(",")[1].
        String savedRightType = sharedPreferences.getString("data", "");
        // set the sort arrows of every sortable tab (tab 0 has none)
        for(int i = 1;i<tabItemIds.length;i++){
            // getView() must already be non-null here, so this only works after createView.
            View tabItemView = getView().findViewById(tabItemIds[i]);
            TextView tabItemName = (TextView)tabItemView.findViewById(R.id.ud_tabItemName);
            ImageView tabItemUp = (ImageView)tabItemView.findViewById(R.id.ud_tabItemUp);
            ImageView tabItemDown = (ImageView)tabItemView.findViewById(R.id.ud_tabItemDown);
            ImageView tabItemDefu = (ImageView)tabItemView.findViewById(R.id.ud_tabItemDefu);

            // hide up & down arrow
            if(!TextUtils.isEmpty(savedRightType) && (savedRightType.split(",")[1].equals("CIRC") || savedRightType.split(",")[1].equals("WORTH"))){
                tabItemUp.setVisibility(View.GONE);
                tabItemDown.setVisibility(View.GONE);
                tabItemDefu.setVisibility(View.GONE);
            }else {
                // Only the tab at the static selectedTab gets an arrow and a load; the other
                // sortable tab shows its neutral icon.
                if (i == selectedTab&&i!=0) {
                    // A tab switch (tabSwitched true) always sorts "down", whatever the
                    // previous direction.
                    if (tabSwitched || sortAscending) {
                        tabItemUp.setVisibility(View.GONE);
                        tabItemDown.setVisibility(View.VISIBLE);
                        tabItemDefu.setVisibility(View.GONE);
                        sortAscending = false;

                        if (i == 1) {
                            sortParams.put("type", "curPrice");
                            sortParams.put("way", "down");
                            loadRightsList("curPrice", "down", 0);
                        } else if (i == 2) {
                            sortParams.put("type", "upDown");
                            sortParams.put("way", "down");
                            loadRightsList("upDown", "down", 0);
                        }

                    }else {
                        // Reached only by a repeat click on the sorted tab after a descending
                        // sort. For example, tab 2 showing "down" and clicked again shows the up
                        // arrow and loads upDown/up.
                        tabItemUp.setVisibility(View.VISIBLE);
                        tabItemDown.setVisibility(View.GONE);
                        tabItemDefu.setVisibility(View.GONE);
                        sortAscending = true;

                        if (i == 1) {
                            sortParams.put("type", "curPrice");
                            sortParams.put("way", "up");
                            loadRightsList("curPrice", "up", 0);
                        } else if (i == 2) {
                            sortParams.put("type", "upDown");
                            sortParams.put("way", "up");
                            loadRightsList("upDown", "up", 0);
                        }
                    }
                } else {
                    tabItemUp.setVisibility(View.GONE);
                    tabItemDown.setVisibility(View.GONE);
                    tabItemDefu.setVisibility(View.VISIBLE);

                }
            }
        }
    }

    /**
     * The tab's tag, set to 0, 1 or 2 in initTabs, becomes the static selectedTab. Clicking tab 0
     * only moves the highlight, because the switch has no case for it, so the arrows, sortParams
     * and list stay as they were. For tabs 1 and 2, sortedTab decides between toggling the
     * direction (same tab) and starting a descending sort (other tab).
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer set in initTabs; toString followed by parseInt turns it back
            // into the index.
            String id = v.getTag().toString();
            XQHomeFragment2.selectedTab = Integer.parseInt(id);
            // selectedTabView must be non-null; initTabs sets it for the current selectedTab
            // before any click can arrive.
            selectedTabView.setSelected(false);

            selectedTabView = v;
            selectedTabView.setSelected(true);

            switch (XQHomeFragment2.selectedTab){
                case 1:
                    if(sortedTab == 1){
                        updateTabs(selectedTab, false);
                    }else{
                        updateTabs(selectedTab, true);
                        sortedTab = 1;
                    }
                    break;
                case 2:
                    if(sortedTab == 2){
                        updateTabs(selectedTab, false);
                    }else{
                        updateTabs(selectedTab, true);
                        sortedTab = 2;
                    }
                    break;
            }
            lastSelectedTabView = selectedTabView;
        }
    };

    /**
     * Puts today's date in front of an "HH:mm" time so it matches the "yyyy-MM-dd HH:mm" pattern;
     * for example "09:30" becomes today's date followed by " 09:30".
     */
    private String prefixToday(String val) {
        return DateUtils.formatNow("yyyy-MM-dd") + " " + val;
    }

    /**
     * Tests the current time against each "HH:mm-HH:mm" range in
     * RightsDetailService.tradeTimeRanges and both stores the answer in inTradeTime and returns
     * it. Both bounds are exclusive, so exactly 09:30 is outside "09:30-11:30". Entries that do
     * not split into exactly two parts are skipped. Any exception, such as a parse failure, ends
     * the check with false.
     */
    private boolean checkTradingNow() {
        try {
            // No ranges yet, because neither loadCachedDeal nor loadDealParameter has delivered
            // any, means not trading, so pollTask loads nothing.
            if (RightsDetailService.tradeTimeRanges == null|| RightsDetailService.tradeTimeRanges.size() <= 0) {
                RightsDetailService.inTradeTime = false;
                return RightsDetailService.inTradeTime;
            }
            for (int i = 0; i < RightsDetailService.tradeTimeRanges.size(); i++) {
                String[] tmp = (RightsDetailService.tradeTimeRanges.get(i))
                        .split("-");
                if (tmp.length == 2) {
                    String ts = prefixToday(tmp[0]);
                    String te = prefixToday(tmp[1]);
                    long start = DateUtils.parseMillis(ts,"yyyy-MM-dd HH:mm");
                    long end = DateUtils.parseMillis(te,"yyyy-MM-dd HH:mm");
                    long currentTime = System.currentTimeMillis();
                    if (currentTime > start && currentTime < end) {
                        RightsDetailService.inTradeTime = true;
                        return RightsDetailService.inTradeTime;
                    }
                }
            }
        } catch (Exception e) {
            // treated as outside trading time
        }
        RightsDetailService.inTradeTime = false;
        return RightsDetailService.inTradeTime;
    }

    /**
     * Gives each of the three tab views its index as tag, the shared click listener and the title
     * at the same index in R.array.upDownList. The view at the static selectedTab is marked
     * selected, which makes selectedTabView non-null before tabClickListener can run.
     */
    private void initTabs() {
        int[] tabItemIds = new int[]{
                R.id.ud_tab0Item,
                R.id.ud_tab1Item,
                R.id.ud_tab2Item
        };

        int[] tabItemTags = new int[]{
                0,
                1,
                2
        };

        TypedArray upDownTitle = getResources().obtainTypedArray(R.array.upDownList);
        for(int i = 0;i<tabItemIds.length;i++){
            View v = getView().findViewById(tabItemIds[i]);
            v.setTag(tabItemTags[i]);
            v.setOnClickListener(tabClickListener);
            TextView name = (TextView)v.findViewById(R.id.ud_tabItemName);
            name.setText(upDownTitle.getText(i));
            if(i == selectedTab){
                selectedTabView = v;
                selectedTabView.setSelected(true);
            }

            switch (i){
                case 0:
                    firstTabView = v;
                    break;
                case 1:
                    secondTabView = v;
                    break;
                case 2:
                    thirdTabView = v;
                    break;
                default:
                    firstTabView = v;
                    break;
            }
        }
        // A TypedArray must not be read after recycle, so every title is set inside the loop
        // above.
        upDownTitle.recycle();
    }

    // ** Function called at intervals.
    // ** While resumed and within trading time, reloads the list of rights.
    // ** Reschedules itself every 5 seconds regardless of situation.
    Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (resumed) {
                // getUserVisibleHint stops polling while the page is not shown to the user.
                // checkTradingNow also refreshes RightsDetailService.inTradeTime on every tick
                // that reaches it.
                if (checkTradingNow() && getUserVisibleHint()) {
                    if ("".equals(sortParams.get("type"))) {
                        loadRightsList("", "", 0);  // load default rights list
                    } else {
                        loadRightsList(sortParams.get("type"), sortParams.get("way"), 0);  // load rights list with saved params
                    }
                }
            }
            // Reposted on every run; only removeCallbacks in onDestroy() ends the loop.
            pollHandler.postDelayed(pollTask, 5000);
        }
    };

    /**
     * Sorts source in place and returns the same list, so the caller's list is reordered too.
     * "curPrice" compares prices, and "upDown" first stores each item's percent change and then
     * compares that. Any other type, including "", keeps the server order. "up" sorts ascending;
     * any other way sorts descending.
     */
    public ArrayList<RightsInfo> sortRights(ArrayList<RightsInfo> source,String sortType,String sortWay){
        if(sortType.equals("curPrice")){
            if(sortWay.equals("up")) {
                Collections.sort(source, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        RightsInfo s1 = (RightsInfo) o1;
                        RightsInfo s2 = (RightsInfo) o2;
                        // Returns 1 when s1 costs more, so higher prices move toward the end
                        // (ascending).
                        return (s1.getCurPrice() > s2.getCurPrice()) ? 1 : (s1.getCurPrice() == s2.getCurPrice()) ? 0 : -1;
                    }
                });
            }else{
                Collections.sort(source, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        RightsInfo s1 = (RightsInfo) o1;
                        RightsInfo s2 = (RightsInfo) o2;
                        // The test is reversed, so higher prices come first.
                        return (s1.getCurPrice() < s2.getCurPrice()) ? 1 : (s1.getCurPrice() == s2.getCurPrice()) ? 0 : -1;
                    }
                });
            }
        }else if(sortType.equals("upDown")) {

            // calculate up/down rate before sorting
            for (RightsInfo v : source) {
                // Percent change from the previous close; for example curPrice 10.5 and preClose
                // 10 give 5.0. This is double arithmetic, so a preClose of 0 gives Infinity or NaN
                // rather than an exception.
                double rate = (v.getCurPrice() - v.getPreClose()) / v.getPreClose() * 100.0;
                v.setRate(rate);
            }

            if(sortWay.equals("up")) {
                Collections.sort(source, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        RightsInfo s1 = (RightsInfo) o1;
                        RightsInfo s2 = (RightsInfo) o2;
                        return (s1.getRate() > s2.getRate()) ? 1 : (s1.getRate() == s2.getRate()) ? 0 : -1;
                    }
                });
            }else {
                Collections.sort(source, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        RightsInfo s1 = (RightsInfo) o1;
                        RightsInfo s2 = (RightsInfo) o2;
                        return (s1.getRate() < s2.getRate()) ? 1 : (s1.getRate() == s2.getRate()) ? 0 : -1;
                    }
                });
            }
        }
        return source;
    }


    /**
     * Copies the trade flag and message from the reply into RightsDetailService statics, then
     * rebuilds the session data from the reply's time list. A null result throws
     * NullPointerException, which loadCachedDeal catches before it refetches.
     */
    private void applyDealParameter(DealDetailParameterBean bean) {
        DealDetailParameterBean storageBean = bean;
        RightsDetailService.tradeState = storageBean.getResult().isTrade();
        RightsDetailService.tradeTimeMessage = storageBean.getResult().getMsg();
        ArrayList<String> times = storageBean.getResult().getData();
        applyTradeSessions(times);
    }

    /**
     * Stored under 4100, the same id that loadData passes to loadCachedStocks.
     */
    private void cacheStockList(final StockSelfListBean storageBean) {
        if(storageBean != null){
            dataCache.updateCacheData(4100, storageBean);
        }
    }

    /**
     * Stored under 65617, the id that onResume reads back through loadCachedDeal.
     */
    private void cacheDealParameter(DealDetailParameterBean bean) {
        if(bean != null){
            dataCache.updateCacheData(65617, bean);
        }
    }

    /**
     * Entry point for pull-to-refresh and for loadData: clears lastItemTime and reloads from the
     * top with the active sort.
     */
    @Override
    public void onRefresh() {
        lastItemTime = "";
        if ("".equals(sortParams.get("type"))) {
            loadRightsList("", "", 0);  // load default rights list
        } else {
            loadRightsList(sortParams.get("type"), sortParams.get("way"), 0);  // load rights list with saved params
        }
    }

    /**
     * Fetches the trading configuration; on success it applies it to RightsDetailService and
     * caches it. Failures are ignored, so earlier session data stays in place, and with none ever
     * loaded checkTradingNow keeps returning false.
     */
    private void loadDealParameter() {

        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(ResultData data) {
                DealDetailParameterBean bean = (DealDetailParameterBean) data;
                applyDealParameter(bean);
                cacheDealParameter(bean);
            }

            @Override
            public void onFailure(int code, String failureMessage) {
            }
        };

        HashMap<String, String> params = new HashMap<>();
        VolleyRequestManager.getInstance(getActivity()).sendPost(callback, new DealDetailParameterBean(), "requestStockParameter", "http://www.stocks.example/xf-ch-web/service/stock/config", params);
    }

    // ** Loads the list of rights from the server and shows it sorted.
    // ** @param sortType : sort field ("curPrice", "upDown" or "" for the server's order)
    // ** @param sortWay : sort direction ("up" or "down")
    // ** @param loadMode : 0 for loading from beginning; otherwise appends to the list
    private void loadRightsList(final String sortType, final String sortWay, final int loadMode) {

        // Only type and sortBy from the filter go to the server; sortType, sortWay and loadMode
        // stay in this callback and are applied by handleResult.
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(ResultData data) {
                StockSelfListBean bean = (StockSelfListBean) data;
                cacheStockList(bean);

                ImageLoader.getInstance().load(context, bean.getResult().getImageUrl(), ivCover);
                // sortType and sortWay were captured when the request was sent, so the reply is
                // sorted as requested even if the tabs changed since.
                handleResult(bean.getResult().getData(), sortType, sortWay, loadMode);
                setRefreshing(false);
            }

            @Override
            public void onFailure(int code, String msg) {
                // getActivity() returns null once the fragment is detached. In that case the error
                // message and keyboard hiding are skipped, but the adapter and refresh indicator
                // are still reset.
                if (getActivity() != null) {
                    VortexUtil.handleResultError(code, msg, getActivity().getApplicationContext());
                    VortexUtil.hideKeyboard(getActivity());
                }
                // Mode 1 marks a failed load-more; every other mode just ends the adapter's
                // loading state.
                if (1 == loadMode) {
                    rightsAdapter.loadMoreFail();
                } else {
                    rightsAdapter.loadMoreComplete();
                }
                setRefreshing(false);
            }
        };

        final HashMap<String, String> params = new HashMap<>();
        SharedPreferences rightTypePrefs = context.getSharedPreferences("right_type",0);
        String savedRightType = rightTypePrefs.getString("data", "");
        // filterType takes precedence over the saved "right_type" preference, which takes
        // precedence over ALL/ALL. For example "A,B" sends type A and sortBy B. A non-empty value
        // without a comma throws ArrayIndexOutOfBoundsException here.
        if(!TextUtils.isEmpty(filterType)){
            String[] type = filterType.split(",");
            params.put("type", type[0] + "");
            params.put("sortBy", type[1] + "");
        }else if(!TextUtils.isEmpty(savedRightType)){
            String[] type = savedRightType.split(",");
            params.put("type", type[0] + "");
            params.put("sortBy", type[1] + "");
        }else{
            params.put("type", "ALL");
            params.put("sortBy", "ALL");
        }

        VolleyRequestManager.getInstance(getActivity()).sendPost(callback, new StockSelfListBean(), "requestUDList", "http://www.stocks.example/xf-ch-web/service/stock/tops", params);
    }

    /**
     * Mode 0 replaces the shown list with listItems sorted by sortRights, so rightsList becomes
     * that same object, and installs the empty view when nothing came back. Any other mode appends
     * listItems through the adapter without sorting. A null listItems changes nothing. Exceptions
     * are printed rather than thrown, so the list shown before stays on screen.
     */
    public void handleResult(ArrayList<RightsInfo> listItems, String sortType, String sortWay, int loadMode) {
        try {
            if (listItems != null) {
                if(rightsList == null) {
                    rightsList = new ArrayList<>();
                }

                if(loadMode == 0) {
                    rightsList = sortRights(listItems,sortType,sortWay);
                    if (rightsList.size() == 0) {
                        // setup empty view
                        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.empty_view, null);
                        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        rightsAdapter.setEmptyView(emptyView);
                        emptyView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    }
                    rightsAdapter.loadMoreComplete();
                    rightsAdapter.setNewData(rightsList);
                    if (!rightsList.isEmpty()) {
                        lastItemTime = rightsList.get(rightsList.size() - 1).getTime();
                    }
                    // Every full load ends with loadMoreEnd on the adapter, after loadMoreComplete
                    // and setNewData above.
                    rightsAdapter.loadMoreEnd();
                } else { // load more: append the new items
                    if(listItems.size() > 0) {
                        rightsAdapter.addData(listItems);
                        rightsAdapter.loadMoreComplete();
                        lastItemTime = rightsList.get(rightsList.size() - 1).getTime();
                    } else {
                        // An empty page sets hasMoreData and ends loading only when more than 10
                        // items are already shown; with 10 or fewer, nothing changes.
                        if(rightsList.size() > 10) {  // nothing more to load
                            hasMoreData = true;
                            rightsAdapter.loadMoreEnd();
                        }
                    }
                }

                VortexUtil.hideKeyboard(getActivity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also stores the raw ranges for checkTradingNow; null or empty ranges give tradeMinuteCount 0.
     */
    private void applyTradeSessions(
            ArrayList<String> tradeSessionStrings) {
        // Cleared first, so each call rebuilds the labels from scratch instead of adding to an
        // earlier set.
        RightsDetailService.timeAxisLabels.clear();
        RightsDetailService.tradeTimeRanges = tradeSessionStrings;
        int tradingMinutes = 0;  // total number of trading minutes today
        String prevTradeTime = "";

        if(tradeSessionStrings != null&&tradeSessionStrings.size()>0){
            for (int i = 0; i < tradeSessionStrings.size(); i++) {
                String[] tmp = (tradeSessionStrings.get(i)).split("-");
                if (tmp.length == 2) {
                    String ts = prefixToday(tmp[0]);
                    String te = prefixToday(tmp[1]);
                    if (i == 0) {
                        // The first session's start, rewritten as "yyyyMMddHHmm"; for "09:30" that
                        // is today's date digits followed by 0930.
                        RightsDetailService.tradeStartTime = DateUtils.formatMillis(DateUtils.parseMillis(ts,"yyyy-MM-dd HH:mm"),"yyyyMMddHHmm");
                    }
                    // ["09:30-11:30","13:00-15:00"] yields timeAxisLabels "09:30", "11:30/13:00",
                    // "15:00": each break joins one session's end to the next one's start.
                    if (tradeSessionStrings.size() == 1) {
                        // A single session gives two labels: its start and its end.
                        RightsDetailService.timeAxisLabels.add(tmp[0]);
                        RightsDetailService.timeAxisLabels.add(tmp[1]);
                    } else {
                        RightsDetailService.timeAxisLabels.add(prevTradeTime + tmp[0]);
                        if (i == (tradeSessionStrings.size() - 1)) {
                            RightsDetailService.timeAxisLabels.add(tmp[1]);
                        }

                        prevTradeTime = tmp[1] + "/";
                    }
                    // Adds the session length counted in 60000 ms units, which are minutes;
                    // "09:30-11:30" plus "13:00-15:00" gives 120 + 120 = 240.
                    tradingMinutes += DateUtils.diffByFormat(ts,te,"yyyy-MM-dd HH:mm",60000);
                }
            }
        }
        RightsDetailService.tradeMinuteCount = tradingMinutes;
    }

    /**
     * Posts to the layout's own message queue, so it can be called from the network callbacks;
     * queued calls take effect in the order they were posted.
     */
    public void setRefreshing(final boolean doRefresh) {
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(doRefresh);
            }
        });
    }

    /**
     * While dataCache is null, that is before loadData has run, this skips loading. After that,
     * every resume reloads the cached trade sessions and the list with the active sort.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        if(dataCache != null){
            loadCachedDeal(65617);
            if ("".equals(sortParams.get("type"))) {
                loadRightsList("", "", 0);  // load default rights list
            } else {
                loadRightsList(sortParams.get("type"), sortParams.get("way"), 0);  // load rights list with saved params
            }
        }
    }

    @Override
    public void onPause() {
        // Only stops pollTask from loading; the loop keeps posting until onDestroy.
        resumed = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Ends the poll loop; otherwise the message queue would keep reposting the Runnable, which
        // holds a reference to this fragment.
        pollHandler.removeCallbacks(pollTask);
        super.onDestroy();
    }

    // ** Shows the cached stock list, then reloads it from the server if missing or stale.
    // ** @param cacheType: id of the cache entry to read
    public void loadCachedStocks(final int cacheType) {
        new Thread() {
            @Override
            public void run() {
                // The cache is read off the main thread, and the result is applied on the UI
                // thread through runOnUiThread. If the fragment has detached, nothing happens, not
                // even a network load.
                final DataCacheHandler.CacheEntry cacheEntry = dataCache.getCacheData(cacheType);
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A null entry or data of another type throws here; the catch below
                            // logs it and falls back to a network load.
                            StockSelfListBean cache = (StockSelfListBean) cacheEntry.getData();
                            if (cache != null) {
                                // apply cached stocks
                                handleResult(cache.getResult().getData(),sortParams.get("type"),sortParams.get("way"),0);

                                // Cached data is shown at once and refetched when more than one
                                // minute old; for example, 2 minutes old triggers a reload, while
                                // 1 minute keeps the cache only.
                                long minutes = DateUtils.minutesSince(cacheEntry.getDateTime());
                                if(minutes > 1) {  // if cache expired then fetch fresh data
                                    if ("".equals(sortParams.get("type"))) {
                                        loadRightsList("", "", 0);  // load default rights list
                                    } else {
                                        loadRightsList(sortParams.get("type"), sortParams.get("way"), 0);  // load rights list with saved params
                                    }
                                }
                            } else {
                                if ("".equals(sortParams.get("type"))) {
                                    loadRightsList("", "", 0);  // load default rights list
                                } else {
                                    loadRightsList(sortParams.get("type"), sortParams.get("way"), 0);  // load rights list with saved params
                                }
                            }
                        } catch(Exception ex) {
                            Logger.info(TAG, ".......getCacheData() Exception="+ex);
                            if ("".equals(sortParams.get("type"))) {
                                loadRightsList("", "", 0);  // load default rights list
                            } else {
                                loadRightsList(sortParams.get("type"), sortParams.get("way"), 0);  // load rights list with saved params
                            }
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Follows the same pattern as loadCachedStocks, for trade sessions: it applies the cached
     * parameters at once and calls loadDealParameter when the entry is missing, unreadable or more
     * than one minute old. An entry with no timestamp is used without a refetch.
     */
    public void loadCachedDeal(final int cacheType){
        new Thread() {
            @Override
            public void run() {
                final DataCacheHandler.CacheEntry cacheEntry = dataCache.getCacheData(cacheType);
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            DealDetailParameterBean bean = (DealDetailParameterBean) cacheEntry.getData();
                            if (bean != null) {
                                // apply cached parameters
                                applyDealParameter(bean);
                                if (cacheEntry.getDateTime() != null) {
                                    long minutes = DateUtils.minutesSince(cacheEntry.getDateTime());
                                    if (minutes > 1) {
                                        loadDealParameter();
                                    }
                                }
                            } else {
                                loadDealParameter();
                            }
                        } catch(Exception ex) {
                            Logger.info(TAG, ".......getCacheData() Exception="+ex);
                            loadDealParameter();
                        }
                    }
                });
            }
        }.start();
    }
}
