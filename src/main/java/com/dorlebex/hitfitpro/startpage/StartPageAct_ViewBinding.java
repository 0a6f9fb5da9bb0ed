/*
 * Connects StartPageAct's ivStartGif to the iv_startGif view in the given root, throwing if that
 * view is absent or not an ImageView; unbind clears it.
 */
package com.dorlebex.hitfitpro.startpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;

public class StartPageAct_ViewBinding implements Unbinder {
  private StartPageAct target;

  @UiThread
  public StartPageAct_ViewBinding(StartPageAct target, View source) {
    this.target = target;

    target.ivStartGif = Utils.findRequiredViewAsType(source, R.id.iv_startGif, "field 'ivStartGif'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StartPageAct target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStartGif = null;
  }
}
