/*
 * Adds nothing to ViewPager.OnPageChangeListener, giving this package its own name for page-change
 * callbacks.
 */
package com.kp.vortex.controls;

import android.support.v4.view.ViewPager;

public interface PagerChangeListener extends ViewPager.OnPageChangeListener {
}
