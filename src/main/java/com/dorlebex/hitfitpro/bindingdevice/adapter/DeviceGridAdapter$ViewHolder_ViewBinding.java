/*
 * Looks up the grid row's icon and its container by id and assigns them to a
 * DeviceGridAdapter.ViewHolder, then nulls those fields again on unbind.
 */
package com.dorlebex.hitfitpro.bindingdevice.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;

public class DeviceGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DeviceGridAdapter.ViewHolder target;

  @UiThread
  public DeviceGridAdapter$ViewHolder_ViewBinding(DeviceGridAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The lookup fails with an exception naming the quoted field if the view is missing or of
    // another type.
    target.ivDeviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_device_icon, "field 'ivDeviceIcon'", ImageView.class);
    target.iconLayout = Utils.findRequiredViewAsType(source, R.id.icon_layout, "field 'iconLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceGridAdapter.ViewHolder target = this.target;
    // target is nulled on the first unbind, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDeviceIcon = null;
    target.iconLayout = null;
  }
}
