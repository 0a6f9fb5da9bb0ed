/*
 * Wires the weekly-show activity to its layout: the constructor looks up each view by id in
 * `source`, stores it in a field of the target activity, and gives seven clickable views a
 * debouncing listener that forwards every click to the target's `onViewClicked`. Those seven views
 * are also kept in this object's own fields, so `unbind` can detach their listeners after the
 * target's fields are cleared. `unbind` may run only once per binding; a second call throws
 * `IllegalStateException`, and after the first call every field this constructor assigned on the
 * target is null.
 */
package com.dorlebex.hitfitpro.main.weeklyexercise;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.weeklyexercise.view.WeekCalorieView;

public class WeeklyShowActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by `unbind`, which is how a repeated `unbind` call is detected.
   */
  private WeeklyShowActivity target;

  /**
   * Raw view kept for each clickable control, independent of the target's field, so its listener
   * can still be removed in `unbind`.
   */
  private View viewBack;

  private View viewSetup;

  private View viewSetUpToWeeklyGoals;

  private View viewWeeklySetUp;

  private View viewPre;

  private View viewSelectDate;

  private View viewNext;

  /**
   * Must run on the UI thread; each required lookup throws, with the quoted text naming the field,
   * when the id is absent from `source` or the view has another type.
   */
  @UiThread
  public WeeklyShowActivity_ViewBinding(final WeeklyShowActivity target, View source) {
    this.target = target;

    View view;
    // Plain fields use the combined find-and-cast call, because the view is not needed anywhere
    // else.
    target.lLayoutPreNext = Utils.findRequiredViewAsType(source, R.id.llay_pre_next, "field 'lLayoutPreNext'", LinearLayout.class);
    // For clickable controls the lookup and cast are split, so the uncast view can be kept for its
    // listener and for `unbind`.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewBack = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap calls `onViewClicked` only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven controls share this one handler; the target tells them apart by `v`.
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_setup, "field 'tvSetup' and method 'onViewClicked'");
    target.tvSetup = Utils.castView(view, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    viewSetup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
    target.weekCalView = Utils.findRequiredViewAsType(source, R.id.week_cal_view, "field 'weekCalView'", WeekCalorieView.class);
    target.weekOnlyLayout = Utils.findRequiredViewAsType(source, R.id.week_only_layout, "field 'weekOnlyLayout'", RelativeLayout.class);
    target.weekGridLayout = Utils.findRequiredViewAsType(source, R.id.week_grid_layout, "field 'weekGridLayout'", GridLayout.class);
    target.layoutCalAll = Utils.findRequiredViewAsType(source, R.id.layout_cal_all, "field 'layoutCalAll'", LinearLayout.class);
    target.weeklySportLayout = Utils.findRequiredViewAsType(source, R.id.weekly_sport_layout, "field 'weeklySportLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_setUptoWeeklyGoals, "field 'tvSetUptoWeeklyGoals' and method 'onViewClicked'");
    target.tvSetUptoWeeklyGoals = Utils.castView(view, R.id.tv_setUptoWeeklyGoals, "field 'tvSetUptoWeeklyGoals'", NormalTextView.class);
    viewSetUpToWeeklyGoals = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlayNoSetingCoals = Utils.findRequiredViewAsType(source, R.id.rlay_noSetingCoals, "field 'rlayNoSetingCoals'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_weekly_set_up, "field 'layoutWeeklySetUp' and method 'onViewClicked'");
    target.layoutWeeklySetUp = Utils.castView(view, R.id.layout_weekly_set_up, "field 'layoutWeeklySetUp'", RelativeLayout.class);
    viewWeeklySetUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.weeklyLowerIcon = Utils.findRequiredViewAsType(source, R.id.weekly_lower_icon, "field 'weeklyLowerIcon'", ImageView.class);
    target.weeklyModerateIcon = Utils.findRequiredViewAsType(source, R.id.weekly_moderate_icon, "field 'weeklyModerateIcon'", ImageView.class);
    target.weeklyHighIcon = Utils.findRequiredViewAsType(source, R.id.weekly_high_icon, "field 'weeklyHighIcon'", ImageView.class);
    target.warmSuggestionText = Utils.findRequiredViewAsType(source, R.id.warm_suggestion_text, "field 'warmSuggestionText'", NormalTextView.class);
    target.weeklyIntensityType = Utils.findRequiredViewAsType(source, R.id.weekly_intensity_type, "field 'weeklyIntensityType'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onViewClicked'");
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", ImageView.class);
    viewPre = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.weekStartDate = Utils.findRequiredViewAsType(source, R.id.week_start_date, "field 'weekStartDate'", TextView.class);
    target.weekEndDate = Utils.findRequiredViewAsType(source, R.id.week_end_date, "field 'weekEndDate'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_select_date, "field 'btnSelectDate' and method 'onViewClicked'");
    target.btnSelectDate = Utils.castView(view, R.id.btn_select_date, "field 'btnSelectDate'", LinearLayout.class);
    viewSelectDate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", ImageView.class);
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeeklyShowActivity target = this.target;
    // A second call fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so the check above trips on every later call.
    this.target = null;

    // Dropping the activity's references to its views lets the view tree be collected once
    // unbound.
    target.lLayoutPreNext = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.layoutTitle = null;
    target.weekCalView = null;
    target.weekOnlyLayout = null;
    target.weekGridLayout = null;
    target.layoutCalAll = null;
    target.weeklySportLayout = null;
    target.tvSetUptoWeeklyGoals = null;
    target.rlayNoSetingCoals = null;
    target.layoutWeeklySetUp = null;
    target.weeklyLowerIcon = null;
    target.weeklyModerateIcon = null;
    target.weeklyHighIcon = null;
    target.warmSuggestionText = null;
    target.weeklyIntensityType = null;
    target.btnPre = null;
    target.weekStartDate = null;
    target.weekEndDate = null;
    target.btnSelectDate = null;
    target.btnNext = null;

    // Each anonymous listener holds the target, so removing it breaks the link from the view back
    // to the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSetup.setOnClickListener(null);
    viewSetup = null;
    viewSetUpToWeeklyGoals.setOnClickListener(null);
    viewSetUpToWeeklyGoals = null;
    viewWeeklySetUp.setOnClickListener(null);
    viewWeeklySetUp = null;
    viewPre.setOnClickListener(null);
    viewPre = null;
    viewSelectDate.setOnClickListener(null);
    viewSelectDate = null;
    viewNext.setOnClickListener(null);
    viewNext = null;
  }
}
