/*
 * Connects AuthorizationDetailAct's four clickable views to their fields and sends each tap to
 * onViewClicked, which switches on the view id; unbind reverses this. Every lookup is required, so
 * the layout must contain all four ids, and it must already be set when the constructor runs.
 */
package com.dorlebex.hitfitpro.main.sidepage.privacypolicy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;

public class AuthorizationDetailAct_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind so a repeat call is detected.
   */
  private AuthorizationDetailAct target;

  /**
   * Each clickable view is kept so unbind can drop the listener attached to it.
   */
  private View viewAuthorizationDetail;

  private View viewClearUserData;

  private View viewExportUserData;

  private View viewIvBack;

  @UiThread
  public AuthorizationDetailAct_ViewBinding(final AuthorizationDetailAct target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.rlay_authorizationDetail, "field 'rlayAuthorizationDetail' and method 'onViewClicked'");
    target.rlayAuthorizationDetail = Utils.castView(view, R.id.rlay_authorizationDetail, "field 'rlayAuthorizationDetail'", RelativeLayout.class);
    viewAuthorizationDetail = view;
    // DebouncingOnClickListener drops taps arriving before it re-enables itself, so one quick
    // double tap reaches onViewClicked once and does not open two dialogs or two policy pages.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlay_clearUserData, "field 'rlayClearUserData' and method 'onViewClicked'");
    target.rlayClearUserData = Utils.castView(view, R.id.rlay_clearUserData, "field 'rlayClearUserData'", RelativeLayout.class);
    viewClearUserData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlay_exportUserData, "field 'rlayExportUserData' and method 'onViewClicked'");
    target.rlayExportUserData = Utils.castView(view, R.id.rlay_exportUserData, "field 'rlayExportUserData'", RelativeLayout.class);
    viewExportUserData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field is named iv_back to match the activity's field, unlike the camel-case names above.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back, "field 'iv_back'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorizationDetailAct target = this.target;
    // Throws on a second call, since the first already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlayAuthorizationDetail = null;
    target.rlayClearUserData = null;
    target.rlayExportUserData = null;
    target.iv_back = null;

    // Listeners are removed so the views stop holding references to the activity.
    viewAuthorizationDetail.setOnClickListener(null);
    viewAuthorizationDetail = null;
    viewClearUserData.setOnClickListener(null);
    viewClearUserData = null;
    viewExportUserData.setOnClickListener(null);
    viewExportUserData = null;
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
