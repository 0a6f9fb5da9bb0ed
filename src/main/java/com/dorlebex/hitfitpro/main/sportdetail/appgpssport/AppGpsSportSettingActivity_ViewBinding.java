/*
 * Binds the views of the GPS sport settings screen into an AppGpsSportSettingActivity and later
 * releases them, using ButterKnife's Unbinder contract. The constructor looks up each required
 * view in the given root, casts it into the activity's fields, and attaches a debouncing click
 * listener to twelve of them, all calling the activity's single onViewClicked. A copy of each
 * clickable view is kept here as well, so unbind() can clear the activity's 28 fields and still
 * reach those views to detach their listeners. unbind() must be called at most once, after the
 * constructor.
 */
package com.dorlebex.hitfitpro.main.sportdetail.appgpssport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;

/**
 * Holds the activity plus its own copies of the clickable views, so the clicks and the view
 * references can be released together.
 */
public class AppGpsSportSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(); a null value marks the binding as already
   * released, which unbind() uses to reject a second call.
   */
  private AppGpsSportSettingActivity target;

  /**
   * These view fields are used only by unbind(), because the activity's matching fields are nulled
   * there before the listeners are removed.
   */
  private View viewIvBack;

  private View viewIvSportType;

  private View viewTvWalking;

  private View viewTvRunning;

  private View viewTvTrailrun;

  private View viewTvRunindoor;

  private View viewTvHiking;

  private View viewTvBiking;

  private View viewRlaySetGoal;

  private View viewRlayStart;

  private View viewIvGspPage;

  private View viewRlayRecord;

  /**
   * Annotated for the UI thread because it touches views and sets listeners; it must run after the
   * activity's layout is inflated, or the required lookups fail.
   */
  @UiThread
  public AppGpsSportSettingActivity_ViewBinding(AppGpsSportSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, rather than returning null, when the id is absent; the text names
    // the field and method so that error says which binding failed.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // castView checks the found view against ImageView, so a layout that uses a different widget
    // type for this id fails here and not later at a cast in the activity.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener drops extra clicks that arrive before it re-enables, so a quick
    // double tap calls onViewClicked once; the clicked view is passed on as it is.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These three views take no clicks, so findRequiredViewAsType does the lookup and the cast in
    // one call and no copy is kept.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", NormalTextView.class);
    target.tvSetup = Utils.findRequiredViewAsType(source, R.id.tv_setup, "field 'tvSetup'", NormalTextView.class);
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_sportType, "field 'ivSportType' and method 'onViewClicked'");
    target.ivSportType = Utils.castView(view, R.id.iv_sportType, "field 'ivSportType'", ImageView.class);
    viewIvSportType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_walking, "field 'tvWalking' and method 'onViewClicked'");
    target.tvWalking = Utils.castView(view, R.id.tv_walking, "field 'tvWalking'", NormalTextView.class);
    viewTvWalking = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_running, "field 'tvRunning' and method 'onViewClicked'");
    target.tvRunning = Utils.castView(view, R.id.tv_running, "field 'tvRunning'", NormalTextView.class);
    viewTvRunning = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_trailrun, "field 'tvTrailrun' and method 'onViewClicked'");
    target.tvTrailrun = Utils.castView(view, R.id.tv_trailrun, "field 'tvTrailrun'", NormalTextView.class);
    viewTvTrailrun = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_runindoor, "field 'tvRunindoor' and method 'onViewClicked'");
    target.tvRunindoor = Utils.castView(view, R.id.tv_runindoor, "field 'tvRunindoor'", NormalTextView.class);
    viewTvRunindoor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hiking, "field 'tvHiking' and method 'onViewClicked'");
    target.tvHiking = Utils.castView(view, R.id.tv_hiking, "field 'tvHiking'", NormalTextView.class);
    viewTvHiking = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_biking, "field 'tvBiking' and method 'onViewClicked'");
    target.tvBiking = Utils.castView(view, R.id.tv_biking, "field 'tvBiking'", NormalTextView.class);
    viewTvBiking = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Only the image is bound here; taps are handled by the enclosing rlay_setGoal layout bound
    // next, and the same split holds for ivStart and rlayStart.
    target.ivSetGoal = Utils.findRequiredViewAsType(source, R.id.iv_setGoal, "field 'ivSetGoal'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlay_setGoal, "field 'rlaySetGoal' and method 'onViewClicked'");
    target.rlaySetGoal = Utils.castView(view, R.id.rlay_setGoal, "field 'rlaySetGoal'", RelativeLayout.class);
    viewRlaySetGoal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.ivStart = Utils.findRequiredViewAsType(source, R.id.iv_start, "field 'ivStart'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rlay_start, "field 'rlayStart' and method 'onViewClicked'");
    target.rlayStart = Utils.castView(view, R.id.rlay_start, "field 'rlayStart'", RelativeLayout.class);
    viewRlayStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_gspPage, "field 'ivGspPage' and method 'onViewClicked'");
    target.ivGspPage = Utils.castView(view, R.id.iv_gspPage, "field 'ivGspPage'", ImageView.class);
    viewIvGspPage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Main value and unit take no clicks; they are looked up only so the activity can read or
    // write them.
    target.tvMainValue = Utils.findRequiredViewAsType(source, R.id.tv_mainValue, "field 'tvMainValue'", NormalTextView.class);
    target.tvMainUnit = Utils.findRequiredViewAsType(source, R.id.tv_mainUnit, "field 'tvMainUnit'", NormalTextView.class);
    view = Utils.findRequiredView(source, R.id.rlay_record, "field 'rlayRecord' and method 'onViewClicked'");
    target.rlayRecord = Utils.castView(view, R.id.rlay_record, "field 'rlayRecord'", RelativeLayout.class);
    viewRlayRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The three icon, value and unit triples all bind without listeners, so unbind() only nulls
    // them and has no view copies to clean up.
    target.ivFirstIcon = Utils.findRequiredViewAsType(source, R.id.iv_firstIcon, "field 'ivFirstIcon'", ImageView.class);
    target.tvFirstValue = Utils.findRequiredViewAsType(source, R.id.tv_firstValue, "field 'tvFirstValue'", NormalTextView.class);
    target.tvFirstUnit = Utils.findRequiredViewAsType(source, R.id.tv_firstUnit, "field 'tvFirstUnit'", NormalTextView.class);
    target.ivSecondIcon = Utils.findRequiredViewAsType(source, R.id.iv_secondIcon, "field 'ivSecondIcon'", ImageView.class);
    target.tvSecondValue = Utils.findRequiredViewAsType(source, R.id.tv_secondValue, "field 'tvSecondValue'", NormalTextView.class);
    target.tvSecondUnit = Utils.findRequiredViewAsType(source, R.id.tv_secondUnit, "field 'tvSecondUnit'", NormalTextView.class);
    target.ivThirdIcon = Utils.findRequiredViewAsType(source, R.id.iv_thirdIcon, "field 'ivThirdIcon'", ImageView.class);
    target.tvThirdValue = Utils.findRequiredViewAsType(source, R.id.tv_thirdValue, "field 'tvThirdValue'", NormalTextView.class);
    target.tvThirdUnit = Utils.findRequiredViewAsType(source, R.id.tv_thirdUnit, "field 'tvThirdUnit'", NormalTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppGpsSportSettingActivity target = this.target;
    // A second call lands here because the first one nulled this.target; the exception marks that
    // misuse instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the activity fields so that later calls see the released state even if one of
    // the steps below throws.
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity holds no views once it is
    // unbound.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvSetup = null;
    target.layoutTitle = null;
    target.ivSportType = null;
    target.tvWalking = null;
    target.tvRunning = null;
    target.tvTrailrun = null;
    target.tvRunindoor = null;
    target.tvHiking = null;
    target.tvBiking = null;
    target.ivSetGoal = null;
    target.rlaySetGoal = null;
    target.ivStart = null;
    target.rlayStart = null;
    target.ivGspPage = null;
    target.tvMainValue = null;
    target.tvMainUnit = null;
    target.rlayRecord = null;
    target.ivFirstIcon = null;
    target.tvFirstValue = null;
    target.tvFirstUnit = null;
    target.ivSecondIcon = null;
    target.tvSecondValue = null;
    target.tvSecondUnit = null;
    target.ivThirdIcon = null;
    target.tvThirdValue = null;
    target.tvThirdUnit = null;

    // Removing each listener drops the anonymous class, which holds the activity, from the view;
    // then the binding's own reference is cleared.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvSportType.setOnClickListener(null);
    viewIvSportType = null;
    viewTvWalking.setOnClickListener(null);
    viewTvWalking = null;
    viewTvRunning.setOnClickListener(null);
    viewTvRunning = null;
    viewTvTrailrun.setOnClickListener(null);
    viewTvTrailrun = null;
    viewTvRunindoor.setOnClickListener(null);
    viewTvRunindoor = null;
    viewTvHiking.setOnClickListener(null);
    viewTvHiking = null;
    viewTvBiking.setOnClickListener(null);
    viewTvBiking = null;
    viewRlaySetGoal.setOnClickListener(null);
    viewRlaySetGoal = null;
    viewRlayStart.setOnClickListener(null);
    viewRlayStart = null;
    viewIvGspPage.setOnClickListener(null);
    viewIvGspPage = null;
    viewRlayRecord.setOnClickListener(null);
    viewRlayRecord = null;
  }
}
