/*
 * Shows a fan of publish options that fly out from a toggle and start a matching publish screen
 * when tapped. init must be called first: it inflates the layout into this view, wires the click
 * handler and fills menuViews, the list that expandMenu and collapseMenu move along an arc.
 * setShowPublishMenu can rebuild that list. setChid stores the values the click handler later
 * passes as intent extras, and every tap rotates the toggle back, collapses the fan and hides the
 * overlay.
 */
package com.kp.vortex.controls;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.kp.vortex.R;
import com.kp.vortex.activity.PublishCollActivity;
import com.kp.vortex.activity.PublishDynamicActivity;
import com.kp.vortex.activity.PublishImageActivity;
import com.kp.vortex.activity.PublishVideoActivity;

import java.util.ArrayList;
import java.util.List;

public class PublishMenuBar extends RelativeLayout{
	private final String TAG = "PublishMenuBar";
	private Context context;
	private View menuRoot;
	private View menuItem1;
	private View menuItem2;
	private View menuItem3;
	private View menuItem4;
	private View toggleView;
	private View overlayView;
	private List<View> menuViews = new ArrayList<View>();
	/**
	 * Distance each item travels when expanded; init replaces it with half the screen width plus
	 * 50 px.
	 */
	private int radius = 500;
	private String chId;
	private String userId;
	private String size;
	private String stockCode;
	private int publishType = -1;
	
	
	/**
	 * Items are spread over angleSpan degrees starting at startAngle, measured counter-clockwise
	 * from the positive x axis.
	 */
	int angleSpan = 70;
	int startAngle = 110;
	
	public PublishMenuBar(Context context) {
		super(context);
	}
	public PublishMenuBar(Context context, AttributeSet attrs){
        super(context, attrs);
    }
	public PublishMenuBar(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }
	public void expandMenu(){
		for (int i = 0; i < menuViews.size(); i++){
			PointF point = new PointF();
			// With three items the step is 70 / 2 = 35, giving angles of 110, 145 and 180 degrees.
			int angleStep = angleSpan / (menuViews.size() - 1);
			int angle = startAngle + i * angleStep;
			// y is negated because screen y grows downward, so angles between 0 and 180 move items
			// up. For radius 590, 110 degrees gives about (-202, -554) and 180 gives (-590, 0).
			point.x = (float) Math.cos((angle * (Math.PI / 180))) * radius;
			point.y = (float) -Math.sin((angle * (Math.PI / 180))) * radius;
			Log.d(TAG, point.toString());
			// Both animations start from 0 translation, the item's laid-out position.
			ObjectAnimator xPointAnimation = ObjectAnimator.ofFloat(menuViews.get(i),"translationX", 0,point.x);
			ObjectAnimator yPointAnimation = ObjectAnimator.ofFloat(menuViews.get(i),"translationY", 0,point.y);
			
			AnimatorSet animatorSet = new AnimatorSet();//组合动画   
	        animatorSet.setDuration(200); //设置动画时间   
	        animatorSet.play(xPointAnimation).with(yPointAnimation); //两个动画同时开始
	        animatorSet.start(); //启动动画 
		}
	}
	public void init(Context context,View toggleView,View overlayView) {
		this.context = context;
		this.toggleView = toggleView;
		this.overlayView = overlayView;
		menuRoot = LayoutInflater.from(context).inflate(R.layout.publish_menu_layout, this);
		menuItem1 =  menuRoot.findViewById(R.id.llMenuType1);
		menuItem2 =  menuRoot.findViewById(R.id.llMenuType2);
		menuItem3 =  menuRoot.findViewById(R.id.llMenuType3);
		menuItem4 =  menuRoot.findViewById(R.id.llMenuType4);
		
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Example: a screen 1080 px wide gives a radius of 590.
		radius = dm.widthPixels / 2 + 50;
		
		menuItem1.setOnClickListener(clickListener);
		menuItem2.setOnClickListener(clickListener);
		menuItem3.setOnClickListener(clickListener);
		menuItem4.setOnClickListener(clickListener);
		// Item 4 gets a click handler but is not added, so the fan animations never move it. The
		// order 3, 2, 1 puts item 3 at startAngle.
		menuViews.add(menuItem3);
		menuViews.add(menuItem2);
		menuViews.add(menuItem1);
	}
	
	public void collapseMenu(){
		// Mirrors expandMenu, recomputing the same points and moving each item back to 0 over 500
		// ms instead of 200.
		for (int i = 0; i < menuViews.size(); i++){
			PointF point = new PointF();
			int angleStep = angleSpan / (menuViews.size() - 1);
			int angle = startAngle + i * angleStep;
			Log.d(TAG, "angle="+angle);
			point.x = (float) Math.cos((angle * (Math.PI / 180))) * radius;
			point.y = (float) -Math.sin((angle * (Math.PI / 180))) * radius;
			Log.d(TAG, point.toString());
			ObjectAnimator xPointAnimation = ObjectAnimator.ofFloat(menuViews.get(i),"translationX", point.x,0);
			ObjectAnimator yPointAnimation = ObjectAnimator.ofFloat(menuViews.get(i),"translationY", point.y,0);
			
			AnimatorSet animatorSet = new AnimatorSet();//组合动画   
	        animatorSet.setDuration(500); //设置动画时间   
	        animatorSet.play(xPointAnimation).with(yPointAnimation); //两个动画同时开始
	        animatorSet.start(); //启动动画 
		}
	}
	OnClickListener clickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Each item starts a different publish screen with its own set of extras from setChid.
			// A view id not listed starts nothing but still collapses the menu.
			int eventId = v.getId();
			Intent intent = new Intent();
			switch (eventId) {
			case R.id.llMenuType1://动态
				intent.setClass(context, PublishDynamicActivity.class);
				intent.putExtra("chId", chId);
				intent.putExtra("userId", userId);
				intent.putExtra("stockCode", stockCode);
				context.startActivity(intent);
				break;
			case R.id.llMenuType2://图文
				intent.setClass(context, PublishImageActivity.class);
				intent.putExtra("chId", chId);
				intent.putExtra("type", publishType);
				intent.putExtra("userId", userId);
				intent.putExtra("size", size);
				context.startActivity(intent);
				break;
			case R.id.llMenuType3://视频
				intent.setClass(context, PublishVideoActivity.class);
				intent.putExtra("chId", chId);
				intent.putExtra("type", publishType);
				intent.putExtra("userId", userId);
				context.startActivity(intent);
				break;
			case R.id.llMenuType4://合辑
				intent.setClass(context, PublishCollActivity.class);
				intent.putExtra("chId", chId);
				context.startActivity(intent);
				break;
			}
			// Resets the toggle's tag to false and spins it from 135 back to 0 degrees, then the
			// fan closes and the overlay hides.
			toggleView.setTag(false);
			ObjectAnimator toggleAnimator = ObjectAnimator.ofFloat(toggleView,"rotation", 135,0); 
			toggleAnimator.setDuration(500);
			toggleAnimator.start();
			collapseMenu();
			overlayView.setVisibility(View.GONE);
		}
	};
	/**
	 * These values are read when an item is tapped, so this must run before the tap. Until it
	 * does, the extras are null and the type is -1.
	 */
	public void setChid(String chid,int publishType,String userId,String size,String stockCode) {
		this.chId = chid;
		this.publishType = publishType;
		this.userId = userId;
		this.size = size;
		this.stockCode = stockCode;
	}
	/**
	 * 按用户类型重置菜单项，类型 1、2、8 隐藏合辑
	 * @param userType 用户类型
	 */
	public void setShowPublishMenu(int userType){
		// For user types 1, 2 and 8, the list is rebuilt in the same order as in init and item 4
		// is hidden. For any other type the list stays empty, so expanding and collapsing move
		// nothing.
		menuViews.clear();
		if(userType==1 || userType==2 || userType==8){
			menuItem4.setVisibility(View.GONE);//图文合辑
			menuViews.add(menuItem3);
			menuViews.add(menuItem2);
			menuViews.add(menuItem1);
		}
		
	}
}
