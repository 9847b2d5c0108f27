/*
 * Shows a fixed confirmation screen. Only the title bar is set up: its back button finishes the
 * activity and the action button is hidden.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.controls.AppManager;

public class UploadSuccessActivity extends BaseActivity implements OnClickListener {

	private Activity activity;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_success);
		AppManager.getInstance().addActivity(this);
		activity = this;
		setupViews();

	}

	public void setupViews() {
		initTitleBar();
	}

	private void initTitleBar() {
		((TextView) findViewById(R.id.tvTitle)).setText("确认");
		LinearLayout btnBack = (LinearLayout) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		LinearLayout btnAction = (LinearLayout) findViewById(R.id.btnAction);
		btnAction.setVisibility(View.GONE);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// No view id has a case here, so every click falls through to the default branch and does
		// nothing.
		switch (id) {

		default:
			break;
		}
	}
}
