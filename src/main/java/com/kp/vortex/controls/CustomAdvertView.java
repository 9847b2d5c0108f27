/*
 * Shows the first advert of a list as a tappable image with a skip label that counts down once per
 * second and hides the view at zero. showAdvert inflates the layout, wires the image tap to
 * openAdvert and the label tap to hide, loads the image, then starts timerTask through
 * setBespeakTime. openAdvert starts a different activity depending on the advert type string and
 * passes the advert value as the extra.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.vortex.R;
import com.kp.vortex.activity.BaseWebActivity;
import com.kp.vortex.activity.ProjectDetailsActivity;
import com.kp.vortex.bean.AdvertInfo;
import com.kp.vortex.modules.stock.activity.RightsDetailNewActivity;
import com.kp.vortex.util.ImageLoader2;

import java.util.ArrayList;

public class CustomAdvertView extends LinearLayout {
	// 映射为加载布局的控件
	private Context context;
	private LayoutInflater inflater = null;
	private RelativeLayout rootLayout = null;
	private ImageView bgImage;
	private TextView skipText;
	private AdvertInfo advertInfo; 
	private Handler callbackHandler;
	// 跳过时间计时器
	private int bespeakTime = 3;
	/**
	 * Seconds already counted; timerTask compares it with bespeakTime and resets it to 0 when the
	 * countdown finishes, so a later showAdvert starts from the full time.
	 */
	private int currentBespeakTime = 0;

	public CustomAdvertView(Context context) {
		super(context);
	}

	public CustomAdvertView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	// 隐藏广告
	private void hide(){
		setVisibility(View.GONE);
	}
	
	/***
	 * 广告现在点击
	 */
	private void openAdvert(AdvertInfo advertInfo){
		// The advert type selects the target: H5 opens the web screen with value as url, while
		// STOCK and COLL open detail screens with value as stockCode or collNo; PIC and any other
		// type start nothing.
		if ("PIC".equals(advertInfo.getType())){
			
		} else if ("H5".equals(advertInfo.getType())){
			String url = advertInfo.getValue();
			
			Intent intent = new Intent(context,BaseWebActivity.class);
			intent.putExtra("url",url);
			intent.putExtra("title", "详情");
			context.startActivity(intent);
		} else if ("STOCK".equals(advertInfo.getType())){
			Intent intent = new Intent();
			intent.setClass(context, RightsDetailNewActivity.class);
			intent.putExtra("stockCode",advertInfo.getValue());
	        context.startActivity(intent);
		} else if ("COLL".equals(advertInfo.getType())) {
			Intent intent = new Intent();
			intent.setClass(context, ProjectDetailsActivity.class);
			intent.putExtra("collNo",advertInfo.getValue());
	        context.startActivity(intent);
		}
	}
	
	/***
	 * 设定预约广告时间
	 * @param bTime
	 */
	private void setBespeakTime(String bTime){
		// showTm must be a decimal integer string; otherwise valueOf throws, showAdvert's catch
		// swallows it and the advert layout is never added.
		bespeakTime = Integer.valueOf(bTime);
		timerHandler.post(timerTask);
	}
	
	/* 定时触发的事件 */
    Handler timerHandler = new Handler();
    Runnable timerTask = new Runnable() {
        @Override
        public void run() {
        	// With bespeakTime 3 the label reads 3s跳过, 2s跳过 and 1s跳过 a second apart, and the
        	// fourth run, one second later, hides the view.
        	int remainSeconds = bespeakTime - currentBespeakTime;
            if (remainSeconds <= 0) {
            	currentBespeakTime = 0;
            	hide();
               	// Returning without reposting ends the chain; removeCallbacks also drops any tick
               	// still queued.
               	timerHandler.removeCallbacks(timerTask);
               	return;
            }
            
            skipText.setText(String.valueOf(remainSeconds) + "s跳过");
            
            currentBespeakTime++;
            // 启动定是器
            timerHandler.postDelayed(timerTask,1000);
        }
    };
	
	/**
	 * 展示广告界面
	 * @param context
	 */
	public void showAdvert(Context context,Handler callbackHandler,ArrayList<AdvertInfo> advertInfos) {
		removeAllViews();
		// A null or empty list only hides the view; context and handler are not stored in that
		// case.
		if (advertInfos == null || advertInfos.size() == 0){
			hide();
		} else {
			setVisibility(View.VISIBLE);
			this.context = context;
			this.callbackHandler = callbackHandler;
			
			try {
				advertInfo = advertInfos.get(0);
				inflater = LayoutInflater.from(context);
				rootLayout = (RelativeLayout) inflater.inflate(R.layout.custom_aadver_view, null);
				// 加载图片
				bgImage = (ImageView) rootLayout.findViewById(R.id.imgViewBg);
				bgImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						openAdvert(advertInfo);
					}
				});
				// 加载结束按钮
				skipText = (TextView) rootLayout.findViewById(R.id.txtEnd);
				skipText.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Skipping only hides the view; the timer chain keeps running until it
						// reaches zero and hides it again.
						hide();
					}
				});
				
				ImageLoader2.getInstance().loadImage(context, advertInfo.getImgUrl(), bgImage);
				setBespeakTime(advertInfo.getShowTm());
				addView(rootLayout);
			}catch(Exception e){

			}
		}
	}
}
