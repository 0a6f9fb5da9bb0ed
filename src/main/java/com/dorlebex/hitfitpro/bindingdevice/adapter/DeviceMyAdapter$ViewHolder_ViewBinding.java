/*
 * Looks up the device row's icon and name views by id and assigns them to a
 * DeviceMyAdapter.ViewHolder, then nulls those fields on unbind.
 */
package com.dorlebex.hitfitpro.bindingdevice.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class DeviceMyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DeviceMyAdapter.ViewHolder target;

  @UiThread
  public DeviceMyAdapter$ViewHolder_ViewBinding(DeviceMyAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the view is absent or not of
    // the given type.
    target.ivDeviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_device_icon, "field 'ivDeviceIcon'", ImageView.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", NormalTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceMyAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any repeat unbind hit the state exception above.
    this.target = null;

    target.ivDeviceIcon = null;
    target.tvDeviceName = null;
  }
}
