/*
 * Lets the user choose how many units to issue and derives the unit price from the offered value.
 * onBundleReady turns productPrice and sellScale into totalAmount. From that it works out a
 * maximum count at minUnitPrice and a starting count at startUnitPrice. A text watcher on the
 * count field caps the count, normalises its text and sets unitPrice to totalAmount divided by the
 * count. The next button sends the count and that unit price to step 4.
 */
package com.kp.vortex.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kp.fmk.toast.ToastUtil;
import com.kp.vortex.R;
import com.kp.vortex.activity.StarTicketPublishActivity;
import com.kp.vortex.binding.StarTicketPub3Binding;
import com.kp.vortex.listener.OnViewClickListener;
import com.kp.vortex.util.VortexUtil;

public class StarTicketPubFragment3 extends BaseFragment {

	StarTicketPub3Binding binding;

	private int publishAmount;
	/**
	 * Only the text watcher assigns this, after a valid count within range is typed.
	 */
	private double unitPrice;
	private double totalAmount;
	/**
	 * Largest count allowed, so that no unit falls below minUnitPrice.
	 */
	private int maxAmount;
	private int holdScale;
	private int sellScale;
	/**
	 * Count that prices each unit at startUnitPrice; it is the count shown first.
	 */
	private int tenAmount;
	private double startUnitPrice = 10.0;
	private double minUnitPrice = 0.1;

	private final OnViewClickListener clickListener = new OnViewClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btnNext:// 跳转到 第 4 步
				int viewAmount = 0;
				// If the text does not parse, publishAmount is reset to 0 so the prompt is shown.
				try {
					viewAmount = Integer.valueOf(binding.editCount.getText()
							.toString().trim());
					publishAmount = viewAmount;
				} catch (Exception e) {
					publishAmount = 0;
				}
				// A count of 0 or below, or unreadable text, stops here with a prompt.
				if (publishAmount < 1) {
					ToastUtil.showShortToast(getContext(), "请输入发行量！");
				} else {
					Bundle data = new Bundle();
					data.putInt("publishAmount", publishAmount);
					data.putDouble("unitPrice", unitPrice);
					((StarTicketPublishActivity) getActivity()).setStepData(4, data);
				}

				break;
			case R.id.btnLast:// 返回到 第 2 步
				((StarTicketPublishActivity) getActivity()).setStepData(2, null);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shows the starting count with the starting unit price as its price, so the pair multiplies back to
	 * totalAmount.
	 */
	private void refreshViews() {
		binding.setCount(tenAmount);
		binding.setPrice(VortexUtil.formatDecimal(startUnitPrice, 4));
	}

	public static StarTicketPubFragment3 newInstance(Bundle args) {
		StarTicketPubFragment3 fragment = new StarTicketPubFragment3();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void loadData() {
		binding.setListener(clickListener);
		// Registered here, so loadData must run after createView has made the binding.
		binding.editCount.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					int inputValue = Integer.valueOf(s.toString());
					// Text that parses but differs from its plain form, such as "+7", is rewritten
					// as "7"; setText runs the watcher again on the new text.
					if (!s.toString().trim()
							.equals(String.valueOf(inputValue))) {// 如果输的不对，就转为整数
						binding.editCount.setText(String.valueOf(inputValue));
					} else if (inputValue > maxAmount) {
						ToastUtil.showShortToast(getContext(), "根据设置初始身价，当前的最大发行量为 :"
								+ maxAmount + "手");
						binding.editCount.setText("" + maxAmount);
					} else if (inputValue > 0) {
						// Example: totalAmount 500 and count 250 give 2.0. Empty or non-numeric
						// text throws and leaves the price as it was.
						unitPrice = totalAmount / inputValue;
						binding.setPrice(VortexUtil.formatDecimal(unitPrice, 4));
					}

				} catch (Exception e) {

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onBundleReady(Bundle bundle) {
		if (bundle != null) {
			try {
				// Example: price "5" with sellScale 1 gives 5 * 10000 * 1 / 100 = 500, so
				// maxAmount is 500 / 0.1 = 5000 and tenAmount is 500 / 10 = 50; the int casts drop
				// any fraction. A price that fails to parse skips all of this.
				String price = bundle.getString("productPrice");
				holdScale = bundle.getInt("holdScale");
				sellScale = bundle.getInt("sellScale");
				totalAmount = (Double.valueOf(price) * 10000
						* sellScale / 100);
				maxAmount = (int) (totalAmount / minUnitPrice);
				tenAmount = (int) (totalAmount / startUnitPrice);

				if (binding != null) {
					refreshViews();
				}
			} catch (Exception e) {

			}
		}
	}

	@Override
	public View getScrollableView() {
		return null;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater, R.layout.star_ticket_pub3, container, false);
		return binding.getRoot();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadData();
		// Shows values from any bundle that arrived before the view existed.
		refreshViews();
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
