/*
 * Connects the views of a CheckFirmwareActivity layout to that activity's fields, and undoes the
 * connection in unbind. The constructor finds each required view in the source view and casts it
 * to the field's type. For the back icon and the tv_click view it also keeps the view and attaches
 * a debounced click listener that forwards the tap to the activity's onViewClicked. unbind may run
 * only once: it clears the target, every bound field and both listener views.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cunoraz.gifview.library.GifView;
import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class CheckFirmwareActivity_ViewBinding implements Unbinder {
  private CheckFirmwareActivity target;

  /**
   * Kept only so unbind can detach the listener that was set on this view.
   */
  private View viewIvBack;

  private View viewTvClick;

  @UiThread
  public CheckFirmwareActivity_ViewBinding(final CheckFirmwareActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error that is raised when the layout has no view with
    // this id.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debounced listener drops repeat taps that arrive before the earlier one is handled, so
    // one tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    target.ivDeviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_deviceIcon, "field 'ivDeviceIcon'", ImageView.class);
    target.gvLoading = Utils.findRequiredViewAsType(source, R.id.gv_loading, "field 'gvLoading'", GifView.class);
    view = Utils.findRequiredView(source, R.id.tv_click, "field 'tvClick' and method 'onViewClicked'");
    target.tvClick = Utils.castView(view, R.id.tv_click, "field 'tvClick'", NormalTextView.class);
    viewTvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvClickTip = Utils.findRequiredViewAsType(source, R.id.tv_clickTip, "field 'tvClickTip'", NormalTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckFirmwareActivity target = this.target;
    // A second unbind fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.ivDeviceIcon = null;
    target.gvLoading = null;
    target.tvClick = null;
    target.tvClickTip = null;

    // Both anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvClick.setOnClickListener(null);
    viewTvClick = null;
  }
}
