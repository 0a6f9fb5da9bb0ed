/*
 * Connects the fragment's annotated fields and its click handler to views inside an inflated
 * layout. The constructor looks up each view by id and fails if a required view is missing or of
 * the wrong type. It assigns each view to the fragment, and for five clickable views it attaches a
 * debouncing listener that forwards to onViewClicked. Those five views are kept so that unbind can
 * later clear every field and detach their listeners.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.sporttypedetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class SportTypeDetailFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It becomes null once unbind has run, which is how a second unbind is
   * detected.
   */
  private SportTypeDetailFragment target;

  /**
   * Clickable views are held apart from the fragment's fields because unbind nulls those fields
   * before it detaches listeners.
   */
  private View lyWalkingView;

  private View llBikingView;

  private View lyRunnIndoorView;

  private View rlayAddSportView;

  private View lyRunningView;

  /**
   * Must run on the UI thread, and source is the root view searched for every id.
   */
  @UiThread
  public SportTypeDetailFragment_ViewBinding(final SportTypeDetailFragment target, View source) {
    this.target = target;

    // Scratch reference reused for each view that needs both a field and a listener.
    View view;
    target.btnDetail = Utils.findRequiredViewAsType(source, R.id.btn_detail, "field 'btnDetail'", NormalButton.class);
    target.tvDailyTimeValue = Utils.findRequiredViewAsType(source, R.id.tv_daily_time_value, "field 'tvDailyTimeValue'", NormalTextView.class);
    target.tvTotalCal = Utils.findRequiredViewAsType(source, R.id.tv_totalCal, "field 'tvTotalCal'", NormalTextView.class);
    target.accumulativeValue = Utils.findRequiredViewAsType(source, R.id.accumulative_value, "field 'accumulativeValue'", NormalTextView.class);
    target.continutityValue = Utils.findRequiredViewAsType(source, R.id.continutity_value, "field 'continutityValue'", NormalTextView.class);
    target.llayCumulative = Utils.findRequiredViewAsType(source, R.id.llay_cumulative, "field 'llayCumulative'", LinearLayout.class);
    target.llWalkingA = Utils.findRequiredViewAsType(source, R.id.ll_walking_a, "field 'llWalkingA'", NormalTextView.class);
    target.walkDistanceUnit = Utils.findRequiredViewAsType(source, R.id.walk_distance_unit, "field 'walkDistanceUnit'", NormalTextView.class);
    target.llWalkingB = Utils.findRequiredViewAsType(source, R.id.ll_walking_b, "field 'llWalkingB'", NormalTextView.class);
    target.llWalking = Utils.findRequiredViewAsType(source, R.id.ll_walking, "field 'llWalking'", LinearLayout.class);
    // The view is looked up once as a plain View and then cast for the field, so the same
    // reference can carry the listener. The description string appears in the error if the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.ly_walking, "field 'lyWalking' and method 'onViewClicked'");
    target.lyWalking = Utils.castView(view, R.id.ly_walking, "field 'lyWalking'", LinearLayout.class);
    lyWalkingView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click on a view bound
    // this way is still being handled, so a quick double tap reaches onViewClicked once. doClick
    // passes the tapped view, and its id selects the branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llRunIndoorA = Utils.findRequiredViewAsType(source, R.id.ll_run_indoor_a, "field 'llRunIndoorA'", NormalTextView.class);
    target.llRunIndoorB = Utils.findRequiredViewAsType(source, R.id.ll_run_indoor_b, "field 'llRunIndoorB'", NormalTextView.class);
    target.llRunIndoor = Utils.findRequiredViewAsType(source, R.id.ll_run_indoor, "field 'llRunIndoor'", LinearLayout.class);
    target.lyTrailRun = Utils.findRequiredViewAsType(source, R.id.ly_trailRun, "field 'lyTrailRun'", LinearLayout.class);
    target.llRunningA = Utils.findRequiredViewAsType(source, R.id.ll_running_a, "field 'llRunningA'", NormalTextView.class);
    target.llRunningB = Utils.findRequiredViewAsType(source, R.id.ll_running_b, "field 'llRunningB'", NormalTextView.class);
    target.llRunning = Utils.findRequiredViewAsType(source, R.id.ll_running, "field 'llRunning'", LinearLayout.class);
    target.llBikingA = Utils.findRequiredViewAsType(source, R.id.ll_biking_a, "field 'llBikingA'", NormalTextView.class);
    target.llBikingB = Utils.findRequiredViewAsType(source, R.id.ll_biking_b, "field 'llBikingB'", NormalTextView.class);
    // This binds the inner ll_biking layout, the same id that onViewClicked tests for the biking
    // panel.
    view = Utils.findRequiredView(source, R.id.ll_biking, "field 'llBiking' and method 'onViewClicked'");
    target.llBiking = Utils.castView(view, R.id.ll_biking, "field 'llBiking'", LinearLayout.class);
    llBikingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_runnIndoor, "field 'lyRunnIndoor' and method 'onViewClicked'");
    target.lyRunnIndoor = Utils.castView(view, R.id.ly_runnIndoor, "field 'lyRunnIndoor'", LinearLayout.class);
    lyRunnIndoorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTodayStepValue = Utils.findRequiredViewAsType(source, R.id.tv_todayStepValue, "field 'tvTodayStepValue'", NormalTextView.class);
    target.ivTodayStepSetGoal = Utils.findRequiredViewAsType(source, R.id.iv_today_step_set_goal, "field 'ivTodayStepSetGoal'", ImageView.class);
    // The add row uses the same handler, and onViewClicked sends it to AddSportTypeActivity
    // instead of the timeline.
    view = Utils.findRequiredView(source, R.id.rlay_add_sport, "field 'rlayAddSport' and method 'onViewClicked'");
    target.rlayAddSport = Utils.castView(view, R.id.rlay_add_sport, "field 'rlayAddSport'", RelativeLayout.class);
    rlayAddSportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.moreSportList = Utils.findRequiredViewAsType(source, R.id.more_sport_list, "field 'moreSportList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.ly_running, "field 'lyRunning' and method 'onViewClicked'");
    target.lyRunning = Utils.castView(view, R.id.ly_running, "field 'lyRunning'", LinearLayout.class);
    lyRunningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The four unit labels bound here and above are the ones refreshUnitLabels writes right after
    // binding.
    target.trailDistanceUnit = Utils.findRequiredViewAsType(source, R.id.trail_distance_unit, "field 'trailDistanceUnit'", NormalTextView.class);
    target.runningDistanceUnit = Utils.findRequiredViewAsType(source, R.id.running_distance_unit, "field 'runningDistanceUnit'", NormalTextView.class);
    target.runIndoorDistanceUnit = Utils.findRequiredViewAsType(source, R.id.run_indoor_distance_unit, "field 'runIndoorDistanceUnit'", NormalTextView.class);
  }

  /**
   * Clears every binding made by the constructor and may run only once per binding.
   */
  @Override
  @CallSuper
  public void unbind() {
    SportTypeDetailFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field the constructor set is nulled, dropping the fragment's references into the view
    // tree.
    target.btnDetail = null;
    target.tvDailyTimeValue = null;
    target.tvTotalCal = null;
    target.accumulativeValue = null;
    target.continutityValue = null;
    target.llayCumulative = null;
    target.llWalkingA = null;
    target.walkDistanceUnit = null;
    target.llWalkingB = null;
    target.llWalking = null;
    target.lyWalking = null;
    target.llRunIndoorA = null;
    target.llRunIndoorB = null;
    target.llRunIndoor = null;
    target.lyTrailRun = null;
    target.llRunningA = null;
    target.llRunningB = null;
    target.llRunning = null;
    target.llBikingA = null;
    target.llBikingB = null;
    target.llBiking = null;
    target.lyRunnIndoor = null;
    target.tvTodayStepValue = null;
    target.ivTodayStepSetGoal = null;
    target.rlayAddSport = null;
    target.moreSportList = null;
    target.lyRunning = null;
    target.trailDistanceUnit = null;
    target.runningDistanceUnit = null;
    target.runIndoorDistanceUnit = null;

    // Listeners are removed through the kept view references, because the fragment's fields are
    // already null. This drops each listener's link back to the fragment.
    lyWalkingView.setOnClickListener(null);
    lyWalkingView = null;
    llBikingView.setOnClickListener(null);
    llBikingView = null;
    lyRunnIndoorView.setOnClickListener(null);
    lyRunnIndoorView = null;
    rlayAddSportView.setOnClickListener(null);
    rlayAddSportView = null;
    lyRunningView.setOnClickListener(null);
    lyRunningView = null;
  }
}
