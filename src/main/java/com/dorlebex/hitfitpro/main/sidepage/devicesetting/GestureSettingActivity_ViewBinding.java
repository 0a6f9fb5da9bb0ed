/*
 * Connects GestureSettingActivity's @BindView fields and @OnClick method to the views of an
 * inflated layout, and later disconnects them. The constructor looks up each view id in source,
 * casts it to the field's type and stores it in the target. The two clickable views also get a
 * debouncing click listener that forwards to onViewClicked. unbind reverses all of this and may
 * run only once per binding.
 */
package com.dorlebex.hitfitpro.main.sidepage.devicesetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.SwitchButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class GestureSettingActivity_ViewBinding implements Unbinder {
  private GestureSettingActivity target;

  /**
   * The two clickable views are kept here so unbind can remove their listeners after the target
   * fields are cleared.
   */
  private View viewIvBack;

  private View viewRlayWearingMethod;

  @UiThread
  public GestureSettingActivity_ViewBinding(final GestureSettingActivity target, View source) {
    this.target = target;

    View view;
    // The description strings go into the exception Butter Knife raises when an id is missing from
    // the layout or the view has another type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // Debouncing drops clicks that arrive right after an accepted one, so a quick double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    target.tvAlertTime = Utils.findRequiredViewAsType(source, R.id.tv_alertTime, "field 'tvAlertTime'", NormalTextView.class);
    target.ivAlertTime = Utils.findRequiredViewAsType(source, R.id.iv_alertTime, "field 'ivAlertTime'", ImageView.class);
    target.tvAlertTimeValue = Utils.findRequiredViewAsType(source, R.id.tv_alertTimeValue, "field 'tvAlertTimeValue'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_wearing_method, "field 'rlayWearingMethod' and method 'onViewClicked'");
    target.rlayWearingMethod = Utils.castView(view, R.id.rlay_wearing_method, "field 'rlayWearingMethod'", RelativeLayout.class);
    viewRlayWearingMethod = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.swbtnLiftHand = Utils.findRequiredViewAsType(source, R.id.swbtn_lift_hand, "field 'swbtnLiftHand'", SwitchButton.class);
    target.rlayLiftHandBrightness = Utils.findRequiredViewAsType(source, R.id.rlay_Lift_hand_brightness, "field 'rlayLiftHandBrightness'", RelativeLayout.class);
    target.swbtnFlipHand = Utils.findRequiredViewAsType(source, R.id.swbtn_flip_hand, "field 'swbtnFlipHand'", SwitchButton.class);
    target.rlayFlipHand = Utils.findRequiredViewAsType(source, R.id.rlay_flip_hand, "field 'rlayFlipHand'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GestureSettingActivity target = this.target;
    // A null target means unbind already ran, so a second call fails instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.tvAlertTime = null;
    target.ivAlertTime = null;
    target.tvAlertTimeValue = null;
    target.rlayWearingMethod = null;
    target.swbtnLiftHand = null;
    target.rlayLiftHandBrightness = null;
    target.swbtnFlipHand = null;
    target.rlayFlipHand = null;

    // Removing the listeners drops the anonymous classes' captured reference to the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewRlayWearingMethod.setOnClickListener(null);
    viewRlayWearingMethod = null;
  }
}
