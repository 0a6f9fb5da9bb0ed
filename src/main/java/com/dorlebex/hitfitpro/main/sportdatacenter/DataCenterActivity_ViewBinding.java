/*
 * Wires DataCenterActivity to its layout. The constructor looks up each view by id and stores it
 * into the activity's field, and for clickable views installs a debouncing listener that forwards
 * to the single onViewClicked method. Every lookup is required, so a missing id throws while
 * binding. unbind later reverses both steps, and it can run only once, because the cleared target
 * marks it as done.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.liaoinstan.springview.widget.SpringView;

/**
 * Binds the annotated fields and click handlers of DataCenterActivity; unbind clears them again.
 */
public class DataCenterActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null means the bindings are gone.
   */
  private DataCenterActivity target;

  /**
   * Each clickable view is kept in its own field so unbind can detach its listener, including
   * views the activity has no field for.
   */
  private View viewIvBack;

  private View viewRlayTodaySteps;

  private View viewIvTodayStepSetGoal;

  private View viewTvSetup;

  private View viewBtnDetail;

  private View viewRlaySportTypeDetail;

  private View viewRlaySportState;

  private View viewRlayWeeklyGoals;

  @UiThread
  public DataCenterActivity_ViewBinding(final DataCenterActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and the method, so the exception says what needs this id if
    // the view is not found.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // castView throws if the view found is not an ImageView; the same check guards each cast
    // below.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener drops further clicks until the main thread has run again, so a
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All clickable views share this handler, so onViewClicked must tell them apart by the
        // view's id.
        target.onViewClicked(p0);
      }
    });
    // Plain field lookup with a type check and no click handler.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_setup, "field 'tvSetup' and method 'onViewClicked'");
    target.tvSetup = Utils.castView(view, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    viewTvSetup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llayCumulative = Utils.findRequiredViewAsType(source, R.id.llay_cumulative, "field 'llayCumulative'", LinearLayout.class);
    target.springviewLoading = Utils.findRequiredViewAsType(source, R.id.springview_loading, "field 'springviewLoading'", SpringView.class);
    target.accumulativeValue = Utils.findRequiredViewAsType(source, R.id.accumulative_value, "field 'accumulativeValue'", NormalTextView.class);
    target.continutityValue = Utils.findRequiredViewAsType(source, R.id.continutity_value, "field 'continutityValue'", NormalTextView.class);
    target.totalCalValue = Utils.findRequiredViewAsType(source, R.id.tv_totalCal, "field 'totalCalValue'", NormalTextView.class);
    target.totalTimeValue = Utils.findRequiredViewAsType(source, R.id.tv_daily_time_value, "field 'totalTimeValue'", NormalTextView.class);
    target.todayStep = Utils.findRequiredViewAsType(source, R.id.tv_todayStepValue, "field 'todayStep'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_today_steps, "field 'rlayTodaySteps' and method 'onViewClicked'");
    target.rlayTodaySteps = Utils.castView(view, R.id.rlay_today_steps, "field 'rlayTodaySteps'", RelativeLayout.class);
    viewRlayTodaySteps = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlay_sportTypeDetail, "field 'rlaySportTypeDetail' and method 'onViewClicked'");
    target.rlaySportTypeDetail = Utils.castView(view, R.id.rlay_sportTypeDetail, "field 'rlaySportTypeDetail'", RelativeLayout.class);
    viewRlaySportTypeDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlay_sportState, "field 'rlaySportState' and method 'onViewClicked'");
    target.rlaySportState = Utils.castView(view, R.id.rlay_sportState, "field 'rlaySportState'", RelativeLayout.class);
    viewRlaySportState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlay_weeklyGoals, "field 'rlayWeeklyGoals' and method 'onViewClicked'");
    target.rlayWeeklyGoals = Utils.castView(view, R.id.rlay_weeklyGoals, "field 'rlayWeeklyGoals'", RelativeLayout.class);
    viewRlayWeeklyGoals = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound for its click only; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.iv_today_step_set_goal, "method 'onViewClicked'");
    viewIvTodayStepSetGoal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Click only, with no activity field.
    view = Utils.findRequiredView(source, R.id.btn_detail, "method 'onViewClicked'");
    viewBtnDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DataCenterActivity target = this.target;
    // A second unbind fails here rather than nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so from this point the binding counts as already cleared.
    this.target = null;

    // Clearing the fields drops the activity's references to the views.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.llayCumulative = null;
    target.springviewLoading = null;
    target.accumulativeValue = null;
    target.continutityValue = null;
    target.totalCalValue = null;
    target.totalTimeValue = null;
    target.todayStep = null;
    target.rlayTodaySteps = null;
    target.rlaySportTypeDetail = null;
    target.rlaySportState = null;
    target.rlayWeeklyGoals = null;

    // Removing each listener breaks the link from the view back to target, which the anonymous
    // listeners hold.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewRlayTodaySteps.setOnClickListener(null);
    viewRlayTodaySteps = null;
    viewIvTodayStepSetGoal.setOnClickListener(null);
    viewIvTodayStepSetGoal = null;
    viewTvSetup.setOnClickListener(null);
    viewTvSetup = null;
    viewBtnDetail.setOnClickListener(null);
    viewBtnDetail = null;
    viewRlaySportTypeDetail.setOnClickListener(null);
    viewRlaySportTypeDetail = null;
    viewRlaySportState.setOnClickListener(null);
    viewRlaySportState = null;
    viewRlayWeeklyGoals.setOnClickListener(null);
    viewRlayWeeklyGoals = null;
  }
}
