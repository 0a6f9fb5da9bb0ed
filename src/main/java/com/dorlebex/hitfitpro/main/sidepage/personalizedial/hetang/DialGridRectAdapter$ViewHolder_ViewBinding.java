/*
 * Does the same job as the DialGridAdapter binding for DialGridRectAdapter.ViewHolder: the
 * constructor finds the cell's icon image and icon container by id and stores them on the holder,
 * and unbind releases both.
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

public class DialGridRectAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DialGridRectAdapter.ViewHolder target;

  @UiThread
  public DialGridRectAdapter$ViewHolder_ViewBinding(DialGridRectAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes this lookup throw, with the field name in the
    // message.
    target.ivDeviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_device_icon, "field 'ivDeviceIcon'", ImageView.class);
    target.iconLayout = Utils.findRequiredViewAsType(source, R.id.icon_layout, "field 'iconLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialGridRectAdapter.ViewHolder target = this.target;
    // After the first unbind target is null, so calling unbind again fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivDeviceIcon = null;
    target.iconLayout = null;
  }
}
