/*
 * Focus listener that shows the clear button only while the field is focused and holds text, and
 * otherwise hides it with GONE; a view that is not a TextView counts as empty.
 */
package com.kp.vortex.util;

import android.view.View;
import android.widget.TextView;

/**
 * 输入框的清除按钮随焦点显示：获得焦点且有内容时显示，失去焦点时隐藏。
 */
public class FocusListener implements View.OnFocusChangeListener {

	private final View clearButton;

	public FocusListener(View clearButton) {
		this.clearButton = clearButton;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		boolean hasText = v instanceof TextView && ((TextView) v).length() > 0;
		clearButton.setVisibility(hasFocus && hasText ? View.VISIBLE : View.GONE);
	}
}
