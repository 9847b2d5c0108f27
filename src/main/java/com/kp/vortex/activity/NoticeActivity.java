/*
 * Shows an announcement passed in the "data" intent extra: its title, its text and, when a URL is
 * present, an image scaled to the screen width. onCreate stores the activity reference and finds
 * the views, then loadMessage fills them; only the image is fetched.
 */
package com.kp.vortex.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.bean.RightsDetailMessageInfo;
import com.kp.vortex.util.ImageLoader2;

/**
 * 公告
 * 
 *
 */
public class NoticeActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleText,descText;
	private ImageView imageView;
	/**
	 * Read once in loadMessage; without the extra, the screen stays empty apart from the title
	 * bar.
	 */
	private RightsDetailMessageInfo message;
	private double ratio = 1;
	/**
	 * Set in onCreate before loadMessage, which hands it to the image loader.
	 */
	private Activity activity;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	private void initTitleBar() {
		TextView tv_title= (TextView)this.findViewById(R.id.tv_title);
		tv_title.setText("公告");

		LinearLayout left=(LinearLayout)this.findViewById(R.id.ll_left);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		LinearLayout linearLayout=(LinearLayout)this.findViewById(R.id.ll_more);
		linearLayout.setVisibility(View.GONE);
	}

	public void initViews() {
		initTitleBar();

		titleText = (TextView) findViewById(R.id.tv_title1);
		
		imageView = (ImageView) findViewById(R.id.iv_image);
		descText = (TextView) findViewById(R.id.tv_desc);
	}

	public void loadMessage() {
		message = (RightsDetailMessageInfo) getIntent().getSerializableExtra("data");
		if(message!=null) {
			// Appending "" makes a null title or content show as the text "null" rather than
			// throw.
			titleText.setText(message.getTitle()+"");
			descText.setText(message.getMsgContent()+"");
			try {

				// A missing URL shows the default icon; otherwise the bitmap is loaded through a
				// callback that sizes the view.
				if(message.getMoiblePhotoUrl()==null){
					imageView.setImageResource(R.mipmap.icon_nomal);
				}else{
					ImageLoader2.getInstance().displayImageWithCallback(activity, message.getMoiblePhotoUrl(), null,new ImageLoader2.BitmapCallback() {
						@Override
						public void onBitmapLoaded(final Bitmap bitmap) {
							// 按屏幕宽度等比例缩放图片高度
							LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
							// Height is screen width × bitmap height ÷ bitmap width in int
							// arithmetic, multiplied first so only the final division truncates.
							// Example: a 1080-pixel-wide screen and an 800×600 bitmap give 1080 ×
							// 600 / 800 = 810.
							params.height = getResources().getDisplayMetrics().widthPixels * bitmap.getHeight() / bitmap.getWidth();
							imageView.setLayoutParams(params);
							imageView.setImageBitmap(bitmap);
						}
					});
				    }
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		this.activity = this;
		initViews();
		loadMessage();
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
	}

}
