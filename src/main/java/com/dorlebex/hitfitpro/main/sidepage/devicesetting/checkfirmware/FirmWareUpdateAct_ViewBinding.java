/*
 * Connects a FirmWareUpdateAct to the views of an already inflated layout and later releases them,
 * following the Butter Knife Unbinder contract. The constructor looks up each view by its resource
 * id inside source and assigns it to the matching field on target. unbind clears those fields and
 * drops target, so each binding can be unbound only once.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting.checkfirmware;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;

public class FirmWareUpdateAct_ViewBinding implements Unbinder {
  /**
   * Held only until unbind runs; a null value afterwards marks the binding as cleared.
   */
  private FirmWareUpdateAct target;

  /**
   * Call this only after source contains all fourteen ids; a missing view or a view of the wrong
   * type raises an exception that names the field.
   */
  @UiThread
  public FirmWareUpdateAct_ViewBinding(FirmWareUpdateAct target, View source) {
    this.target = target;

    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'imgLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // This id must be declared in the layout as a WaveLoadingView, or the type check fails.
    target.waveview = Utils.findRequiredViewAsType(source, R.id.waveview, "field 'waveview'", WaveLoadingView.class);
    target.progressImageView = Utils.findRequiredViewAsType(source, R.id.progressImageView, "field 'progressImageView'", ImageView.class);
    target.stateText1 = Utils.findRequiredViewAsType(source, R.id.state_text_1, "field 'stateText1'", TextView.class);
    target.stateText1Layout = Utils.findRequiredViewAsType(source, R.id.state_text_1_layout, "field 'stateText1Layout'", RelativeLayout.class);
    target.newVersion = Utils.findRequiredViewAsType(source, R.id.new_version, "field 'newVersion'", TextView.class);
    target.stateText2 = Utils.findRequiredViewAsType(source, R.id.state_text_2, "field 'stateText2'", TextView.class);
    target.stateText2Layout = Utils.findRequiredViewAsType(source, R.id.state_text_2_layout, "field 'stateText2Layout'", RelativeLayout.class);
    target.isSuccessImg = Utils.findRequiredViewAsType(source, R.id.is_success_img, "field 'isSuccessImg'", ImageView.class);
    target.stateText3 = Utils.findRequiredViewAsType(source, R.id.state_text_3, "field 'stateText3'", TextView.class);
    target.stateText3Layout = Utils.findRequiredViewAsType(source, R.id.state_text_3_layout, "field 'stateText3Layout'", RelativeLayout.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progressLayout, "field 'progressLayout'", RelativeLayout.class);
    target.waveviewLayout = Utils.findRequiredViewAsType(source, R.id.waveview_layout, "field 'waveviewLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirmWareUpdateAct target = this.target;
    // A second call throws because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // activity.
    this.target = null;

    // Each field set in the constructor is cleared here, so this list must stay in step with the
    // one above.
    target.imgLeft = null;
    target.tvTitle = null;
    target.waveview = null;
    target.progressImageView = null;
    target.stateText1 = null;
    target.stateText1Layout = null;
    target.newVersion = null;
    target.stateText2 = null;
    target.stateText2Layout = null;
    target.isSuccessImg = null;
    target.stateText3 = null;
    target.stateText3Layout = null;
    target.progressLayout = null;
    target.waveviewLayout = null;
  }
}
