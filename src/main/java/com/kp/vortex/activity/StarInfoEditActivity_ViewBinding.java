/*
 * Wires the activity's row containers and value labels to views looked up by id under a root view,
 * then releases them again. The constructor fills every field in one pass. A layout that lacks any
 * listed id, or holds a view of another class there, fails at bind time rather than later when the
 * field is used. unbind() reverses the pass field by field. It nulls the stored target first,
 * which also guards against a second call.
 */
package com.kp.vortex.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kp.vortex.R;

/**
 * Binds StarInfoEditActivity's @BindView fields to the views found under source (the window's
 * decor view for ButterKnife.bind(activity)). unbind() clears them and may run only once.
 */
public class StarInfoEditActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind() and is null afterwards; that null is how a repeated
   * unbind is detected.
   */
  private StarInfoEditActivity target;

  /**
   * Convenience form for activities that searches from the window's decor view. The content view
   * must already be set before this runs, or the required lookups fail.
   */
  public StarInfoEditActivity_ViewBinding(StarInfoEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Looks up each view under source by its resource id. The string argument only names the field
   * in the error raised when a view is absent or of the wrong class.
   */
  public StarInfoEditActivity_ViewBinding(StarInfoEditActivity target, View source) {
    this.target = target;

    // Twenty RelativeLayout rows come first, and each is paired by suffix with a TextView bound
    // below it: rl_name with tv_name, rl_sex with tv_sex, and so on.
    target.rl_name = Utils.findRequiredViewAsType(source, R.id.rl_name, "field 'rl_name'", RelativeLayout.class);
    target.rl_en_name = Utils.findRequiredViewAsType(source, R.id.rl_en_name, "field 'rl_en_name'", RelativeLayout.class);
    target.rl_sex = Utils.findRequiredViewAsType(source, R.id.rl_sex, "field 'rl_sex'", RelativeLayout.class);
    target.rl_mz = Utils.findRequiredViewAsType(source, R.id.rl_mz, "field 'rl_mz'", RelativeLayout.class);
    target.rl_bir = Utils.findRequiredViewAsType(source, R.id.rl_bir, "field 'rl_bir'", RelativeLayout.class);
    target.rl_xz = Utils.findRequiredViewAsType(source, R.id.rl_xz, "field 'rl_xz'", RelativeLayout.class);
    target.rl_up_xz = Utils.findRequiredViewAsType(source, R.id.rl_up_xz, "field 'rl_up_xz'", RelativeLayout.class);
    target.rl_high = Utils.findRequiredViewAsType(source, R.id.rl_high, "field 'rl_high'", RelativeLayout.class);
    target.rl_three = Utils.findRequiredViewAsType(source, R.id.rl_three, "field 'rl_three'", RelativeLayout.class);
    target.rl_weight = Utils.findRequiredViewAsType(source, R.id.rl_weight, "field 'rl_weight'", RelativeLayout.class);
    target.rl_bd = Utils.findRequiredViewAsType(source, R.id.rl_bd, "field 'rl_bd'", RelativeLayout.class);
    target.rl_home = Utils.findRequiredViewAsType(source, R.id.rl_home, "field 'rl_home'", RelativeLayout.class);
    target.rl_location = Utils.findRequiredViewAsType(source, R.id.rl_location, "field 'rl_location'", RelativeLayout.class);
    target.rl_pro = Utils.findRequiredViewAsType(source, R.id.rl_pro, "field 'rl_pro'", RelativeLayout.class);
    target.rl_school = Utils.findRequiredViewAsType(source, R.id.rl_school, "field 'rl_school'", RelativeLayout.class);
    target.rl_language = Utils.findRequiredViewAsType(source, R.id.rl_language, "field 'rl_language'", RelativeLayout.class);
    target.rl_work = Utils.findRequiredViewAsType(source, R.id.rl_work, "field 'rl_work'", RelativeLayout.class);
    target.rl_company = Utils.findRequiredViewAsType(source, R.id.rl_company, "field 'rl_company'", RelativeLayout.class);
    target.rl_firm = Utils.findRequiredViewAsType(source, R.id.rl_firm, "field 'rl_firm'", RelativeLayout.class);
    target.rl_agent = Utils.findRequiredViewAsType(source, R.id.rl_agent, "field 'rl_agent'", RelativeLayout.class);
    // The twenty TextView fields follow in the same order as the rows. Any of these ids that
    // resolves to a view not assignable to TextView fails here.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_en_name = Utils.findRequiredViewAsType(source, R.id.tv_en_name, "field 'tv_en_name'", TextView.class);
    target.tv_sex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tv_sex'", TextView.class);
    target.tv_mz = Utils.findRequiredViewAsType(source, R.id.tv_mz, "field 'tv_mz'", TextView.class);
    target.tv_bir = Utils.findRequiredViewAsType(source, R.id.tv_bir, "field 'tv_bir'", TextView.class);
    target.tv_xz = Utils.findRequiredViewAsType(source, R.id.tv_xz, "field 'tv_xz'", TextView.class);
    target.tv_up_xz = Utils.findRequiredViewAsType(source, R.id.tv_up_xz, "field 'tv_up_xz'", TextView.class);
    target.tv_high = Utils.findRequiredViewAsType(source, R.id.tv_high, "field 'tv_high'", TextView.class);
    target.tv_three = Utils.findRequiredViewAsType(source, R.id.tv_three, "field 'tv_three'", TextView.class);
    target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
    target.tv_bd = Utils.findRequiredViewAsType(source, R.id.tv_bd, "field 'tv_bd'", TextView.class);
    target.tv_home = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'tv_home'", TextView.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
    target.tv_pro = Utils.findRequiredViewAsType(source, R.id.tv_pro, "field 'tv_pro'", TextView.class);
    target.tv_school = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tv_school'", TextView.class);
    target.tv_language = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tv_language'", TextView.class);
    target.tv_work = Utils.findRequiredViewAsType(source, R.id.tv_work, "field 'tv_work'", TextView.class);
    target.tv_company = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tv_company'", TextView.class);
    target.tv_firm = Utils.findRequiredViewAsType(source, R.id.tv_firm, "field 'tv_firm'", TextView.class);
    target.tv_agent = Utils.findRequiredViewAsType(source, R.id.tv_agent, "field 'tv_agent'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied into a local so the field can be cleared before the activity's own
    // fields are reset.
    StarInfoEditActivity target = this.target;
    // A second unbind finds null here and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once the reference is dropped, this binding no longer keeps the activity reachable.
    this.target = null;

    // Every bound field is nulled so the activity stops holding its views. Any use of these fields
    // after unbind sees null.
    target.rl_name = null;
    target.rl_en_name = null;
    target.rl_sex = null;
    target.rl_mz = null;
    target.rl_bir = null;
    target.rl_xz = null;
    target.rl_up_xz = null;
    target.rl_high = null;
    target.rl_three = null;
    target.rl_weight = null;
    target.rl_bd = null;
    target.rl_home = null;
    target.rl_location = null;
    target.rl_pro = null;
    target.rl_school = null;
    target.rl_language = null;
    target.rl_work = null;
    target.rl_company = null;
    target.rl_firm = null;
    target.rl_agent = null;
    // The TextView fields are cleared in the same order they were bound.
    target.tv_name = null;
    target.tv_en_name = null;
    target.tv_sex = null;
    target.tv_mz = null;
    target.tv_bir = null;
    target.tv_xz = null;
    target.tv_up_xz = null;
    target.tv_high = null;
    target.tv_three = null;
    target.tv_weight = null;
    target.tv_bd = null;
    target.tv_home = null;
    target.tv_location = null;
    target.tv_pro = null;
    target.tv_school = null;
    target.tv_language = null;
    target.tv_work = null;
    target.tv_company = null;
    target.tv_firm = null;
    target.tv_agent = null;
  }
}
