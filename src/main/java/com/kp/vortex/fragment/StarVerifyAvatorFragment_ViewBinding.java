/*
 * The fragment's two TextView fields are filled by looking up their ids in the given view, and
 * unbind clears them again. The target is dropped on the first unbind, so only one unbind per
 * instance succeeds.
 */
package com.kp.vortex.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kp.vortex.R;

public class StarVerifyAvatorFragment_ViewBinding implements Unbinder {
  private StarVerifyAvatorFragment target;

  public StarVerifyAvatorFragment_ViewBinding(StarVerifyAvatorFragment target, View source) {
    this.target = target;

    // Throws if the id is absent from the layout or the view is not a TextView.
    target.tv_step1 = Utils.findRequiredViewAsType(source, R.id.tv_step1, "field 'tv_step1'", TextView.class);
    target.tv_step2 = Utils.findRequiredViewAsType(source, R.id.tv_step2, "field 'tv_step2'", TextView.class);
  }

  @Override
  public void unbind() {
    StarVerifyAvatorFragment target = this.target;
    // A repeated unbind lands here because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_step1 = null;
    target.tv_step2 = null;
  }
}
