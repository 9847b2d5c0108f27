/*
 * Connects the viewPager and tab fields of an XQHomeFragment1 to the views with those ids under
 * source. unbind() sets them back to null and may run only once.
 */
package com.kp.vortex.fragment;

import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kp.vortex.R;
import com.kp.vortex.controls.NoScrollViewPager;

public class XQHomeFragment1_ViewBinding implements Unbinder {

  private XQHomeFragment1 target;

  public XQHomeFragment1_ViewBinding(XQHomeFragment1 target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the view is missing or is not of the given type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoScrollViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
  }

  @Override
  public void unbind() {
    XQHomeFragment1 target = this.target;
    // Throws on a repeated unbind(), since target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tab = null;
  }
}
