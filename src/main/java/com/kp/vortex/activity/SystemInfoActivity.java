/*
 * Shows a paged list of system messages fetched from the server. onCreate shows a loading overlay,
 * builds the views and calls refresh, which posts a request; its callback passes the parsed list
 * to showMessages, which replaces or appends to the shared messages list and hands it to the
 * adapter. The list view and the adapter send codes 65536 (refresh) and 65537 (load more) to the
 * shared handler, and lastTime carries the paging cursor between these calls. initView has to run
 * before any response arrives, because both callbacks use listView and adapter.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.SystemMessageAdapter;
import com.kp.vortex.bean.MessageInfo;
import com.kp.vortex.bean.UserMessageBean;
import com.kp.vortex.controls.CustomListView;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class SystemInfoActivity  extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate; the request callbacks use it as their context.
     */
    private	Activity activity;
    private CustomListView listView;
    private SystemMessageAdapter adapter;
    /**
     * The list the adapter displays: a refresh replaces it with the received list, a load more
     * appends to it.
     */
    private ArrayList<MessageInfo> messages = new ArrayList<MessageInfo>();
    /**
     * Sent as lastTm; the handler clears it before a refresh and sets it to the last message's
     * send time before a load more.
     */
    private String lastTime = "";
    /**
     * Lets showMessages hide the overlay shown in onCreate once, on the first response, whichever
     * load mode produced it.
     */
    private boolean firstLoad = true;

    /**
     * Codes arrive here from the list view and the adapter, which both get this handler in
     * initView. 9952 reloads into a fresh list from the top and shows no loading
     * overlay.
     */
    private Handler handler = new Handler( new Handler.Callback() {

        @Override
        public boolean handleMessage( Message msg ) {

            switch(msg.what) {

                case 9952:
                    lastTime = "";
                    loadMessages( 65536, false );
                    break;
                // 65536: pull to refresh
                case 65536:
                    lastTime = "";
                    loadMessages( 65536, true );
                    break;
                // 65537: load more, starting after the last loaded message
                case 65537:

                    try{

                        // With no messages loaded, get(-1) throws IndexOutOfBoundsException, the
                        // catch below takes it, and no request is sent.
                        int size = messages.size();
                        MessageInfo message = messages.get( size - 1 );
                        lastTime = message.getSendtime();
                        loadMessages( 65537, false );
                    }catch(Exception ex){
                        // nothing loaded yet
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * type is passed through to showMessages to choose replace (65536) or append; showLoading only
     * decides whether a successful response hides the overlay.
     */
    private void loadMessages( final int type, final boolean showLoading ) {

        ResultCallback callback = new ResultCallback() {

            @Override
            public void onFailure( int code, String msg ) {

                // Called on failure as on success, so the list view's refresh state is updated
                // however the request ends.
                listView.setRefreshing();
                // 401: not logged in
                if(code == 401) {

                    // A 401 goes to the auth error handling; any other code takes the generic
                    // error path and stops the loading overlay.
                    VortexUtil.handleAuthError( code, 40701, msg, false, activity );
                } else {

                    VortexUtil.handleResultError( code, msg, activity.getApplicationContext() );
                    LoadingHelper.stopComplete(activity, handler);
                }
            }

            @Override
            public void onSuccess( ResultData rd ) {

                UserMessageBean bean = (UserMessageBean)rd;
                ArrayList<MessageInfo> messageInfos = null;
                // A missing result or data leaves messageInfos null, so showMessages keeps the
                // current list and reports a count of 0.
                if( bean.getResult() != null && bean.getResult().getData() != null ) {
                    bean.getResult().getData().getTotalPage();
                    messageInfos = bean.getResult().getData().getList();
                }
                showMessages( messageInfos, type );

                if( showLoading ) LoadingHelper.hideComplete( activity, null );
                listView.setRefreshing();
            }
        };

        // params: page, lastTm, rows
        HashMap<String,String> params = new HashMap<String,String>();
        params.put( "page", "" );
        params.put( "lastTm", lastTime );
        // Ten rows per request, the same page size later passed to setRefreshMode.
        params.put( "rows", String.valueOf( "10" ) );
        VolleyRequestManager.getInstance(activity).sendPost(callback,new UserMessageBean(),"withdrawList", "http://www.app-service.example/web/service/app/msg/list", params);
    }

    private void showMessages( ArrayList<MessageInfo> messageInfos, int type ) {

        try {

            int dataCount = 0;
            if( messageInfos != null ) {
                if( null == messages ) {
                    messages = new ArrayList<MessageInfo>();
                }

                // A refresh swaps in a new list object, so adapter.setMessages below is needed to
                // point the adapter at it.
                if( type == 65536 ) {

                    messages = messageInfos;
                } else {

                    messages.addAll( messageInfos );
                    // Only appends reach setLoadMore.
                    listView.setLoadMore();
                }

                adapter.setMessages(messages);
                dataCount = messageInfos.size();
            }

            if( firstLoad ) {

                LoadingHelper.hideComplete( activity, null );
                firstLoad = false;
            }

            // Gets the page size and this batch's count, e.g. 10 and 4 when a short page of four
            // arrives, or 10 and 0 when nothing was parsed.
            listView.setRefreshMode(10, dataCount);
        } catch(Exception e) {

            e.printStackTrace();
        }
    }

    private void initTitleBar(){

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("\u7cfb\u7edf\u6d88\u606f");

        LinearLayout ll_left = ((LinearLayout) findViewById(R.id.ll_left));
        ll_left.setVisibility(View.VISIBLE);

        LinearLayout ll_more = ((LinearLayout) findViewById(R.id.ll_more));
        ll_more.setVisibility(View.GONE);

        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    /**
     * listView and adapter get the same handler, so their refresh and load-more codes reach
     * handleMessage.
     */
    public void initView(){

        initTitleBar();

        listView = (CustomListView)findViewById( R.id.clvincomestatement );
        listView.init(activity, handler);

        adapter = new SystemMessageAdapter(activity, messages, handler);
        listView.setAdapter(adapter);
    }

    /**
     * Leaves lastTime as it is; on the first call from onCreate it still holds its initial value.
     */
    public void refresh() {

        loadMessages( 65536, true );
    }

    @Override
    public void onClick( View v ) {

        switch( v.getId() ) {
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {

        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_system_info );
        activity = this;

        // The overlay shown here is hidden by showMessages on the first response, or stopped in
        // onFailure for non-401 errors.
        LoadingHelper.showComplete( activity, handler );
        initView();
        refresh();
    }
}
