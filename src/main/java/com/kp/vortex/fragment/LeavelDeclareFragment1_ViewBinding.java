/*
 * Connects the annotated fields and the click handler of LeavelDeclareFragment1 to the inflated
 * layout, and undoes that wiring. The constructor looks up each view id in source and assigns it
 * to the fragment. It also attaches a debouncing listener to the five level rows, which forwards
 * each click to the fragment's onClick. unbind nulls every field, detaches those listeners and may
 * run only once.
 */
package com.kp.vortex.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kp.vortex.R;

public class LeavelDeclareFragment1_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses the null value to detect a second
   * call.
   */
  private LeavelDeclareFragment1 target;

  /**
   * The level row views are kept here so that unbind can remove their listeners after the fragment
   * fields are cleared.
   */
  private View viewLeavel1;

  private View viewLeavel2;

  private View viewLeavel3;

  private View viewLeavel4;

  private View viewLeavel5;

  /**
   * findRequiredView and findRequiredViewAsType throw an IllegalStateException naming the field or
   * method from the description string when the id is missing from source. The AsType form also
   * checks the view's class, so changing a view's type in the layout surfaces here.
   */
  public LeavelDeclareFragment1_ViewBinding(final LeavelDeclareFragment1 target, View source) {
    this.target = target;

    View view;
    target.rl_layout = Utils.findRequiredViewAsType(source, R.id.rl_layout, "field 'rl_layout'", RelativeLayout.class);
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.imgViewUserIcon, "field 'iv_icon'", ImageView.class);
    target.iv_temp = Utils.findRequiredViewAsType(source, R.id.iv_temp, "field 'iv_temp'", ImageView.class);
    target.iv_avator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'iv_avator'", ImageView.class);
    target.tv_me = Utils.findRequiredViewAsType(source, R.id.tv_me, "field 'tv_me'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    // fens and asset are bound as plain View, since the fragment only changes their visibility.
    target.fens = Utils.findRequiredView(source, R.id.fens, "field 'fens'");
    target.asset = Utils.findRequiredView(source, R.id.asset, "field 'asset'");
    target.tv_content1 = Utils.findRequiredViewAsType(source, R.id.tv_content1, "field 'tv_content1'", TextView.class);
    target.tv_content2 = Utils.findRequiredViewAsType(source, R.id.tv_content2, "field 'tv_content2'", TextView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv_dot1, "field 'iv1'", ImageView.class);
    target.iv2 = Utils.findRequiredViewAsType(source, R.id.iv_dot2, "field 'iv2'", ImageView.class);
    target.iv3 = Utils.findRequiredViewAsType(source, R.id.iv_dot3, "field 'iv3'", ImageView.class);
    target.iv4 = Utils.findRequiredViewAsType(source, R.id.iv_dot4, "field 'iv4'", ImageView.class);
    target.iv5 = Utils.findRequiredViewAsType(source, R.id.iv_dot5, "field 'iv5'", ImageView.class);
    target.iv_leavel1 = Utils.findRequiredViewAsType(source, R.id.iv_leavel1, "field 'iv_leavel1'", ImageView.class);
    target.iv_leavel2 = Utils.findRequiredViewAsType(source, R.id.iv_leavel2, "field 'iv_leavel2'", ImageView.class);
    target.iv_leavel3 = Utils.findRequiredViewAsType(source, R.id.iv_leavel3, "field 'iv_leavel3'", ImageView.class);
    target.iv_leavel4 = Utils.findRequiredViewAsType(source, R.id.iv_leavel4, "field 'iv_leavel4'", ImageView.class);
    target.iv_leavel5 = Utils.findRequiredViewAsType(source, R.id.iv_leavel5, "field 'iv_leavel5'", ImageView.class);
    target.tv_leavl1 = Utils.findRequiredViewAsType(source, R.id.tv_leavl1, "field 'tv_leavl1'", TextView.class);
    target.tv_leavl2 = Utils.findRequiredViewAsType(source, R.id.tv_leavl2, "field 'tv_leavl2'", TextView.class);
    target.tv_leavl3 = Utils.findRequiredViewAsType(source, R.id.tv_leavl3, "field 'tv_leavl3'", TextView.class);
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so
    // rapid taps, even on different rows, trigger onClick once.
    view = Utils.findRequiredView(source, R.id.ll_leavel1, "method 'onClick'");
    viewLeavel1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_leavel2, "method 'onClick'");
    viewLeavel2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_leavel3, "method 'onClick'");
    viewLeavel3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_leavel4, "method 'onClick'");
    viewLeavel4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_leavel5, "method 'onClick'");
    viewLeavel5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LeavelDeclareFragment1 target = this.target;
    // A second unbind fails here rather than touching the listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_layout = null;
    target.iv_cover = null;
    target.iv_icon = null;
    target.iv_temp = null;
    target.iv_avator = null;
    target.tv_me = null;
    target.tv_name = null;
    target.fens = null;
    target.asset = null;
    target.tv_content1 = null;
    target.tv_content2 = null;
    target.iv1 = null;
    target.iv2 = null;
    target.iv3 = null;
    target.iv4 = null;
    target.iv5 = null;
    target.iv_leavel1 = null;
    target.iv_leavel2 = null;
    target.iv_leavel3 = null;
    target.iv_leavel4 = null;
    target.iv_leavel5 = null;
    target.tv_leavl1 = null;
    target.tv_leavl2 = null;
    target.tv_leavl3 = null;

    // Removing the listeners drops the row views' reference to target held by the anonymous
    // listeners.
    viewLeavel1.setOnClickListener(null);
    viewLeavel1 = null;
    viewLeavel2.setOnClickListener(null);
    viewLeavel2 = null;
    viewLeavel3.setOnClickListener(null);
    viewLeavel3 = null;
    viewLeavel4.setOnClickListener(null);
    viewLeavel4 = null;
    viewLeavel5.setOnClickListener(null);
    viewLeavel5 = null;
  }
}
