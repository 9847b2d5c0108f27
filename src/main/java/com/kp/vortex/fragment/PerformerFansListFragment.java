/*
 * Lists the supporters of one vote entry with rank, avatar, points and vote time. Message 4097 on
 * the handler calls loadData, which posts a request for 20 rows starting at ranking "0" and hands
 * the result to showFans. showFans swaps the list into the inner FansAdapter, which builds one
 * FanViewHolder per row and fills it from a PerformerFansInfo. setVoteIds supplies the voteSignId
 * sent with the request, and onActivityCreated must bind the views before a response arrives.
 * canLoadMore is set by updateLoadMore and cleared by the scroll listener, which sends no request
 * itself.
 */
package com.kp.vortex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.bean.PerformerFansInfo;
import com.kp.vortex.bean.PerformerFansListBean;
import com.kp.vortex.util.DateUtils;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PerformerFansListFragment extends BaseFragment {

	private static final String TAG = PerformerFansListFragment.class.getName();
	
	private FragmentActivity activity;

	private View rootView;
	
	private boolean loaded = false;
	/**列表是否可以加载数据**/
	private boolean canLoadMore = true;
	
	private String voteSignId;
	private String actNo;
	
	private RecyclerView recyclerView;
	
	private FansAdapter adapter;
	
	/**
	 * Handed to the adapter at construction; showFans later replaces it and passes the new list
	 * through setFans.
	 */
	private ArrayList<PerformerFansInfo> fans = new ArrayList<PerformerFansInfo>();
	
	/**
	 * 4097 is the only message handled; returning false lets the Handler's own handleMessage run
	 * as well.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 4097:
				loadData();
				break;
			}
			return false;
		}
	});

	private void initViews() {
		
		// 创建recyclerView
		recyclerView = (RecyclerView) rootView
				.findViewById(R.id.rylViewSummary);
		recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(linearLayoutManager);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		
		// No handler is given, so the adapter's handler field stays null.
		adapter = new FansAdapter(
				activity, fans, null);
		recyclerView.setAdapter(adapter);
		recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
						.getLayoutManager();

				// Reaching the last fully visible row while idle only clears canLoadMore; no
				// request is issued from this listener.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager
							.getItemCount() - 1
							&& canLoadMore) {
						canLoadMore = false;
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}
	
	/**
	 * ranking is the starting rank sent to the server, "0" for the first page; requestType goes on
	 * to showFans to choose between replacing and appending.
	 */
	private void loadFans(final int requestType, String ranking) {
		
		ResultCallback callback = new ResultCallback() {
			
			@Override
			public void onSuccess(ResultData result) {
				PerformerFansListBean bean = (PerformerFansListBean) result;
				ArrayList<PerformerFansInfo> fans = bean.getResult().getList();
				showFans(requestType, fans);
			}
			
			@Override
			public void onFailure(int code, String errorMessage) {
				VortexUtil.handleResultError(code, errorMessage, activity.getApplicationContext());
				// 10 against 10 is not fewer, so a failure leaves canLoadMore true.
				updateLoadMore(10, 10);
			}
		};
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("rows", "20");
		params.put("ranking", ranking);
		params.put("voteSignId", voteSignId);
		
		VolleyRequestManager mgr = VolleyRequestManager
				.getInstance(activity);
		mgr.sendPost(callback, new PerformerFansListBean(),
				"requestFansList", "http://www.media-service.example/web/service/vote/app/findActVoteSingList",
				params);
	}

	private void showFans(int requestType, ArrayList<PerformerFansInfo> fans) {
		try {
			// loadData is the only caller shown and always passes 65536, which replaces the
			// reference, even with null, and marks loaded; other types append, and a null page
			// there throws in addAll and is only printed.
			if(requestType == 65536) {
				this.fans = fans;
				loaded = true;
			} else {
				this.fans.addAll(fans);
			}
			
			adapter.setFans(this.fans);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setVoteIds(String voteSignId, String actNo) {
		this.voteSignId = voteSignId;
		this.actNo = actNo;
	}
	
	@Override
	protected void loadData() {
		loadFans(65536, "0");
	}

	@Override
	public Handler getMessageHandler() {
		return handler;
	}
	
	/**
	 * A page shorter than loadCount means no more rows: 6 of 10 gives false, 10 of 10 gives true.
	 */
	public void updateLoadMore(int loadCount, int itemCount) {
		if (itemCount < loadCount) {
			canLoadMore = false;
		} else {
			canLoadMore = true;
		}
	}

	@Override
	public View getScrollableView() {
		return recyclerView;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.summary_view, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		rootView = getView();
		activity = getActivity();

		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
    // Adapter for the fans list
    public class FansAdapter extends RecyclerView.Adapter {

        private Context context;

		private List<PerformerFansInfo> fans = new ArrayList<PerformerFansInfo>();
        
		private Handler handler;
        
        /**
         * Inner, non-static class, so it can call the fragment's getString, as
         * FanViewHolder.setPoints does.
         */
        protected FansAdapter(Context context, ArrayList<PerformerFansInfo> fans,
                Handler handler) {
            this.context = context;
            this.fans = fans;
            this.handler = handler;
        }
        
        @Override
        public int getItemCount() {
            // A null list, possible after a first-page response without data, shows as empty
            // instead of throwing.
            return (fans == null) ? 0 : fans.size();
        }

        /**
         * viewType is ignored: every row inflates performer_fans_item, with attachToRoot false so
         * RecyclerView does the attaching.
         */
        public FanViewHolder createHolder(ViewGroup viewGroup, int i) {
            View itemView = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.performer_fans_item, viewGroup, false);

            FanViewHolder viewHolder = new FanViewHolder(itemView);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder,
                int position) {
            bindHolder((FanViewHolder) holder, position);
        }
        
        /**
         * position indexes straight into fans, so it relies on the same list getItemCount reports
         * on.
         */
        public void bindHolder(FanViewHolder holder,
                int position) {
            if (holder instanceof FanViewHolder) {
            	PerformerFansInfo fan = fans.get(position);
                holder.setPosition(position);
                holder.setRank(fan.getRanking());
                holder.setNickName(fan.getNickName());
                holder.loadIcon(fan.getIconUrl());
                holder.setPoints(String.valueOf(fan.getPointCounts()));
                holder.setTime(fan.getVoteTm());
            }
        }
        
		/**
		 * Keeps the given reference rather than a copy and redraws every row.
		 */
		public void setFans(List<PerformerFansInfo> fans) {
			this.fans = fans;
			notifyDataSetChanged();
		}

		
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			return createHolder(parent, viewType);
		}
		
        // ViewHolder for a single fan row
        public class FanViewHolder extends RecyclerView.ViewHolder {
            /**
             * Any of these may be missing from the row layout; each setter checks its view for
             * null and skips that field.
             */
            private TextView rankText;
            private TextView nameText;
            private ImageView iconView;
            private TextView timeText;
            private TextView pointsText;
            private TextView contributionText;// 贡献指数

            private int position;

            public FanViewHolder(View v) {
                super(v);
                rankText = (TextView) v.findViewById(R.id.txtId);
                nameText = (TextView) v.findViewById(R.id.txtUserName);
                contributionText = (TextView) v.findViewById(R.id.txtContribution);
                iconView = (ImageView) v.findViewById(R.id.imgViewIcon);
                pointsText = (TextView) v.findViewById(R.id.txtUserGit);
                timeText = (TextView) v.findViewById(R.id.txtGitTime);
            }

            public void setRank(String rank) {
            	if(rankText != null) {
            		rankText.setText(rank);
            	}
            }
            
            public void setNickName(String nickName) {
            	if(nameText != null) {
            		nameText.setText(nickName);
            	}
            }
            
            public void setPosition(int position) {
                this.position = position;
            }
            
            /**
             * Loading is left to ImageLoader2, using the adapter's context.
             */
            public void loadIcon(String iconUrl) {
                if(iconView != null) {
                    ImageLoader2.getInstance().displayImage(context, iconUrl, iconView);
                }
			}
            
            /**
             * Reparses the server string and drops the seconds, so a time ending 10:05:30 shows as
             * 10:05.
             */
            public void setTime(String timeStr) {
            	if(timeText != null) {
            		long millis = DateUtils.parseMillis(timeStr, "yyyy-MM-dd HH:mm:ss");
            		String timeFormat = DateUtils.formatMillis(millis, "yyyy-MM-dd HH:mm");
            		timeText.setText(timeFormat);
            	}
			}

            /**
             * points fills the format argument of the supportIntegral string resource through the
             * outer fragment's getString.
             */
            public void setPoints(String points) {
            	if(pointsText != null) {
            		pointsText.setText(PerformerFansListFragment.this.getString(R.string.supportIntegral, points));
            	}
			}
        }
    }
}
