/*
 * Scales and fades each page by its distance from centre, capped at one page. Position 0.5 gives
 * scale 0.925 and alpha 0.8. At one page or more, scale is 0.85 and alpha 0.6.
 */
package com.kp.vortex.controls.galleryviewpager;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 画廊翻页效果：居中的页面原样显示，越往两边的页面越小越淡。
 */
public class GalleryPageTransformer implements ViewPager.PageTransformer {

	private static final float MIN_SCALE = 0.85f;
	private static final float MIN_ALPHA = 0.6f;

	@Override
	public void transformPage(View page, float position) {
		float distance = Math.min(1f, Math.abs(position));
		float scale = 1f - (1f - MIN_SCALE) * distance;
		page.setScaleX(scale);
		page.setScaleY(scale);
		page.setAlpha(1f - (1f - MIN_ALPHA) * distance);
	}
}
