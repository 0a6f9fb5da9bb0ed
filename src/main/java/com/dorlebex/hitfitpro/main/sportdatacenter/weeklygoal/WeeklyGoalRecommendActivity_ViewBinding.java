/*
 * Connects a WeeklyGoalRecommendActivity to the views under a root view and later disconnects it.
 * The constructor finds each required view by id, casts it and stores it in the activity's
 * matching field. For the eleven clickable views it also attaches a debouncing listener that
 * forwards to the activity's single onViewClicked. Those clickable views are kept in fields here,
 * so unbind can null every activity field and then remove each listener. unbind may be called only
 * once.
 */
package com.dorlebex.hitfitpro.main.sportdatacenter.weeklygoal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalButton;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

public class WeeklyGoalRecommendActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a second call finds null here and throws.
   */
  private WeeklyGoalRecommendActivity target;

  /**
   * This field and the ten like it below each hold a view that received a click listener, kept
   * only so unbind can remove that listener.
   */
  private View ivBackView;

  private View btnTriRunView;

  private View btnRunIndoorView;

  private View btnRunningView;

  private View btnWalkingView;

  private View btnBikingView;

  private View btnHikingView;

  private View llyLowerView;

  private View llyModerateView;

  private View llyHighView;

  private View btnSetUpView;

  @UiThread
  public WeeklyGoalRecommendActivity_ViewBinding(WeeklyGoalRecommendActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if source lacks the id. castView then checks
    // that the view is an ImageView before it is stored in the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing wrapper filters rapid repeated clicks before passing the view to
    // onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and cast in one call, and no reference is kept here
    // because there is no listener to remove.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    target.tvTipSportType = Utils.findRequiredViewAsType(source, R.id.tv_tipSportType, "field 'tvTipSportType'", NormalTextView.class);
    // Each clickable view follows the same steps: find it, cast it and store it in the activity,
    // keep it in a local field, then attach a forwarding listener.
    view = Utils.findRequiredView(source, R.id.btn_triRun, "field 'btnTriRun' and method 'onViewClicked'");
    target.btnTriRun = Utils.castView(view, R.id.btn_triRun, "field 'btnTriRun'", NormalButton.class);
    btnTriRunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_runIndoor, "field 'btnRunIndoor' and method 'onViewClicked'");
    target.btnRunIndoor = Utils.castView(view, R.id.btn_runIndoor, "field 'btnRunIndoor'", NormalButton.class);
    btnRunIndoorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_running, "field 'btnRunning' and method 'onViewClicked'");
    target.btnRunning = Utils.castView(view, R.id.btn_running, "field 'btnRunning'", NormalButton.class);
    btnRunningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The container layouts are only stored and receive no listener.
    target.llySportTypeA = Utils.findRequiredViewAsType(source, R.id.lly_sportTypeA, "field 'llySportTypeA'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_walking, "field 'btnWalking' and method 'onViewClicked'");
    target.btnWalking = Utils.castView(view, R.id.btn_walking, "field 'btnWalking'", NormalButton.class);
    btnWalkingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_biking, "field 'btnBiking' and method 'onViewClicked'");
    target.btnBiking = Utils.castView(view, R.id.btn_biking, "field 'btnBiking'", NormalButton.class);
    btnBikingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hiking, "field 'btnHiking' and method 'onViewClicked'");
    target.btnHiking = Utils.castView(view, R.id.btn_hiking, "field 'btnHiking'", NormalButton.class);
    btnHikingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llySportTypeB = Utils.findRequiredViewAsType(source, R.id.lly_sportTypeB, "field 'llySportTypeB'", LinearLayout.class);
    target.tvTipInstaensity = Utils.findRequiredViewAsType(source, R.id.tv_tipInstaensity, "field 'tvTipInstaensity'", NormalTextView.class);
    // The intensity icon and its clickable layout are separate views. Clicks land on llyLower,
    // while selectIntensity swaps the image shown by ivLower.
    target.ivLower = Utils.findRequiredViewAsType(source, R.id.iv_lower, "field 'ivLower'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lly_lower, "field 'llyLower' and method 'onViewClicked'");
    target.llyLower = Utils.castView(view, R.id.lly_lower, "field 'llyLower'", LinearLayout.class);
    llyLowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivModeate = Utils.findRequiredViewAsType(source, R.id.iv_modeate, "field 'ivModeate'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lly_moderate, "field 'llyModerate' and method 'onViewClicked'");
    target.llyModerate = Utils.castView(view, R.id.lly_moderate, "field 'llyModerate'", LinearLayout.class);
    llyModerateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivHigh = Utils.findRequiredViewAsType(source, R.id.iv_high, "field 'ivHigh'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.lly_high, "field 'llyHigh' and method 'onViewClicked'");
    target.llyHigh = Utils.castView(view, R.id.lly_high, "field 'llyHigh'", LinearLayout.class);
    llyHighView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The setup button forwards like the others; in the activity its case runs the random draw and
    // starts the list screen.
    view = Utils.findRequiredView(source, R.id.btn_setUp, "field 'btnSetUp' and method 'onViewClicked'");
    target.btnSetUp = Utils.castView(view, R.id.btn_setUp, "field 'btnSetUp'", NormalButton.class);
    btnSetUpView = view;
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
    WeeklyGoalRecommendActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on view fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every activity field set in the constructor is nulled, so the activity no longer refers to
    // the bound views after unbinding.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.tvTipSportType = null;
    target.btnTriRun = null;
    target.btnRunIndoor = null;
    target.btnRunning = null;
    target.llySportTypeA = null;
    target.btnWalking = null;
    target.btnBiking = null;
    target.btnHiking = null;
    target.llySportTypeB = null;
    target.tvTipInstaensity = null;
    target.ivLower = null;
    target.llyLower = null;
    target.ivModeate = null;
    target.llyModerate = null;
    target.ivHigh = null;
    target.llyHigh = null;
    target.btnSetUp = null;

    // Each listener is removed before its reference is dropped. Without this, the views would keep
    // the anonymous listeners, and through them the activity, reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnTriRunView.setOnClickListener(null);
    btnTriRunView = null;
    btnRunIndoorView.setOnClickListener(null);
    btnRunIndoorView = null;
    btnRunningView.setOnClickListener(null);
    btnRunningView = null;
    btnWalkingView.setOnClickListener(null);
    btnWalkingView = null;
    btnBikingView.setOnClickListener(null);
    btnBikingView = null;
    btnHikingView.setOnClickListener(null);
    btnHikingView = null;
    llyLowerView.setOnClickListener(null);
    llyLowerView = null;
    llyModerateView.setOnClickListener(null);
    llyModerateView = null;
    llyHighView.setOnClickListener(null);
    llyHighView = null;
    // btnSetUpView is the last of the eleven; after this pair every listener attached by the
    // constructor has been removed.
    btnSetUpView.setOnClickListener(null);
    btnSetUpView = null;
  }
}
