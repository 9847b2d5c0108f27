/*
 * The fragment's step button, name field and counter label are filled by looking up their ids in
 * the given view, and unbind nulls them again. The target is cleared on the first unbind, so a
 * second call fails.
 */
package com.kp.vortex.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kp.vortex.R;

public class StarVerifyNameFragment_ViewBinding implements Unbinder {
  private StarVerifyNameFragment target;

  public StarVerifyNameFragment_ViewBinding(StarVerifyNameFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is not of the requested class.
    target.tv_step1 = Utils.findRequiredViewAsType(source, R.id.tv_step1, "field 'tv_step1'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.tv_size = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);
  }

  @Override
  public void unbind() {
    StarVerifyNameFragment target = this.target;
    // Reached on a repeated unbind, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_step1 = null;
    target.et_name = null;
    target.tv_size = null;
  }
}
