/*
 * A six-digit PIN field. A transparent EditText lies over a bordered row of six cells and takes
 * the keyboard input. After each change it shows a dot in the first n cells. The same watcher
 * passes the full text to the listener's onInputChanged, and at exactly six characters also to
 * onInputComplete. Tapping the frame focuses the hidden field and asks for the soft keyboard.
 */
package com.kp.vortex.controls.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 支付密码输入框：一排6个格子，每输入一位数字在对应格子显示一个圆点。
 * 输入变化时回调onInputChanged，输满6位时回调onInputComplete。
 */
public class GridPasswordView extends FrameLayout {

	/**
	 * 密码输入的回调。控件只调用onInputChanged和onInputComplete，
	 * 各处代码用过的同义方法名经默认实现依次转到，覆写其中任一个即可。
	 */
	public interface PasswordInputListener {
		/** 输入变化 */
		default void onInputChanged(String psd) {
			// If a listener overrides an earlier method in this chain, the later ones run only if
			// that override calls the interface default itself.
			onTextChanged(psd);
		}

		default void onTextChanged(String psd) {
			onPasswordChanged(psd);
		}

		default void onPasswordChanged(String psd) {
		}

		/** 输满6位 */
		default void onInputComplete(String psd) {
			// Completion follows its own chain of four names, ending in onPasswordComplete, which
			// does nothing by default.
			onInputFinish(psd);
		}

		default void onInputFinish(String psd) {
			onInputFinished(psd);
		}

		default void onInputFinished(String psd) {
			onPasswordComplete(psd);
		}

		default void onPasswordComplete(String psd) {
		}
	}

	/** 同一回调的另一个名字 */
	public interface OnPasswordChangedListener extends PasswordInputListener {
	}

	private static final int PASSWORD_LENGTH = 6;
	private static final String PASSWORD_DOT = "●";

	private final EditText inputView;
	private final TextView[] cells = new TextView[PASSWORD_LENGTH];
	private PasswordInputListener listener;

	public GridPasswordView(Context context) {
		this(context, null);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		int cellHeight = (int) (48 * density);

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		GradientDrawable border = new GradientDrawable();
		border.setColor(Color.WHITE);
		// Border and divider widths are one dp in pixels, truncated, so density 2.75 gives 2px.
		border.setStroke((int) density, Color.parseColor("#CCCCCC"));
		row.setBackground(border);
		row.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		GradientDrawable divider = new GradientDrawable();
		divider.setColor(Color.parseColor("#CCCCCC"));
		divider.setSize((int) density, cellHeight);
		row.setDividerDrawable(divider);
		for (int i = 0; i < PASSWORD_LENGTH; i++) {
			TextView cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setTextColor(Color.parseColor("#333333"));
			cell.setTextSize(16);
			cells[i] = cell;
			// Width 0 with weight 1 splits the row into six equal cells.
			row.addView(cell, new LinearLayout.LayoutParams(0, cellHeight, 1));
		}

		// 实际接收输入的输入框，透明地盖在格子上面
		inputView = new EditText(context);
		inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// LengthFilter keeps the text at six characters or fewer, so six in the watcher means the
		// field is full.
		inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
		inputView.setCursorVisible(false);
		inputView.setBackgroundColor(Color.TRANSPARENT);
		// Transparent text and background, with no cursor, leave only the cells visible. Long
		// click is off, so no text-selection menu appears.
		inputView.setTextColor(Color.TRANSPARENT);
		inputView.setLongClickable(false);
		inputView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String password = s.toString();
				for (int i = 0; i < PASSWORD_LENGTH; i++) {
					// Cells show only dots, one per entered character, and never the digits.
					cells[i].setText(i < password.length() ? PASSWORD_DOT : "");
				}
				if (listener != null) {
					listener.onInputChanged(password);
					// Completion fires on every change that leaves six characters. Deleting the
					// last digit and typing it again calls onInputComplete again.
					if (password.length() == PASSWORD_LENGTH) {
						listener.onInputComplete(password);
					}
				}
			}
		});

		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));
		// Added after the row, so the input field lies on top and receives touches over the cells.
		addView(inputView, new LayoutParams(LayoutParams.MATCH_PARENT, cellHeight));
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showKeyboard();
			}
		});
	}

	public void setOnPasswordChangedListener(PasswordInputListener listener) {
		this.listener = listener;
	}

	public String getPassWord() {
		return inputView.getText().toString();
	}

	public void clearPassword() {
		// Setting empty text runs the watcher, so the cells clear and onInputChanged receives an
		// empty string.
		inputView.setText("");
	}

	public void showKeyboard() {
		// Focus comes first so that showSoftInput has a focused field to open the keyboard for.
		inputView.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
		}
	}
}
