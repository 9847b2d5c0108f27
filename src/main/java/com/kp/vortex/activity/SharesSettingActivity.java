/*
 * Sets up a settings screen: it inflates the layout, registers with AppManager, looks up three
 * inputs, four labels and an auto-push switch, and wires the header buttons. The back button
 * finishes with a slide transition, and the right header button, routed to the activity's own
 * onClick, only writes a log entry. onInitialized is called after initViews and has an empty body,
 * so no field is read or filled here.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.log.AppLogger;
import com.kp.vortex.R;
import com.kp.vortex.controls.AppManager;
import com.kp.vortex.controls.SlideSwitch;

public class SharesSettingActivity extends BaseActivity implements View.OnClickListener{

	private TextView firstLabel;
	private TextView secondLabel;
	private TextView thirdLabel;
	private TextView fourthLabel;
	private EditText firstInput;
	private EditText secondInput;
	private EditText thirdInput;
	/** 自动推送 */
	private SlideSwitch autoSwitch;
	
	private Activity activity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_trade_item_setting);
		AppManager.getInstance().addActivity(this);
		activity = this;
		initViews();
		onInitialized();
	}
	
	public void initViews(){
		// initHeader runs first so the header is wired before the body views are looked up.
		initHeader();
        firstLabel = (TextView)findViewById(R.id.first_label);
        secondLabel = (TextView)findViewById(R.id.second_label);
        thirdLabel = (TextView)findViewById(R.id.third_label);
        fourthLabel = (TextView)findViewById(R.id.fourth_label);
        
        firstInput = (EditText)findViewById(R.id.first_input);
        secondInput = (EditText)findViewById(R.id.second_input);
        thirdInput = (EditText)findViewById(R.id.third_input);
        
        autoSwitch = (SlideSwitch)findViewById(R.id.pushtype_switch);
	}
	public void onInitialized() {
		
	}
	private void initHeader() {
		TextView titleView = (TextView)findViewById(R.id.base_title_text);
		titleView.setText("");
		//返回按钮
		LinearLayout base_left = (LinearLayout)findViewById(R.id.base_left);
		base_left.setVisibility(View.VISIBLE);
		//刷新按钮
		LinearLayout ll = (LinearLayout)findViewById(R.id.base_refresh_text);
		ll.setVisibility(View.VISIBLE);
		TextView refreshBtn = (TextView)findViewById(R.id.right_refresh_text);
		refreshBtn.setText("");
	
		ll.setOnClickListener(this);
		base_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				// Called right after finish so that the left-in, right-out slide replaces the
				// default exit animation.
				overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
				
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// Only base_refresh_text is registered with this listener, so the default branch is never
		// reached from the views set up here.
		switch (v.getId()) {
		case R.id.base_refresh_text:
			
			AppLogger.log(activity, "");
			break;
		default:
			break;
		}
	}
}
