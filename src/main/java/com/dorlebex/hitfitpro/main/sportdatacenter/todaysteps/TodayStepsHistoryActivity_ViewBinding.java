/*
 * Connects the activity's @BindView fields and its @OnClick method to views in the inflated
 * layout. The constructor looks up each required view by id, casts it to the field's type and
 * assigns it; the back, title and setup views also get debouncing click listeners that forward the
 * clicked view to onViewClicked. unbind reverses this, and it can be called only once.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.todaysteps;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;

public class TodayStepsHistoryActivity_ViewBinding implements Unbinder {
  private TodayStepsHistoryActivity target;

  /**
   * These references are kept only so unbind can detach the click listeners after the activity's
   * own fields are nulled.
   */
  private View backView;

  private View titleView;

  private View setupView;

  @UiThread
  public TodayStepsHistoryActivity_ViewBinding(TodayStepsHistoryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted field and method names in its message when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a rapid double tap on back or setup runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tvTitle' and method 'onViewClicked'");
    target.tvTitle = Utils.castView(view, R.id.tv_title, "field 'tvTitle'", TextView.class);
    titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setup, "field 'tvSetup' and method 'onViewClicked'");
    target.tvSetup = Utils.castView(view, R.id.tv_setup, "field 'tvSetup'", TextView.class);
    setupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These five views only need lookup and a type check, since no click handling is bound to
    // them.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_steps_history, "field 'recyclerView'", RecyclerView.class);
    target.ringView = Utils.findRequiredViewAsType(source, R.id.step_history_ring, "field 'ringView'", StepGoalRingView.class);
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.step_history_step, "field 'tvStep'", TextView.class);
    target.tvGoal = Utils.findRequiredViewAsType(source, R.id.step_history_goal, "field 'tvGoal'", TextView.class);
    target.tvBest = Utils.findRequiredViewAsType(source, R.id.step_history_best, "field 'tvBest'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TodayStepsHistoryActivity target = this.target;
    // A second call throws because target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.recyclerView = null;
    target.ringView = null;
    target.tvStep = null;
    target.tvGoal = null;
    target.tvBest = null;

    backView.setOnClickListener(null);
    backView = null;
    titleView.setOnClickListener(null);
    titleView = null;
    setupView.setOnClickListener(null);
    setupView = null;
  }
}
