/*
 * A RelativeLayout that inflates publish_menu_layout into itself and animates its menu items when
 * one of them is clicked. onClick compares the clicked view's id with each entry in menuItems. The
 * matching item grows to double size while fading out, and every other item shrinks to nothing
 * while fading. A shrink-and-rotate set for toggleButton is then built. Every set here lasts 200
 * ms, accelerates, and has fillAfter off. A view therefore returns to its laid-out size when its
 * set ends, and only the GONE visibility set in the end callbacks keeps it hidden.
 */
package com.kp.vortex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.kp.vortex.R;

import java.util.ArrayList;
import java.util.List;

public class PublishMenuBar1 extends RelativeLayout implements View.OnClickListener
{
	private View menuLayout;
	private ImageView toggleButton;
	private OnClickListener clickListener;
	/**
	 * Items checked by onClick and matched against the clicked view by id; while the list is
	 * empty, a click only builds the toggle-button set.
	 */
	private List<View> menuItems=new ArrayList<View>();
	/**
	 * Cleared in each collapse end callback, so with several collapsed items it is cleared once
	 * per item as their animations finish.
	 */
	private boolean animating;
	public PublishMenuBar1(Context context)
	{
		super(context);
		init(context);
	}
	
	public PublishMenuBar1(Context context, AttributeSet attribs)
	{
		super(context, attribs);
		init(context);
	}
	public PublishMenuBar1(Context context, AttributeSet attribs,int defaultStyles)
	{
		super(context, attribs,defaultStyles);
		init(context);
	}
	
	/**
	 * Both pivots are 0.5 relative to the view itself, so the view turns about its own centre
	 * instead of its top-left corner.
	 */
	private Animation createRotateAnimation(float start, float end)
	{
		RotateAnimation anim = new RotateAnimation(start, end, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);

		return anim;
	}

	/**
	 * Builds the set for toggleButton: the button halves in size and unwinds a 135-degree turn
	 * back to 0 at the same time, both about its centre, and its end callback makes the button
	 * visible.
	 */
	private void playOpenAnimation()
	{
		AnimationSet set = new AnimationSet(true);

		float fromX = 1f;
		float fromY = 1f;
		float toX = 0.5f;
		float toY = 0.5f;
		ScaleAnimation shrinkAnim = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		Animation rotateAnim = createRotateAnimation(135f, 0f);

		// The set was created with shareInterpolator true, so this accelerating interpolator
		// drives both the scale and the rotation.
		set.setInterpolator(new AccelerateInterpolator());
		set.addAnimation(shrinkAnim);
		set.addAnimation(rotateAnim);
		set.setDuration(200);
		set.setFillAfter(false);
		set.setAnimationListener(new Animation.AnimationListener()
		{
			public void onAnimationStart(Animation animation)
			{
			}

			public void onAnimationRepeat(Animation animation)
			{
				
			}

			public void onAnimationEnd(Animation animation)
			{
				toggleButton.setVisibility(View.VISIBLE);
			}

		});
	}
	
	private void init(Context context)
	{
		// With this view passed as the root, the inflated children are attached here, and inflate
		// returns that root, so menuLayout refers to this view itself.
		menuLayout = LayoutInflater.from(context).inflate(R.layout.publish_menu_layout, this);
		
	}

	private void dismissItem(final View view)
	{

		AnimationSet set = new AnimationSet(true);

		float fromX = 1f;
		float fromY = 1f;
		// A factor of 2 about the centre, applied together with the 1-to-0 fade, makes the chosen
		// item double in size as it vanishes.
		float toX = 2f;
		float toY = 2f;
		ScaleAnimation scaleAnim = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		// 透明变换
		Animation alphaAnim = new AlphaAnimation(1f, 0f);

		set.addAnimation(scaleAnim);
		set.addAnimation(alphaAnim);

		set.setInterpolator(new AccelerateInterpolator());

		set.setDuration(200);
		// Without fillAfter the item springs back to full size and opacity when the set ends,
		// which is why the end callback hides it with GONE.
		set.setFillAfter(false);

		// 动画监听
		set.setAnimationListener(new Animation.AnimationListener()
		{

			public void onAnimationStart(Animation animation)
			{
			}

			public void onAnimationRepeat(Animation animation)
			{

			}

			public void onAnimationEnd(Animation animation)
			{
				view.setVisibility(View.GONE);
				onItemDismissed(view);
			}

		});
		view.startAnimation(set);
	}

	/**
	 * Scales an unchosen item from full size to 0 about its centre while fading it out over 200
	 * ms, then hides it with GONE.
	 */
	private void collapseItem(final View view)
	{
		AnimationSet set = new AnimationSet(true);

		float fromX = 1f;
		float fromY = 1f;
		float toX = 0;
		float toY = 0;
		ScaleAnimation scaleAnim = new ScaleAnimation(fromX, toX, fromY, toY, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);

		// 透明变换
		Animation alphaAnim = new AlphaAnimation(1f, 0f);

		set.addAnimation(scaleAnim);
		set.addAnimation(alphaAnim);

		set.setInterpolator(new AccelerateInterpolator());

		set.setDuration(200);
		set.setFillAfter(false);

		// 动画监听
		set.setAnimationListener(new Animation.AnimationListener()
		{

			public void onAnimationStart(Animation animation)
			{
			}

			public void onAnimationRepeat(Animation animation)
			{

			}

			public void onAnimationEnd(Animation animation)
			{
				view.setVisibility(View.GONE);
				animating = false;
			}

		});
		view.startAnimation(set);
	}
	
	private void onItemDismissed(View view)
	{
		view.getId();
	}

	public void onClick(View v)
	{
		for (int i = 0; i < menuItems.size(); i++)
		{
			final View item = menuItems.get(i);
			// Every item whose id equals the clicked view's id is dismissed, so duplicate ids
			// dismiss more than one item; all others collapse.
			if (v.getId() == item.getId())
			{
				dismissItem(item);
			}
			else
			{
				collapseItem(item);
			}
		}
		// Runs after every item's animation has started, so the items and the toggle button change
		// together.
		playOpenAnimation();
	}
	
	public void setListener(OnClickListener listener)
	{
		this.clickListener=listener;
	}
}
