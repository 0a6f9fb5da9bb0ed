/*
 * Connects the activity's view fields and click handling to an inflated layout. The constructor
 * finds each required view by id in source, casts it to the field's type and assigns it to the
 * activity. The back button and the two setting rows also get listeners that pass the clicked view
 * to onViewClicked. unbind undoes all of this and may run only once: the first call nulls target,
 * so a second call throws IllegalStateException.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.weeklygoal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class WeeklyGoalsSettingActivity_ViewBinding implements Unbinder {
  private WeeklyGoalsSettingActivity target;

  private View viewBack;

  private View viewFreeSetting;

  private View viewRecommendSettings;

  @UiThread
  public WeeklyGoalsSettingActivity_ViewBinding(final WeeklyGoalsSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, so a missing id produces a readable
    // error instead of a later null.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Kept apart from the activity field so that unbind can still remove the listener after
    // clearing ivBack.
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing v lets onViewClicked switch on the view id to choose between finish and a
        // setting screen.
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_weekly_goals_free_setting, "field 'weeklyGoalsFreeSetting' and method 'onViewClicked'");
    target.weeklyGoalsFreeSetting = Utils.castView(view, R.id.rlay_weekly_goals_free_setting, "field 'weeklyGoalsFreeSetting'", RelativeLayout.class);
    viewFreeSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlay_weekly_goals_recommend_settings, "field 'weeklyGoalsRecommendSettings' and method 'onViewClicked'");
    target.weeklyGoalsRecommendSettings = Utils.castView(view, R.id.rlay_weekly_goals_recommend_settings, "field 'weeklyGoalsRecommendSettings'", RelativeLayout.class);
    viewRecommendSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTotalCal = Utils.findRequiredViewAsType(source, R.id.tv_totalCal, "field 'tvTotalCal'", NormalTextView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
    target.recylvTargetRecord = Utils.findRequiredViewAsType(source, R.id.recylv_target_record, "field 'recylvTargetRecord'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before this.target is nulled, so the activity's fields can still be
    // cleared below.
    WeeklyGoalsSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.weeklyGoalsFreeSetting = null;
    target.weeklyGoalsRecommendSettings = null;
    target.tvTotalCal = null;
    target.layoutTitle = null;
    target.recylvTargetRecord = null;

    // Removing the listeners drops the views' references to these anonymous listeners, each of
    // which holds the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewFreeSetting.setOnClickListener(null);
    viewFreeSetting = null;
    viewRecommendSettings.setOnClickListener(null);
    viewRecommendSettings = null;
  }
}
