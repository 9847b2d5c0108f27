/*
 * Binds the fragment's recyclerView and refreshLayout fields to views looked up by id under the
 * given root. The lookup fails if either view is missing or of the wrong type, and unbind nulls
 * both fields.
 */
package com.kp.vortex.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kp.vortex.R;

public class XQHomeFragment3Complete_ViewBinding implements Unbinder {
  private XQHomeFragment3Complete target;

  public XQHomeFragment3Complete_ViewBinding(XQHomeFragment3Complete target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    XQHomeFragment3Complete target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
