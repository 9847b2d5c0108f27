/*
 * Generated binding: the constructor looks up three views of the fragment by id and assigns them,
 * and ButterKnife's lookup throws if a view is missing or of the wrong type; unbind clears them
 * again.
 */
package com.kp.vortex.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kp.vortex.R;

public class HomeStarSquareFragment_ViewBinding implements Unbinder {
  private HomeStarSquareFragment target;

  public HomeStarSquareFragment_ViewBinding(HomeStarSquareFragment target, View source) {
    this.target = target;

    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'txtTitle'", TextView.class);
      target.ll_more2 = Utils.findRequiredViewAsType(source, R.id.ll_more2, "field 'll_more2'", LinearLayout.class);
      target.right3_btn = Utils.findRequiredViewAsType(source, R.id.right3_btn, "field 'right3_btn'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeStarSquareFragment target = this.target;
    // target is nulled before the fields, so a second unbind call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
      target.ll_more2 = null;
      target.right3_btn = null;
  }
}
