/*
 * Shows a performer's profile text, supporter description and QR code image, with a toggle that
 * expands the profile to include the remark. The data arrives as a PerformerDetailInfo in message
 * 4096 on the handler, which stores it and calls loadData; until then both loadData and the toggle
 * return without doing anything. showInfo rebuilds the whole text from detail and the expanded
 * flag each time, so toggling never appends text twice.
 */
package com.kp.vortex.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.PerformerDetailInfo;
import com.kp.vortex.util.ImageLoader2;

public class PerformerSummaryFragment extends BaseFragment {

	private static final String TAG = PerformerSummaryFragment.class.getName();

	private FragmentActivity activity;

	private View rootView;

	private ScrollView scrollView;

	private TextView infoText;
	private TextView fansRetText;
	private TextView moreButton;
	private ImageView qrCodeView;
	
	private int imageWidth = 360;
	private int imageHeight = 90;

	private PerformerDetailInfo detail;
	
	/**
	 * false at start, so the remark is hidden and the button offers to show more.
	 */
	private boolean expanded;
	
	private Handler parentHandler5;

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 4096:
				// msg.obj must be a PerformerDetailInfo, or this cast throws.
				detail = (PerformerDetailInfo) msg.obj;
				loadData();
				break;
			}
			return false;
		}
	});

	private void initViews() {
		scrollView = (ScrollView) rootView.findViewById(R.id.sl_root);

		infoText = (TextView) rootView.findViewById(R.id.txtBaseInfo);
		fansRetText = (TextView) rootView.findViewById(R.id.txtFansRetDesc);
		moreButton = (TextView) rootView.findViewById(R.id.txtMore);
		qrCodeView = (ImageView) rootView.findViewById(R.id.imgViewQRCode);

		moreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks before the details arrive are ignored, so expanded stays in step with
				// what is shown.
				if (detail == null) {
					return;
				}
				expanded = !expanded;
				showInfo();
			}
		});
	}

	private void showInfo() {
		StringBuffer sb = new StringBuffer();
		sb.append("出       生:  " + detail.getBirthDate()
				+ detail.getActNo() + "\n");
		sb.append("人物信息:  " + detail.getXinCode() + "|"
				+ detail.getHeight() + "\n");
		sb.append("毕业学校:  " + detail.getColleauge() + "\n");
		sb.append("个人技能:  " + detail.getSpecKill() + "\n");
		sb.append("微       博:  " + detail.getWeiboNo() + "\n");
		sb.append("直       播:  " + detail.getLiveNo() + "\n");
		// When expanded, the remark follows a blank line and the button reads 收起 (collapse);
		// otherwise it reads 查看更多 (see more).
		if(expanded) {
			sb.append("\n\n" + detail.getRemark() + "\n");
			moreButton.setText("收起");
		} else {
			moreButton.setText("查看更多");
		}
		
		infoText.setText(sb.toString());
	}

	@Override
	public void setParentHandler(Handler parentHandler) {
		this.parentHandler5 = parentHandler;
	}

	@Override
	protected void loadData() {
		// the page is shown before the details (message 4096) arrive: nothing to show yet
		if (detail == null) {
			return;
		}
		showInfo();
		fansRetText.setText(detail.getFansRetDesc());
		// The QR image is fetched by ImageLoader2 into qrCodeView, with the activity as context.
		ImageLoader2.getInstance().loadImage(activity, detail.getQrcodeUrl(), qrCodeView);
	}

	@Override
	public Handler getMessageHandler() {
		return handler;
	}

	@Override
	public View getScrollableView() {
		return scrollView;
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.performer_base_info,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		rootView = getView();
		activity = getActivity();

		initViews();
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
