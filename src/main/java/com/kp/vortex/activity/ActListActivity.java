/*
 * Shows a paged list of activities in a CustomListView, fetched from the server ten rows at a
 * time. The list view and the adapter share listHandler and send it message 65536 to refresh from
 * the start or 65537 to load more. Loading more uses the last item's publish time as a cursor held
 * in lastTime. loadActList posts the request, and updateList either replaces or extends actList
 * before handing it and the project from the intent to the adapter.
 */
package com.kp.vortex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.vortex.R;
import com.kp.vortex.adapter.ActAdapter;
import com.kp.vortex.bean.ActInfo;
import com.kp.vortex.bean.ActListBean;
import com.kp.vortex.bean.ProjectBaseInfo;
import com.kp.vortex.controls.CustomListView;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ActListActivity extends BaseActivity{
	
	private static final String TAG = ActListActivity.class.getCanonicalName();
	
	private CustomListView listView;
	private ProjectBaseInfo project;
	
	private ActAdapter adapter;
	private String lastTime = "";
	
	private ArrayList<ActInfo> actList = new ArrayList<ActInfo>();
	View.OnClickListener clickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			default:
				break;
			}
			
		}
	};	
	
	// 65536：下拉刷新，65537：加载更多
	private Handler listHandler = new Handler(new Handler.Callback() {
        
        @Override
        public boolean handleMessage(Message msg) {
            
            // Both cases set lastTime before calling loadActList, because that method reads the
            // field when it builds the request.
            switch (msg.what) {
            case 65536:
            	lastTime = "";
            	loadActList(65536);
            	break;
            case 65537:
				// The cursor is the publish time of the last loaded item. If the list is empty,
				// get(-1) throws, the catch swallows it, and no request is sent.
				try {
					int size = actList.size();
					lastTime = actList.get(size-1).getPubTm();
					loadActList(65537);
				}catch(Exception e) {
				}
				break;
            }
            return false;
        }
    });
	
	/**
	 * A refresh (65536) swaps in the server list wholesale, and a load-more appends to it and
	 * calls setLoadMore. Either way the adapter gets the whole list plus the project. resultCount
	 * is the size of this page, so a full page of 10 gives setRefreshMode(10, 10).
	 */
	private void updateList(int type,ArrayList<ActInfo> dataList) {
        try {
            int resultCount = 0;
            if (this.actList != null) {
	            if(this.actList == null) {
	            	this.actList = new ArrayList<ActInfo>();
	            }
	            if (type == 65536) {
	            	this.actList = dataList;
				} else {
					this.actList.addAll(dataList);
					listView.setLoadMore();
				}
				adapter.setData(actList, project);
				resultCount = dataList.size();
            }
            
            listView.setRefreshing();
            listView.setRefreshMode(10, resultCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	/**
	 * 接口请求，返回活动列表
	 * type=65536时，lastTm=""
	 * type=65537时，lastTm=当前列表最后一项的发布时间
	 * @param type
	 */
	private void loadActList(final int type) {
		ResultCallback resultCallback = new ResultCallback() {
			
			@Override
			public void onSuccess(ResultData data) {
				ActListBean actListBean = (ActListBean) data;
				updateList(type,actListBean.getResult().getData());
			}
			
			@Override
			public void onFailure(int errorType, String error) {
				// Only the success path reaches updateList, so a failed request leaves actList as
				// it was. The list is still told the request ended.
				VortexUtil.handleResultError(errorType, error, getApplicationContext());
				listView.setRefreshing();
			}
		};
		HashMap<String, String> params = new HashMap<String, String>();
		// The page size of 10 sent here is the same number passed to setRefreshMode in updateList.
		params.put("rows", String.valueOf(10));
		params.put("lastTm", lastTime);
		
		VolleyRequestManager.getInstance(this).sendPost(resultCallback, new ActListBean(), "requestPayResult","http://www.service.example/kp-web/service/act/list", params);
	}
	private void initTitleBar() {

			TextView title = (TextView) findViewById(R.id.tv_title);
			title.setText("活动列表");
			LinearLayout left = (LinearLayout) findViewById(R.id.ll_left);
			left.setVisibility(View.VISIBLE);
			left.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ActListActivity.this.finish();
				}
			});
			LinearLayout right = (LinearLayout) findViewById(R.id.ll_more);
			right.setVisibility(View.GONE);

		}
	
	private void initViews(){
		initTitleBar();
		listView = (CustomListView) findViewById(R.id.customListView);
		listView.init(this, listHandler);
		
		// The adapter starts with an empty list and gets real data only once the first refresh
		// returns.
		ArrayList<ActInfo> dataList = new ArrayList<ActInfo>();
		adapter = new ActAdapter(this, dataList, listHandler);
		listView.setAdapter(adapter);
	}
	private void initData(){
		// The project extra can be absent, in which case the adapter is given null. The first load
		// is always a refresh with an empty cursor.
		project = (ProjectBaseInfo) getIntent().getSerializableExtra("marketProject");
		loadActList(65536);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_list);
		initViews();
		initData();
	}

	@Override
	public void onResume() {
	
		super.onResume();
	}

	@Override
	public void onPause() {
	
		super.onPause();
	}

	@Override
	public void onDestroy() {
	
		super.onDestroy();
	}

}
