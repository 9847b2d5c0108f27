package com.kp.vortex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kp.fmk.net.HttpRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.MessageListAdapter;
import com.kp.vortex.bean.MessageInfo;
import com.kp.vortex.bean.UserMessageBean;
import com.kp.vortex.controls.AppManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 票价提醒界面
 */
public class PriceMessageActivity extends BaseActivity implements View.OnClickListener {

    private ListView messageList;
    private MessageListAdapter messageAdapter;

    /**
     * 列表下拉刷新布局
     */
    SwipeRefreshLayout refreshLayout;
    Activity context;

    private String pageCursor = "";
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
        messageAdapter = new MessageListAdapter(context, messageItems, null);
        messageList.setAdapter(messageAdapter);
    }

    /**
     * 加载消息列表（初次进入页面加载）
     */
    public void loadMessages() {
        requestPriceMessages(resetPage(0));
    }

    /**
     * @param page
     * @Title: requestPriceMessages
     * @Description: 请求票价提醒消息
     */
    final void requestPriceMessages(int page) {
        PriceMessageListCallback resultCallback = new PriceMessageListCallback(this);

        HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("msgType","STOCK");
        dataMap.put("page","");
        dataMap.put("rows",String.valueOf("20"));
        HttpRequestManager.getInstance(this.context).request(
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

    private void showMessages(ArrayList<MessageInfo> messages){
        if(messages!=null){
            try{
                messageAdapter.setData(messages);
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

    final int resetPage(int type) {
        if (type == 0) {
            pageCursor="";
            return 0;
        } else {
            return 1;
        }
    }
}
