/*
 * Shows the user's price-reminder messages in a list. On create and on each pull-to-refresh it
 * posts one request for type "STOCK" with 20 rows and an empty page value. The callback replaces
 * the stored list and hands it to the adapter. The refresh spinner is cleared on both success and
 * failure.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.MessageAdapter;
import com.kp.vortex.bean.MessageInfo;
import com.kp.vortex.bean.UserMessageBean;
import com.kp.vortex.controls.AppManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 票价提醒界面
 */
public class PriceMessageActivity extends BaseActivity implements View.OnClickListener {

    private ListView messageList;
    private MessageAdapter messageAdapter;

    /**
     * 列表下拉刷新布局
     */
    SwipeRefreshLayout refreshLayout;
    Activity context;

    /**
     * Cleared to empty by resetPage(0).
     */
    private String pageCursor = "";
    /**
     * Holds the last list from the server. Each successful response replaces it rather than
     * appending to it.
     */
    ArrayList<MessageInfo> messages = new ArrayList<MessageInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pricemessage);
        AppManager.getInstance().addActivity(this);
        context = this;

        // 绑定页面控件
        initViews();
        loadMessages();
    }

    /**
     * 加载页面控件
     */
    public void initViews() {
        // 初始化标题栏
        initTitleBar();
        messageList = (ListView) findViewById(R.id.list_pricemessage);

        //初始化列表下拉刷新布局
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.layout_swiperefresh);
        refreshLayout.setOnRefreshListener(new PriceMessageRefreshListener(this));

        ArrayList<MessageInfo> messageItems = new ArrayList<MessageInfo>();
        // The adapter starts with an empty list, and the first successful response fills it
        // through showMessages.
        messageAdapter = new MessageAdapter(context, messageItems, null);
        messageList.setAdapter(messageAdapter);
    }

    /**
     * 加载消息列表（初次进入页面加载）
     */
    public void loadMessages() {
        // resetPage(0) clears pageCursor and returns 0, which becomes the page argument.
        requestPriceMessages(resetPage(0));
    }

    /**
     * @param page
     * @Title: requestPriceMessages
     * @Description: 请求票价提醒消息
     */
    final void requestPriceMessages(int page) {
        // The page argument is not placed in the request map; the "page" entry is always sent
        // empty.
        PriceMessageListCallback resultCallback = new PriceMessageListCallback(this);

        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("msgType","STOCK");
        dataMap.put("page","");
        dataMap.put("rows",String.valueOf("20"));
        VolleyRequestManager.getInstance(this.context).sendPost(
                resultCallback,
                new UserMessageBean(),
                "priceMessageList",
                "http://www.filmapp.example/web/service/app/msg/list",
                dataMap);
    }

    /**
     * @Title: initTitleBar
     * @Description: 初始化标题栏
     */
    private void initTitleBar() {
        ((TextView) findViewById(R.id.img_titlebar_title)).setText("票价提醒");

        // 初始化返回按钮
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.lay_titlebar_left);
        backLayout.setVisibility(View.VISIBLE);

        LinearLayout rightLayout = (LinearLayout) findViewById(R.id.lay_titlebar_right);
        rightLayout.setVisibility(View.GONE);

        backLayout.setOnClickListener(new PriceMessageBackClickListener(this));
    }

    /**
     * A null list is ignored. An exception from the adapter is printed and swallowed, leaving the
     * earlier items shown.
     */
    private void showMessages(ArrayList<MessageInfo> messages){
        if(messages!=null){
            try{
                messageAdapter.setMessages(messages);
            }catch(Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /**
     * Type 0 clears the cursor and returns 0. Any other type returns 1 and leaves the cursor
     * unchanged.
     */
    final int resetPage(int type) {
        if (type == 0) {
            pageCursor="";
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * 下拉刷新：重新请求第一页
     */
    static class PriceMessageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        private final PriceMessageActivity activity;

        PriceMessageRefreshListener(PriceMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRefresh() {
            // A refresh runs the same reset-and-request path as the first load.
            activity.requestPriceMessages(activity.resetPage(0));
        }
    }

    /**
     * 返回
     */
    static class PriceMessageBackClickListener implements View.OnClickListener {
        private final PriceMessageActivity activity;

        PriceMessageBackClickListener(PriceMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /**
     * 消息列表返回，交给showMessages
     */
    static class PriceMessageListCallback extends ResultCallback {
        private final PriceMessageActivity activity;

        PriceMessageListCallback(PriceMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(ResultData result) {
            // The spinner is stopped first, so it stops even when the response has no data.
            activity.refreshLayout.setRefreshing(false);
            UserMessageBean bean = (UserMessageBean) result;
            // Both the result and its data must be present; otherwise the current list stays on
            // screen.
            if (bean.getResult() != null && bean.getResult().getData() != null) {
                activity.messages = bean.getResult().getData().getList();
                activity.showMessages(activity.messages);
            }
        }

        @Override
        public void onFailure(int errorNo, String strMsg) {
            // The error is reported with the application context rather than the activity.
            activity.refreshLayout.setRefreshing(false);
            VortexUtil.handleResultError(errorNo, strMsg, activity.getApplicationContext());
        }
    }
}
