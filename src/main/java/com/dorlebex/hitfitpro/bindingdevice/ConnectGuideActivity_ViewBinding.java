/*
 * ButterKnife binding for ConnectGuideActivity: the constructor finds the two ImageViews in the
 * given view and assigns them to the activity's fields, and unbind clears those fields.
 */
package com.dorlebex.hitfitpro.bindingdevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;

public class ConnectGuideActivity_ViewBinding implements Unbinder {
  private ConnectGuideActivity target;

  @UiThread
  public ConnectGuideActivity_ViewBinding(ConnectGuideActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another class, and the
    // message names the field.
    target.ivConnectGuide = Utils.findRequiredViewAsType(source, R.id.iv_connect_guide, "field 'ivConnectGuide'", ImageView.class);
    target.bottomImage = Utils.findRequiredViewAsType(source, R.id.bottom_image, "field 'bottomImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target first means a second unbind call finds it null and throws instead of clearing
    // twice.
    ConnectGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivConnectGuide = null;
    target.bottomImage = null;
  }
}
