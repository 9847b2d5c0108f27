/*
 * Lets the user switch push notifications on or off as a whole and by category. The state lives in
 * four static flags on JPushReceiver: pushEnabled for the master switch, plus messageEnabled,
 * systemEnabled and sharesEnabled for the three category switches. Each switch starts from its
 * flag and writes the flag back when slid, and category changes persist all four flags through
 * saveSettings.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.controls.SlideSwitch;
import com.kp.vortex.push.JPushReceiver;

public class MessageSettingActivity extends BaseActivity {

	private Activity activity;
	private SlideSwitch messageSwitch;
	private SlideSwitch systemSwitch;
	private SlideSwitch sharesSwitch;

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		// 标题
		TextView titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("通知设置");

		// 返回按钮
		LinearLayout backLayout = (LinearLayout) this
				.findViewById(R.id.ll_left);
		backLayout.setVisibility(View.VISIBLE);

		// 更多按钮
		LinearLayout moreLayout = (LinearLayout) this
				.findViewById(R.id.ll_more);
		moreLayout.setVisibility(View.GONE);

		// 返回事件设置
		backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}

		});

	}

	public void initView() {
		// 初始化标题栏
		initTitleBar();
		// The master switch is bound to pushEnabled. Turning it on or off sets all four flags
		// and moves the three child switches to match.
		SlideSwitch oc_All = (SlideSwitch) this.findViewById(R.id.oc_All);
		// The master listeners move messageSwitch, systemSwitch and sharesSwitch, which are
		// assigned below; those fields are read only when the user slides the master switch, after
		// initView has finished.
		oc_All.setState(JPushReceiver.pushEnabled);
		oc_All.setSlideListener(new SlideSwitch.SlideListener() {
			@Override
			public void onSwitchOn() {
				// Turning the master switch on forces every category on. The master listener
				// itself does not call saveSettings.
				JPushReceiver.pushEnabled = true;
				JPushReceiver.messageEnabled = true;
				JPushReceiver.systemEnabled = true;
				JPushReceiver.sharesEnabled = true;
				messageSwitch.setState(true);
				systemSwitch.setState(true);
				sharesSwitch.setState(true);
			}

			@Override
			public void onSwitchOff() {
				JPushReceiver.pushEnabled = false;
				JPushReceiver.messageEnabled = false;
				JPushReceiver.systemEnabled = false;
				JPushReceiver.sharesEnabled = false;
				messageSwitch.setState(false);
				systemSwitch.setState(false);
				sharesSwitch.setState(false);
			}


		});
		messageSwitch = (SlideSwitch)this.findViewById(R.id.oc_messageRemimber);
		messageSwitch.setState(JPushReceiver.messageEnabled);
		messageSwitch.setSlideListener(new SlideSwitch.SlideListener() {
			@Override
			public void onSwitchOn() {
				// Each category listener updates only its own flag and then rewrites the whole
				// stored set.
				JPushReceiver.messageEnabled = true;
				saveSettings();
			}

			@Override
			public void onSwitchOff() {
				JPushReceiver.messageEnabled = false;
				saveSettings();
			}


		});
		systemSwitch = (SlideSwitch)this.findViewById(R.id.oc_systemReciver);
		systemSwitch.setState(JPushReceiver.systemEnabled);
		systemSwitch.setSlideListener(new SlideSwitch.SlideListener() {
			@Override
			public void onSwitchOn() {
				JPushReceiver.systemEnabled = true;
				saveSettings();
			}

			@Override
			public void onSwitchOff() {
				JPushReceiver.systemEnabled = false;
				saveSettings();
			}


		});
		sharesSwitch = (SlideSwitch)this.findViewById(R.id.oc_sharesRemimber);
		sharesSwitch.setState(JPushReceiver.sharesEnabled);
		sharesSwitch.setSlideListener(new SlideSwitch.SlideListener() {
			@Override
			public void onSwitchOn() {
				JPushReceiver.sharesEnabled = true;
				saveSettings();
			}

			@Override
			public void onSwitchOff() {
				JPushReceiver.sharesEnabled = false;
				saveSettings();
			}


		});
	}

	/**
	 * Key mapping: message is messageEnabled, system is systemEnabled, shares is sharesEnabled,
	 * user is pushEnabled.
	 */
	public void saveSettings(){
		// Opens the "message_reciver" preferences in private mode. The file is cleared and then
		// rewritten from the four static flags, so after a save it holds exactly the keys message,
		// system, shares and user. For example, turning system off while the others are on writes
		// message=true, system=false, shares=true, and user set to the current pushEnabled.
		SharedPreferences pReferences = getSharedPreferences("message_reciver", Context.MODE_PRIVATE);
		if(pReferences != null){
			// The clear is applied on its own editor before the puts, so any other key in this
			// file is dropped.
			pReferences.edit().clear().apply();
		}
		SharedPreferences.Editor editor = pReferences.edit();
		editor.putBoolean("message", JPushReceiver.messageEnabled);
		editor.putBoolean("system", JPushReceiver.systemEnabled);
		editor.putBoolean("shares", JPushReceiver.sharesEnabled);
		editor.putBoolean("user", JPushReceiver.pushEnabled);
		editor.apply();
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_manager);
		// 保存当前Activity
		activity = this;
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
