/*
 * Shows an animated loading panel that can switch to a failed state with a retry button.
 * showLoading inflates the panel, starts the frame animation set as the icon's background, and
 * wires the button. showLoadFailed must come after it; it stops the animation, shows the failure
 * image and stores the handler. A retry click restarts the animation and sends the stored handler
 * a message with what 9951.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.vortex.R;

public class LoadingControl extends LinearLayout {
	private Context context;
	private LayoutInflater inflater = null;
	private LinearLayout root;
	private AnimationDrawable animation;
	private ImageView iconView;
	private TextView infoView;
	private Button retryButton;
	private Handler handler;
	
	public LoadingControl(Context context){
		super(context);
		this.context = context;
	}
	
	public LoadingControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Records the context that showLoading inflates with.
		this.context = context;
	}
	
	/* 重试事件 */
	private void notifyRetry(){
	
		if(handler != null){
	      	Message msg = new Message();
	    	msg.what = 9951;
			handler.sendMessage(msg);
		}	
	}
	
	public void showLoading(){
		
		inflater = LayoutInflater.from(context);
		root = (LinearLayout) inflater.inflate(R.layout.loading, null);

		this.removeAllViews();
		this.addView(root);

		infoView = (TextView) root.findViewById(R.id.txtInfo);
		retryButton = (Button) root.findViewById(R.id.btnAgain);
		iconView = (ImageView) root.findViewById(R.id.imgIcon);

		iconView.setBackgroundResource(R.drawable.movie_animal_list);
		animation = (AnimationDrawable) iconView.getBackground();
		// Stopping before starting makes the animation run from its first frame, since start alone
		// does nothing on an animation that is already running.
		animation.stop();
		animation.start();

		retryButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// showLoadFailed replaced the background with a plain image, so the animation list
				// is set again before it is cast and restarted.
				iconView.setBackgroundResource(R.drawable.movie_animal_list);
				animation = (AnimationDrawable) iconView.getBackground();
				animation.stop();
				animation.start();

				retryButton.setVisibility(View.GONE);
				infoView.setText("努力加载中...");

				notifyRetry();
			}
		});
	}

	/* 显示加载失败状态 */
	public void showLoadFailed(Handler handler){
		
		// Must follow showLoading, which sets the animation and the views used here.
		animation.stop();
		iconView.setBackgroundResource(R.mipmap.unload_fail);
		retryButton.setVisibility(View.VISIBLE);
		infoView.setText("加载失败...");

		this.handler = handler;
	}
	
	public void clearState(){
		
	}
		
}
