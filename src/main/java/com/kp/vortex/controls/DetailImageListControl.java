/*
 * Shows a photo set either as a three-column grid or as one large image, chosen from the photo
 * count and the isPay and isBilled strings of a StartPhotoDetailInfo. setData stores the info and
 * handler, clears the old content and calls buildContent, which picks showGrid or showSingle. The
 * single view sizes its image from the screen width, sets its height from the loaded image's
 * aspect ratio through loadImage and fitHeight, and sends taps either to the handler as messages
 * or to the image browser. Exceptions raised while building are swallowed by setData.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.adapter.PhotoGridAdapter;
import com.kp.vortex.bean.PhotoDtlModel;
import com.kp.vortex.bean.StartPhotoDetailInfo;
import com.kp.vortex.util.ImageLoader2;
import com.kp.vortex.util.MiscUtils;
import com.kp.vortex.util.VortexUtil;

import java.util.ArrayList;

public class DetailImageListControl extends LinearLayout {
	// 映射为加载布局的控件
	private Context context;
	// 加载布局
	private LayoutInflater inflater = null;
	// 相应句柄
	private Handler callbackHandler;
	// 用于渲染的对象
	private StartPhotoDetailInfo photoInfo;
	private ArrayList<PhotoDtlModel> photoModels = null;
	private String isBilled;
	private String isPay;
	private int screenWidth = 0;
	private int screenHeight = 0;
	private int imageWidth = 0;

	public DetailImageListControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public DetailImageListControl(Context context) {
		super(context);
		initView(context);
	}
	
	private void buildContent() {
		photoModels = photoInfo.getPhotoDtlModels();
		isBilled = photoInfo.getIsBilled();
		isPay = photoInfo.getIsPay();
		
		// A grid is used whenever there is more than one photo, except when isPay is not "1" and
		// isBilled is "1": then only the first photo is shown.
		if ("1".equals(isPay)) {
			if (photoModels.size() > 1) {
				showGrid();
			} else {
				showSingle();
			}
		} else {
			if ("2".equals(photoInfo.getIsBilled())) {
				if (photoModels.size() > 1) {
					showGrid();
				} else {
					showSingle();
				}
			} else if ("1".equals(photoInfo.getIsBilled())) {
				showSingle();
			} else {
				if (photoModels.size() > 1) {
					showGrid();
				} else {
					showSingle();
				}
			}
		}
	}
	
	
	/***
	 * 初始化界面(获取屏幕宽度,显示图片的宽高)
	 */
	private void initView(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		setOrientation(VERTICAL);

		// 获取屏幕宽高
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Display metrics give the width in physical pixels, and the images are sized from it.
		screenWidth = dm.widthPixels;
		screenHeight = dm.widthPixels;
	}
	
	/**
	 * 填充高度
	 * @param imageView
	 * @param width
	 * @param height
	 */
	private void fitHeight(View imageView,int width, int height) {
		int totalWidth = screenWidth;
		// Keeps the image's aspect ratio at screen width: an 800x600 image on a 1080 px screen
		// gets a height of 810. The width must be non-zero.
		int totalHeight = totalWidth * height / width;
		setViewHeight(imageView, totalWidth, totalHeight);
	}

	/**
	 * 加载图片封装类
	 */
	private void loadImage(String imageUrl, ImageView imageView) {
		ImageLoader2.getInstance().displayImageWithSizeCallback(context, imageUrl, imageView, new ImageLoader2.SizeCallback() {

			@Override
			public void onSizeReady(int width, int height) {
				// 调整图片大小
				fitHeight(imageView, width, height);
			}
		});
	}

	/***
	 * 显示网格(一行显示三张)
	 */
	private void showGrid() {
		LinearLayout imageGridLayout = (LinearLayout) inflater.inflate(R.layout.start_detail_img_list, null);
		CustomGridView imageGridView = (CustomGridView) imageGridLayout.findViewById(R.id.gridViewImgList);
		PhotoGridAdapter gridAdapter = new PhotoGridAdapter(context, photoModels, photoInfo.getIsPay(), photoInfo.getIsBilled(), callbackHandler);
		imageGridView.setAdapter(gridAdapter);
		// CustomGridView measures to its full height, so every row shows inside this vertical
		// layout.
		imageGridView.setNumColumns(3);
		addView(imageGridLayout);
	}

	/***
	 * 设定控件高度
	 * @param view 控件对象
	 * @param width 目标宽度
	 * @param height 目标高度
	 */
	private void setViewHeight(View view, int width, int height) {
		ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
		layoutParams.height = height;
		view.setLayoutParams(layoutParams);
	}
	
	/**
	 * 显示单视图
	 */
	private void showSingle() {
		// The image is 10 px narrower than the screen; photoModels must be non-empty, since an
		// empty list makes get(0) throw before addView and setData's catch leaves the control
		// empty.
		imageWidth = screenWidth - 10;
		// 加载布局
		RelativeLayout imageControlLayout = (RelativeLayout) inflater.inflate(R.layout.image_control, null);
		ImageView imgControl = (ImageView) imageControlLayout.findViewById(R.id.imgViewControl);
		TextView txtBuyMember = (TextView) imageControlLayout.findViewById(R.id.txtBuyMember);
		imgControl.setId(0);
		ViewGroup.LayoutParams layoutParams = imgControl.getLayoutParams();
		layoutParams.width = screenWidth-10;
		imgControl.setLayoutParams(layoutParams);

		// With isBilled "2" the buy label is hidden; paid sets load the original URL, others a URL
		// built by MiscUtils from the screen width and isPay.
		if ("2".equals(photoInfo.getIsBilled())) {
			txtBuyMember.setVisibility(View.GONE);
			if ("1".equals(isPay)) {
				loadImage(photoModels.get(0).getIconUrl(), imgControl);
			} else {
				loadImage(MiscUtils.buildOssImageUrl(photoModels.get(0).getIconUrl(), screenWidth, screenWidth, isPay), imgControl);
			}
		} else if ("1".equals(photoInfo.getIsBilled())) {
			// With isBilled "1" the buy label shows unless paid, and tapping it sends 139264 to
			// the handler, which must not be null.
			if ("1".equals(photoInfo.getIsPay())) {
				txtBuyMember.setVisibility(View.GONE);
			} else {
				txtBuyMember.setVisibility(View.VISIBLE);
			}
			
			txtBuyMember.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 139264;
					callbackHandler.sendMessage(msg);
				}
			});
			loadImage(photoModels.get(0).getIconUrl(), imgControl);
		} else {
			loadImage(photoModels.get(0).getIconUrl(), imgControl);
		}

		imgControl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unpaid photos with isBilled "2" send 4361 to the handler when one is set; any
				// isPay other than "0" opens the image browser on the big image.
				if ("0".equals(isPay)) {
					if ("2".equals(photoInfo.getIsBilled())) {
						Message msg = new Message();
						msg.what = 4361;
						if (callbackHandler != null) {
							callbackHandler.sendMessage(msg);
						}
					}
				} else {
					ArrayList<String> imageList = new ArrayList<String>();
					imageList.add(photoModels.get(0).getBigIconUrl());
					VortexUtil.openImageBrowser(context, 0, imageList,(ImageView) v);
				}
			}
		});
		addView(imageControlLayout);
	}
	
	/**
	 * 设置数据(切换数据后只需要调用此函数或控件会自动清除并调整)
	 * @param handler
	 * @param info
	 */
	public void setData(Handler handler, StartPhotoDetailInfo info){
		this.callbackHandler = handler;
		this.photoInfo = info;
		
		try{
			// Clearing first means a null info leaves the control empty.
			removeAllViews();
			if (this.photoInfo != null) {
				buildContent();
			}
		}catch(Exception ex) { 
			
		}
	}
}
