/*
 * Password-entry screen where the commit button is enabled only while the field holds at least 8
 * characters. Pressing it shows a success toast; nothing is sent or stored here. The back button
 * hides the keyboard and finishes.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.util.VortexUtil;

public class LoginPasswordActivity extends BaseActivity implements View.OnClickListener {

	private Activity activity;
	private EditText pwdEdit;
	private TextView commitButton;
	
	/**
	 * 初始化标题栏
	 */
	private void initTitleBar()
	{
		//标题
		TextView titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("登录密码");
		
		//返回按钮
		LinearLayout backLayout = (LinearLayout)this.findViewById(R.id.ll_left);
		backLayout.setVisibility(View.VISIBLE);

				
		//更多按钮
		LinearLayout moreLayout = (LinearLayout)this.findViewById(R.id.ll_more);
		moreLayout.setVisibility(View.GONE);
		
		//返回事件设置
		
		backLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				VortexUtil.hideKeyboardAndFinish(activity);
			}
				  
		});
		
	}
	
	/**
	 * 初始化视图
	 */
	private void initView()
	{
		//初始化标题栏
		initTitleBar();
		//初始化密码输入框
		pwdEdit = (EditText) findViewById(R.id.et_pwd);
		// The watcher uses commitButton, which is assigned a few lines below; text changes arrive
		// only after initView returns, so the field is set by the time it runs.
		pwdEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				// The check runs on every edit in either direction. For example, typing the 8th
				// character enables the button, and deleting back to 7 disables it again and
				// restores the normal background.
				if (s.length() >= 8) {
					//提交按钮可用
					commitButton.setEnabled(true);
					commitButton.setBackgroundResource(R.drawable.publish_button);
				} else {
					//提交按钮不可用
					commitButton.setEnabled(false);
					commitButton.setBackgroundResource(R.drawable.btn_myasserts_normal);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			
				
			}
		});

		//初始化提交按钮
		commitButton = (TextView) findViewById(R.id.tv_commit);
		// Starts in the same disabled state the watcher gives fewer than 8 characters, because the
		// watcher fires only on later edits.
		commitButton.setEnabled(false);
		commitButton.setBackgroundResource(R.drawable.btn_myasserts_normal);
		commitButton.setOnClickListener(this);
	}
	
	/**
	 * 初始化数据
	 */
	@SuppressWarnings("deprecation")
	private void initData()
	{
		
	}
	
	
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	@Override
	public void onClick(View v) {
		// Only tv_commit is handled, and it only shows a toast.
		switch(v.getId())
		{
		//提交密码
		case R.id.tv_commit:
			ToastUtil.showShortToast(activity, "密码设置成功");
			break;
		}
		
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_password_layout);
		//保存当前Activity
		activity = this;
		initView();
		initData();
	}

	@Override  
	protected void onDestroy() {
	    super.onDestroy();  
	}  
	  
	@Override  
	protected void onPause() {  
	    super.onPause();  
	}  
	  
	@Override  
	protected void onResume() {  
	    super.onResume();  
	}  
}
