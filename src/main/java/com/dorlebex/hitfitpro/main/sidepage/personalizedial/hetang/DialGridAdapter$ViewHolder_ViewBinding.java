/*
 * Connects a DialGridAdapter.ViewHolder to the views of one grid cell: the constructor finds the
 * icon image and its container by id in the given view and stores them on the holder, and unbind
 * drops those references again.
 */
package com.dorlebex.hitfitpro.main.sidepage.personalizedial.hetang;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;

public class DialGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DialGridAdapter.ViewHolder target;

  @UiThread
  public DialGridAdapter$ViewHolder_ViewBinding(DialGridAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the cell layout lacks this id or the
    // view has a different type.
    target.ivDeviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_device_icon, "field 'ivDeviceIcon'", ImageView.class);
    target.iconLayout = Utils.findRequiredViewAsType(source, R.id.icon_layout, "field 'iconLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialGridAdapter.ViewHolder target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of quietly running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDeviceIcon = null;
    target.iconLayout = null;
  }
}
