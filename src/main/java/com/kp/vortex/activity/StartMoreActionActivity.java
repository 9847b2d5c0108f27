/*
 * Lets a logged-in user pick a reason from a server-supplied list and then either file a complaint
 * about a user or delete a UGC item. The intent's actionType decides which: 21777, which is also
 * the default, files a complaint, and any other value deletes. onCreate reads the intent, shows a
 * loading indicator tied to messageHandler, builds the views and fetches the reason list with a
 * GET request. The submit button takes the adapter's selected row and posts its key and value to
 * one of two endpoints. Both paths close the activity on success; only a deletion reports
 * RESULT_OK to the caller.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.adapter.StartComplainAdapter;
import com.kp.vortex.bean.StartComplainInfo;
import com.kp.vortex.bean.StartComplainListBean;
import com.kp.vortex.controls.CustomGridView;
import com.kp.vortex.util.LoadingHelper;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户详情页->更多按钮操作界面 </br>
 * 功能：</br>
 *   1. 显示投诉列表 </br>
 *   2. 提交投诉操作信息 </br>
 *   3. 删除动态
 *   
 */
public class StartMoreActionActivity extends BaseFragmentActivity {
    private static final String TAG = StartMoreActionActivity.class.getCanonicalName();

	protected boolean isLoggedIn = false;
    TextView titleView;
    CustomGridView gridView;
    Button submitButton;
	
	/** 投诉列表 */
    ArrayList<StartComplainInfo> complainList;
    
    /** 操作类型 */
    private int actionType;
    private String userId;
    /** 动态UGC ID */
    private String ugcId;
    /** 投诉的列表的Adapter */
    private StartComplainAdapter complainAdapter;
    
	/**
	 *消息处理
	 */
	private Handler messageHandler=new Handler(new Handler.Callback(){
		
		@Override
		public boolean handleMessage(Message msg) {
			// A 9951 message starts the list fetch again. The handler is passed both to
			// LoadingHelper and to the adapter.
			switch(msg.what){
				case 9951:
				    fetchComplainList();
				    break;
			}
			// Returns false for every code, including 9951.
			return false;
		}
	});
	
	/**
	 * 提交投诉处理
	 * @param code
	 * @param reason
	 */
	private void submitComplain(String code, String reason) {
	    // On success the complaint shows a toast and closes without setting a result. On failure
	    // the error goes to VortexUtil.handleResultError and the activity stays open, so the user
	    // can submit again.
	    ResultCallback cb = new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                VortexUtil.handleResultError(errorCode, errorMsg, getApplication());
            }

            @Override
            public void onSuccess(ResultData result) {
                ToastUtil.showShortToast(activity, "");
                StartMoreActionActivity.this.finish();
            }
        };

        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("", userId);
        // The code and reason are the key and value of the selected StartComplainInfo row.
        queryMap.put("sec_complainCode", code);
        queryMap.put("sec_complainReason", reason);
        VolleyRequestManager.getInstance(activity).sendPost(cb, new ResultData(),"doComplain", "http://www.service.example/" +
        		"kp-fd/service/ugcComp/setFdUgcComplainHis",queryMap);
	}
	
	/**
	 * 显示投诉列表 
	 * @param list
	 */
	private void showComplainList(ArrayList<StartComplainInfo> list){
		complainList = list;
		// A new adapter is built for each list and is given messageHandler, so it can post
		// messages back to this activity.
		complainAdapter = new StartComplainAdapter(this, messageHandler, complainList);
		gridView.setAdapter(complainAdapter);
	}
	
	/**
	 * 删除动态操作 
	 */
	private void deleteUgc(String code, String desc) {
        ResultCallback cb = new ResultCallback() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                VortexUtil.handleResultError(errorCode, errorMsg, getApplication());
            }

            @Override
            public void onSuccess(ResultData result) {

                ToastUtil.showShortToast(activity, "");
                // The result is set before finish so the caller sees RESULT_OK. A failed delete
                // sets no result here.
                setResult(Activity.RESULT_OK);
                finish();
            }
        };

        Map<String, String> queryMap = new HashMap<String, String>();
        queryMap.put("", userId);
        queryMap.put("", ugcId);
        queryMap.put("delCode", code);
        queryMap.put("delDesc", desc);
        VolleyRequestManager.getInstance(activity).sendPost(cb, new ResultData(),"doDataDel","http://www.service.example/kp-fd/service/ugc/delUgc", queryMap);
	}

	/**
	 * 标题部分
	 */
	private void initTitleBar(){
		// Stored in a field because initViews sets its text, and that only works after
		// initTitleBar has run.
		titleView=(TextView) findViewById(R.id.tv_title);
		
		LinearLayout lvLeft=(LinearLayout) findViewById(R.id.ll_left);
		lvLeft.setVisibility(View.VISIBLE);
		lvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StartMoreActionActivity.this.finish();
			}
		});
		
	}
	
	
	/**
	 * 初始化视图
	 */
	private void initViews() {
		initTitleBar();
		gridView=(CustomGridView) findViewById(R.id.gridViewList);
		submitButton=(Button)findViewById(R.id.btnSubscription);
		// For example, an intent without actionType gets 21777 and therefore the complaint labels
		// and the complaint request.
		if(actionType == 21777){
            titleView.setText("");
            submitButton.setText("");
        }else{
            titleView.setText("");
            submitButton.setText("");
        }
		
		submitButton.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        // The selected position of the current adapter is used as an index into
		        // complainList.
		        int index = complainAdapter.getSelectedPosition();
		        StartComplainInfo info = complainList.get(index);
		        if(actionType == 21777){
		            submitComplain(info.getKey(), info.getValue());
		        }else{
		            deleteUgc(info.getKey(), info.getValue());
		        }
		    }
		});
	}
	
	
	private void loadComplainList() {
	    fetchComplainList();
	}

	/**
	 * 获取举报类型列表
	 */
	private void fetchComplainList() {
	   ResultCallback callback=new ResultCallback() {
		    @Override
		    public void onFailure(int errorCode, String errorMsg) {
		    	// On failure the loading indicator is stopped with messageHandler. On success it
		    	// is hidden with no handler.
		    	LoadingHelper.stopComplete(activity, messageHandler);
		    }

		    @Override
		    public void onSuccess(ResultData result) {
		    	// The cast holds because a StartComplainListBean instance is the result prototype
		    	// passed to sendGet below.
		    	StartComplainListBean resultBean=(StartComplainListBean)result;
		    	showComplainList(resultBean.getrData());
		    	LoadingHelper.hideComplete(activity, null);
		    }
		};
		VolleyRequestManager.getInstance(this).sendGet(callback, new StartComplainListBean(), "http://www.service.example/kp-web/service/SystemConstant/findSystemDomainList?sec_type=UGC_COMPLAINT_TYPE");
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_more_action_main);
		
		isLoggedIn = LoginManager.isLogin(this);
		if (!isLoggedIn) {
		    VortexUtil.logoutToLogin(this);
		    finish();
		}else{
		    Intent intent = getIntent();
		    userId =  intent.getStringExtra("");
		    // 动作类型
		    actionType = intent.getIntExtra("actionType", 21777);
		    // 动态ID
		    ugcId = intent.getStringExtra("");
		    
		    // The indicator is shown before the views are built and the list is fetched, so it is
		    // visible for the whole request.
		    LoadingHelper.showComplete(this, messageHandler);
		    initViews();
		    loadComplainList();
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
