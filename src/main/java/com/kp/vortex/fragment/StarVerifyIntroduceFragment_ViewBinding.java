/*
 * The fragment's step button, two edit fields and two counter labels are filled by looking up
 * their ids in the given view and casting each to its declared type. Unbind nulls all five fields,
 * and it succeeds only once per binding instance.
 */
package com.kp.vortex.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kp.vortex.R;

public class StarVerifyIntroduceFragment_ViewBinding implements Unbinder {
  private StarVerifyIntroduceFragment target;

  public StarVerifyIntroduceFragment_ViewBinding(StarVerifyIntroduceFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has a different type, so
    // the layout must contain all five ids.
    target.tv_step1 = Utils.findRequiredViewAsType(source, R.id.tv_step1, "field 'tv_step1'", TextView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_desc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'et_desc'", EditText.class);
    target.tv_size = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);
    target.tv_size2 = Utils.findRequiredViewAsType(source, R.id.tv_size2, "field 'tv_size2'", TextView.class);
  }

  @Override
  public void unbind() {
    StarVerifyIntroduceFragment target = this.target;
    // Thrown when unbind is called a second time, since the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_step1 = null;
    target.et_name = null;
    target.et_desc = null;
    target.tv_size = null;
    target.tv_size2 = null;
  }
}
