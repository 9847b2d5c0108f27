/*
 * Drives a RecyclerView of project comments laid out as header slots, one row per comment, then an
 * optional load-more footer. The item count adds headerCount, the comment count and loadMoreCount,
 * so binding subtracts headerCount to reach the data index. Each comment row shows avatar,
 * nickname, text, relative time, nested replies and a badge chosen from the fan level or from a
 * match with starUserId. Tapping a comment's reply area sends the handler a Message carrying that
 * comment and its data index.
 */
package com.kp.vortex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.ProjectCommentDataInfo;
import com.kp.vortex.bean.ProjectCommentReplyInfo;
import com.kp.vortex.controls.CommentOldReplyView;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.ImageLoader2;

import java.util.ArrayList;

public class ProjectCommentAdapter extends CommentAdapter {	

	private ArrayList<ProjectCommentDataInfo> comments = null;
	public Context context;
	public Handler handler;
	/**
	 * Either 1 or 0, and setFooterVisible switches it to add or drop the trailing load-more row.
	 */
	public int loadMoreCount = 1;
	private String starUserId;
	
	public ProjectCommentAdapter(Context context, ArrayList<ProjectCommentDataInfo> comments, Handler handler) {
		super(context, handler);
		this.comments = comments;
		this.context = context;
		this.handler = handler;
	}
	
	@Override  
    public int getItemCount() {  
        // For example, headerCount 1, five comments and a visible footer give 7 items: index 0
        // header, 1 to 5 comments, 6 footer.
        return headerCount + getDataCount() + loadMoreCount;
    }
	
	@Override
	public int getDataCount() {
		return comments == null ? 0 : comments.size();
	}
	
	@Override  
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof HeaderViewHolder) {
			
		}
		else if (holder instanceof CommentViewHolder) {
			// Converts an adapter index to a list index, so with one header, adapter position 1
			// reads comments.get(0). The data index is stored before setReplies and
			// setReplyClickListener, because both depend on it.
			int dataPosition = position - headerCount;
			ProjectCommentDataInfo comment = comments.get(dataPosition);
			((CommentViewHolder)holder).setPosition(dataPosition);
			((CommentViewHolder)holder).setIcon(comment.getIconUrl());
			((CommentViewHolder)holder).setNickName(comment.getNickName());
			((CommentViewHolder)holder).setContent(comment.getContent());
			((CommentViewHolder)holder).setTime(comment.getDiscTm());
			((CommentViewHolder)holder).setReplies(comment.getmDiscussModels(), comment.getNickName());
			((CommentViewHolder)holder).setReplyClickListener();
			((CommentViewHolder)holder).setFansTypeIcon(comment.getLevel(), comment.getUserId());
		}
		else if (holder instanceof LoadMoreViewHolder) {
			
		}
	}
	
	public void setStarUserId(String starUserId) {
		this.starUserId = starUserId;
	}
	
	public void setComments(ArrayList<ProjectCommentDataInfo> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}
	
	/**
	 * Changes only the count, so the adapter must be notified afterwards for the footer row to
	 * appear or vanish.
	 */
	public void setFooterVisible(boolean isVisible) {
		if (isVisible) {
			loadMoreCount = 1;
		}
		else {
			loadMoreCount = 0;
		}
	}
	
    // view types: 0 header, 1 comment, 2 load-more footer
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    	// Stays null for any view type other than 0, 1 or 2.
    	RecyclerView.ViewHolder holder = null;
    	switch (viewType) {
    	case 0:
    		// The header reuses the comment row layout, and onBindViewHolder leaves both header
    		// and footer holders unbound.
    		holder = new HeaderViewHolder(inflater.inflate(R.layout.project_comment_item, parent, false));
    		break;
    	case 1:
    		holder = new CommentViewHolder(inflater.inflate(R.layout.project_comment_item, parent, false));
    		break;
    	case 2:
    		holder = new LoadMoreViewHolder(inflater.inflate(R.layout.load_more_view, parent, false));
    		break;
    	}
        return holder;  
    }
    
    public static class LoadMoreViewHolder extends RecyclerView.ViewHolder {
		
		public LoadMoreViewHolder(View footerView) {
			super(footerView);
		}
	}
    
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
		
		public HeaderViewHolder(View headerView) {
			super(headerView);
		}
	}
    
    public class CommentViewHolder extends RecyclerView.ViewHolder {
    	
    	ImageView iconView;
    	ImageView iconBgView;
    	TextView nameView;
    	TextView contentView;
    	TextView timeView;
    	LinearLayout replyLayout;
    	TextView praiseNumView;
    	LinearLayout praiseLayout;
    	CommentOldReplyView replyView;
    	private int position;
    	
    	public CommentViewHolder(View view) {
    		super(view);
    		
    		iconView = (ImageView) view.findViewById(R.id.imgViewUserIcon);
    		iconBgView = (ImageView) view.findViewById(R.id.imgViewIconBg);
    		nameView = (TextView) view.findViewById(R.id.txtUserName);
    		contentView = (TextView) view.findViewById(R.id.txtContent);
    		timeView = (TextView) view.findViewById(R.id.txtTime);
    		replyLayout = (LinearLayout) view.findViewById(R.id.lilReply);
    		praiseNumView = (TextView) view.findViewById(R.id.txtPraiseNum);
    		praiseLayout = (LinearLayout) view.findViewById(R.id.lilPraise);
    		replyView = (CommentOldReplyView) view.findViewById(R.id.comReView);
    	}
    	
    	public void setFansTypeIcon(int type, String userId) {
    		if (iconBgView != null) {
    			// A match with starUserId overrides the level badge. userId must not be
    			// null. A null starUserId never matches.
    			if (userId.equals(starUserId)) {
    				iconBgView.setImageResource(R.mipmap.fans_type_star);
    			}
    			else {
    				// Levels 1, 2, 6, 7 and 8 map to badge images, and any other level clears the
    				// badge with a null bitmap, so a recycled holder does not keep an earlier
    				// badge.
    				switch (type) {
        			case 1:
        				iconBgView.setImageResource(R.mipmap.fans_type_first);
        				break;
        			case 2:
        				iconBgView.setImageResource(R.mipmap.fans_type_angel);
        				break;
        			case 6:
        				iconBgView.setImageResource(R.mipmap.fans_type_hot);
        				break;
        			case 7:
        				iconBgView.setImageResource(R.mipmap.fans_type_fourth);
        				break;
        			case 8:
        				iconBgView.setImageResource(R.mipmap.fans_type_fifth);
        				break;
        			default:
        				iconBgView.setImageBitmap(null);
        				break;
        			}
    			}
    		}
    	}
    	
    	public void setIcon(String url) {
    		if (iconView != null) {
    			ImageLoader2.getInstance().displayImage(context, url, iconView);
    		}
    	}
    	
    	public void setReplies(ArrayList<ProjectCommentReplyInfo> replies, String userName) {
    		// A null reply list empties the nested view so replies from a recycled row do not
    		// linger. Otherwise the replies go over with the commenter's name and the data index.
    		if (replies == null) {
    			replyView.removeAllViews();
    		}
    		else {
    			replyView.setReplies(context, handler, replies, userName, position);
    		}
    	}
    	
    	public void setNickName(String nickName) {
    		if (nameView != null) {
    			nameView.setText(nickName);
    		}
    	}
    	
    	public void setPosition(int position) {
    		this.position = position;
    	}
    	
    	public void setContent(String comment) {
    		if (contentView != null) {
    			contentView.setText(comment);
    		}
    	}
    	
    	public void setTime(String date) {
    		if (contentView != null) {
    			timeView.setText(DateUtils.relativeTime(date));
    		}
    	}
    	
    	public void setReplyClickListener() {
    		// Runs on every bind and replaces the previous listener on the same view. position is
    		// read when the view is tapped, not when the listener is set.
    		replyLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ProjectCommentDataInfo comment = comments.get(position);
					
					Message msg = new Message();
					// The handler receives what 2120, with arg1 set to the data index and obj set
					// to the comment. Nothing is sent when handler is null.
					msg.what = 2120;
					msg.arg1 = position;
					msg.obj = comment;
					
					if (handler != null) {
						handler.sendMessage(msg);
					}
				}
			});
    	}
    }
}
