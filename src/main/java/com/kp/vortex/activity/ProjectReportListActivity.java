/*
 * Shows the reward history of one item whose number arrives as an intent extra, under a header
 * that shows the total earnings and the release date. onCreate checks the login state. If logged
 * out, it goes to login and finishes. Otherwise it builds the Handler, the views and the
 * intent-bound header, in that order, then requests the first page. Each response passes through
 * applyReports, which replaces or extends the reports list and hands it to ReportAdapter. The
 * request type is 0 for a fresh load and anything else to append, and the paging flags are shared
 * with the scroll listener.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.ReportAdapter;
import com.kp.vortex.bean.ProjectReportBean;
import com.kp.vortex.bean.ProjectReportInfo;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.controls.ScrollBottomScrollView;
import com.kp.vortex.controls.timeselectview.TextUtil;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.Hashtable;

public class ProjectReportListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate and used as the context for requests, resources and the loading
     * helper.
     */
    private Activity activity;
    protected boolean sessionValid;
    private String movieNo;
    private String amount;
    private String lastTime;
    private TextView totalProfitText;
    private TextView releaseTimeText;
    private CustomGridView reportGrid;
    private ReportAdapter reportAdapter;
    private SwipeRefreshLayout refreshLayout;
    private Handler handler;
    private ScrollBottomScrollView scrollView;
    private ArrayList<ProjectReportInfo> reports = new ArrayList<ProjectReportInfo>();
    private LinearLayout loadMoreLayout;
    private TextView loadMoreText;
    private ProgressBar loadMoreProgress;
    /**
     * Paging position, reset to empty by every fresh load in resolveRequestType.
     */
    private String cursor = "";
    /**
     * Gate for the scroll-to-bottom listener; it is closed for two seconds after firing and
     * reopened by every appended page.
     */
    private boolean canLoadMore = true;
    private boolean hasMore = false;
    /**
     * Makes sure the full-screen loading indicator is hidden once, on the first successful
     * response.
     */
    private boolean firstLoad = true;

    /**
     * True shows the waiting text with a spinner; false shows the load-failure text and hides the
     * spinner.
     */
    private void showLoadState(boolean isLoading) {
        if (isLoading) {
            loadMoreText.setText(R.string.waiting);        
            loadMoreProgress.setVisibility(View.VISIBLE);
        } else {
            loadMoreText.setText(R.string.loadFail);
            loadMoreProgress.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a request type to a mode. For example, 0 gives mode 0 and clears cursor, while 3 gives
     * mode 1 and keeps cursor.
     */
    private int resolveRequestType(int requestType) {
        int mode = 0;
        if (requestType == 0) {
            mode = 0;
            cursor = "";
        } else {
            mode = 1;
        }
        return mode;
    }

    /**
     * A null newReports leaves the list and adapter untouched. Mode 0 swaps in the new list, other
     * modes append to it and reopen canLoadMore. Any exception is printed and swallowed, so a bad
     * page never reaches the caller.
     */
    private void applyReports(ArrayList<ProjectReportInfo> newReports, int requestType) {
        try {
            if (newReports != null) {

                if (reports == null) {
                    reports = new ArrayList<ProjectReportInfo>();
                }

               if (requestType == 0) {
                       // After this, reports is the very list from the response, so later appends
                       // grow that list.
                       reports = newReports;
               } else {
                   reports.addAll(newReports);
                   canLoadMore = true;
               }
               reportAdapter.setData(reports);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On failure it reports the error and stops both the pull-to-refresh spinner and the loading
     * helper. On success it applies the data and stops only the spinner, plus the loading helper
     * on the first load.
     */
    private void requestReports(final int requestType) {      
        ResultCallback resultCallback = new ResultCallback() {
            @Override
            public void onFailure(int code, String msg) {
                VortexUtil.handleResultError(code, msg, activity.getApplicationContext());
                refreshLayout.setRefreshing(false);
                LoadingHelper.stopComplete(activity, handler);
            }
            
            @Override
            public void onSuccess(ResultData result) {           
                // The cast holds because a ProjectReportBean instance is passed to sendPost as the
                // parse target.
                ProjectReportBean reportBean = (ProjectReportBean) result;
                ArrayList<ProjectReportInfo> reportOrig = reportBean.getResult().getData();
                applyReports(reportOrig, requestType);
                refreshLayout.setRefreshing(false);
                if(firstLoad){
                	firstLoad = false;
                    LoadingHelper.hideComplete(activity, null);
                }
            }
        };

        // The only posted parameter is the item number read from the intent.
        Hashtable<String, String> params = new Hashtable<String, String>();
        params.put("movNo", movieNo);
        VolleyRequestManager.getInstance(activity).
                sendPost(resultCallback, new ProjectReportBean(), "requestReport", 
                "https://www.vortex-app.example/kp-web/service/movie/app/dividendHis", params);
    }

    /**
     * An empty amount is shown as 0 followed by the unit string. A non-empty lastTime is parsed as
     * a long of milliseconds and formatted as yyyy-MM-dd, so "1700000000000" becomes Long
     * 1700000000000. A non-numeric value throws NumberFormatException from Long.valueOf.
     */
    private void bindIntentData() {
        movieNo = getIntent().getStringExtra("movNo");
    	amount = getIntent().getStringExtra("amt");
    	lastTime = getIntent().getStringExtra("lasttime");
    	if(TextUtil.isEmpty(amount)){
    		totalProfitText.setText("累计总收益：" + "0" + activity.getResources().getString(R.string.unit_bit));
    		
    	}else{
    		totalProfitText.setText("累计总收益：" + amount + activity.getResources().getString(R.string.unit_bit));
    		
    	}
    	if(TextUtil.isEmpty(lastTime)){
    		releaseTimeText.setText("上映时间：" + "暂无");
    		
    	}else{
    		releaseTimeText.setText("上映时间："+DateUtils.formatMillis(Long.valueOf(lastTime).longValue(), "yyyy-MM-dd"));
    		
    	}
        // Must run after initViews, since the callback uses refreshLayout and reportAdapter.
        requestReports(resolveRequestType(0));
    }
    
    /**
     * Back arrow visible and finishing the activity; the right-hand menu area is hidden.
     */
    private void initTitleBar() {
        TextView tx_title = (TextView) findViewById(R.id.tv_title);
        tx_title.setText("回报");
        LinearLayout ll_left = (LinearLayout) findViewById(R.id.ll_left);
        ll_left.setVisibility(View.VISIBLE);
        LinearLayout ll_more = (LinearLayout) findViewById(R.id.ll_more);
        ll_more.setVisibility(View.GONE);
        
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * The load-more footer starts hidden; tapping it calls onLoadMoreClick.
     */
    private void initLoadMore() {
        loadMoreLayout = (LinearLayout) findViewById(R.id.layoutBg);
        loadMoreLayout.setVisibility(View.GONE);
        loadMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoadMoreClick();           
            }
        });
        loadMoreText = (TextView) findViewById(R.id.txtLoadMore);
        loadMoreProgress = (ProgressBar) findViewById(R.id.progressLoadMore);
    }

    /**
     * Switches the footer to its waiting state.
     */
    private void onLoadMoreClick() {
        showLoadState(true);
        if (reports != null && reports != null && reports.size() > 0) {
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    /**
     * Message what 9952 triggers a fresh reload. Returning false lets the Handler's own
     * handleMessage run too.
     */
    public void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 9952:
                        requestReports(resolveRequestType(0));
                        break;
                }
                return false;
            }
        });
    }

    /**
     * The adapter is built with the handler and the current list, so initHandler must have run
     * first.
     */
    public void initViews() {
        initTitleBar();
        totalProfitText = (TextView) findViewById(R.id.tv_amt);
        releaseTimeText = (TextView) findViewById(R.id.tv_lasttime);
        // SwipeRefreshLayout
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestReports(resolveRequestType(0));
                // Clears the refresh spinner after five seconds, even if no response has arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.setRefreshing(false);
                    }
                }, 5000);
            }
        });
        reportGrid = (CustomGridView) findViewById(R.id.efFinish);
        initLoadMore();
        reportAdapter = new ReportAdapter(activity, reports, handler);
        reportGrid.setAdapter(reportAdapter);
        scrollView = (ScrollBottomScrollView) findViewById(R.id.scrollView);
        scrollView.setScrollBottomListener(new ScrollBottomScrollView.ScrollBottomListener() {
            @Override
            public void onScrollToBottom() {
                // Fires only while both hasMore and canLoadMore are true, then closes the gate for
                // two seconds, so repeated bottom events within that window are ignored.
                if (hasMore && canLoadMore) {
                    canLoadMore = false;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            canLoadMore = true;
                        } }, 2000);
                }
            }
        });
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_report);
        activity = this;
        // Only a logged-in session builds the screen; otherwise the activity goes to login and
        // finishes.
        sessionValid = LoginManager.isLogin(this);
        if(!sessionValid){
			VortexUtil.logoutToLogin(this);
			finish();
        }else{
	        LoadingHelper.showComplete(activity, handler);
	        initHandler();
	        initViews();
	        bindIntentData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }   

    @Override
    public void onResume() {
        super.onResume();
    }
}
