/*
 * Connects FriendInfoActivity's annotated fields to the views of its layout by id, checking each
 * type and throwing a descriptive exception when a view is missing. Only the back view gets a
 * debouncing click listener, which calls the parameterless onViewClicked. unbind clears every
 * field and that listener; calling it a second time throws IllegalStateException.
 */
package com.dorlebex.hitfitpro.main.sidepage.rank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;

public class FriendInfoActivity_ViewBinding implements Unbinder {
  private FriendInfoActivity target;

  /**
   * Kept only so unbind can detach its click listener.
   */
  private View viewBack;

  @UiThread
  public FriendInfoActivity_ViewBinding(final FriendInfoActivity target, View source) {
    this.target = target;

    View view;
    // iv_back is both a field and a click target, so it is looked up once and then cast
    // separately.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no argument, so the clicked view p0 is not passed on.
        target.onViewClicked();
      }
    });
    target.userHead = Utils.findRequiredViewAsType(source, R.id.user_head, "field 'userHead'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", NormalTextView.class);
    target.userNumber = Utils.findRequiredViewAsType(source, R.id.user_number, "field 'userNumber'", NormalTextView.class);
    target.todayDistance = Utils.findRequiredViewAsType(source, R.id.today_distance, "field 'todayDistance'", NormalTextView.class);
    target.todayStep = Utils.findRequiredViewAsType(source, R.id.today_step, "field 'todayStep'", NormalTextView.class);
    target.totalStep = Utils.findRequiredViewAsType(source, R.id.total_step, "field 'totalStep'", NormalTextViewHal.class);
    target.totalDistance = Utils.findRequiredViewAsType(source, R.id.total_distance, "field 'totalDistance'", NormalTextViewHal.class);
    target.totalTime = Utils.findRequiredViewAsType(source, R.id.total_time, "field 'totalTime'", NormalTextViewHal.class);
    target.totalCal = Utils.findRequiredViewAsType(source, R.id.total_cal, "field 'totalCal'", NormalTextViewHal.class);
    target.ivTopIcon = Utils.findRequiredViewAsType(source, R.id.iv_tip_icon, "field 'ivTopIcon'", ImageView.class);
    target.distanceUnit = Utils.findRequiredViewAsType(source, R.id.distance_unit, "field 'distanceUnit'", NormalTextView.class);
    target.totalDistanceUnit = Utils.findRequiredViewAsType(source, R.id.total_distance_unit, "field 'totalDistanceUnit'", NormalTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendInfoActivity target = this.target;
    // target is cleared right after this check, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.userHead = null;
    target.userName = null;
    target.userNumber = null;
    target.todayDistance = null;
    target.todayStep = null;
    target.totalStep = null;
    target.totalDistance = null;
    target.totalTime = null;
    target.totalCal = null;
    target.ivTopIcon = null;
    target.distanceUnit = null;
    target.totalDistanceUnit = null;

    // Removing the listener drops its reference to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
