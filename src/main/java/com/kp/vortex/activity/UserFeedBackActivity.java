/*
 * Collects feedback text of 5 to 140 characters and posts it to the feedback service, closing the
 * screen on success. A TextWatcher keeps the hint showing the remaining count through updateHint
 * and computeRemaining, and warns when an edit starts from more than 140 characters. onClick
 * repeats the length check before submitting.
 */
package com.kp.vortex.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.fmk.net.ResultCallback;
import com.kp.fmk.net.ResultData;
import com.kp.fmk.net.VolleyRequestManager;
import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.util.VortexUtil;

import java.util.HashMap;

/**
 * 意见反馈
 * 
 */
public class UserFeedBackActivity extends BaseActivity implements View.OnClickListener {
	private TextView hintText;
	private EditText feedbackEdit;
	/**
	 * 140 minus the current text length; negative once the text is over the limit.
	 */
	private int remainingCount;

	private void submitFeedback(final View view,String content) {
		// Disabled until the request finishes so repeated taps send nothing more; both callbacks
		// re-enable it.
		view.setEnabled(false);

		ResultCallback callback = new ResultCallback() {
			@Override
			public void onFailure(int resultCode, String resultMsg) {
				view.setEnabled(true);
				VortexUtil.handleResultError(resultCode, resultMsg, getApplicationContext());
			}

			@Override
			public void onSuccess(ResultData results) {
				view.setEnabled(true);
				ToastUtil.showShortToast(activity, "感谢您的意见反馈！");
				finish();
			}
		};

		HashMap<String, String> myRequestParams = new HashMap<String, String>();
		myRequestParams.put("content", content);
		VolleyRequestManager.getInstance(getApplicationContext()).sendPost(callback, new ResultData(), "doFeedBack", "https://www.app-service.example/kp-web/service/personal/app/feedback", myRequestParams);
	}

	private TextView commitText;

	/**
	 * Runs after initViews, where updateHint has already computed 140 minus the empty text's
	 * length, so both give 140.
	 */
	private void initLimit() {
		remainingCount = 140;
	}

	private void initViews() {
		commitText = (TextView) this.findViewById(R.id.tv_commit);
		commitText.setOnClickListener(this);
		hintText = (TextView) this.findViewById(R.id.user_center_feedback_hintTv);
		feedbackEdit = (EditText) this.findViewById(R.id.user_center_feedbackEt);
		this.initTitleBar();

		feedbackEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateHint();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// s is the text before the edit, so this warns only on edits that start above 140
				// characters.
				int beforeLeng = s.length();
				if (beforeLeng > 140)
					showOverLimitWarning();
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateHint();
			}
		});
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		TextView tv = (TextView) this.findViewById(R.id.tv_title);
		tv.setText("意见反馈");

		LinearLayout ll_left = (LinearLayout) this.findViewById(R.id.ll_left);
		ll_left.setVisibility(View.VISIBLE);
		LinearLayout ll_more = (LinearLayout) this.findViewById(R.id.ll_more);
		ll_more.setVisibility(View.GONE);

		ll_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VortexUtil.hideKeyboardAndFinish(activity);
			}
		});

		ll_more.setOnClickListener(this);
        TextView moreText= (TextView) this.findViewById(R.id.txtMore);
        moreText.setText("提交");
		this.updateHint();
	}

	private void updateHint() {
		this.computeRemaining();
		// Over the limit the hint shows zero: 150 characters gives -10 and displays 0.
		if (remainingCount < 0)
			hintText.setText("您还可以输入0个字符");
		else {
			String count=String.valueOf(remainingCount);
			hintText.setText("您可以输入" + count + "个字符");
		}
	}

	private void showOverLimitWarning() {
		ToastUtil.showShortToast(this, "您已输入超过" + String.valueOf(140) + "个字符，请删除部分字符");
	}

	private void computeRemaining() {
		int length = feedbackEdit.getText().toString().length();
		remainingCount = 140 - length;
	}

	@Override
	public void onClick(View v) {
		// Only tv_commit is handled: more than 140 characters warns, fewer than 5 asks for more,
		// and 5 to 140 are submitted.
		switch (v.getId()) {
		case R.id.tv_commit:
			String commitStr = feedbackEdit.getText().toString();
			if (commitStr.length() > 140) {
				showOverLimitWarning();
			} else if(commitStr.length()<5){
			    ToastUtil.showShortToast(this,"请输入内容，不能少于5个字");
            }else {
				this.submitFeedback(v,commitStr);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_center_feedback);
		initViews();
		initLimit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
