/*
 * Runs one private-message conversation. It loads history pages from a POST service, shows them in
 * a pull-to-load list, and sends new messages typed into a SendMessageView. The channel id, peer
 * user id, title and an optional first message come from the launching intent. Pulling down
 * fetches older messages using the send time of the top row as the cursor and prepends them. A
 * send reported through the handler is appended locally once the server accepts it. initViews and
 * initTitleBar must run before initData, which uses the title view and the adapter-backed list.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.bean.ScreaMessageInfo;
import com.kp.vortex.bean.ScreatMessageBean;
import com.kp.vortex.controls.sendmsg.SendMessageData;
import com.kp.vortex.controls.sendmsg.SendMessageView;
import com.kp.vortex.controls.xcpulltoloadmorelistview.XCPullToLoadMoreListView;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ScreatMessageChatActivity extends AppCompatActivity
{

    private Activity activity;

    /**
     * The pull-to-load container. listView is the ListView it wraps, fetched from it in initViews.
     */
    XCPullToLoadMoreListView pullListView;
    ListView                 listView;

    /**
     * Kept with the row used as the older-page cursor at index 0 and new sends appended at the
     * end.
     */
    List<ScreaMessageInfo> messages = new ArrayList<>();
    MessageAdapter  messageAdapter;
    private SendMessageView sendView;
    private TextView titleView;
    /**
     * Passed to sendView in initViews. Message 41 carries the typed text and 4097 scrolls to the
     * last row.
     */
    private Handler handler = new Handler( new Handler.Callback()
    {
        @Override
        public boolean handleMessage( Message msg )
        {
            switch ( msg.what )
            {
                // msg.obj is expected to be a SendMessageData. Sends from this path append locally
                // instead of reloading history.
                case 41:
                {
                    //发送消息
                    SendMessageData msgData = (SendMessageData) msg.obj;
                    String content = msgData.getContent();
                    sendMessage( content, false );
                    break;
                }

                case 4097:
                {
                    // Scrolls to the last row; an empty list gives -1 here.
                    listView.setSelection( messages.size() - 1 );
                    break;
                }

            }

            return false;
        }
    } );

    private String userId = "";
    private String chatId = "";
    /**
     * History cursor sent as "lastTm". Empty means the newest page; otherwise it holds the top
     * row's send time.
     */
    private String lastTime             = "";
    /**
     * Set by updateMessages when a page comes back shorter than 10. Once true, pulls only show a
     * toast.
     */
    private boolean noMoreData          = false;
    /**
     * Controls whether the title bar's more button is shown, opening StarContentActivity for
     * userId.
     */
    private boolean showMoreButton      = false;


    /**
     * Posts content to the channel. With loadFirst true, success reloads history from the top;
     * otherwise success appends a local row and scrolls to it.
     */
    private void sendMessage( final String content, final boolean loadFirst )
    {
        ResultCallback callback = new ResultCallback()
        {
            @Override
            public void onFailure( int code, String msg )
            {
                VortexUtil.handleResultError( code, msg, getApplication() );
                // The send view is reset on failure and on the local-append path, but not when
                // success triggers a history reload.
                sendView.reset();
            }

            @Override
            public void onSuccess( ResultData _data )
            {
                //发送后重新加载历史消息
                if ( loadFirst )
                {
                    loadHistory( resolveLoadMode( 0 ) );
                } else
                {
                    // The local row sets only content, the current user's icon and id. That id is
                    // what makes getView draw it on the "me" side; no send time is set.
                    ScreaMessageInfo messageInfo = new ScreaMessageInfo();
                    messageInfo.setContent( content );
                    messageInfo.setSenderIconUrl( LoginManager.getIconUrl( activity ) );
                    messageInfo.setSenderId( LoginManager.getUserId( activity ) );

                    messages.add( messages.size(), messageInfo );
                    messageAdapter.notifyDataSetChanged();
                    listView.setSelection( messageAdapter.getCount() - 1 );
                    sendView.reset();
                }
            }
        };

        HashMap<String, String> params = new HashMap<>();
        params.put( "chId", chatId );
        params.put( "userId", userId );
        params.put( "content", content );

        VolleyRequestManager.getInstance( this ).sendPost( callback, new ResultData(), "send", "http://www.service.example/kp-fd/service/starHome/sendChPriMsg", params );
    }

    /**
     * 更新消息
     */
    private void updateMessages( ArrayList<ScreaMessageInfo> chatMessage, int loadMode )
    {
        try
        {
            if ( null != chatMessage )
            {
                if ( messages == null )
                {
                    messages = new ArrayList<>();
                }

                // Mode 0 replaces the whole list, and mode 1 prepends an older page at index 0. In
                // both cases the page is reversed first, so its entries keep the same order
                // relative to the rows already shown.
                if ( 0 == loadMode )
                {
                    Collections.reverse( chatMessage );
                    messages = chatMessage;
                } else
                {
                    // The size check below is made on each page. For example, a page of 7 sets
                    // noMoreData, while a full page of 10 leaves it false, so one more pull is
                    // made; if that returns 0, the flag is set.
                    Collections.reverse( chatMessage );
                    messages.addAll( 0, chatMessage );
                }

                //判断是否还有更多数据
                noMoreData = chatMessage.size() < 10;

                // MessageAdapter reads the outer messages field on every call, so replacing the
                // reference in mode 0 is picked up without handing it the new list.
                messageAdapter.notifyDataSetChanged();
                // The pull indicator is stopped here only when a list came back; onFailure stops
                // it separately.
                pullListView.stopRefresh();
            }

        } catch ( Exception e )
        {
            e.printStackTrace();
        }
    }

    /**
     * loadMode is captured by the callback and decides in updateMessages whether the page replaces
     * or prepends. The cursor is whatever lastTime holds when this is called.
     */
    private void loadHistory( final int loadMode )
    {
        ResultCallback callback = new ResultCallback()
        {
            @Override
            public void onFailure( int code, String msg )
            {
                pullListView.stopRefresh();
                VortexUtil.handleResultError( code, msg, getApplication() );
            }

            @Override
            public void onSuccess( ResultData _data )
            {
                ArrayList<ScreaMessageInfo> messageList = ( (ScreatMessageBean) _data ).getResult().getList();
                updateMessages( messageList, loadMode );

            }
        };

        HashMap<String, String> params = new HashMap<>();
        params.put( "chId", chatId );
        params.put( "userId", userId );
        params.put( "lastTm", lastTime );

        VolleyRequestManager.getInstance( this ).sendPost( callback, new ScreatMessageBean(), "history", "http://www.service.example/kp-fd/service/starHome/getChPriMsgHis", params );
    }

    /**
     * 0 clears the cursor and returns mode 0, a full reload. Any other value returns 1 and leaves
     * lastTime as the caller set it. For example, resolveLoadMode(1) after the pull handler stores
     * the top row's time gives an older-page request.
     */
    private int resolveLoadMode( int i )
    {
        int loadMode = 0;
        if ( i == 0 )
        {
            lastTime = "";
            loadMode = 0;

        } else
        {
            loadMode = 1;
        }

        return loadMode;
    }

    private void initTitleBar()
    {
        titleView = (TextView) findViewById( R.id.tv_title );
        titleView.setText( "私信" );

        LinearLayout llLeft = (LinearLayout) findViewById( R.id.ll_left );
        llLeft.setVisibility( View.VISIBLE );
        llLeft.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                finish();
            }
        } );

        LinearLayout llMore = (LinearLayout) findViewById( R.id.ll_more );
        TextView txtMore = (TextView) findViewById( R.id.txtMore );
        // Only when this flag is set does the more button get an icon and a click handler;
        // otherwise it is hidden.
        if ( showMoreButton )
        {
            txtMore.setBackgroundResource( R.mipmap.me_normal );
            llMore.setVisibility( View.VISIBLE );
            llMore.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View view )
                {
                    Intent intent = new Intent();
                    intent.setClass( activity, StarContentActivity.class );
                    intent.putExtra( "userId", userId );
                    startActivity( intent );
                }
            } );
        } else
        {
            llMore.setVisibility( View.GONE );
        }
    }

    private void initViews()
    {
        pullListView = (XCPullToLoadMoreListView) findViewById( R.id.list );
        pullListView.setOnRefreshListener( new XCPullToLoadMoreListView.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                Log.v( "ScreatMessageChat", "onRefreshing" );
                // The load runs 1000 ms after the pull starts, on a new Handler created on this
                // thread.
                new Handler().postDelayed( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if ( noMoreData )
                        {
                            //没有更多数据了
                            ToastUtil.showShortToast( activity, "没有更多数据了" );
                            pullListView.stopRefresh();

                        } else
                        {
                            //加载更多数据
                            if ( null != messages && messages.size() > 0 )
                            {
                                // The top row's send time becomes the cursor for the older page.
                                // An empty list falls back to the newest page, but mode 1 still
                                // prepends.
                                lastTime = messages.get( 0 ).getSendTm();
                            } else
                            {
                                lastTime = "";
                            }

                            loadHistory( resolveLoadMode( 1 ) );
                        }

                    }
                }, 1000L );
            }
        } );

        sendView = (SendMessageView) findViewById( R.id.sendMsgView );
        sendView.init( this, handler );

        // The adapter is set on the inner ListView, which the handler and send callback scroll
        // directly.
        listView = pullListView.getListView();
        messageAdapter = new MessageAdapter();
        listView.setAdapter( messageAdapter );

        sendView.setSendType( "chat" );
    }

    /**
     * Rows are chosen per position by comparing the sender id with the logged-in user id: matches
     * use the "me" layout and all others use the "face" layout.
     */
    private class MessageAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return messages.size();
        }

        @Override
        public Object getItem( int position )
        {
            return messages.get( position );
        }

        @Override
        public long getItemId( int position )
        {
            return position;
        }

        @Override
        public View getView( final int position, View convertView, ViewGroup parent )
        {
            ViewHolder holder;
            // Row views are reused; the holder caches child lookups so that recycled rows skip
            // findViewById.
            if ( convertView == null )
            {
                convertView = LayoutInflater.from( activity ).inflate(R.layout.screat_content_main, null);
                holder = new ViewHolder();

                holder.meText = (TextView) convertView.findViewById(R.id.tv_text_me);
                holder.meLayout = (RelativeLayout) convertView.findViewById(R.id.rl_me);
                holder.meAvatar = (ImageView) convertView.findViewById(R.id.iv_avator_me);

                holder.faceText = (TextView) convertView.findViewById(R.id.tv_text_face);
                holder.faceLayout = (RelativeLayout) convertView.findViewById(R.id.rl_face);
                holder.faceAvatar = (ImageView) convertView.findViewById( R.id.iv_avator_face );

                holder.contentLayout = (RelativeLayout) convertView.findViewById( R.id.rl_content );
                // Tapping a message bubble area hides the send view's panels.
                holder.contentLayout.setOnClickListener( new View.OnClickListener()
                {
                    @Override
                    public void onClick( View view )
                    {
                        sendView.hidePanels();
                    }
                } );

                convertView.setTag( holder );

            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }

            if ( messages.get( position ).getSenderId().equals( LoginManager.getUserId( activity ) ) )
            {
                // Both layouts' visibility is set in each branch because a recycled row may last
                // have shown the other side.
                holder.faceLayout.setVisibility(View.GONE);
                holder.meLayout.setVisibility(View.VISIBLE);

                holder.meText.setText("" + messages.get(position).getContent());
                holder.meText.setTextColor(Color.BLACK);
                holder.meText.setGravity(Gravity.CENTER_VERTICAL);

                // An empty or null icon URL falls back to the default avatar instead of calling
                // the image loader.
                if (!TextUtils.isEmpty(messages.get(position).getSenderIconUrl()))
                {
                    ImageLoader2.getInstance().displayImage(activity, messages.get(position).getSenderIconUrl(), holder.meAvatar);
                } else
                {
                    holder.meAvatar.setImageResource(R.mipmap.personal);
                }

            } else
            {
                holder.faceLayout.setVisibility( View.VISIBLE );
                holder.meLayout.setVisibility( View.GONE );

                holder.faceText.setText("" + messages.get(position).getContent());
                holder.faceText.setTextColor( Color.BLACK );
                holder.faceText.setGravity( Gravity.CENTER_VERTICAL );

                if ( !TextUtils.isEmpty( messages.get( position ).getSenderIconUrl() ) )
                {
                    ImageLoader2.getInstance().displayImage( activity, messages.get( position ).getSenderIconUrl(), holder.faceAvatar );
                } else
                {
                    holder.faceAvatar.setImageResource( R.mipmap.personal );
                }
            }

            return convertView;
        }

        class ViewHolder
        {
            TextView         meText;
            RelativeLayout   meLayout;
            ImageView        meAvatar;
            TextView         faceText;
            RelativeLayout   faceLayout;
            ImageView        faceAvatar;
            RelativeLayout contentLayout;
        }
    }

    //加载数据
    public void initData()
    {
        // Reads chId, userId, userName and message from the intent. These set the request
        // parameters, the title, and how the first load happens.
        chatId = getIntent().getStringExtra( "chId" );

        userId = getIntent().getStringExtra( "userId" );

        String userName = getIntent().getStringExtra( "userName" );
        if ( !TextUtils.isEmpty( userName ) )
        {
            titleView.setText( "" + userName );
        }

        String message = getIntent().getStringExtra( "message" );
        if ( !TextUtils.isEmpty( message ) )
        {
            // A preset message is sent first, and history is loaded from the top only after the
            // server accepts it, so the new message appears in the reloaded page.
            sendMessage( message, true );
        } else
        {
            loadHistory( resolveLoadMode( 0 ) );
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.screat_message_main );

        activity = this;

        //初始数据
        initViews();
        // The title bar is set up after the views but before initData, because initData overwrites
        // the title with userName.
        initTitleBar();
        initData();
    }
}
