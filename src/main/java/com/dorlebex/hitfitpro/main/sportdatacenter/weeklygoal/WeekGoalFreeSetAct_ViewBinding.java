/*
 * Binds the views of an inflated layout to the fields of a WeekGoalFreeSetAct and sends clicks on
 * twelve of them to its onViewClicked method. The constructor looks up each required id in source,
 * casts it to the field's type and stores it on the target. For each clickable view it also keeps
 * a reference here and attaches a debouncing listener that passes the clicked view on. unbind
 * reverses this once: it nulls every target field, then detaches and drops each listener, so the
 * binder must be built once with the inflated layout and unbound at most once.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.weeklygoal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.NumberPickerView;

public class WeekGoalFreeSetAct_ViewBinding implements Unbinder {
  /**
   * Holds the bound screen until unbind runs; null means the bindings are already cleared, which
   * unbind uses to refuse a second call.
   */
  private WeekGoalFreeSetAct target;

  /**
   * Kept only so unbind can detach the click listener; the other view fields below serve the same
   * purpose for their views.
   */
  private View viewIvBack;

  private View viewTvSetup;

  private View viewIvPreSportType;

  private View viewIvNextSportType;

  private View viewBtnSun;

  private View viewBtnMon;

  private View viewBtnTue;

  private View viewBtnWed;

  private View viewBtnThu;

  private View viewBtnFri;

  private View viewBtnSat;

  private View viewBtnSaveSet;

  @UiThread
  public WeekGoalFreeSetAct_ViewBinding(final WeekGoalFreeSetAct target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the error message and names both the field and the
    // handler that need this view.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // ButterKnife's debouncing listener ignores a click that follows another debounced click
    // before the main thread has re-enabled clicks, so a fast double tap produces one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Every click listener in this constructor forwards to this one method, so the target has
        // to tell the views apart by clicked.getId().
        target.onViewClicked(clicked);
      }
    });
    // The title only needs a field and gets no listener, so no view reference is kept for it.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_setup, "field 'tvSetup' and method 'onViewClicked'");
    target.tvSetup = Utils.castView(view, R.id.tv_setup, "field 'tvSetup'", TextView.class);
    viewTvSetup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rvGoalsDone = Utils.findRequiredViewAsType(source, R.id.free_setting_goals_done, "field 'rvGoalsDone'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_pre_sport_type, "field 'ivPreSportType' and method 'onViewClicked'");
    target.ivPreSportType = Utils.castView(view, R.id.iv_pre_sport_type, "field 'ivPreSportType'", ImageView.class);
    viewIvPreSportType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_next_sport_type, "field 'ivNextSportType' and method 'onViewClicked'");
    target.ivNextSportType = Utils.castView(view, R.id.iv_next_sport_type, "field 'ivNextSportType'", ImageView.class);
    viewIvNextSportType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The sport type icon and label are display-only, unlike the previous and next arrows above.
    target.ivFreeSetSportType = Utils.findRequiredViewAsType(source, R.id.iv_free_setting_sport_type, "field 'ivFreeSetSportType'", ImageView.class);
    target.tvSportType = Utils.findRequiredViewAsType(source, R.id.tv_sport_type, "field 'tvSportType'", TextView.class);
    // The seven day buttons, Sunday through Saturday, are bound the same way and share the single
    // click handler.
    view = Utils.findRequiredView(source, R.id.btn_sun, "field 'btnSun' and method 'onViewClicked'");
    target.btnSun = Utils.castView(view, R.id.btn_sun, "field 'btnSun'", Button.class);
    viewBtnSun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mon, "field 'btnMon' and method 'onViewClicked'");
    target.btnMon = Utils.castView(view, R.id.btn_mon, "field 'btnMon'", Button.class);
    viewBtnMon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tue, "field 'btnTue' and method 'onViewClicked'");
    target.btnTue = Utils.castView(view, R.id.btn_tue, "field 'btnTue'", Button.class);
    viewBtnTue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wed, "field 'btnWed' and method 'onViewClicked'");
    target.btnWed = Utils.castView(view, R.id.btn_wed, "field 'btnWed'", Button.class);
    viewBtnWed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_thu, "field 'btnThu' and method 'onViewClicked'");
    target.btnThu = Utils.castView(view, R.id.btn_thu, "field 'btnThu'", Button.class);
    viewBtnThu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fri, "field 'btnFri' and method 'onViewClicked'");
    target.btnFri = Utils.castView(view, R.id.btn_fri, "field 'btnFri'", Button.class);
    viewBtnFri = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sat, "field 'btnSat' and method 'onViewClicked'");
    target.btnSat = Utils.castView(view, R.id.btn_sat, "field 'btnSat'", Button.class);
    viewBtnSat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The two number pickers are bound without listeners.
    target.pickerStep = Utils.findRequiredViewAsType(source, R.id.picker_step, "field 'pickerStep'", NumberPickerView.class);
    target.pickerDistance = Utils.findRequiredViewAsType(source, R.id.picker_distance, "field 'pickerDistance'", NumberPickerView.class);
    // The save button's layout id and its field name differ, so the description string is the one
    // that names the field.
    view = Utils.findRequiredView(source, R.id.free_setting_save_setting, "field 'btnSaveSet' and method 'onViewClicked'");
    target.btnSaveSet = Utils.castView(view, R.id.free_setting_save_setting, "field 'btnSaveSet'", Button.class);
    viewBtnSaveSet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeekGoalFreeSetAct target = this.target;
    // A second unbind fails here rather than dereferencing views that were already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the work below, so the binder no longer holds the screen
    // even while fields are being reset.
    this.target = null;

    // Nulling the target's fields stops the screen from keeping its views after unbinding.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.rvGoalsDone = null;
    target.ivPreSportType = null;
    target.ivNextSportType = null;
    target.ivFreeSetSportType = null;
    target.tvSportType = null;
    target.btnSun = null;
    target.btnMon = null;
    target.btnTue = null;
    target.btnWed = null;
    target.btnThu = null;
    target.btnFri = null;
    target.btnSat = null;
    target.pickerStep = null;
    target.pickerDistance = null;
    target.btnSaveSet = null;

    // Each listener captures the target, so removing it from the view ends the reference from the
    // view back to the screen.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvSetup.setOnClickListener(null);
    viewTvSetup = null;
    viewIvPreSportType.setOnClickListener(null);
    viewIvPreSportType = null;
    viewIvNextSportType.setOnClickListener(null);
    viewIvNextSportType = null;
    viewBtnSun.setOnClickListener(null);
    viewBtnSun = null;
    viewBtnMon.setOnClickListener(null);
    viewBtnMon = null;
    viewBtnTue.setOnClickListener(null);
    viewBtnTue = null;
    viewBtnWed.setOnClickListener(null);
    viewBtnWed = null;
    viewBtnThu.setOnClickListener(null);
    viewBtnThu = null;
    viewBtnFri.setOnClickListener(null);
    viewBtnFri = null;
    viewBtnSat.setOnClickListener(null);
    viewBtnSat = null;
    viewBtnSaveSet.setOnClickListener(null);
    viewBtnSaveSet = null;
  }
}
