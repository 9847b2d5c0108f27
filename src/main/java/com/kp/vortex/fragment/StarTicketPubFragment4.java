/*
 * Final step: sets how long the collection runs and submits the issue. onBundleReady stores the
 * values carried from earlier steps and derives billAmount and the shown unit price. The time
 * dialogs scale that price by the chosen duration. The submit button starts PublishCollActivity
 * with everything as string extras, and a RESULT_OK reply closes the host activity, ending the
 * whole flow.
 */
package com.kp.vortex.fragment;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.vortex.R;
import com.kp.vortex.activity.PublishCollActivity;
import com.kp.vortex.activity.StarTicketPublishActivity;
import com.kp.vortex.binding.StarTicketPub4Binding;
import com.kp.vortex.listener.OnMessageListener;
import com.kp.vortex.listener.OnViewClickListener;
import com.kp.vortex.util.DialogFactory;
import com.kp.vortex.util.VortexUtil;

public class StarTicketPubFragment4 extends BaseFragment {

	StarTicketPub4Binding binding;

	private int publishAmount;
	private double unitPrice;
	/**
	 * Offered value, worked out like step 3's totalAmount but truncated to int.
	 */
	private int billAmount;
	private int totalCost;
	private int selfSize;

	/**
	 * Unit price text sent on submit; recalculate sets it, and any duration choice replaces it.
	 */
	private String unitPriceText;
	private int holdScale;
	private int sellScale;
	// 前一页携带过来的数据
	private String chId;
	private String starName;

	/**
	 * Seven days is 168 hours, the baseline of the price formula, so the default leaves the unit
	 * price unchanged.
	 */
	String collDay = "7";
	String collHour = "0";
	String productPrice;

	private final OnViewClickListener clickListener = new OnViewClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btnLast:// 跳转至 第 3 步
				((StarTicketPublishActivity) getActivity()).setStepData(3, null);
				break;
			case R.id.btnSubmit:// 提交按钮
				startPublish();
				break;
			case R.id.txtDayValue:// 对于集募时间的设置, 以天为单位
				// Mode 0 picks days; only dayValue feeds the price, converted to hours, while the
				// hour text is only shown.
				DialogFactory.createStarTicketTimeDialog(getActivity(), 0,
						new OnMessageListener() {

							public void handleMessage(Message msg) {
								Bundle data = msg.getData();
								collDay = data.getString("dayValue");
								collHour = data.getString("hourValue");
								binding.setDays(collDay);
								binding.setQuantity(collHour);
								double days = Double.valueOf(collDay);
								double allHour = days * 24;
								updatePriceForHours(allHour);
							}
						});
				break;
			case R.id.txtHourValue:// 对于集募时间的设置, 以小时为单位
				// Mode 1 picks hours; here only hourValue feeds the price.
				DialogFactory.createStarTicketTimeDialog(getActivity(), 1,
						new OnMessageListener() {

							public void handleMessage(Message msg) {
								Bundle data = msg.getData();
								collDay = data.getString("dayValue");
								collHour = data.getString("hourValue");
								binding.setDays(collDay);
								binding.setQuantity(collHour);
								double hours = Double.valueOf(collHour);
								updatePriceForHours(hours);
							}
						});
				break;
			default:
				break;
			}
		}

	};

	private void recalculate() {
		try {
			// Worked out as step 3 does: price "5" with sellScale 1 gives 5 * 10000 * 1 / 100 = 500.
			billAmount = (int) (Double.valueOf(productPrice) * 10000 * sellScale / 100);
			totalCost = publishAmount * holdScale;
			selfSize = (publishAmount / sellScale * totalCost);
			// Four decimals, matching step 3's price display.
			unitPriceText = VortexUtil.formatDecimal(unitPrice, 4);
			// The bundle can arrive before the view exists; loadData shows the text later.
			if (binding != null) {
				binding.setPrice(unitPriceText);
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Always starts from the carried unitPrice, so repeated choices do not compound. Example:
	 * unitPrice 0.1 and 24 hours give (144 * 0.02 + 1) * 0.1 = 0.388, while 168 hours leaves 0.1.
	 */
	private void updatePriceForHours(double allHour) {
		// 新价格 = 单价 * ((168 - 时间长度(按小时算)) * 2% + 1)
		double newPrice = ((168 - allHour) * 0.02 + 1) * unitPrice;
		unitPriceText = VortexUtil.formatDecimal(newPrice, 4);
		binding.setPrice(unitPriceText);
	}

	private void startPublish() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), PublishCollActivity.class);
		intent.putExtra("billAmt", String.valueOf(billAmount));
		intent.putExtra("collDay", collDay);
		intent.putExtra("collHour", collHour);
		// The selfSize value below multiplies in long so that publishAmount * holdScale cannot
		// overflow int before the division.
		intent.putExtra("total", String.valueOf(publishAmount));
		// Example: 50 units with sellScale 1 and holdScale 99 give 4950.
		intent.putExtra("selfSize", String.valueOf((long) publishAmount * holdScale
				/ sellScale));
		// Holds the duration-adjusted price if a time was chosen, otherwise the price from
		// recalculate.
		intent.putExtra("unitPrice", unitPriceText);
		intent.putExtra("name", starName);
		// String.valueOf turns a null chId into the text "null".
		intent.putExtra("chId", String.valueOf(chId));
		// Request code 1 is matched in onActivityResult.
		startActivityForResult(intent, 1);
	}

	public static StarTicketPubFragment4 newInstance(Bundle args) {
		StarTicketPubFragment4 fragment = new StarTicketPubFragment4();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			Activity activity = getActivity();
			// Other result codes leave the user on this step.
			if (resultCode == activity.RESULT_OK) {
				getActivity().finish();
			}
		}
	}

	/**
	 * Reads every value carried from earlier steps, then recomputes straight away.
	 */
	@Override
	public void onBundleReady(Bundle bundle) {
		if (bundle != null) {
			productPrice = bundle.getString("productPrice");
			holdScale = bundle.getInt("holdScale");
			sellScale = bundle.getInt("sellScale");
			publishAmount = bundle.getInt("publishAmount");
			unitPrice = bundle.getDouble("unitPrice");
			chId = bundle.getString("chId");
			starName = bundle.getString("starName");
			recalculate();
		}
	}

	/**
	 * Shows unitPriceText from any bundle that arrived before the view, or null if none has.
	 */
	@Override
	protected void loadData() {
		binding.setClickHandler(clickListener);
		binding.setPrice(unitPriceText);
	}

	@Override
	public View getScrollableView() {
		return null;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.star_ticket_pub4, container, false);
		return binding.getRoot();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
