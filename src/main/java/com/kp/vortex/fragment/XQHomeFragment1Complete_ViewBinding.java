/*
 * Connects the recyclerView and refreshLayout fields of an XQHomeFragment1Complete to the views
 * with those ids under source; unbind() sets both back to null.
 */
package com.kp.vortex.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kp.vortex.R;

public class XQHomeFragment1Complete_ViewBinding implements Unbinder {

  private XQHomeFragment1Complete target;

  public XQHomeFragment1Complete_ViewBinding(XQHomeFragment1Complete target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the view is missing or is not of the given type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    XQHomeFragment1Complete target = this.target;
    // A second unbind() call throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
