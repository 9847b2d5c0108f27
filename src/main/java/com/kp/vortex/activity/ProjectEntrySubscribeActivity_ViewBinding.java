/*
 * Connects the subscribe screen's layout to its activity. The constructor looks up nine views in
 * the given root and stores them in the activity's fields. It then finds five clickable views,
 * keeps each in a field of this object and gives each a listener that forwards the click to the
 * activity's onClick. unbind reverses this by nulling the activity's fields and removing the five
 * listeners, and it may run only once per binding.
 */
package com.kp.vortex.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kp.vortex.R;

public class ProjectEntrySubscribeActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; a null value here marks the bindings as already cleared.
   */
  private ProjectEntrySubscribeActivity target;

  private View viewBtnSubscription;

  private View viewTxtServeAgreement;

  private View viewTxtSubscriptionAgreement;

  private View viewTxtRiskAgreement;

  private View viewRlReport;

  public ProjectEntrySubscribeActivity_ViewBinding(final ProjectEntrySubscribeActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception whose message includes the quoted description when the id is
    // absent from source or the view is not of the requested class, so the layout must contain all
    // nine views.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", TextView.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txtTime, "field 'txtTime'", TextView.class);
    target.txtTotal = Utils.findRequiredViewAsType(source, R.id.txtTotal, "field 'txtTotal'", TextView.class);
    target.txtPurchaserCount = Utils.findRequiredViewAsType(source, R.id.txtPurchaserCount, "field 'txtPurchaserCount'", TextView.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txtPrice, "field 'txtPrice'", TextView.class);
    target.txtAsset = Utils.findRequiredViewAsType(source, R.id.txtAsset, "field 'txtAsset'", TextView.class);
    target.edtBuyNum = Utils.findRequiredViewAsType(source, R.id.edtBuyNum, "field 'edtBuyNum'", EditText.class);
    target.txtAmount = Utils.findRequiredViewAsType(source, R.id.txtAmount, "field 'txtAmount'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'checkBox'", CheckBox.class);
    // All five clickable views share the activity's single onClick, which must tell them apart by
    // v.getId(). Each view is kept in a field so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.btnSubscription, "method 'onClick'");
    viewBtnSubscription = view;
    // DebouncingOnClickListener drops rapid repeated clicks and calls doClick only for the clicks
    // it lets through.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtServeAgreement, "method 'onClick'");
    viewTxtServeAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtSubscriptionAgreement, "method 'onClick'");
    viewTxtSubscriptionAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txtRiskAgreement, "method 'onClick'");
    viewTxtRiskAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlReport, "method 'onClick'");
    viewRlReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ProjectEntrySubscribeActivity target = this.target;
    // A second call to unbind reaches this check and throws, because the first call set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtTime = null;
    target.txtTotal = null;
    target.txtPurchaserCount = null;
    target.txtPrice = null;
    target.txtAsset = null;
    target.edtBuyNum = null;
    target.txtAmount = null;
    target.checkBox = null;

    // Removing the listeners releases the anonymous classes, which hold the activity through the
    // captured target parameter.
    viewBtnSubscription.setOnClickListener(null);
    viewBtnSubscription = null;
    viewTxtServeAgreement.setOnClickListener(null);
    viewTxtServeAgreement = null;
    viewTxtSubscriptionAgreement.setOnClickListener(null);
    viewTxtSubscriptionAgreement = null;
    viewTxtRiskAgreement.setOnClickListener(null);
    viewTxtRiskAgreement = null;
    viewRlReport.setOnClickListener(null);
    viewRlReport = null;
  }
}
