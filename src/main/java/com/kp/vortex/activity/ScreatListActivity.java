/*
 * Shows the private-message list for one channel. The channel id comes from the launching intent,
 * and the list is paged from a POST service. Every resume, and every refresh message posted to the
 * shared handler, requests the first page with an empty time cursor and replaces the list. A
 * load-more message instead sends the last row's send time and appends the returned page.
 * updateList hides the loading view once and tells the list view how many rows came back, so it
 * can decide whether load-more stays available.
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
import com.kp.vortex.adapter.ScreatListAdapter;
import com.kp.vortex.bean.ScreatListBean;
import com.kp.vortex.bean.ScreatListInfo;
import com.kp.vortex.controls.CustomListView;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 私信列表
 */
public class ScreatListActivity extends BaseActivity implements View.OnClickListener
{

    private Activity activity;

    /**
     * Backing rows for the adapter. A refresh replaces this reference with the returned list, and
     * load-more appends to it.
     */
    private ArrayList<ScreatListInfo> list                       = new ArrayList<>();
    private ScreatListAdapter         adapter;
    private CustomListView            listView;
    private String                    chatId;
    /**
     * Paging cursor. Empty means "from the top"; before a load-more it holds the last row's send
     * time.
     */
    private String                    lastTime                   = "";
    /**
     * True until the first response reaches updateList, so the loading view shown in onCreate is
     * hidden exactly once.
     */
    private boolean                   firstLoad                  = true;

    /**
     * 更新列表
     */
    private void updateList( ArrayList<ScreatListInfo> _data, int _loadmode )
    {
        try
        {
            // Stays 0 when the response list is null, so the list view is told that nothing came
            // back.
            int resultSize = 0;
            if ( null != _data )
            {
                if ( list == null )
                {
                    list = new ArrayList<>();
                }

                // Mode 65536 is a refresh and takes the response list as the new backing list.
                // Because the reference changes, the adapter is handed the list again just below.
                if ( 65536 == _loadmode )
                {
                    list = _data;
                } else
                {
                    // Any other mode is a load-more: the page is appended after the existing rows
                    // and the list view's load-more state is set.
                    list.addAll( _data );
                    listView.setLoadMore();
                }

                //设置列表数据
                adapter.setData( list );

                //接口返回的data长度
                resultSize = _data.size();

            }

            //判断如果是第一次加载数据，隐藏loading
            if ( firstLoad )
            {
                LoadingHelper.hideComplete( activity, null );

                firstLoad = false;
            }

            //判断上拉加载是否为空（不返回则不允许上拉加载），返回则设置上拉加载
            listView.setRefreshMode( 15, resultSize );

        } catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    private void requestList( final int _loadmode )
    {

        // Both outcomes call setRefreshing on the list view, so its refresh state is updated
        // whether the request fails or succeeds.
        ResultCallback callback = new ResultCallback()
        {
            @Override
            public void onFailure( int code, String msg )
            {
                VortexUtil.handleResultError( code, msg, activity.getApplicationContext() );
                listView.setRefreshing();

                // On failure the loading view is stopped here; on success it is hidden in
                // updateList instead.
                LoadingHelper.stopComplete( activity, handler );
            }

            @Override
            public void onSuccess( ResultData _data )
            {
                // The response can be cast to ScreatListBean because a new ScreatListBean is
                // passed as the parse target in sendPost below.
                ArrayList<ScreatListInfo> conList = ( (ScreatListBean) _data ).getResult().getList();
                updateList( conList, _loadmode );
                listView.setRefreshing();
            }
        };

        HashMap<String, String> params = new HashMap<>();
        params.put( "chId", chatId );
        // A refresh sends "DOWN" with an empty lastTime. A load-more sends "UP" with the last
        // row's send time, which the handler sets before calling.
        if ( 65536 == _loadmode )
        {
            params.put( "type", "DOWN" );
        } else
        {
            params.put( "type", "UP" );
        }
        params.put( "lastTime", lastTime );
        VolleyRequestManager.getInstance( activity ).sendPost( callback, new ScreatListBean(), "SCREATlIST", "http://www.service.example/kp-fd/service/starHome/getChPriMsgList", params );
    }

    @Override
    public void onClick( View view )
    {
        switch ( view.getId() )
        {

        }
    }


    //加载标题栏
    private void initTitleBar()
    {
        TextView tvTitle = (TextView) findViewById( R.id.tv_title );
        tvTitle.setText( "私信列表" );

        LinearLayout llLeft = (LinearLayout) findViewById( R.id.ll_left );
        llLeft.setVisibility( View.VISIBLE );

        LinearLayout llMore = (LinearLayout) findViewById( R.id.ll_more );
        llMore.setVisibility( View.GONE );

        llLeft.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                onBackPressed();
            }
        } );


    }

    //加载页面控件
    public void initViews()
    {
        //标题栏初始化
        initTitleBar();

        listView = (CustomListView) findViewById( R.id.clvincomestatement );
        listView.init( activity, handler );
        adapter = new ScreatListAdapter( activity, list, handler );

        listView.setAdapter( adapter );
    }

    //加载数据
    public void initData()
    {
        chatId = getIntent().getStringExtra( "chId" );
    }

    @Override
    public void onBackPressed()
    {
        // Reports RESULT_OK to the caller on both the system back key and the title bar's back
        // button.
        setResult( RESULT_OK );
        finish();
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_screat_list );

        //当前Activity
        activity = this;

        // Loading is shown before any request is made. It ends either on the first updateList or
        // on a failed request.
        LoadingHelper.showComplete( activity, handler );

        //初始数据
        initViews();
        // chatId is read after the views exist. The first request is not made here but in
        // onResume, which runs after onCreate, so chatId is already set.
        initData();

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Every return to this screen drops the cursor and reloads the first page, replacing
        // whatever rows were shown.
        lastTime = "";
        requestList( 65536 );
    }

    /**
     * Handed to the list view and the adapter in initViews. Message 65536 refreshes from the top
     * and 65537 loads the next page.
     */
    private Handler handler = new Handler( new Handler.Callback()
    {
        @Override
        public boolean handleMessage( Message msg )
        {
            switch ( msg.what )
            {
                //刷新
                case 65536:
                {
                    lastTime = "";
                    requestList( 65536 );
                }
                break;

                //加载
                case 65537:
                {
                    try
                    {
                        // On an empty list, get(-1) throws IndexOutOfBoundsException. The catch
                        // below absorbs it, so no load-more request is sent.
                        int i = list.size();
                        lastTime = list.get( i - 1 ).getSendTm();
                        requestList( 65537 );
                    } catch ( Exception e )
                    {
                        //列表为空时不加载
                    }
                }
                break;

                // Same request as a refresh, from the top.
                case 9952:
                {
                    lastTime = "";
                    requestList( 65536 );
                }
                break;

            }

            return false;
        }
    } );
}
