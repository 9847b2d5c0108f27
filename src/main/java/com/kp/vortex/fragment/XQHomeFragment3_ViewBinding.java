/*
 * Binds XQHomeFragment3's viewPager (a NoScrollViewPager) and tab (a TabLayout) to views looked up
 * by id under the given root. The lookup fails if either is missing or mistyped, and unbind nulls
 * both fields.
 */
package com.kp.vortex.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kp.vortex.R;
import com.kp.vortex.controls.NoScrollViewPager;

public class XQHomeFragment3_ViewBinding implements Unbinder {
  private XQHomeFragment3 target;

  public XQHomeFragment3_ViewBinding(XQHomeFragment3 target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScrollViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
  }

  @Override
  public void unbind() {
    XQHomeFragment3 target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tab = null;
  }
}
