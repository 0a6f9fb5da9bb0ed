/*
 * Binds FindPhoneActivity's five view fields to their ids in source, routes clicks on the confirm
 * layout to onViewClicked, and releases all of this in unbind. Each required lookup fails with the
 * quoted field description if the id is absent or the view has the wrong type. Only rlayConfirm
 * gets a listener, so only that view is kept in rlayConfirmView for unbind to detach. unbind nulls
 * target before clearing anything, so a second call throws IllegalStateException.
 */
package com.dorlebex.hitfitpro.main.sidepage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class FindPhoneActivity_ViewBinding implements Unbinder {
  private FindPhoneActivity target;

  private View rlayConfirmView;

  @UiThread
  public FindPhoneActivity_ViewBinding(final FindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.tvTipMessageMain = Utils.findRequiredViewAsType(source, R.id.tv_tipMessageMain, "field 'tvTipMessageMain'", NormalTextView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_confirm, "field 'rlayConfirm' and method 'onViewClicked'");
    target.rlayConfirm = Utils.castView(view, R.id.rlay_confirm, "field 'rlayConfirm'", RelativeLayout.class);
    rlayConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onViewClicked takes no argument here, so the clicked view is not passed on; this is the
        // only clickable view.
        target.onViewClicked();
      }
    });
    target.buttonBar = Utils.findRequiredViewAsType(source, R.id.button_bar, "field 'buttonBar'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPhoneActivity target = this.target;
    // Stops a second unbind once target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTipMessageMain = null;
    target.tvConfirm = null;
    target.rlayConfirm = null;
    target.buttonBar = null;

    // Detaching the listener drops the anonymous class that captured target, so the view no longer
    // holds a reference to the activity.
    rlayConfirmView.setOnClickListener(null);
    rlayConfirmView = null;
  }
}
