/*
 * Lets the user pick a height or weight on a ruler and returns it to the caller. onCreate reads
 * the "type" and "value" extras and strips "cm" or "kg"; setupViews then wires the title bar and
 * rulers, applyMeasureValue shows the matching ruler with its starting value, and onBackPressed
 * returns the shown number with its unit under "info" with RESULT_OK. Both the save button and the
 * back button end in onBackPressed, so leaving through either returns a result.
 */
package com.kp.vortex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.controls.RulerView;
import com.kp.vortex.util.VortexUtil;

public class StarCommon2EditActivity extends BaseActivity implements
		OnClickListener {

	private LinearLayout moreLayout;

	private RulerView heightRuler, weightRuler;// -------------------身高和体重
	private LinearLayout weightLayout, heightLayout;
	private TextView weightValue, heightValue;
	/**
	 * Both are set in onCreate before setupViews; measureType is compared with equals and switched
	 * on, so the "type" extra must be present.
	 */
	public String initialValue, measureType;

	private void setupViews() {
		setupTitleBar();

		weightLayout = (LinearLayout) findViewById(R.id.ll_weight);
		heightLayout = (LinearLayout) findViewById(R.id.ll_high);
		heightValue = (TextView) findViewById(R.id.tv_value1);
		weightValue = (TextView) findViewById(R.id.tv_value2);

		heightRuler = (RulerView) findViewById(R.id.ruler_height);
		weightRuler = (RulerView) findViewById(R.id.ruler_weight);

		heightRuler.setOnValueChangeListener(new RulerView.OnValueChangeListener() {

			@Override
			public void onValueChange(float value) {
				// The ruler value is truncated, not rounded, e.g. 170.8 shows as 170, and this
				// label is what gets returned.
				heightValue.setText("" + (int) value);
			}
		});

		weightRuler.setOnValueChangeListener(new RulerView.OnValueChangeListener() {
			@Override
			public void onValueChange(float value) {
				weightValue.setText("" + (int) value);
			}
		});
	}

	private void setupTitleBar() {

		TextView titleView = (TextView) findViewById(R.id.tv_title);
		// Any type other than "weight" gets the height title.
		if (measureType.equals("weight")) {
			titleView.setText("体重");
		} else {
			titleView.setText("身高");
		}

		LinearLayout backPanel = (LinearLayout) findViewById(R.id.ll_left);
		backPanel.setVisibility(View.VISIBLE);

		moreLayout = (LinearLayout) findViewById(R.id.ll_more);
		moreLayout.setVisibility(View.VISIBLE);

		backPanel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				VortexUtil.hideKeyboardAndFinish(activity);
			}
		});

		moreLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		TextView moreText = (TextView) findViewById(R.id.txtMore);
		moreText.setText("保存");
		moreText.setTextColor(getResources().getColor(R.color.red));

		backPanel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	public void applyMeasureValue() {
		// Height starts at 165 on a 120 to 250 ruler and weight at 55 on a 30 to 150 ruler, both
		// in steps of 1; a passed value replaces the default and must parse as a float. A type
		// matching neither case leaves both layouts as inflated.
		switch (measureType) {
		case "height":
			heightLayout.setVisibility(View.VISIBLE);
			weightLayout.setVisibility(View.GONE);
			if (TextUtils.isEmpty(initialValue)) {
				heightRuler.setValue(165, 120, 250, 1);
				heightValue.setText("165");
			} else {
				heightRuler.setValue(Float.valueOf(initialValue), 120, 250, 1);
				heightValue.setText(initialValue + "");
			}
			break;
		case "weight":
			heightLayout.setVisibility(View.GONE);
			weightLayout.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(initialValue)) {
				weightRuler.setValue(55, 30, 150, 1);
				weightValue.setText("55");
			} else {
				weightRuler.setValue(Float.valueOf(initialValue), 30, 150, 1);
				weightValue.setText(initialValue + "");
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.star_common2_edit);

		Intent intent = getIntent();
		measureType = intent.getStringExtra("type");
		initialValue = intent.getStringExtra("value");
		// E.g. "170cm" becomes "170" and a missing value becomes "", which applyMeasureValue
		// treats as "use the default".
		if (TextUtils.isEmpty(initialValue)) {
			initialValue = "";
		} else if (initialValue.indexOf("cm") != -1
				|| initialValue.indexOf("kg") != -1) {
			initialValue = initialValue.replaceAll("cm", "");
			initialValue = initialValue.replaceAll("kg", "");
		}

		setupViews();

		applyMeasureValue();
	}

	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		// The unit follows the type, e.g. a weight label of "60" returns "60kg"; every other type
		// returns centimetres from the height label.
		if (measureType.equals("weight")) {
			data.putExtra("info", weightValue.getText().toString().trim()
					+ "kg");
		} else {
			data.putExtra("info", heightValue.getText().toString().trim()
					+ "cm");
		}
		setResult(RESULT_OK, data);
		finish();
	}
}
