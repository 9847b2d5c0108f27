/*
 * Text watcher that shows the clear button while the field holds text and hides it with GONE once
 * the field is empty, so it then takes no layout space; only afterTextChanged acts.
 */
package com.kp.vortex.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 输入框的清除按钮随内容显示：有内容时显示，清空后隐藏。
 */
public class ClearButtonWatcher implements TextWatcher {

	private final View clearButton;

	public ClearButtonWatcher(View clearButton) {
		this.clearButton = clearButton;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
