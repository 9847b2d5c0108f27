/*
 * Shows the logged-in user's delivery addresses in a grid. When the screen is opened with a prize
 * record in the "info" extra, tapping an address binds that address to the prize. onCreate shows a
 * loading view, then creates the handler before initViews so the adapter receives it, and calls
 * initTitle last so addButton exists before its visibility is set. initTitle then sends the first
 * list request. Each list response goes through handleAddressList, which replaces or appends to
 * the shared addresses list, rebuilds the parallel checkList and passes both to the adapter. A
 * RESULT_OK return from the edit screen, pull-to-refresh, scrolling to the bottom and tapping the
 * footer all request the list again.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kp.fmk.log.AppLogger;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.ResultListener;
import com.kp.vortex.R;
import com.kp.vortex.adapter.AdressManageAdapter;
import com.kp.vortex.bean.AdressBean;
import com.kp.vortex.bean.AdressInfo;
import com.kp.vortex.bean.CheckBean;
import com.kp.vortex.bean.IndianaMyListInfo;
import com.kp.vortex.controls.AppManager;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.ScrollBottomScrollView;
import com.kp.vortex.controls.timeselectview.TextUtil;
import com.kp.vortex.util.VortexUtil;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class AdressManageActivity extends BaseActivity implements View.OnClickListener {


    private CustomGridView gridView;
    private TextView addButton;
    private AdressManageAdapter adapter;

    protected boolean loggedIn;

    Activity activity;
    SwipeRefreshLayout refreshLayout;
    private LinearLayout footerLayout;
    private ProgressBar loadingBar;
    private TextView footerText;
    private ScrollBottomScrollView scrollView;
    private String type;
    /**
     * Prize record taken from the "info" extra. When it is null, choosing an address in the grid
     * sends nothing.
     */
    private IndianaMyListInfo info;
    /**
     * Shared with the adapter, and passed whole to AdressEditActivity under "adress" with its size
     * under "size".
     */
    ArrayList<AdressInfo> addresses=new ArrayList<>();
    /**
     * Cleared whenever computePage(0) runs.
     */
    private String pageCursor="";
    /**
     * Holds one CheckBean per address at the same index. It is refilled with (false, true) entries
     * after every non-null load.
     */
    private List<CheckBean> checkList=new ArrayList<>();
    boolean needRefresh=true;
    /**
     * Set by updateLoadMore. The bottom-scroll listener and the footer click both need it to be
     * true before they request more.
     */
    boolean hasMore=false;
    /**
     * Ensures the full-screen loading view is hidden only once, after the first response.
     */
    private boolean firstLoad=true;
    /**
     * Id of the address chosen for the prize. The handler stores it just before requestSetAddress
     * reads it.
     */
    String addressId;
    ArrayList<AdressInfo> selectedList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adress_manage);
        AppManager.getInstance().addActivity(this);
        activity = this;
        loggedIn = LoginManager.isLogin(this);

        // Without a session the user is sent to login and no view is set up.
        if (!loggedIn) {
            VortexUtil.toLogin(this);
            finish();
        } else {
            LoadingHelper.showLoading(this, handler);
            initHandler();
            initViews();
            initTitle();
        }
    }

    Handler handler;
    public void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // 为中奖奖品选中收货地址
                if (msg.what == AdressManageAdapter.MSG_ADDRESS_CHOSEN && info != null) {
                    // msg.obj is taken to be the tapped AdressInfo. Its id goes into a field
                    // because requestSetAddress takes no arguments.
                    addressId = ((AdressInfo) msg.obj).getAddressId();
                    requestSetAddress();
                }
                return false;
            }
        });


    }
    public void initViews() {
        // fillData only configures the header bar here: title, back button and the "添加" action.
        fillData();
        refreshLayout =  (SwipeRefreshLayout) this.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        gridView = (CustomGridView) findViewById(R.id.adress_manage_grid);
        initFooter();
        // The adapter receives the handler so a tap on an address can post MSG_ADDRESS_CHOSEN back
        // to this screen.
        adapter=new AdressManageAdapter(activity,addresses,handler,checkList);
        gridView.setAdapter(adapter);
        scrollView=(ScrollBottomScrollView)findViewById(R.id.scroll) ;
        scrollView.setScrollBottomListener(new ScrollBottomScrollView.ScrollBottomListener() {
            @Override
            public void onScrollToBottom() {
               // Loads only when more data is expected and no pull-to-refresh is in progress.
               // computePage(0) returns 0, so this request reloads the first page and replaces the
               // list rather than appending.
               if(hasMore&&refreshLayout!=null&&!refreshLayout.isRefreshing()){
                   requestAddressList(computePage(0));
               }
            }

            @Override
            public void onScrollWithIndex(int scrollIndex) {

            }
        });
        addButton=(TextView) findViewById(R.id.add_adress_button);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity,AdressEditActivity.class);
                // The count and list let the edit screen decide whether to show the
                // default-address toggle. onActivityResult ignores request code 101 and reacts to
                // any RESULT_OK.
                intent.putExtra("size",addresses.size());
                intent.putExtra("type","add");
                intent.putExtra("adress",addresses);
                startActivityForResult(intent,101);
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Any successful return, from either add button or from the edit screen, reloads the
            // first page.
            requestAddressList(computePage(0));
        }
    }

    private void initTitle() {
        type = getIntent().getStringExtra("type");
        // A type of "details" shows the bottom add button. Any other value, or none, hides it.
        info= (IndianaMyListInfo) getIntent().getSerializableExtra("info");
        if (!TextUtil.isEmpty(type) &&type.equals("details")) {
            addButton.setVisibility(View.VISIBLE);
        }else{
            addButton.setVisibility(View.GONE);
        }


        // The first list load is sent here, after every view it touches exists.
        requestAddressList(computePage(0));
    }

    private void fillData() {

        TextView titleView = (TextView) findViewById(R.id.title_text);
        titleView.setText("管理收货地址");
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.header_back_layout);
        backLayout.setVisibility(View.VISIBLE);
        LinearLayout ensureLayout = (LinearLayout) findViewById(R.id.ensure_layout);
        ensureLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView ensureText = (TextView) findViewById(R.id.ensure);
        ensureText.setText("添加");
        ensureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The header action also opens the edit screen in add mode, here with request code
                // 0.
                Intent intent=new Intent(activity,AdressEditActivity.class);
                intent.putExtra("size",addresses.size());
                intent.putExtra("type","add");
                intent.putExtra("adress",addresses);
                startActivityForResult(intent,0);
            }
        });
    }



    /**
     * Posts with an empty parameter table. pageMode is only carried through to handleAddressList
     * to choose between replacing and appending.
     */
    final void requestAddressList(final int pageMode) {
        ResultListener resultListener = new ResultListener() {
            @Override
            public void onHandleResult(Object o, int flag) {

                // 失败时回来的是ResultData，不是AdressBean
                ResultData resultData = (ResultData) o;
                // Only an AdressBean carries a list. For any other object, list is null and
                // handleAddressList leaves the data untouched.
                ArrayList<AdressInfo> list = o instanceof AdressBean ? ((AdressBean) o).getApp() : null;
                // Stops the pull-to-refresh spinner for every response, whether it succeeded or
                // failed.
                refreshLayout.setRefreshing(false);
                String resultCode = resultData.getCode();
                if (resultCode.equals("0")) {
                    showLoading(false);
                    handleAddressList(list,pageMode);


                }else {
                    // The failure path still calls handleAddressList with a null list, so the
                    // first-load overlay is hidden while the current rows stay.
                    showLoading(false);
                    AppLogger.showToast(activity,resultData.getMessage());
                    handleAddressList(list,pageMode);
                }


            }
        };


        Hashtable<String, String> requestParams = new Hashtable<>();
        VolleyRequestManager.getInstance(this.activity).sendPost(resultListener, new AdressBean(), "requestAdressList", "http://www.shop-api.example/web/service/user/app/address/list", requestParams);

    }

    /**
     * Posts the prize's gameNo and prizeState with the chosen addressId. On code "0" it returns
     * RESULT_OK and finishes. Otherwise it shows the server message. The handler calls it only
     * when info is non-null.
     */
    final void requestSetAddress() {
        ResultListener resultListener = new ResultListener() {
            @Override
            public void onHandleResult(Object o, int flag) {

                ResultData resultData = (ResultData) o;
                String resultCode = resultData.getCode();
                if (resultCode.equals("0")) {
                    Intent intent=new Intent();
                    setResult(RESULT_OK,intent);
                    finish();


                } else {
                    AppLogger.showToast(activity, resultData.getMessage());
                }


            }
        };


        Hashtable<String, String> requestParams = new Hashtable<>();
        requestParams.put("gameNo",""+info.getGameNo());
        requestParams.put("addressId",""+addressId);
        requestParams.put("prizeState",""+info.getPrizeState());
        VolleyRequestManager.getInstance(this.activity).sendPost(resultListener, new ResultData(), "requestSureAdress", "http://www.shop-api.example/web/service/game/app/updatePrizeState", requestParams);

    }



    private void handleAddressList(ArrayList<AdressInfo> resultList, int pageMode) {
        try{

        // A null list leaves addresses, checkList and the adapter unchanged.
        if (resultList != null) {


            if (addresses == null) {
                addresses = new ArrayList<>();
            }


            // Mode 0 swaps in the response list itself, so later edit intents carry that new list.
            // Any other mode appends to the existing one.
            if (pageMode == 0) {



                addresses = resultList;
                // With a page size of 10, a response of 7 items hides the footer and clears
                // hasMore, while exactly 10 items shows it.
                updateLoadMore(10, resultList.size());
            } else {


                addresses.addAll(resultList);
                 needRefresh=true;
                updateLoadMore(10, resultList.size());
            }

            // checkList is cleared and refilled in place, one entry per address, so 3 addresses
            // give 3 CheckBeans.
            checkList.clear();
            for (int i = 0; i < addresses.size(); i++) {

                checkList.add(new CheckBean(false, true));
            }
            adapter.setData(addresses,checkList);
        }
        if(firstLoad){
            firstLoad=false;
            LoadingHelper.hideLoading(activity, null);

        }
        }catch (Exception e){
           // Any exception while updating the lists or the adapter is printed and not rethrown.
           e.printStackTrace();
        }
    }


    private void initFooter() {
        footerLayout = (LinearLayout) findViewById(R.id.loading_footer_layout);
        footerLayout.setVisibility(View.GONE);
        footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no further data expected, a footer tap does nothing.
                if (!hasMore)
                    return;
                requestAddressList(computePage(0));
                showLoading(true);
            }
        });
        footerText = (TextView) findViewById(R.id.loading_more_text);
        loadingBar = (ProgressBar) findViewById(R.id.loading_more_progress_bar);
    }


    /**
     * Both branches request computePage(0), so a pull-to-refresh always reloads the first page
     * whatever the list holds.
     */
    final void refresh() {
        showLoading(true);
        if (addresses == null || addresses == null
                || addresses.size() <= 0) {
            requestAddressList(computePage(0));
            return;
        }
        int count = 0;
        count = addresses.size();

        int pageMode = 0;
        requestAddressList(computePage(pageMode));
    }


    /**
     * Gives "no more data" when a page arrives with fewer items than pageSize. Otherwise it shows
     * the footer and sets hasMore.
     */
    private void updateLoadMore(int pageSize, int size) {
        if (pageSize > size) {
            footerLayout.setVisibility(View.GONE);
            hasMore = false;
        } else {
            footerLayout.setVisibility(View.VISIBLE);
            hasMore = true;
        }
    }

    /**
     * Only changes the footer: its text and whether its progress bar shows.
     */
    private void showLoading(boolean isLoading) {
        if (isLoading) {
            footerText.setText(R.string.loading_more);
            loadingBar.setVisibility(View.VISIBLE);
        } else {
            footerText.setText(R.string.click_to_load);
            loadingBar.setVisibility(View.GONE);
        }
    }

    // 0：重新加载第一页并清空游标；其他：加载更多
    final int computePage(final int type) {
        // An argument of 0 clears pageCursor and returns 0 (replace). Any other value returns 1
        // (append), so computePage(5) gives 1 and leaves the cursor as it was.
        int pageMode;
        if (type == 0) {
            pageCursor = "";
            pageMode = 0;
        } else {
            pageMode = 1;
        }
        return pageMode;
    }


    @Override
    public void onClick(View v) {
        // No view id is matched, so every click ends in the default branch.
        switch (v.getId()) {


            default:
                break;
        }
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
