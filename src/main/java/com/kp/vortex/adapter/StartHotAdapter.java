/*
 * Lists popular users, one start_hot_item row each, with avatar and nickname plus an authorise
 * button whose state depends on a separate fans list. onBindViewHolder passes the position, icon,
 * name and userId to a HotViewHolder, then updateAuthStatus marks the button 已授权 when that userId
 * appears in fansList. Tapping a button still in the 授权 state posts message 0x1000 with the row's
 * position and StartInfo to the Handler. setInfos redraws the rows, whereas setFansList only
 * stores the new fans.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.StartFansInfo;
import com.kp.vortex.bean.StartInfo;
import com.kp.vortex.util.ImageLoader2;

import java.util.ArrayList;

/**
 * @description 粉丝
 */
public class StartHotAdapter extends RecyclerView.Adapter {

    private final Context context;
    private Handler handler;
    private ArrayList<StartInfo> infos;
    private final LayoutInflater inflater;
    /**
     * Used only to decide each row's authorisation state. It may be null, and then every row shows
     * 授权.
     */
    private ArrayList<StartFansInfo> fansList;

    public StartHotAdapter(Context context, Handler handler, ArrayList<StartInfo> infos) {
        this.context = context;
        this.handler = handler;
        this.infos = infos;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return infos == null ? 0 : infos.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // 封装item中控件的值,其中参数position是数据的索引位置
        StartInfo info = infos.get(position);

        if (viewHolder instanceof HotViewHolder) {
            ((HotViewHolder) viewHolder).setPosition(position);
            ((HotViewHolder) viewHolder).loadIcon(info.getIconUrl());
            ((HotViewHolder) viewHolder).setName(info.getNickName());
            ((HotViewHolder) viewHolder).setUserId(info.getUserId());
            ((HotViewHolder) viewHolder).updateAuthStatus();
        }
    }

    /**
     * 设置粉丝团列表
     *
     * @param fans
     */
    public void setFansList(ArrayList<StartFansInfo> fans) {
        // No redraw is requested here. Rows pick up the new fans the next time they are bound, for
        // example after setInfos.
        fansList = fans;
    }

    /**
     * The view type is 1, 2 or 3 from the total item count, the same for every position.
     * onCreateViewHolder inflates start_hot_item for all of them.
     */
    @Override
    public int getItemViewType(int position) {
//		生成不同的视图
        int viewType = 1;

        switch (getItemCount()) {
            case 1:
                viewType = 1;
                break;
            case 2:
                viewType = 2;
                break;
            default:
                viewType = 3;
                break;
        }

        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // 创建新的视图
        RecyclerView.ViewHolder holder;

        switch (i) {
            case 1:
                holder = new HotViewHolder(inflater.inflate(R.layout.start_hot_item, viewGroup, false));
                break;
            default:
                holder = new HotViewHolder(inflater.inflate(R.layout.start_hot_item, viewGroup, false));
                break;
        }

        return holder;
    }
    
    /**
     * 数据绑定
     * @param infos
     */
    public void setInfos(ArrayList<StartInfo> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    /**
     * 自定义ViewHolder引用
     */
    public class HotViewHolder extends RecyclerView.ViewHolder{
        private int position;
	    private String userId;		
	    /**
	     * 0 while the button shows 授权, and 1 once a match in fansList marks it 已授权. Only 0 lets a
	     * tap through.
	     */
	    private int authState;	
	
	    private RelativeLayout layoutBg;
	    ImageView iconView;
        TextView nameView;
        TextView descView;
        TextView authView;		
	
	
	    public HotViewHolder(View convertView) {
		    super(convertView);
		    layoutBg = (RelativeLayout) convertView.findViewById(R.id.layoutBg);
		    iconView = (ImageView) convertView.findViewById(R.id.imgViewUserIcon);
		    nameView = (TextView) convertView.findViewById(R.id.txtName);
		    descView = (TextView) convertView.findViewById(R.id.txtDesc);
		    authView = (TextView) convertView.findViewById(R.id.txtFocusStatus);		
		    // The description line is always hidden for these rows.
		    descView.setVisibility(View.GONE);		
		    authView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
				    // The listener is created once per holder and reads position and authState
				    // when tapped, so it follows the latest bind. The constructor's handler is
				    // used without a check, so it must be non-null.
				    if (authState==0) {
                        // 实例化消息对象
                        Message msg = new Message();
                        msg.what = 0x1000;
                        msg.arg1 = position;
                        msg.obj = infos.get(position);
                        handler.sendMessage(msg);
                    }
			    }
		    });
	    }
	    /**
	     * Must be called before updateAuthStatus, which compares this id against fansList.
	     */
	    public void setUserId(String userId){
	        this.userId=userId;
	    }

	    public void loadIcon(String imgUrl) {
		    if (iconView != null) {
			    ImageLoader2.getInstance().displayImage(context, imgUrl, iconView);
		    }
	    }
	
	    public void setPosition(int position) {
		    this.position = position;
	    }
	
	    public void setName(String nickName) {
		    if (nameView != null) {
			    nameView.setText(nickName);
		    }
	    }
	
	    public void updateAuthStatus() {
		    // Each bind first resets the button to its default 授权 look so that a recycled holder
		    // does not keep an earlier row's state. It then scans fansList in order and stops at
		    // the first entry whose userId matches: with three fans and the second matching, the
		    // loop ends at i = 1. userId is the receiver of equals, so it must be non-null
		    // whenever fansList is set.
		    if (authView != null) {
			    authView.setText("授权");
			    authView.setTextColor(context.getResources().getColor(R.color.textColor));
			    authView.setBackgroundResource(R.drawable.btn_default_style1);				    			    					 	    
			    authState=0;
			    
			    if(fansList!=null){
			    	for (int i = 0; i < fansList.size(); i++) {
			    		if (userId.equals(fansList.get(i).getUserId())){					    	    
					    	authView.setText("已授权");
						    authView.setTextColor(context.getResources().getColor(R.color.style_color_diamond));
						    authView.setBackgroundResource(R.drawable.btn_style_diamond);							    
						    authState=1;				    		
						    break;
					    }
				    }				    	
			    }
		    }
	    }
    }
}
