/*
 * Binds the seven @BindView fields of StarVerifyPlatformFragment to their views in the inflated
 * layout, and nulls them again on unbind.
 */
package com.kp.vortex.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kp.vortex.R;
import com.kp.vortex.controls.MyHorizenListView;

public class StarVerifyPlatformFragment_ViewBinding implements Unbinder {
  private StarVerifyPlatformFragment fragment;

  public StarVerifyPlatformFragment_ViewBinding(StarVerifyPlatformFragment fragment, View source) {
    this.fragment = fragment;

    // findRequiredViewAsType throws if the id is absent from the layout or the view is not of the
    // given type, so each listed id must exist in the layout.
    fragment.tv_step1 = Utils.findRequiredViewAsType(source, R.id.tv_step1, "field 'tv_step1'", TextView.class);
    fragment.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    fragment.tv_platform = Utils.findRequiredViewAsType(source, R.id.tv_platform, "field 'tv_platform'", TextView.class);
    fragment.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    fragment.tv_add = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tv_add'", TextView.class);
    fragment.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", MyHorizenListView.class);
    fragment.iv_banner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'iv_banner'", ImageView.class);
  }

  @Override
  public void unbind() {
    StarVerifyPlatformFragment fragment = this.fragment;
    // The cleared fragment reference marks a finished unbind, so a second call throws here instead
    // of clearing the fields twice.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    fragment.tv_step1 = null;
    fragment.tv_name = null;
    fragment.tv_platform = null;
    fragment.tv_count = null;
    fragment.tv_add = null;
    fragment.gridView = null;
    fragment.iv_banner = null;
  }
}
