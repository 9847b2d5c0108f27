/*
 * Shows a fan list for the channel or user whose ID arrives in the launching intent, and only does
 * so when a user is logged in. onCreate checks the login state first. If nobody is logged in, it
 * hands off to the login flow and closes. Otherwise it reads the intent extras into fields, sets
 * up the title bar and places a StartLeavelListFragment in the fans container. The right title-bar
 * button opens LeavelDeclareActivity and passes the same values on.
 */
package com.kp.vortex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.fragment.StartLeavelListFragment;
import com.kp.vortex.util.LoginManager;
import com.kp.vortex.util.VortexUtil;

public class StartLeavelListActivity extends BaseFragmentActivity {
    private static final String TAG = StartLeavelListActivity.class.getCanonicalName();
	/**
	 * Set once in onCreate. When false, no extras are read and no fragment is shown.
	 */
	protected boolean isLoggedIn = false;

	private String chId;
	private String starName;
	/***用户类型*/
	private int   roleType;
	
	/**
	 *消息处理
	 */
	private Handler messageHandler=new Handler(new Handler.Callback(){
		
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
				
			}
			return false;
		}
		
	});
	
	
	private void initTitleBar(){
		LinearLayout lvLeft=(LinearLayout) findViewById(R.id.ll_left);
		lvLeft.setVisibility(View.VISIBLE);
		lvLeft.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StartLeavelListActivity.this.finish();
			}
		});
		TextView tvTitle=(TextView) findViewById(R.id.tv_title);
		tvTitle.setText("");
		((TextView)findViewById(R.id.txtMore)).setText("");
        LinearLayout lvRright=(LinearLayout)findViewById(R.id.ll_right);
        lvRright.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The fields are read when the button is clicked, so the values come from the
                // earlier readIntentExtras call.
                Intent intent = new Intent(activity,LeavelDeclareActivity.class);
                intent.putExtra("", chId);
                intent.putExtra("starName", starName);
                // The role is forwarded as a decimal string, so the default 3 arrives as "3", even
                // though this activity reads it as an int extra.
                intent.putExtra("userRoleType", ""+roleType);
                activity.startActivity(intent);
            }
        });
	}
	
	/**
	 * 显示粉丝列表
	 */
	private void showFansFragment(){
		initTitleBar();
		findViewById(R.id.llLayoutFans).setVisibility(View.VISIBLE);
		findViewById(R.id.llLayoutStart).setVisibility(View.GONE);
		
		FragmentTransaction transaction=activity.getSupportFragmentManager().beginTransaction();
		StartLeavelListFragment fansFragment=new StartLeavelListFragment();
		// The ID must be set before commit so the fragment has it when it attaches.
		fansFragment.setChId(chId);
		transaction.replace(R.id.llLayoutFans,fansFragment);
		transaction.commit();
	}
	
	/**
	 * 读取赋值
	 */
	private void readIntentExtras(){
		Intent intent=this.getIntent();
		chId=intent.getStringExtra("");
		starName = intent.getStringExtra("starName");
		// When the launching intent has no userRoleType int extra, the role defaults to 3.
		roleType = intent.getIntExtra("userRoleType", 3);
	}
	
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_fans_list_main);
		isLoggedIn = LoginManager.isLogin(this);
		// finish runs right after the hand-off to login, so chId, starName and roleType keep their
		// defaults of null, null and 0.
		if (!isLoggedIn) {
		    VortexUtil.logoutToLogin(this);
		    finish();
		}else{
		    readIntentExtras();
		    showFansFragment();
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

 
	
}
