/*
 * Connects a WeeklyGoalFragment to the views inside a given root view and later disconnects it.
 * The constructor looks up each required view by its resource id and stores it in the matching
 * fragment field. It routes clicks on the layout and on the setup button to the fragment's single
 * onViewClicked method. Those two clickable views are also kept here so that unbind, which may be
 * called only once, can remove their listeners after clearing every fragment field.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.weeklygoal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;

public class WeeklyGoalFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private WeeklyGoalFragment target;

  /**
   * Kept only so that unbind can detach the click listener from this view.
   */
  private View linearLayoutWeeklyGoalView;

  private View btnSetupView;

  @UiThread
  public WeeklyGoalFragment_ViewBinding(final WeeklyGoalFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source has no view with this id, and the description string names
    // the field and method in that error; castView then checks the type before the view is stored.
    view = Utils.findRequiredView(source, R.id.ll_fragment_weekly_goal, "field 'linearLayoutFragmentWeeklyGoal' and method 'onViewClicked'");
    target.linearLayoutFragmentWeeklyGoal = Utils.castView(view, R.id.ll_fragment_weekly_goal, "field 'linearLayoutFragmentWeeklyGoal'", LinearLayout.class);
    linearLayoutWeeklyGoalView = view;
    // Clicks pass through a debouncing listener, so rapid repeated taps do not all reach
    // onViewClicked. Both clickable views share that one method, which tells them apart by the id
    // of p0.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivGoalIcon = Utils.findRequiredViewAsType(source, R.id.iv_goalIcon, "field 'ivGoalIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_setup, "field 'btnSetup' and method 'onViewClicked'");
    target.btnSetup = Utils.castView(view, R.id.btn_setup, "field 'btnSetup'", NormalButton.class);
    btnSetupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The seven day buttons are only stored; no listener is attached to them here.
    target.btnSun = Utils.findRequiredViewAsType(source, R.id.sun_in_sport_data_center_weekly_goal, "field 'btnSun'", Button.class);
    target.btnMon = Utils.findRequiredViewAsType(source, R.id.mon_in_sport_data_center_weekly_goal, "field 'btnMon'", Button.class);
    target.btnTue = Utils.findRequiredViewAsType(source, R.id.tue_in_sport_data_center_weekly_goal, "field 'btnTue'", Button.class);
    target.btnWed = Utils.findRequiredViewAsType(source, R.id.wed_in_sport_data_center_weekly_goal, "field 'btnWed'", Button.class);
    target.btnThu = Utils.findRequiredViewAsType(source, R.id.thu_in_sport_data_center_weekly_goal, "field 'btnThu'", Button.class);
    target.btnFri = Utils.findRequiredViewAsType(source, R.id.fri_in_sport_data_center_weekly_goal, "field 'btnFri'", Button.class);
    target.btnSat = Utils.findRequiredViewAsType(source, R.id.sat_in_sport_data_center_weekly_goal, "field 'btnSat'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeeklyGoalFragment target = this.target;
    // Guards against a second unbind, which would otherwise call methods on the view fields
    // already nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayoutFragmentWeeklyGoal = null;
    target.ivGoalIcon = null;
    target.btnSetup = null;
    target.btnSun = null;
    target.btnMon = null;
    target.btnTue = null;
    target.btnWed = null;
    target.btnThu = null;
    target.btnFri = null;
    target.btnSat = null;

    // Removing the listeners drops the anonymous classes' captured reference to target, so the
    // views no longer lead back to the fragment.
    linearLayoutWeeklyGoalView.setOnClickListener(null);
    linearLayoutWeeklyGoalView = null;
    btnSetupView.setOnClickListener(null);
    btnSetupView = null;
  }
}
