/*
 * Shows a confirmation after a withdrawal request: a centered message and a button that simply
 * finishes the activity, both in a code-built vertical layout with 20 dp padding.
 */
package com.kp.vortex.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.util.VortexUtil;

/**
 * 提现申请提交成功后的反馈页：提示已提交，点"完成"返回。
 */
public class UserWithdrawFeedbackActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("提现");

		int pad = VortexUtil.dpToPx(this, 20);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// Horizontal centering keeps the message and the wrap-width button in the middle of the
		// screen.
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setPadding(pad, pad, pad, pad);

		TextView hintText = new TextView(this);
		hintText.setGravity(Gravity.CENTER);
		hintText.setText("提现申请已提交，请等待处理");
		root.addView(hintText);

		Button doneButton = new Button(this);
		doneButton.setText("完成");
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing returns to the screen beneath without setting any result.
				finish();
			}
		});
		root.addView(doneButton);

		setContentView(root);
	}
}
