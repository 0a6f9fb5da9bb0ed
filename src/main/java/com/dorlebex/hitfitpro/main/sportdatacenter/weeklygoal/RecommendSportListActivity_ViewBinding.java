/*
 * Connects RecommendSportListActivity to its layout in one pass: each required view is found,
 * type-checked and stored on the activity, and the clickable ones get a debouncing listener that
 * calls onViewClicked. The back arrow, cancel, confirm and the seven weekday buttons are
 * clickable; the rest are display fields only. A missing id or a wrong view type throws during
 * construction, leaving the fields set so far in place. unbind may run only once; it nulls every
 * field and detaches each listener.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.weeklygoal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextViewHal;

/**
 * Binds the annotated fields and click handlers of RecommendSportListActivity; unbind clears them again.
 */
public class RecommendSportListActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null value is what makes a second unbind fail.
   */
  private RecommendSportListActivity target;

  /**
   * These ten fields keep the clickable views so unbind can detach their listeners without going
   * through the activity.
   */
  private View viewIvBack;

  private View viewBtnCancel;

  private View viewBtnConfirm;

  private View viewBtnSun;

  private View viewBtnThu;

  private View viewBtnMon;

  private View viewBtnTue;

  private View viewBtnWed;

  private View viewBtnFri;

  private View viewBtnSat;

  @UiThread
  public RecommendSportListActivity_ViewBinding(final RecommendSportListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // Drops repeat clicks until the main thread has run again, so a quick double tap triggers one
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view here ends in onViewClicked, which must branch on the view's id.
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    // Unlike DataCenterActivity's binding, tv_setup here gets no click handler.
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    target.tvTypeOfInstentity = Utils.findRequiredViewAsType(source, R.id.tv_typeOfInstentity, "field 'tvTypeOfInstentity'", NormalTextView.class);
    target.tvSportType = Utils.findRequiredViewAsType(source, R.id.tv_sportType, "field 'tvSportType'", NormalTextView.class);
    target.ivLower = Utils.findRequiredViewAsType(source, R.id.iv_lower, "field 'ivLower'", ImageView.class);
    // The three intensity images are found but not made clickable; showing or marking one of them
    // is up to the activity.
    target.ivModeate = Utils.findRequiredViewAsType(source, R.id.iv_modeate, "field 'ivModeate'", ImageView.class);
    target.ivHigh = Utils.findRequiredViewAsType(source, R.id.iv_high, "field 'ivHigh'", ImageView.class);
    target.tvTipContent = Utils.findRequiredViewAsType(source, R.id.tv_tipContent, "field 'tvTipContent'", NormalTextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", NormalTextView.class);
    // Checked as NormalTextViewHal, so the layout must use that class or a subclass for this id.
    target.tvValue = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tvValue'", NormalTextViewHal.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    // One lookup serves both uses: the same view fills btnCancel and viewBtnCancel.
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", NormalButton.class);
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", NormalButton.class);
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The weekday buttons are bound from Sunday through Saturday, each with its own listener
    // calling the same handler.
    view = Utils.findRequiredView(source, R.id.btn_sun, "field 'btnSun' and method 'onViewClicked'");
    target.btnSun = Utils.castView(view, R.id.btn_sun, "field 'btnSun'", NormalButton.class);
    viewBtnSun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_mon, "field 'btnMon' and method 'onViewClicked'");
    target.btnMon = Utils.castView(view, R.id.btn_mon, "field 'btnMon'", NormalButton.class);
    viewBtnMon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tue, "field 'btnTue' and method 'onViewClicked'");
    target.btnTue = Utils.castView(view, R.id.btn_tue, "field 'btnTue'", NormalButton.class);
    viewBtnTue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wed, "field 'btnWed' and method 'onViewClicked'");
    target.btnWed = Utils.castView(view, R.id.btn_wed, "field 'btnWed'", NormalButton.class);
    viewBtnWed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_thu, "field 'btnThu' and method 'onViewClicked'");
    target.btnThu = Utils.castView(view, R.id.btn_thu, "field 'btnThu'", NormalButton.class);
    viewBtnThu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_fri, "field 'btnFri' and method 'onViewClicked'");
    target.btnFri = Utils.castView(view, R.id.btn_fri, "field 'btnFri'", NormalButton.class);
    viewBtnFri = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sat, "field 'btnSat' and method 'onViewClicked'");
    target.btnSat = Utils.castView(view, R.id.btn_sat, "field 'btnSat'", NormalButton.class);
    viewBtnSat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound last; if it is not found, all earlier fields and listeners are already set when the
    // exception is thrown.
    target.tvTipWarmSuggession = Utils.findRequiredViewAsType(source, R.id.tv_tipWarmSuggession, "field 'tvTipWarmSuggession'", NormalTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendSportListActivity target = this.target;
    // Throws on a second call, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so from here on the binding counts as released.
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.tvTypeOfInstentity = null;
    target.tvSportType = null;
    target.ivLower = null;
    target.ivModeate = null;
    target.ivHigh = null;
    target.tvTipContent = null;
    target.tvUnit = null;
    target.tvValue = null;
    target.btnCancel = null;
    target.btnConfirm = null;
    target.btnSun = null;
    target.btnMon = null;
    target.btnTue = null;
    target.btnWed = null;
    target.btnThu = null;
    target.btnFri = null;
    target.btnSat = null;
    target.tvTipWarmSuggession = null;

    // Each listener captured target, so detaching it removes the view's path back to the activity;
    // the order of these steps does not matter.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewBtnSun.setOnClickListener(null);
    viewBtnSun = null;
    viewBtnThu.setOnClickListener(null);
    viewBtnThu = null;
    viewBtnMon.setOnClickListener(null);
    viewBtnMon = null;
    viewBtnTue.setOnClickListener(null);
    viewBtnTue = null;
    viewBtnWed.setOnClickListener(null);
    viewBtnWed = null;
    viewBtnFri.setOnClickListener(null);
    viewBtnFri = null;
    viewBtnSat.setOnClickListener(null);
    viewBtnSat = null;
  }
}
