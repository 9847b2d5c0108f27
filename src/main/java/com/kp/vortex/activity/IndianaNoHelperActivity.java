/*
 * Shows a static help screen about participation numbers, using one code-built, padded TextView as
 * the whole content view under the help title.
 */
package com.kp.vortex.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.util.VortexUtil;

/**
 * 参与编号的帮助说明（详情页参与编号旁的问号打开）。
 */
public class IndianaNoHelperActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.string_help_text);

		// 16 dp is converted to pixels for the current screen density and used as equal padding on
		// all four sides.
		int pad = VortexUtil.dpToPx(this, 16);
		TextView helpText = new TextView(this);
		helpText.setPadding(pad, pad, pad, pad);
		helpText.setText("每参与1人次即获得1个参与编号；本期开奖时算出的幸运号码与哪个参与编号相同，"
				+ "持有该编号的用户即获得本期奖品。");
		setContentView(helpText);
	}
}
