/*
 * Base for a progress drawing driven by Animators inside a host View. A subclass supplies
 * createAnimators and draw. The host calls setView, then initAnimators, then applyStatus to start
 * or stop the animation.
 */
package com.kp.vortex.controls.xcpulltoloadmorelistview;

import android.animation.Animator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

public abstract class ProgressViewController {
	public enum AnimStatus{
		START,END,CANCEL
	}
	private List<Animator> animators;
	private View view;

	
	public abstract List<Animator> createAnimators();
	
	public abstract void draw(Canvas canvas, Paint paint);

	public void setView(View view) {
		this.view = view;
	}
	
	/**
	 * Does nothing before initAnimators. START starts only idle animators, and END or CANCEL touch
	 * only running ones, so repeating a status is harmless.
	 */
	public void applyStatus(AnimStatus status){
		if(animators == null)
			return;
		int count = animators.size();
		for (int i = 0; i < count; i++) {
			Animator animator = animators.get(i);
			boolean running = animator.isRunning();
			switch (status) {
			case START:
				if(!running){
					animator.start();
				}
				break;
			case END:
				if(running){
					animator.end();
				}
				break;
			case CANCEL:
				if(running){
					animator.cancel();
				}
				break;
			}
		}
	}

	public int getViewWidth() {
		return view.getWidth();
	}

	public int getViewHeight() {
		return view.getHeight();
	}

	/**
	 * postInvalidate may be called off the UI thread, for example from animator update listeners.
	 */
	public void invalidateView() {
		view.postInvalidate();
	}

	public void initAnimators() {
		animators = createAnimators();
	}
}
