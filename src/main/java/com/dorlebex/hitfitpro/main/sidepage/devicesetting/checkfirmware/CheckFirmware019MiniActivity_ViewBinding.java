/*
 * Binds the views of a CheckFirmware019MiniActivity layout to that activity's fields and sends
 * taps on three of them to the activity's onViewClicked. The constructor looks up each required
 * view in the given source view, casting it where the field needs a specific type. It keeps the
 * three clickable views so unbind can remove their listeners later. unbind clears every bound
 * field and listener, and it may run only once.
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

public class CheckFirmware019MiniActivity_ViewBinding implements Unbinder {
  private CheckFirmware019MiniActivity target;

  /**
   * These three views are kept here, apart from the target's fields, so unbind can still reach
   * them to detach listeners after it has nulled the target's references.
   */
  private View ivBackView;
  private View tvSetupView;
  private View tvClickView;

  @UiThread
  public CheckFirmware019MiniActivity_ViewBinding(CheckFirmware019MiniActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the source layout; the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener drops taps that follow too quickly on a previous one, so a rapid
    // burst reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views that take no clicks are looked up and cast in one step, and no reference to them is
    // kept in the binding.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_setup, "field 'tvSetup' and method 'onViewClicked'");
    target.tvSetup = Utils.castView(view, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    tvSetupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivDeviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_deviceIcon, "field 'ivDeviceIcon'", ImageView.class);
    target.gvLoading = Utils.findRequiredViewAsType(source, R.id.gv_loading, "field 'gvLoading'", GifView.class);
    view = Utils.findRequiredView(source, R.id.tv_click, "field 'tvClick' and method 'onViewClicked'");
    target.tvClick = Utils.castView(view, R.id.tv_click, "field 'tvClick'", NormalTextView.class);
    tvClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvClickTip = Utils.findRequiredViewAsType(source, R.id.tv_clickTip, "field 'tvClickTip'", NormalTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckFirmware019MiniActivity target = this.target;
    // A second unbind throws instead of doing nothing, so a double release shows up as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.ivDeviceIcon = null;
    target.gvLoading = null;
    target.tvClick = null;
    target.tvClickTip = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvSetupView.setOnClickListener(null);
    tvSetupView = null;
    tvClickView.setOnClickListener(null);
    tvClickView = null;
  }
}
